package com.EvreTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void launcherShowsTheSignInScreen() {
        ActivityHome home = start(ActivityHome.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnsignin).getVisibility());
        assertEquals("Electricity bill", text(home, R.id.btnelectricity));
    }
}
