/*
 * Fetches one journal by ISSN and society name with subscription on the io scheduler, stores it,
 * and emits the same bean.
 */
package com.valronor.clinics.api.content.metadata.impl;

import android.content.Context;

import com.valronor.clinics.api.JournalHelper;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.metadata.JournalService;
import com.valronor.clinics.bean.model.JournalBean;
import com.valronor.clinics.utils.AppUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class JournalServiceImpl implements JournalService {

    @Override
    public Single<JournalBean> process(Context context, String journalIssn) {
        return ContentServiceUtils.getClient(context)
                .getJournal(journalIssn, AppUtils.getSocietyName(context), ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .map(journalBean -> {
                    // Unlike the article services, this has no status check: whatever bean the
                    // call yields is stored, wrapped in a one-element list.
                    new JournalHelper().insertOrUpdateJournals(context, Collections.singletonList(journalBean));
                    return journalBean;
                });
    }
}
