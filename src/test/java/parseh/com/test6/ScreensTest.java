/*
 * Robolectric tests of the sound player, the single-question screen and three text screens,
 * reading their views after lifecycle steps and timed waits. SoundActivity is built through an
 * ActivityController so the test can pause, resume and destroy it, and pass() waits across its
 * delayed start. Sound, thumbnail and image addresses point at the local server.
 */
package parseh.com.test6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import parseh.com.test6.JustifiedTextView.JustifiedTextView;

/** J8, J11, J12, J13, J14: the sound player, one question and the text screens. */
public class ScreensTest extends AppHost {

    /**
     * Reads which drawable resource the play/pause ImageView shows, using the shadow's record of
     * the resource id the drawable was created from.
     */
    private static int shownDrawable(SoundActivity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.main_iv_play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void soundPlaysByItselfAndPausesWhenLeft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundActivity.class)
                .putExtra("id_key", "https://app.example/api/sounds/file/1?api_token=t")
                .putExtra("thumbnail_key", server.url() + "thumbs/s1.png");
        // setup() runs create, start and resume.
        ActivityController<SoundActivity> controller = Robolectric.buildActivity(SoundActivity.class, intent).setup();
        SoundActivity player = controller.get();
        // Right after setup no MediaPlayer exists, because playback starts only after a delay. At
        // 1 s the loading circle shows, and by 1.6 s it is gone and the sound plays with the pause
        // icon.
        assertNull(player.mediaPlayer);
        pass(1000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.main_circular_progress_bar).getVisibility());
        pass(600);
        assertEquals(View.GONE, player.findViewById(R.id.main_circular_progress_bar).getVisibility());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(R.drawable.sound_pause, shownDrawable(player));
        // Two further seconds of playback give the timer text 0:02 and seek bar progress 50.
        pass(2000);
        assertEquals("0:02", ((TextView) player.findViewById(R.id.main_tv_timer)).getText().toString());
        assertEquals(50, ((SeekBar) player.findViewById(R.id.main_seekbar)).getProgress());
        // The thumbnail reaches imageShow asynchronously, hence the wait.
        waitFor(() -> ((ImageView) player.findViewById(R.id.imageShow)).getDrawable() != null);

        // Pausing the activity pauses playback and shows the play icon, and resuming plays again.
        controller.pause();
        assertEquals(R.drawable.sound_play, shownDrawable(player));
        assertTrue(!player.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(player.mediaPlayer.isPlaying());

        // the button toggles
        player.findViewById(R.id.main_iv_play_pause).performClick();
        assertEquals(R.drawable.sound_play, shownDrawable(player));
        player.findViewById(R.id.main_iv_play_pause).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        // closed within the first second: no sound starts
        ActivityController<SoundActivity> closed = Robolectric.buildActivity(SoundActivity.class, intent).setup();
        // This second player is paused, stopped and destroyed within its first second. Once the
        // delay has passed it still has no MediaPlayer, so the delayed start does nothing after
        // the activity is gone.
        closed.pause().stop().destroy();
        pass(1000);
        assertNull(closed.get().mediaPlayer);
    }

    @Test
    public void questionShowsItsAnswerAndImageWhenGiven() {
        QuestionActivity question = open(QuestionActivity.class, new Intent()
                .putExtra("key_name", "استخوان بازو چه نام دارد؟").putExtra("key_answer", "هومروس")
                .putExtra("key_thumbnail", server.url() + "thumbs/1.png"));
        JustifiedTextView text = question.findViewById(R.id.questionText);
        assertEquals("استخوان بازو چه نام دارد؟", text.getText().toString());
        // JUSTIFICATION_MODE_INTER_WORD is the platform's inter-word justification.
        assertEquals(Layout.JUSTIFICATION_MODE_INTER_WORD, text.getJustificationMode());
        assertEquals("هومروس", ((TextView) question.findViewById(R.id.answerText)).getText().toString());
        ImageView image = question.findViewById(R.id.imageShow);
        assertEquals(View.VISIBLE, image.getVisibility());
        waitFor(() -> image.getDrawable() != null);

        // Without key_thumbnail the image view is hidden.
        question = open(QuestionActivity.class, new Intent().putExtra("key_name", "q").putExtra("key_answer", "a"));
        assertEquals(View.GONE, question.findViewById(R.id.imageShow).getVisibility());
    }

    @Test
    public void textScreensShowTheirText() {
        Class<?>[] screens = {NotificationActivity.class, AboutActivity.class, ContactActivity.class};
        // The two arrays pair each screen with its string resource by index.
        int[] texts = {R.string.notificationText, R.string.aboutText, R.string.contactText};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            NotificationActivity screen = open((Class<NotificationActivity>) screens[i], new Intent());
            JustifiedTextView text = screen.findViewById(R.id.aboutText);
            assertEquals(screen.getString(texts[i]), text.getText().toString());
            assertNotNull(text.getTypeface());
            assertNotEquals(Typeface.DEFAULT, text.getTypeface());
            // 18 sp is converted to pixels with the scaled density. The line spacing extra is 10
            // pixels, and a typeface other than the default must be set.
            assertEquals(18 * screen.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
            assertEquals(10, text.getLineSpacingExtra(), 0.01);
        }
    }
}
