/*
 * Checks the user authorization service's two journal calls against the server replacement. For a
 * known session, both calls return the same two entitlements and store one user row plus one row
 * per journal. For an unknown session the answer is empty and nothing is stored. Before each test
 * the catalog's journals are stored through the app metadata service.
 */
package com.valronor.clinics.api.ae.autz.impl;

import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.ae.AEServiceFactory;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.authorization.model.UserAutzModel;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.login.model.LoginAuthorizationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAutzServiceImplTest extends TestSupport {

    @Before
    public void storeJournals() {
        // blockingGet waits until the metadata is stored, so each test starts with the journals
        // present.
        ContentServiceFactory.getAppMetadataService().process(app).blockingGet();
    }

    @Test
    public void bothCallsReturnAndStoreTheSessionsEntitlements() {
        LoginAuthorizationModel user = new LoginAuthorizationModel("session-1", "clinics-idp");
        // Both calls run before the loop body, with the same user. Each list is checked alike, so
        // the foreground and background paths must give the same entitlements in the same order.
        for (List<UserAutzModel> models : Arrays.asList(
                AEServiceFactory.getUserAutzService().processJournalAutz(app, user).blockingGet(),
                AEServiceFactory.getUserAutzService().processBackgroundJournalAutz(app, user).blockingGet())) {
            assertEquals(2, models.size());
            assertEquals("00099260", models.get(0).getIssn());
            assertTrue(models.get(0).isEntitled());
            assertEquals("00115029", models.get(1).getIssn());
            assertFalse(models.get(1).isEntitled());
        }
        // After two calls for one session there is exactly one user row and one row per journal,
        // so repeating the call adds no duplicates.
        assertEquals(1, count(JBSMContract.UsersTable.CONTENT_URI, "session = 'session-1'"));
        assertEquals(1, count(JBSMContract.JournalUserTable.CONTENT_URI,
                "session = 'session-1' AND journal_issn = '00099260' AND entitled = 1"));
        assertEquals(1, count(JBSMContract.JournalUserTable.CONTENT_URI,
                "session = 'session-1' AND journal_issn = '00115029' AND entitled = 0"));
    }

    @Test
    public void emptyAnswerReturnsAnEmptyListAndStoresNothing() {
        LoginAuthorizationModel unknown = new LoginAuthorizationModel("session-x", "clinics-idp");

        assertTrue(AEServiceFactory.getUserAutzService().processJournalAutz(app, unknown).blockingGet().isEmpty());
        // No selection here, so the provider must hold no user or journal-user rows at all.
        assertEquals(0, count(JBSMContract.UsersTable.CONTENT_URI, null));
        assertEquals(0, count(JBSMContract.JournalUserTable.CONTENT_URI, null));
    }
}
