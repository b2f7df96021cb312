/*
 * Checks that the support service writes support, FAQ and terms HTML and a logo into the directory
 * from AppUtils.getSupTncFaqHtmlDirectory, and saves the response date in JBSMSharedPreference.
 * The first and third tests run on the normal Rx schedulers and poll with waitFor until logo.jpg
 * exists. The second and fourth call runRxNow so that process has finished when it returns. The
 * file and read helpers resolve every name inside that one directory.
 */
package com.valronor.clinics.api.content.support.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.providers.JBSMSharedPreference;
import com.valronor.clinics.utils.AppUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.server.CatalogServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SupportServiceImplTest extends TestSupport {

    /**
     * The date that a successful support response is expected to leave as the stored FAQ API date.
     */
    private static final String DATE = "2026-12-01T10:00:00Z";

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void processWritesSupportFaqTermsAndLogo() throws Exception {
        ContentServiceFactory.getSupportService().process(app);
        // The work runs off the test thread, so the test polls until the logo file appears before
        // reading any output.
        waitFor(() -> file("logo.jpg").exists());

        assertEquals("<html><body><p>Write to support@example.org</p><p>Build: 2026-12-17</p></body></html>",
                read("support.html"));
        assertEquals("<p>How do I download an issue?</p>", read("faq.html"));
        assertEquals("<p>Terms of use</p>", read("terms.html"));
        // The written logo must match the bundled html_logo.jpg asset byte for byte.
        assertArrayEquals(IOUtils.toByteArray(app.getAssets().open("html_logo.jpg")),
                FileUtils.readFileToByteArray(file("logo.jpg")));
        assertEquals(DATE, JBSMSharedPreference.INSTANCE.getFaqApiDate(app));
    }

    @Test
    public void nothingNewerLeavesFilesAndDate() throws Exception {
        ContentServiceFactory.getSupportService().process(app);
        waitFor(() -> file("logo.jpg").exists());
        // Overwrites the FAQ so that a second run which rewrote it would show up in the assertion
        // below.
        FileUtils.writeStringToFile(file("faq.html"), "kept", StandardCharsets.UTF_8);

        // The schedulers are switched only now, so the first run uses the normal ones and the
        // second completes inside process.
        runRxNow();
        ContentServiceFactory.getSupportService().process(app);

        assertEquals("kept", read("faq.html"));
        // The date is unchanged because the second response brought nothing newer.
        assertEquals(DATE, JBSMSharedPreference.INSTANCE.getFaqApiDate(app));
    }

    @Test
    public void blankFaqKeepsTheEarlierFaqFile() throws Exception {
        ObjectNode catalog = catalogJson();
        ((ObjectNode) catalog.path("support").path("supportInfo")).put("faq", " ");
        restartServer(catalog.toString());
        FileUtils.writeStringToFile(file("faq.html"), "earlier", StandardCharsets.UTF_8);

        ContentServiceFactory.getSupportService().process(app);
        waitFor(() -> file("logo.jpg").exists());

        assertEquals("earlier", read("faq.html"));
        assertEquals("<p>Terms of use</p>", read("terms.html"));
    }

    @Test
    public void nonSuccessStatusSavesNothing() throws Exception {
        ObjectNode catalog = catalogJson();
        // Makes the catalog server answer the support/info path with HTTP 500.
        catalog.putObject("statusCodes").put("support/info", 500);
        restartServer(catalog.toString());

        runRxNow();
        ContentServiceFactory.getSupportService().process(app);

        // On the failed request the output directory is never created and no date is stored.
        assertFalse(AppUtils.getSupTncFaqHtmlDirectory(app).exists());
        assertNull(JBSMSharedPreference.INSTANCE.getFaqApiDate(app));
    }

    /** Runs the service's Rx work on the calling thread, so the call has ended when process returns. */
    private static void runRxNow() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Both the IO and the computation schedulers are replaced, so whichever one the service
        // uses runs inline.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    private static ObjectNode catalogJson() throws Exception {
        // Parses the default catalog into a mutable tree that a test edits before passing it to
        // restartServer.
        return (ObjectNode) new ObjectMapper().readTree(CatalogServer.defaultCatalog());
    }

    private File file(String name) {
        return new File(AppUtils.getSupTncFaqHtmlDirectory(app), name);
    }

    private String read(String name) throws Exception {
        return FileUtils.readFileToString(file(name), StandardCharsets.UTF_8);
    }
}
