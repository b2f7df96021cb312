/*
 * Requests the widget list through the client that ContentInnovationServiceUtils builds. The
 * request runs on the io scheduler and its result is delivered on the computation scheduler. The
 * headers are built when process is called: they start from the helper's shared header map and
 * gain one encrypted extra header for text downloads.
 */
package com.valronor.clinics.api.ci.service.impl;

import android.content.Context;

import com.valronor.clinics.api.ServiceUtils;
import com.valronor.clinics.api.ci.ContentInnovationServiceUtils;
import com.valronor.clinics.api.ci.service.ContentInnovationService;
import com.valronor.clinics.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Map;

public class ContentInnovationServiceImpl implements ContentInnovationService{

    @Override
    public Single<ContentInnovationResponseBean> process(final Context context, final String appShortCode, final String lastRunSyncTime, final boolean isTextDownload){
        // subscribeOn puts the network request on io. observeOn then means subscribers receive the
        // bean on a computation thread, not on the thread that subscribed.
        return ContentInnovationServiceUtils.getContentInnovationClient(context)
                .getCiWidgetList(appShortCode, lastRunSyncTime, getWidgetListClientHeaders(context, isTextDownload))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<ContentInnovationResponseBean, SingleSource<ContentInnovationResponseBean>>() {

                    // Re-emits the same bean unchanged, so the chain ends with exactly what the
                    // client returned.
                    @Override
                    public SingleSource<ContentInnovationResponseBean> apply(final ContentInnovationResponseBean contentInnovationResponse) throws Exception {
                        return Single.just(contentInnovationResponse);
                    }
                });
    }

    private Map<String, String> getWidgetListClientHeaders(final Context context, final boolean isTextDownload) {
        Map<String, String> widgetListHeaders = ContentInnovationServiceUtils.getHeaders(context);
        if(isTextDownload){
            // Only text downloads get the arttype header. Its value is ftext encrypted by
            // ServiceUtils, with surrounding whitespace trimmed.
            widgetListHeaders.put("arttype", ServiceUtils.encryptString("ftext", "YOUR_ENCRYPTION_KEY").trim());
        }
        return widgetListHeaders;
    }

}
