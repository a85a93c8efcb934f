/*
 * Tests the spin-the-wheel screen. A spin is played on Robolectric's main looper clock, and the
 * test reads the win dialog and checks that the won item comes from the wheel's string array. It
 * then claims the win, and the claim must add the item's value to the device's balance on the
 * StandInServer. Other cases cover a claim when the server does not answer, and start-up with no
 * network.
 */
package melsavio.developingzonse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;

public class SpinTheWheelActivityTest extends StandInTestCase {

    @Test
    public void aSpinWinsAnItemOfTheWheelAndClaimingAddsItToTheWallet() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Stores an interstitial ad unit id in shared preferences before the activity is created.
        // This lets the ad load in this test, while the next test leaves the id unset.
        context.getSharedPreferences(context.getString(R.string.sharedpref_name), 0).edit().putString("interstitial1", "interstitial-unit").commit();
        SpinTheWheelActivity activity = Robolectric.setupActivity(SpinTheWheelActivity.class);
        activity.findViewById(R.id.rotate).performClick();
        // Moves the paused main looper's clock forward 12 seconds, which runs all of the wheel's
        // delayed steps until it stops and shows the result, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Recovers the won item by stripping the dialog's fixed text. For example,
        // "Congratulation! Your Won 10 Points" becomes "10".
        String item = message.replace("Congratulation! Your Won ", "").replace(" Points", "");
        assertTrue(message, Arrays.asList(activity.getResources().getStringArray(R.array.dummynew)).contains(item));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Points Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // compareTo ignores scale, so a balance of "10.00" still matches an item of "10".
        assertEquals(0, new BigDecimal(item).compareTo(standIn.balances.get(deviceId)));
    }

    @Test
    public void withNoAdTheWinStillShowsAndAClaimTheServerMissesSaysSo() throws Exception {
        // no interstitial ad unit is set, so the ad fails to load
        SpinTheWheelActivity activity = Robolectric.setupActivity(SpinTheWheelActivity.class);
        activity.findViewById(R.id.rotate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // The server stops answering only after the spin, so just the claim request fails.
        stopAnswering();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Some Error Occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(standIn.balances.get(deviceId));
    }

    @Test
    public void withoutANetworkItOnlyAsksForOne() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity must refuse to spin.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        SpinTheWheelActivity activity = Robolectric.setupActivity(SpinTheWheelActivity.class);

        assertEquals("Please On Your Internet Connection and Open App again", ShadowToast.getTextOfLatestToast());
        // No listener on the rotate button means a spin cannot even be started.
        assertFalse(activity.findViewById(R.id.rotate).hasOnClickListeners());
    }
}
