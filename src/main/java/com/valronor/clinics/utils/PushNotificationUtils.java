package com.valronor.clinics.utils;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valronor.clinics.api.pushnotification.PushNotificationServiceFactory;
import com.valronor.clinics.bean.model.JournalBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Push segmentation: tags this device's push channel with the journals of the app.
 */
public class PushNotificationUtils {

    private static final PushNotificationUtils INSTANCE = new PushNotificationUtils();

    public static PushNotificationUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Sends {"tags": [journal ISSNs]} for the app (its short code is the appid of every client); a failure is only logged.
     */
    public void callApiFromAppMetadataService(Context context, List<JournalBean> journals) {
        if (journals == null || journals.isEmpty()) {
            return;
        }
        try {
            List<String> issns = new ArrayList<>();
            for (JournalBean journal : journals) {
                issns.add(journal.getJournalIssn());
            }
            String tags = new ObjectMapper().writeValueAsString(Collections.singletonMap("tags", issns));
            PushNotificationServiceFactory.getTagsService()
                    .setTags(context, AppUtils.getSocietyName(context), tags)
                    .subscribe((response, error) -> {
                        if (error != null) {
                            Log.e("PushNotificationUtils", "setTags failed", error);
                        }
                    });
        } catch (Exception e) {
            Log.e("PushNotificationUtils", "setTags failed", e);
        }
    }
}
