package parseh.com.test6;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: SplashActivity launched in Robolectric against the stand-in server, with
 * the host's part from AppHost only. Prints the screen that the app reaches.
 */
public class StartApp extends AppHost {

    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] reached = new Intent[1];
        waitFor(() -> (reached[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        System.out.println("SplashActivity reached " + reached[0].getComponent().getClassName());
    }
}
