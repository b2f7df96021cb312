/*
 * Checks the content-innovation service's widget list against the server replacement, and the
 * output of ServiceUtils.encryptString. The service is called without the text-download flag, with
 * it, and with it plus a timestamp string. The second test decrypts encryptString's result on its
 * own, using AES/ECB/PKCS5Padding and a key taken from the first 16 bytes of the SHA-256 of the
 * key text.
 */
package com.valronor.clinics.api.ci.service.impl;

import com.annimon.stream.Stream;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.ServiceUtils;
import com.valronor.clinics.articledetail.model.ArticleContentInnovationModel;
import com.valronor.clinics.bean.model.response.ContentInnovationResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContentInnovationServiceImplTest extends TestSupport {

    @Test
    public void widgetListComesBackWithFullTextOnlyForATextDownload() {
        // The fourth argument is the text-download flag, and it is the only difference between the
        // plain and text calls.
        ContentInnovationResponseBean plain = new ContentInnovationServiceImpl().process(app, "clinics", null, false).blockingGet();
        ContentInnovationResponseBean text = new ContentInnovationServiceImpl().process(app, "clinics", null, true).blockingGet();

        assertEquals("Clinics extras", plain.getContentInnovationTitle());
        // The replacement lists the full-text widget only for an arttype header that decrypts to "ftext".
        assertEquals(Collections.singletonList("w1"), ids(plain));
        assertEquals(Arrays.asList("w1", "w2"), ids(text));
        // Passing a timestamp string drops w1 from the answer, while the full-text widget w2
        // stays.
        assertEquals(Collections.singletonList("w2"),
                ids(new ContentInnovationServiceImpl().process(app, "clinics", "2026-11-15T00:00:00Z", true).blockingGet()));
    }

    @Test
    public void encryptStringDecryptsBackWithTheSameKey() throws Exception {
        // Cutting the SHA-256 digest to 16 bytes gives an AES-128 key. If encryptString derived
        // its key any other way, decryption here would fail or yield other text.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("k1".getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));

        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(ServiceUtils.encryptString("ftext", "k1")));

        assertEquals("ftext", new String(plain, StandardCharsets.UTF_8));
    }

    private static List<String> ids(ContentInnovationResponseBean response) {
        // Widget ids in the order the response lists them, so the assertions also check order.
        return Stream.of(response.getWidgetModel()).map(ArticleContentInnovationModel::getWidgetId).toList();
    }
}
