/*
 * Starts the app the way a device launcher would. It sets ANDROID_ID, asks the package manager for
 * the package's launch intent, resolves the component's class, and drives that activity through
 * create, start and resume under Robolectric, then prints what started.
 */
package melsavio.developingzonse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's host: launches the manifest's launcher activity, as a device's launcher does (see README). */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void launch() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        // Must run before the activity is created so that screens reading ANDROID_ID in onCreate
        // see this value. The value comes from the "device" system property, with "host-device" as
        // the fallback.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("device", "host-device"));
        // Returns null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcherActivity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and makes the window visible, so the
        // printed title is the one set during startup.
        Activity activity = Robolectric.buildActivity(launcherActivity, launcher).setup().get();
        System.out.println("Started " + activity.getLocalClassName() + " of " + activity.getTitle());
    }
}
