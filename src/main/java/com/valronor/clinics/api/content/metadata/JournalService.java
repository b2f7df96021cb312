package com.valronor.clinics.api.content.metadata;

import android.content.Context;

import com.valronor.clinics.bean.model.JournalBean;

import io.reactivex.Single;

public interface JournalService {

    /**
     * Fetches the journal and stores it.
     */
    Single<JournalBean> process(Context context, String journalIssn);
}
