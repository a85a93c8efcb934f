/*
 * Tests the website list against the StandInServer. openWhenListed waits until
 * MyCustomWebsiteListView is attached and checks that the screen's loading state has ended. One
 * test visits the second website, then checks the opened URL, the disabled "Visited" row, the
 * server's visit counter and the balance, and that only that row stays disabled after reopening.
 * The other checks that a server that does not answer still ends the loading state.
 */
package melsavio.developingzonse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.StandInServer;

public class WebsiteVisitActivityTest extends StandInTestCase {

    private static WebsiteVisitActivity openWhenListed() throws InterruptedException {
        WebsiteVisitActivity activity = Robolectric.setupActivity(WebsiteVisitActivity.class);
        ListView listView = activity.findViewById(R.id.listView);
        // The adapter is set only after the server's reply arrives, so its presence marks the end
        // of loading.
        waitFor(() -> listView.getAdapter() != null);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // The window flag is cleared by the adapter's constructor, so zero here shows the screen
        // accepts touches again.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        return activity;
    }

    private static Button visitButton(WebsiteVisitActivity activity, int position) {
        ListView listView = activity.findViewById(R.id.listView);
        // Builds a new row with no recycled view each time, so it reflects the adapter's current
        // visited set. Clicking it runs that adapter's real listener.
        return listView.getAdapter().getView(position, null, listView).findViewById(R.id.website_visit);
    }

    @Test
    public void visitingAWebsiteOfTheListPaysItsPointsOnce() throws InterruptedException {
        WebsiteVisitActivity activity = openWhenListed();
        assertEquals(standIn.websites.size(), ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        StandInServer.Website second = standIn.websites.get(1);
        // The counter is saved before the click so the increase can be checked.
        int usersVisited = second.usersVisited;

        visitButton(activity, 1).performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(Uri.parse(second.url), visit.getData());
        // The row becomes disabled only after the visit request's success reply adds the name and
        // the list redraws.
        waitFor(() -> !visitButton(activity, 1).isEnabled());
        assertEquals("Visited", visitButton(activity, 1).getText().toString());
        assertEquals(usersVisited + 1, second.usersVisited);
        // The balance must equal exactly this website's points, because the device is new.
        assertEquals(0, second.visitPoints.compareTo(standIn.balances.get(deviceId)));

        WebsiteVisitActivity reopened = openWhenListed();
        for (int i = 0; i < standIn.websites.size(); i++) {
            // Every row except index 1 must be enabled, which shows that the server reported only
            // the one visit.
            assertEquals(i != 1, visitButton(reopened, i).isEnabled());
        }
    }

    @Test
    public void aStandInThatDoesNotAnswerShowsAnErrorAndFreesTheScreen() throws Exception {
        // Stops answering before the activity opens, so the initial list request itself fails.
        stopAnswering();
        WebsiteVisitActivity activity = Robolectric.setupActivity(WebsiteVisitActivity.class);
        waitFor(() -> "Some Error Occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
