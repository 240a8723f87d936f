/*
 * Checks that SessionManager keeps its transparency flag and value in the "Whats_scan" shared
 * preferences, where a new instance reads them back, and that clearSession empties that file.
 */
package com.zenmevex.whatscantwentywhatswebscanqrcodescan.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void keepsTransparencyInWhatsScanUntilTheSessionIsCleared() {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(context);
        // Nothing is stored yet, so the flag reads false and the value 0.0.
        assertFalse(session.getTransparency());
        assertEquals(0.0f, session.getTransparency_value(), 0);

        session.setTransparency(true);
        session.setTransparency_value(0.4f);
        // A second instance on the same context sees what the first one wrote.
        SessionManager reopened = new SessionManager(context);
        assertTrue(reopened.getTransparency());
        assertEquals(0.4f, reopened.getTransparency_value(), 0);
        assertTrue(context.getSharedPreferences("Whats_scan", Context.MODE_PRIVATE).contains("transparency"));

        reopened.clearSession();
        assertTrue(context.getSharedPreferences("Whats_scan", Context.MODE_PRIVATE).getAll().isEmpty());
        // The first instance also reads false after the clear, so its getter reads the stored
        // preferences rather than a value it kept itself.
        assertFalse(session.getTransparency());
    }
}
