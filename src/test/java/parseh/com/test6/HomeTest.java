/*
 * Checks both home screens and the options menu under Robolectric. Instead of running the next
 * screens, it reads the activity the app started, the latest alert and the latest toast. Homes are
 * built with open, and opens and choose click through them. The logout cases point api.url at the
 * test server, at a page that is not JSON, and at a closed port, to cover each reply path.
 */
package parseh.com.test6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J4, J5 and J15: the two homes and the options menu. */
public class HomeTest extends AppHost {

    /**
     * Pops the next started intent from the application's queue, so each start is seen once. It
     * returns null when nothing has started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the home's button and checks the screen that it opens. */
    private static void opens(Activity home, int button, Class<?> screen, int idValue) {
        home.findViewById(button).performClick();
        Intent intent = started();
        // getIntExtra returns -1 when id_value is absent, which is how screens given no id are
        // checked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(idValue, intent.getIntExtra("id_value", -1));
    }

    /** Buttons fall in, exit and Back ask before leaving, and an unknown button toasts. */
    private static void fallsInAndAsksBeforeLeaving(Activity home, int... buttons) throws Exception {
        // getAnimation is non-null once onCreate has called startAnimation on the view.
        for (int button : buttons)
            assertNotNull(home.findViewById(button).getAnimation());
        home.findViewById(R.id.exitMenu).performClick();
        assertEquals(home.getString(R.string.exitMessage_text), shadowOf(waitForAlert()).getMessage().toString());
        // Resetting makes waitForAlert wait for the second dialog instead of finding the first one
        // again.
        ShadowAlertDialog.reset();
        home.onBackPressed();
        assertEquals(home.getString(R.string.exitMessage_text), shadowOf(waitForAlert()).getMessage().toString());
        // Showing the dialog alone must not finish the screen.
        assertTrue(!home.isFinishing());
        // Reflection reaches buttonClicked on either home through the Activity type. A plain
        // View's id matches no case, so the unknown-button toast must appear.
        home.getClass().getMethod("buttonClicked", View.class).invoke(home, new View(home));
        assertEquals(home.getString(R.string.text_other_activity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void medicalHomeOpensItsScreens() throws Exception {
        MainActivity home = open(MainActivity.class, new Intent());
        fallsInAndAsksBeforeLeaving(home, R.id.button_main_1, R.id.button_main_2, R.id.button_main_3, R.id.exitMenu, R.id.contactMenu);
        opens(home, R.id.button_main_1, ConceptsActivity.class, 0);
        opens(home, R.id.button_main_2, QuestionCategoryActivity.class, 0);
        // -1 because the notification screen is started without id_value.
        opens(home, R.id.button_main_3, NotificationActivity.class, -1);
        opens(home, R.id.contactMenu, ContactActivity.class, -1);
    }

    @Test
    public void dentalHomeOpensItsScreens() throws Exception {
        MainDentalActivity home = open(MainDentalActivity.class, new Intent());
        fallsInAndAsksBeforeLeaving(home, R.id.button_main_1, R.id.exitMenu, R.id.contactMenu);
        opens(home, R.id.button_main_1, ConceptsActivity.class, 0);
        opens(home, R.id.contactMenu, ContactActivity.class, -1);
    }

    /** Opens the menu of a screen and chooses the item. */
    private static void choose(int item) {
        // Each choice builds a fresh screen, so the latest popup is the one just shown.
        NotificationActivity screen = open(NotificationActivity.class, new Intent());
        screen.findViewById(R.id.menuButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Five items, covering home, about, contact, version and logout, as the test below chooses
        // them.
        assertEquals(5, menu.size());
        // The listener is called directly instead of through a click on the popup's view.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(item));
    }

    @Test
    public void menuOpensHomeAboutContactVersionAndLogout() throws Exception {
        // menuitem1 routes by Globals.type: dental and medical open their own homes, and null
        // gives a toast.
        Globals.type = "dental";
        choose(R.id.menuitem1);
        assertEquals(MainDentalActivity.class.getName(), started().getComponent().getClassName());
        Globals.type = "medical";
        choose(R.id.menuitem1);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        Globals.type = null;
        choose(R.id.menuitem1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alertMessage_type_student), ShadowToast.getTextOfLatestToast());
        choose(R.id.menuitem2);
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());
        choose(R.id.menuitem3);
        assertEquals(ContactActivity.class.getName(), started().getComponent().getClassName());
        choose(R.id.menuitem4);
        // The version toast carries versionName, which AppHost sets to 0.0.0.
        assertEquals("نسخه برنامه: 0.0.0", ShadowToast.getTextOfLatestToast());

        String token = signIn("medical@example.com", "medical-pass");
        // The token is saved first so the test can see logout remove it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE)
                .edit().putString(Globals.savedToken, token).commit();
        choose(R.id.menuitem5);
        // Logout answers asynchronously, so next waits until LoginActivity has started.
        next(LoginActivity.class);
        assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE).contains(Globals.savedToken));
        // A 401 shows the server revoked the token, not only the app's saved copy.
        assertEquals(401, parseh.com.test6.webService.APIclient.getClient()
                .create(parseh.com.test6.webService.APIInterface.class).getUserDetails(token).execute().code());
    }

    @Test
    public void logoutErrorsKeepTheToken() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE)
                .edit().putString(Globals.savedToken, "forgotten").commit();
        // The server never issued this token, so logout gets the Unauthenticated reply, and its
        // data string is toasted with the quotes included.
        Globals.token = "forgotten";
        choose(R.id.menuitem5);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("\"Unauthenticated\"", ShadowToast.getTextOfLatestToast());

        // an error page that is not JSON
        System.setProperty("api.url", server.url().replace("api/", ""));
        // Without api/ the call reaches a path whose error page is not JSON. settle lets that
        // reply arrive, and nothing should start.
        choose(R.id.menuitem5);
        settle();

        // Port 1 on loopback refuses the connection, so the failure path toasts the exception's
        // text.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        ShadowToast.reset();
        choose(R.id.menuitem5);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
        // None of the three failed logouts removed the saved token.
        assertEquals("forgotten", RuntimeEnvironment.getApplication().getSharedPreferences(Globals.MyPref, Context.MODE_PRIVATE)
                .getString(Globals.savedToken, null));
        // No screen was started by any of the three attempts.
        assertNull(started());
    }
}
