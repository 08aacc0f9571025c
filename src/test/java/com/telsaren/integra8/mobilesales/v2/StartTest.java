/*
 * Checks login against the backend. A good password ends on the tablet home activity, stores the
 * session, and leaves the first sync's records in the account, product and picklist tables. A
 * wrong password keeps the login activity open with its failure message and an empty
 * authentication table. Both tests use the login, wait and user helpers of AppTestCase.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccount.AccountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication.AuthenticationDBHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickList;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void goodPasswordRunsFirstSyncAndLandsOnHome() throws Exception {
        Activity activity = loginToNext();
        assertTrue(activity instanceof HomeTabletMainActivity_Progressbar);
        assertEquals(USER, new AuthenticationDBHelper(activity).getAuthentication().get(0).getUsername());
        // Waits until home's master fragment is shown, since the checks on the tables below only
        // hold once the sync has finished.
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.master_Fragment) instanceof com.telsaren.integra8.mobilesales.v2.ScreenMaster.TabletMasterFragmentHome);
        // The sync filled the tables from the stand-in's seed.
        assertEquals("Chatuchak Wholesale", new AccountDatabaseHelper(activity).getListAccountListBySearchId("ACC-S02").get(0).getName());
        assertEquals(1, new ProductDatabaseHelper(activity).getProductListBySearchProdName("Fish Sauce 700ml").size());
        List<String> channels = new ArrayList<>();
        // Gathers the values of pick-list type 9 so that the check does not depend on their order.
        for (PickList channel : new PickListDatabaseHelper(activity).getPickListSearchByType(9)) {
            channels.add(channel.getValue());
        }
        assertTrue(channels.contains("Horeca"));
    }

    @Test
    public void badPasswordStaysOnLoginAndStoresNothing() throws Exception {
        LoginActivity login = login(USER, "wrong");
        TextView message = (TextView) login.findViewById(R.id.tvMessage);
        String failed = login.getString(R.string.login_failed);
        // The message arrives after the login request, so the test polls; contentEquals compares
        // the CharSequence directly.
        waitFor(() -> failed.contentEquals(message.getText()));
        assertFalse(login.isFinishing());
        // A null here means the login screen started no other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(new AuthenticationDBHelper(login).getAuthentication().isEmpty());
    }
}
