package com.valronor.clinics.api.content.metadata;

import android.content.Context;

import com.valronor.clinics.bean.model.response.AppDataResponseBean;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * <p>App metadata: theme, config, society links and journals of the app</p>
 */
public interface AppService {

    /**
     * Emits the time (millis) of the last app metadata call, 0 when never called.
     */
    void checkIfRefreshNeeded(Context context, SingleObserver<Long> subscriber);

    Single<AppDataResponseBean> process(Context context);

    @Deprecated
    void process(SingleObserver<AppDataResponseBean> subscriber, Context context);
}
