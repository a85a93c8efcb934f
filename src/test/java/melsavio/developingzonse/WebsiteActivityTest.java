package melsavio.developingzonse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

public class WebsiteActivityTest extends StandInTestCase {

    private static WebsiteActivity openWhenLoaded() throws InterruptedException {
        WebsiteActivity activity = Robolectric.setupActivity(WebsiteActivity.class);
        waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void aVisitOfThirtySecondsPaysOnceADay() throws InterruptedException {
        WebsiteActivity activity = openWhenLoaded();
        TextView[] buttons = {activity.web1, activity.web2, activity.web3, activity.web4, activity.web5, activity.web6,
                activity.web7, activity.web8, activity.web9, activity.web10, activity.web11, activity.web12};
        for (TextView button : buttons) {
            assertTrue(button.isEnabled());
            assertEquals("Visit for 30 Seconds\n(Get 0.10 Rupees)", button.getText().toString());
        }

        activity.web1.performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(Uri.parse(standIn.websites.get(0).url), visit.getData());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Completed", activity.web1.getText().toString());
        assertFalse(activity.web1.isEnabled());
        waitFor(() -> "Coins Added Successfully".equals(ShadowToast.getTextOfLatestToast()) && !activity.progressDialog.isShowing());
        assertEquals(0, new BigDecimal("0.10").compareTo(standIn.balances.get(deviceId)));

        WebsiteActivity reopened = openWhenLoaded();
        assertFalse(reopened.web1.isEnabled());
        assertTrue(reopened.web2.isEnabled());
    }
}
