package parseh.com.test6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiStandIn;
import parseh.com.test6.model.User;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

/**
 * The host's part for the tests: the stand-in server on loopback with the api.url setting at it,
 * this device's ANDROID_ID, a media player that knows every sound, and the passing of time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    static final String DEVICE = "device-1";

    protected ApiStandIn server;

    @Before
    public void startHost() throws Exception {
        server = new ApiStandIn(0);
        System.setProperty("api.url", server.url());
        Globals.type = Globals.token = Globals.name = Globals.lastname = Globals.email = null;
        Globals.androidUniqueId = DEVICE;
        SplashActivity.versionName = "0.0.0";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "DEVICE-1");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(4000, 500));
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopHost() {
        server.stop();
        System.clearProperty("api.url");
    }

    /** Lets time pass on the main thread until the condition holds, as replies arrive. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean())
                return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Lets a second of real time pass on the main thread, for a reply that shows nothing. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next screen that the app starts, checks its class and opens it. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    static AlertDialog waitForAlert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the alert and lets its handler run. */
    static void press(AlertDialog alert, int button) {
        alert.getButton(button).performClick();
        waitFor(() -> !alert.isShowing());
    }

    /** Signs in through the web API, as LoginActivity does, and returns the user's token. */
    static String signIn(String email, String password) throws Exception {
        User user = APIclient.getClient().create(APIInterface.class).loginCall(email, password).execute().body();
        assertNotNull(user);
        Globals.token = user.data.api_token;
        Globals.type = user.data.type;
        return Globals.token;
    }
}
