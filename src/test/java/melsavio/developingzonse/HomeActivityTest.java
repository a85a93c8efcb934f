/*
 * Checks that each home button starts its screen, clicking the buttons in turn and comparing the
 * class of each started intent.
 */
package melsavio.developingzonse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The two arrays are parallel: buttons[i] must open screens[i].
        int[] buttons = {R.id.spin_btn, R.id.website_btn, R.id.website_list_btn};
        Class<?>[] screens = {SpinTheWheelActivity.class, WebsiteActivity.class, WebsiteVisitActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // launch its own click caused.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
