package com.valronor.clinics.utils;

import android.content.Context;
import android.util.Log;

import com.valronor.clinics.api.ae.AEServiceFactory;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.login.model.LoginAuthorizationModel;
import com.valronor.clinics.providers.JBSMSharedPreference;

/**
 * The refreshes the app makes each time it comes to the foreground.
 */
public abstract class ApiUtils {

    /**
     * Support pages and the open-access list; the journal authorization of a stored logged-in user.
     */
    public static void callAppForegroundApis(Context context) {
        ContentServiceFactory.getSupportService().process(context);
        ContentServiceFactory.getOAListService().process(context);
        LoginAuthorizationModel user = JBSMSharedPreference.INSTANCE.getLoggedInUser(context);
        if (user != null) {
            AEServiceFactory.getUserAutzService().processBackgroundJournalAutz(context, user)
                    .subscribe((autzList, error) -> {
                        if (error != null) {
                            Log.e("ApiUtils", "journal authorization failed", error);
                        }
                    });
        }
    }
}
