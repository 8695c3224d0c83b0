package com.EvreTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    @Test
    public void launcherShowsTheSignInScreen() {
        ActivityHome home = start(ActivityHome.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnsignin).getVisibility());
        assertEquals("Electricity bill", text(home, R.id.btnelectricity));
    }

    @Test
    public void signInSavesTheAccount() throws Exception {
        ActivityHome home = signIn("9000000001", "1234");
        assertEquals("9000000001", prefs().getString("username", ""));
        assertEquals("1234", prefs().getString("pin", ""));
        assertEquals("Ravi Traders", prefs().getString("un_name", ""));
        assertEquals("Retailer", prefs().getString("ut_type", ""));
        assertEquals("5000.00", prefs().getString("bal1pref", ""));
        assertEquals("20000.00", prefs().getString("bal2pref", ""));
        assertTrue(text(home, R.id.txtsignedin).contains("Ravi Traders"));
    }

    @Test
    public void wrongPinShowsTheServersMessageAndSavesNothing() throws Exception {
        signIn("9000000001", "9999");
        assertEquals("Invalid username or PIN", dialogMessage());
        assertFalse(prefs().contains("username"));
        assertFalse(prefs().contains("un_name"));
    }

    @Test
    public void emptyPinShowsItsErrorAndSendsNothing() {
        ActivityHome home = start(ActivityHome.class);
        type(home, R.id.input_username, "9000000001");
        click(home, R.id.btnsignin);
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorpin).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineShowsTheInternetDialogAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityHome home = start(ActivityHome.class);
        type(home, R.id.input_username, "9000000001");
        type(home, R.id.input_pin, "1234");
        click(home, R.id.btnsignin);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btninternetok));
        assertFalse(prefs().contains("username"));
    }

    @Test
    public void comingSoonGoesBackToHomeByArrowAndBackKey() {
        FCMmessageActivity byArrow = start(FCMmessageActivity.class);
        click(byArrow, R.id.linlay_back);
        assertTrue(byArrow.isFinishing());
        next(byArrow, ActivityHome.class);

        FCMmessageActivity byKey = start(FCMmessageActivity.class);
        byKey.onBackPressed();
        next(byKey, ActivityHome.class);
    }
}
