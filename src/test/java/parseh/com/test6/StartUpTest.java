/*
 * Robolectric tests of SplashActivity's start-up. It sets the device id, plays a sound and asks
 * the server for the version, then offers an update, goes on to LoginActivity, or, with a saved
 * token, fetches the user and opens CheckActivity. Each test builds a fresh splash with splash()
 * and waits with pass() across its timed steps, and saveToken() stores a token for it to find. The
 * version object in server.content is changed in place to steer the update branch.
 */
package parseh.com.test6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J1: SplashActivity's start-up and its branches. */
public class StartUpTest extends AppHost {

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void saveToken(String token) {
        // commit() writes synchronously, so the token is stored before the splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE)
                .edit().putString(Globals.savedToken, token).commit();
    }

    @Test
    public void freshInstallPlaysTheSoundAsksTheVersionAndOpensLogin() {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener records every MediaPlayer Robolectric creates, showing when the splash
        // makes one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Cleared so the assertion proves the splash sets it.
        Globals.androidUniqueId = null;

        SplashActivity splash = splash();
        assertEquals("device-1", Globals.androidUniqueId);
        assertEquals("تأیید", splash.getString(android.R.string.ok));
        // No player exists by 900 ms and one plays by 1100 ms. versionName keeps "0.0.0" until
        // another second has passed, then holds "1.11".
        pass(900);
        assertTrue(players.isEmpty());
        pass(200);
        assertTrue(players.get(0).isPlaying());
        assertEquals("0.0.0", SplashActivity.versionName);
        pass(1000);
        assertEquals("1.11", SplashActivity.versionName);
        next(LoginActivity.class);
    }

    @Test
    public void savedTokenFetchesTheUserAndOpensTheDeviceCheck() throws Exception {
        saveToken(signIn("dental@example.com", "dental-pass"));
        // Cleared so that "dental" can only come from the fetched user.
        Globals.type = null;

        splash();
        pass(2000);
        CheckActivity check = next(CheckActivity.class);
        assertEquals("", check.getIntent().getStringExtra("system_serial_1_value"));
        assertEquals("dental", Globals.type);
    }

    @Test
    public void anotherVersionAsksToUpdate() {
        // With the served version set to 12 the splash offers an update, and its positive button
        // opens the download address in a VIEW intent.
        server.content.getAsJsonObject("version").addProperty("version", 12);
        SplashActivity splash = splash();
        pass(2000);
        AlertDialog alert = waitForAlert();
        press(alert, DialogInterface.BUTTON_POSITIVE);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.example/download", link.getDataString());

        // force "0": no goes on to login
        splash();
        pass(2000);
        press(waitForAlert(), DialogInterface.BUTTON_NEGATIVE);
        next(LoginActivity.class);

        // any other force: no leaves the app
        server.content.getAsJsonObject("version").addProperty("force", "1");
        splash = splash();
        pass(2000);
        press(waitForAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unknownSavedTokenOpensTheAccountAlert() {
        // A token the server doesn't know gets a 401 and the account alert: positive leads to
        // login, negative finishes the splash.
        saveToken("forgotten");
        SplashActivity splash = splash();
        pass(2000);
        press(waitForAlert(), DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);

        splash = splash();
        pass(2000);
        press(waitForAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void errorReplyToastsAndNoNetworkAlerts() throws Exception {
        // "missing/version" has "missing" as its first segment, so the server treats it as a call
        // that needs a token and, with none, answers 401 "Unauthenticated", which the splash
        // toasts after "Callback Error:".
        System.setProperty("api.url", server.url() + "missing/");
        splash();
        pass(2000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Callback Error:\"Unauthenticated\"", ShadowToast.getTextOfLatestToast());

        // Port 1 is expected to have no listener, so the start-up request fails as a network
        // error.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        splash();
        pass(2000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.CheckTheInternetStatus_message),
                shadowOf(waitForAlert()).getMessage().toString());

        // the user details come back as an error page that is not JSON
        System.setProperty("api.url", server.url());
        saveToken(signIn("dental@example.com", "dental-pass"));
        splash();
        pass(2000);
        // The base URL changes only after the first two seconds, so the requests made before then
        // still reach the API and only the later ones meet the non-JSON page. After settle() no
        // screen must have started.
        System.setProperty("api.url", server.url().replace("api/", ""));
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
