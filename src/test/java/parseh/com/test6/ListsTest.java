/*
 * Robolectric tests that open the app's list activities against the local HTTP server at
 * server.url() and drive them as a user would: wait for rows, drag to load the next page, click
 * rows and read the intent each click starts. Setting the api.url system property changes where
 * the app's requests go. The tests point it at port 1 to cause network failures and at an unrouted
 * path to get error replies, and must set it back to server.url() before any step that needs a
 * good answer. failedPages and pagedTree are shared sequences, while open, signIn, waitFor, pass
 * and press come from AppHost.
 */
package parseh.com.test6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import parseh.com.test6.adapterRecycler.AdapterRecyler;
import parseh.com.test6.model.File;
import parseh.com.test6.webService.APIInterface;
import parseh.com.test6.webService.APIclient;

/** J6, J7, J9, J10, J16: the list screens, their paging and their error replies. */
public class ListsTest extends AppHost {

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    /** Waits until the list shows this many rows. */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = list(screen);
        // Both the adapter's item count and the child count must match, because the adapter can
        // hold the rows before layout has attached their views, and row() needs attached view
        // holders.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position without a laid-out holder, so
        // this throws NullPointerException unless rows() has first waited for that row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The id must name a TextView inside the row's layout, or the cast fails.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Drags the list up, as a user scrolling to its end. */
    private static void scroll(RecyclerView list) {
        long time = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        // One upward drag: DOWN at y 300, then ten MOVE events from 280 to 100 in steps of 20,
        // timed 20 to 200 ms after the start, then UP at y 100 at 200 ms, so the finger travels
        // 200 px up in 200 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int y = 280; y >= 100; y -= 20)
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300 - y, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, 100, 0));
        // Half a second lets the fling and any page request it started run on before the caller
        // checks the list.
        pass(500);
    }

    private static Intent clickRow(RecyclerView list, int position) {
        // The click goes to the relativeLayout view inside the row. The returned intent is the
        // next one queued on the application, or null if the click started none, and reading it
        // takes it off the queue.
        row(list, position).findViewById(R.id.relativeLayout).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next page fails, by network and by an error reply; both leave the list ready to load it again. */
    private void failedPages(Activity screen) {
        // Port 1 on the loopback address is expected to have no listener, so the next page request
        // fails as a network error.
        System.setProperty("api.url", "http://127.0.0.1:1/api/");
        scroll(list(screen));
        // The failure raises an alert, and its negative button closes it before the second
        // attempt.
        press(waitForAlert(), DialogInterface.BUTTON_NEGATIVE);
        // With a path prefix the server doesn't route, the request still carries a valid token and
        // gets a 404 error reply instead of a page.
        System.setProperty("api.url", server.url() + "missing/");
        scroll(list(screen));
        // A hidden progress bar shows that the failed request has finished.
        waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // The caller's later requests must reach the API path again.
        System.setProperty("api.url", server.url());
    }

    /** A tree screen at its root: two pages, a row with children opens its sub-list, a leaf its items. */
    private void pagedTree(Activity tree, String lastTitle, Class<?> leafScreen) {
        // The first page holds three rows. After both failed loads, a third drag must still fetch
        // the second page, which adds the fourth row.
        RecyclerView list = rows(tree, 3);
        failedPages(tree);
        scroll(list);
        rows(tree, 4);
        assertEquals(lastTitle, text(list, 3, R.id.textName));

        // Row 0 has children, so its click reopens the same activity class with id_value 1. Row 1
        // has none and opens the leaf screen with key_id 2.
        Intent sub = clickRow(list, 0);
        assertEquals(tree.getClass().getName(), sub.getComponent().getClassName());
        assertEquals(1, sub.getIntExtra("id_value", -1));
        Intent leaf = clickRow(list, 1);
        assertEquals(leafScreen.getName(), leaf.getComponent().getClassName());
        assertEquals(2, leaf.getIntExtra("key_id", -1));

        // the last page is in: no further request
        scroll(list);
        // The bar is read after the drag's half-second pause, and a new request would have shown
        // it.
        assertEquals(View.GONE, tree.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void conceptsArePagedAndOpenSubListsOrSounds() throws Exception {
        signIn("medical@example.com", "medical-pass");
        // The root is opened with id_value 0, and the expected title is the fourth row's, which
        // only the second page delivers.
        pagedTree(open(ConceptsActivity.class, new Intent().putExtra("id_value", 0)), "اعصاب", SoundsActivity.class);
    }

    @Test
    public void questionCategoriesArePagedAndOpenSubListsOrQuestions() throws Exception {
        signIn("medical@example.com", "medical-pass");
        // The same sequence runs on the question category tree, whose leaves open
        // QuestionsActivity.
        pagedTree(open(QuestionCategoryActivity.class, new Intent().putExtra("id_value", 0)), "داروشناسی", QuestionsActivity.class);
    }

    @Test
    public void soundsOfAClusterOpenThePlayer() throws Exception {
        // The token returned by signIn must reappear as the api_token value in the file address
        // the player receives.
        String token = signIn("medical@example.com", "medical-pass");
        SoundsActivity sounds = open(SoundsActivity.class, new Intent().putExtra("key_id", 5));
        RecyclerView list = rows(sounds, 2);
        assertEquals("صدای دوم قلب", text(list, 1, R.id.textName));

        Intent player = clickRow(list, 0);
        assertEquals(SoundActivity.class.getName(), player.getComponent().getClassName());
        // The file address's host comes from the served data as it is. The server prefixes the
        // thumbnail's address with its own base URL, which is why only the thumbnail is compared
        // against server.url().
        assertEquals("https://app.example/api/sounds/file/1?api_token=" + token, player.getStringExtra("id_key"));
        assertEquals(server.url() + "thumbs/s1.png", player.getStringExtra("thumbnail_key"));
    }

    @Test
    public void questionsAreNumberedPagedAndOpenOneQuestion() throws Exception {
        signIn("medical@example.com", "medical-pass");
        QuestionsActivity questions = open(QuestionsActivity.class, new Intent().putExtra("key_id", 5));
        RecyclerView list = rows(questions, 3);
        // Numbers are 1-based positions shown as text. The fourth row reads "4", so numbering
        // carries on across pages instead of restarting on each.
        assertEquals("1", text(list, 0, R.id.textNumber));
        // Only a question with a thumbnail shows imageShow. Row 1 has none, and clicking it gives
        // an intent without key_thumbnail.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageShow).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imageShow).getVisibility());
        failedPages(questions);
        scroll(list);
        rows(questions, 4);
        assertEquals("4", text(list, 3, R.id.textNumber));
        assertEquals("شریان اصلی بازو کدام است؟", text(list, 3, R.id.textQuestion));

        Intent question = clickRow(list, 0);
        assertEquals(QuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("عصب آگزیلاری", question.getStringExtra("key_answer"));
        assertEquals(server.url() + "thumbs/1.png", question.getStringExtra("key_thumbnail"));
        assertEquals(false, clickRow(list, 1).hasExtra("key_thumbnail"));

        scroll(list);
        assertEquals(View.GONE, questions.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void fileRowsToastTheirName() throws Exception {
        // Fetches the file list synchronously through the Retrofit client with signIn's token,
        // then hosts AdapterRecyler in a bare Activity outside any of the app's screens.
        List<File> files = APIclient.getClient().create(APIInterface.class).files(signIn("medical@example.com", "medical-pass")).execute().body();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new AdapterRecyler(files, screen));
        screen.setContentView(list);
        // Two files in the reply give two rows, and clicking the second toasts the same name its
        // row shows.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("اطلس قلب", text(list, 1, R.id.textName));
        row(list, 1).performClick();
        assertEquals("اطلس قلب", ShadowToast.getTextOfLatestToast());
    }

    /** Every list screen: "Unauthenticated", another error reply, an error page and no network. */
    @Test
    public void listScreensShowErrorRepliesAndNetworkFailures() throws Exception {
        List<Class<? extends Activity>> screens = List.of(ConceptsActivity.class, SoundsActivity.class,
                QuestionCategoryActivity.class, QuestionsActivity.class);
        // One intent carries both id_value and key_id, so it suits every screen whether it reads
        // one extra or the other.
        Intent intent = new Intent().putExtra("id_value", 1).putExtra("key_id", 5);
        for (Class<? extends Activity> screen : screens) {
            // An unknown token gets a 401 "Unauthenticated" reply. The positive button of the
            // alert it raises must start LoginActivity, and the screen name is the assertion
            // message so a failure names the screen.
            Globals.token = "forgotten";
            open(screen, intent);
            press(waitForAlert(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(screen.getName(), LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

            signIn("medical@example.com", "medical-pass");
            // An unrouted path with a valid token gives a 404, whose toast starts with the
            // server's "Not found" text.
            System.setProperty("api.url", server.url() + "missing/");
            // Resetting the toast record makes the wait below see only this screen's toast.
            ShadowToast.reset();
            open(screen, intent);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(screen.getName(), true, ShadowToast.getTextOfLatestToast().startsWith("error: \"Not found: missing/"));

            // an error page that is not JSON
            System.setProperty("api.url", server.url().replace("api/", ""));
            // Dropping "api/" sends requests outside the server's /api/ context, where the HTTP
            // server answers with its own non-JSON page, so only the end of loading is awaited.
            Activity shown = open(screen, intent);
            waitFor(() -> shown.findViewById(R.id.progressbar).getVisibility() == View.GONE);

            System.setProperty("api.url", "http://127.0.0.1:1/api/");
            open(screen, intent);
            assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getString(R.string.CheckTheInternetStatus_message),
                    shadowOf(waitForAlert()).getMessage().toString());
            // Closes the network alert and restores the base URL before the next screen's round.
            press(waitForAlert(), DialogInterface.BUTTON_NEGATIVE);
            System.setProperty("api.url", server.url());
        }
        // Each round took its started LoginActivity, so nothing is left: the error replies and
        // failures started no other screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
