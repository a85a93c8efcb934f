/*
 * Tests the timed website-visit screen against the StandInServer. openWhenLoaded waits until the
 * initial load's progress dialog closes. One test clicks two visit buttons, advances the looper
 * past the 30-second wait, and checks that the buttons complete, 0.20 is credited, and the visits
 * are remembered after reopening. The other checks that leaving the screen during the wait starts
 * no claim, and that a claim the server misses pays nothing.
 */
package melsavio.developingzonse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

public class WebsiteActivityTest extends StandInTestCase {

    private static ActivityController<WebsiteActivity> openWhenLoaded() throws InterruptedException {
        ActivityController<WebsiteActivity> controller = Robolectric.buildActivity(WebsiteActivity.class).setup();
        // The progress dialog closing is the only sign that the server's reply has been applied to
        // the buttons.
        waitFor(() -> !controller.get().progressDialog.isShowing());
        return controller;
    }

    @Test
    public void aVisitOfThirtySecondsPaysOnceADay() throws InterruptedException {
        WebsiteActivity activity = openWhenLoaded().get();
        TextView[] buttons = {activity.web1, activity.web2, activity.web3, activity.web4, activity.web5, activity.web6,
                activity.web7, activity.web8, activity.web9, activity.web10, activity.web11, activity.web12};
        for (TextView button : buttons) {
            assertTrue(button.isEnabled());
            // All twelve buttons start enabled with the same offer, because this test's device is
            // new.
            assertEquals("Visit for 30 Seconds\n(Get 0.10 Rupees)", button.getText().toString());
        }

        activity.web1.performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(Uri.parse(standIn.websites.get(0).url), visit.getData());
        // The clicked button is disabled at once, before the wait ends.
        assertFalse(activity.web1.isEnabled());
        // Clicked while web1's wait is still running, so both timers run together.
        activity.web2.performClick();
        // Advances the paused looper clock just past 30 seconds so both waits finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Completed", activity.web1.getText().toString());
        assertEquals("Completed", activity.web2.getText().toString());
        waitFor(() -> "Coins Added Successfully".equals(ShadowToast.getTextOfLatestToast())
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Two visits at 0.10 each give 0.20. compareTo ignores scale differences such as "0.2".
        assertEquals(0, new BigDecimal("0.20").compareTo(standIn.balances.get(deviceId)));

        // A fresh activity learns the visited buttons from the server, so only web1 and web2 stay
        // disabled.
        WebsiteActivity reopened = openWhenLoaded().get();
        assertFalse(reopened.web1.isEnabled());
        assertFalse(reopened.web2.isEnabled());
        assertTrue(reopened.web3.isEnabled());
    }

    @Test
    public void aVisitLeftDuringTheWaitOrUnpaidIsNotCounted() throws Exception {
        ActivityController<WebsiteActivity> left = openWhenLoaded();
        ProgressDialog loading = left.get().progressDialog;
        left.get().web1.performClick();
        // Destroys the activity before the 30 seconds are up.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The field still holding the same loading dialog shows that no claim dialog was created
        // after the activity was destroyed.
        assertSame(loading, left.get().progressDialog);

        WebsiteActivity activity = openWhenLoaded().get();
        // Requests fail from here on, so the claim after the wait must fail too.
        stopAnswering();
        activity.web1.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Waits for both the error toast and the dismissed dialog, so the screen is known to be
        // usable again.
        waitFor(() -> "Some Error Occurred".equals(ShadowToast.getTextOfLatestToast()) && !activity.progressDialog.isShowing());
        assertNull(standIn.balances.get(deviceId));
    }
}
