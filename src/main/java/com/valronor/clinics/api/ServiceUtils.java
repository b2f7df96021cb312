package com.valronor.clinics.api;

import android.content.Context;
import android.util.Base64;

import com.valronor.clinics.providers.JBSMSharedPreference;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the service calls.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    public static void saveAppTitle(Context context, String appTitle) {
        JBSMSharedPreference.INSTANCE.prefs(context).edit().putString("app_title", appTitle).apply();
    }

    /**
     * AES (ECB, PKCS5 padding) of the UTF-8 value under the first 16 bytes of the key's SHA-256,
     * as Base64 text: the encoding the server expects in a header.
     */
    public static String encryptString(String value, String key) {
        try {
            byte[] keyBytes = Arrays.copyOf(
                    MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
