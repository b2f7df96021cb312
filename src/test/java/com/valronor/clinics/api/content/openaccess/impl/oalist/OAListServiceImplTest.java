/*
 * Checks that the open-access list service fetches the catalog server's open-access data and
 * stores it so that OaUtils can read it back by issue PII or journal ISSN. Both tests move the
 * service's IO work onto the calling thread with a trampoline scheduler, so the assertions can
 * follow process directly. resetRx removes those Rx plugin hooks after each test. The second test
 * breaks one journal entry and then checks two things: the parse failure does not escape to the
 * global Rx error handler, and no rows are stored.
 */
package com.valronor.clinics.api.content.openaccess.impl.oalist;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.bean.OAInfo;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.utils.OaUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stubs.server.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OAListServiceImplTest extends TestSupport {

    /**
     * An issue PII that the default catalog lists as open access, used as a key into the stored OA
     * info.
     */
    private static final String OA_ISSUE = "S0009-9260(26)X0011-1";

    @After
    public void resetRx() {
        // RxJavaPlugins is static, so without a reset the scheduler and error handlers set here
        // would carry into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void processStoresTheListThatOaUtilsGivesBack() {
        // The service's Rx work runs on the calling thread, so each call has ended when process returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ContentServiceFactory.getOAListService().process(app);

        OAInfo issue = OaUtils.getOaInfoWithDefault(app, OA_ISSUE);
        assertEquals(2, issue.getOaIdentifier());
        assertEquals("CC BY", issue.getOaDisplayLicense());
        assertEquals("Clinics Foundation", issue.getOaDisplaySponsorName());
        // Two ISSNs are asked for, but only the open-access one comes back, so the map, keyed by
        // ISSN, holds one entry.
        Map<String, OAInfo> journals = OaUtils.getOaInfo(app, Arrays.asList("0011-5029", "0009-9260"));
        assertEquals(1, journals.size());
        assertEquals("Open Access", journals.get("0011-5029").getOaStatusDisplay());
        assertEquals("2020-01-01", journals.get("0011-5029").getOaSinceDate());
        // A key that is not open access gives an empty OAInfo.
        assertNull(OaUtils.getOaInfoWithDefault(app, "0009-9260").getOaStatusDisplay());

        // The next run asks only for what changed since this one: nothing.
        app.getContentResolver().delete(JBSMContract.OpenAccessTable.CONTENT_URI, null, null);
        // The rows were cleared just before, so any row that this second run stored would make the
        // count below nonzero.
        ContentServiceFactory.getOAListService().process(app);
        assertEquals(0, OaUtils.getOaInfo(app, Arrays.asList(OA_ISSUE, "0011-5029")).size());
    }

    @Test
    public void anUnreadableListReachesTheErrorCallbackAndNothingIsStored() throws Exception {
        List<Throwable> undeliverable = new ArrayList<>();
        // Collects errors that Rx could not deliver to any subscriber; an empty list means the
        // failure stayed inside the service's own chain.
        RxJavaPlugins.setErrorHandler(undeliverable::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ObjectNode catalog = (ObjectNode) new ObjectMapper().readTree(CatalogServer.defaultCatalog());
        ((ObjectNode) catalog.path("openAccess").path("journals").get(0)).put("oaIdentifier", "not a number");
        // Serves the edited catalog, with one non-numeric oaIdentifier, in place of the default
        // one.
        restartServer(catalog.toString());
        ContentServiceFactory.getOAListService().process(app);
        assertEquals(0, undeliverable.size());
        // A null selection counts every row of the open-access table.
        assertEquals(0, count(JBSMContract.OpenAccessTable.CONTENT_URI, null));
    }
}
