/*
 * Robolectric tests of signing in and of the device check that follows it. login() types
 * credentials into LoginActivity and presses its button, and check() opens CheckActivity with a
 * device serial extra as the app does after sign-in. Tests follow the app with next() and then
 * inspect SharedPreferences, Globals and the users and histories the server holds.
 */
package parseh.com.test6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import parseh.com.test6.model.Data;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

/** J2 and J3: LoginActivity and CheckActivity. */
public class SignInTest extends AppHost {

    private LoginActivity login(String email, String password) {
        // A fresh LoginActivity each call, so both fields start empty.
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    private static CheckActivity check(String serial) {
        return open(CheckActivity.class, new Intent().putExtra("system_serial_1_value", serial));
    }

    @Test
    public void signInKeepsTheUserAndBindsThisDevice() throws Exception {
        login("medical@example.com", "medical-pass");
        // A successful sign-in opens CheckActivity, passing the user's still-empty stored serial
        // as the extra.
        CheckActivity check = next(CheckActivity.class);
        assertEquals("", check.getIntent().getStringExtra("system_serial_1_value"));

        // The token, name, last name and email are saved in the app's preferences, and the user's
        // type is kept in Globals.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE);
        assertEquals(Globals.token, saved.getString(Globals.savedToken, null));
        assertEquals("سارا", saved.getString(Globals.savedName, null));
        assertEquals("احمدی", saved.getString(Globals.savedLastname, null));
        assertEquals("medical@example.com", saved.getString(Globals.savedEmail, null));
        assertEquals("medical", Globals.type);

        // A medical user goes on from the check to MainActivity. By then the server holds this
        // device's serial for the user and one history entry with that serial and version 11.
        next(MainActivity.class);
        Data user = APIclient.getClient().create(APIInterface.class).getUserDetails(Globals.token).execute().body();
        assertEquals(DEVICE, user.system_serial_1);
        assertEquals(DEVICE, server.histories.get(0).getAsJsonObject().get("system_serial_1").getAsString());
        assertEquals("11", server.histories.get(0).getAsJsonObject().get("version").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServersReasonAndNoNetworkAlerts() {
        login("medical@example.com", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's error text as a JSON string, quotes included, after "error:
        // ". No token is kept and no screen opens.
        assertEquals("error: \"These credentials do not match our records.\"", ShadowToast.getTextOfLatestToast());
        assertNull(Globals.token);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Port 1 is expected to have no listener, so the sign-in fails as a network error and
        // raises the internet alert.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        login("medical@example.com", "medical-pass");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.CheckTheInternetStatus_message),
                shadowOf(waitForAlert()).getMessage().toString());
    }

    @Test
    public void thisDeviceGoesOnToTheHomeOfItsType() throws Exception {
        signIn("dental@example.com", "dental-pass");
        // With the serial already bound to this device, a dental user reaches MainDentalActivity
        // and exactly one history is stored.
        check(DEVICE);
        next(MainDentalActivity.class);
        assertEquals(1, server.histories.size());

        // With type "nurse" the check shows the student-type message as a toast.
        Globals.type = "nurse";
        check(DEVICE);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alertMessage_type_student), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherDeviceIsRefused() throws Exception {
        signIn("dental@example.com", "dental-pass");
        // A serial other than DEVICE raises the device alert. A second later nothing has started
        // and no history was stored.
        check("device-2");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.CheckTheDevice_message),
                shadowOf(waitForAlert()).getMessage().toString());
        pass(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, server.histories.size());
    }

    @Test
    public void unknownTokenOpensTheAccountAlert() {
        // An unknown token makes the check's request end in 401, and the positive button of the
        // alert it raises leads to LoginActivity.
        Globals.token = "forgotten";
        check("");
        press(waitForAlert(), android.content.DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);
    }
}
