package com.valronor.clinics.utils;

import android.content.Context;
import android.database.Cursor;

import com.valronor.clinics.bean.OAInfo;
import com.valronor.clinics.database.JBSMContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the stored open-access list (keyed by journal ISSN, issue PII or article PII).
 */
public final class OaUtils {

    private OaUtils() {
    }

    /**
     * The OA info of each given key that is open access, by the key as given.
     */
    public static Map<String, OAInfo> getOaInfo(Context context, List<String> keys) {
        Map<String, OAInfo> result = new HashMap<>();
        for (String key : keys) {
            OAInfo oaInfo = read(context, key);
            if (oaInfo != null) {
                result.put(key, oaInfo);
            }
        }
        return result;
    }

    /**
     * The OA info of the key, or an empty OAInfo when the key is not open access.
     */
    public static OAInfo getOaInfoWithDefault(Context context, String key) {
        OAInfo oaInfo = read(context, key);
        return oaInfo != null ? oaInfo : new OAInfo();
    }

    private static OAInfo read(Context context, String key) {
        try (Cursor c = context.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI,
                new String[]{"oa_identifier", "oa_status_display", "oa_display_license", "oa_display_sponsor_name",
                        "oa_since_date"}, "oa_key = ?",
                new String[]{AppUtils.getFormattedIssnIssueAndArticlePii(key)}, null)) {
            return c != null && c.moveToFirst()
                    ? new OAInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)) : null;
        }
    }
}
