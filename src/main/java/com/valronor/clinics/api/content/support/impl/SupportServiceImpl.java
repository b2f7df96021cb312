/*
 * Fetches support, terms and FAQ content from the content API and writes it as HTML files into a
 * per-society folder. process reads the stored last run date, or falls back to the epoch default,
 * and subscribes an observer to the request. On a successful status, the observer saves the
 * returned date and then writes each non-blank section plus a logo copied from assets. The saved
 * date makes the next call ask only for changes since this run.
 */
package com.valronor.clinics.api.content.support.impl;

import android.content.Context;
import android.util.Log;

import com.valronor.clinics.R;
import com.valronor.clinics.api.ErrorHelper;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.support.SupportService;
import com.valronor.clinics.bean.model.SupportInfoBean;
import com.valronor.clinics.bean.model.response.SupportInfoResponseBean;
import com.valronor.clinics.providers.JBSMSharedPreference;
import com.valronor.clinics.utils.AppUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class SupportServiceImpl implements SupportService {

    /**
     * Default date string when there is no last run date
     */
    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    /**
     * Copy file from Asset to file
     *
     * @param context
     * @param fromAssetPath
     * @param to
     */
    private void copyFileFromAsset(Context context, String fromAssetPath, File to) {
        // Try-with-resources closes the asset stream on both paths; a missing asset or write
        // failure is only logged, so nothing reaches the caller.
        try (BufferedInputStream assetStream = new BufferedInputStream(context.getAssets().open(fromAssetPath))) {
            FileUtils.copyInputStreamToFile(assetStream, to);
        } catch (IOException ioException) {
            Log.e("copyFileFromAsset", Log.getStackTraceString(ioException));
        }
    }

    private DisposableSingleObserver<SupportInfoResponseBean> observer(final Context context) {

        return new DisposableSingleObserver<SupportInfoResponseBean>() {

            @Override
            public void onError(Throwable e) {
                // Errors are logged and swallowed, so the stored date stays unchanged and the next
                // process call repeats the same request.
                Log.e(getClass().getName(), "RxError on Support service Call: " + e.getMessage(), e);
                this.dispose();
            }

            @Override
            public void onSuccess(SupportInfoResponseBean supportInfoResponseBean) {
                try {
                    Log.d("SKS", "SupportInfoResponseBean:" + supportInfoResponseBean);
                    // A non-success status returns before the date is saved, so the failed run is
                    // requested again next time.
                    if (!ErrorHelper.isSuccess(supportInfoResponseBean.getStatusCode())) {
                        return;
                    }

                    // Step-1 Save the new date
                    final String newLastRunDate = supportInfoResponseBean.getLastRunDate();
                    // The date is stored before supportInfo is checked, so a response with a date
                    // but no content still moves the date forward.
                    if (StringUtils.isNotBlank(newLastRunDate)) {
                        JBSMSharedPreference.INSTANCE.saveFaqApiDate(context, newLastRunDate);
                    }

                    if (supportInfoResponseBean.getSupportInfo() == null) {
                        return;
                    }

                    // Step-2 Save the Support,Terms,and FAQ Information
                    persistSupportInfoToDisk(context, supportInfoResponseBean.getSupportInfo());
                } finally {
                    // Runs on every path, including the early returns, so the observer is disposed
                    // after its single result.
                    this.dispose();
                }
            }
        };
    }

    private void persistFaq(Context context, SupportInfoBean supportInfo, final File directory) {
        // Step - FAQ
        if (StringUtils.isNotBlank(supportInfo.getfaq())) {
            // A blank FAQ writes nothing, so any file written by an earlier run stays on disk.
            final File faqHtmFile = new File(directory, context.getString(R.string.file_name_faq));
            writeToFile(supportInfo.getfaq(), faqHtmFile);
        }
    }

    private void persistSupport(Context context, SupportInfoBean supportInfo, final File directory) {
        String timeStampArgument = context.getString(R.string.build_timestamp);
        // Step - Support
        if (StringUtils.isNotBlank(supportInfo.getSupport())) {
            // The support text is the first format argument and the build timestamp the second;
            // the resource template decides where each appears.
            final String supportHtmlContent = String.format(context.getString(R.string.support_html_content), supportInfo.getSupport(), timeStampArgument);
            final File supportHtmlFile = new File(directory, context.getString(R.string.file_name_support));
            writeToFile(supportHtmlContent, supportHtmlFile);
        }
    }

    private void persistSupportInfoToDisk(Context context, SupportInfoBean supportInfo) {
        // Step-1 create sup<Society>/ html folder
        final File dir = AppUtils.getSupTncFaqHtmlDirectory(context);
        // The result of mkdirs is not checked; if the folder cannot be made, each later write
        // fails and is only logged.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Step-2 Support
        persistSupport(context, supportInfo, dir);

        // Step-3 FAQ
        persistFaq(context, supportInfo, dir);

        // Step-4 Terms
        persistTerms(context, supportInfo, dir);

        // Step-5 Logo from Asset to local
        final String logoFileNameSmall = context.getString(R.string.file_name_html_els_logo_jpg);
        final String logoFileNameBig = context.getString(R.string.file_name_els_logo_jpg);
        // The asset named by the small-logo resource is saved under the big-logo file name,
        // replacing any earlier copy.
        copyFileFromAsset(context, logoFileNameSmall, new File(dir, logoFileNameBig));
    }

    private void persistTerms(Context context, SupportInfoBean supportInfo, final File directory) {
        // Step - Terms
        if (StringUtils.isNotBlank(supportInfo.getTerms())) {
            final File termHtmFile = new File(directory, context.getString(R.string.file_name_term));
            writeToFile(supportInfo.getTerms(), termHtmFile);
        }
    }


    private void writeToFile(String content, File file) {
        try {
            // Overwrites the whole file in UTF-8; an IOException is logged and the remaining
            // sections are still written.
            FileUtils.writeStringToFile(file, content, Charset.forName("UTF-8"));
        } catch (IOException e) {
            Log.e("writeToFile", Log.getStackTraceString(e));
        }
    }


    @Override
    public void process(Context context) {
        final String society = AppUtils.getSocietyName(context);
        final String faqDate = JBSMSharedPreference.INSTANCE.getFaqApiDate(context);
        // A blank stored date, as on first run, sends the 1970 default so the server returns
        // everything.
        final String lastRunDate = StringUtils.isBlank(faqDate) ? DEFAULT_LAST_RUN_DATE : faqDate;
        // The request runs on the io scheduler and the result is handled on the computation
        // scheduler, so process returns at once and files are written off the calling thread.
        ContentServiceUtils.getClient(context).getSupportInfo(society, lastRunDate, ContentServiceUtils.getHeaders(context)).
                subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).
                subscribe(observer(context));
    }

}
