/*
 * Streams one audio track from a URL passed in the launching intent, with its thumbnail, a
 * play/pause toggle, a seek bar and an elapsed-time label. Playback starts one second after
 * creation through the same start() path the toggle button uses. start() checks which icon the
 * toggle shows, then resumes, builds a new player through play(), or pauses. The MediaPlayer field
 * is the shared state: it is null before the first play and after completion, so the next start()
 * prepares a fresh player. One Handler drives both the delayed start and the once-a-second
 * progress refresh, and onDestroy clears all of its pending posts.
 */
package parseh.com.test6;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;

public class SoundActivity extends BaseActivity implements View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, View.OnClickListener {

    private int mediaFileLengthInMilliseconds; // this value contains the song duration in milliseconds. Look at getDuration() method in MediaPlayer class

    ImageView ivPlayPause, imageShow;
    TextView tvTimer;
    SeekBar seekbar;
    CircularProgressView progressBar;
    MediaPlayer mediaPlayer = null;
    /**
     * Shared by the delayed auto-start and the progress loop, so one
     * removeCallbacksAndMessages(null) in onDestroy cancels both.
     */
    private final Handler handler = new Handler();
    /**
     * True only after the player has been prepared or resumed. play() clears it before preparing
     * again, and onCompletion ignores the event while it is false.
     */
    private boolean audioReady = false;
    private String soundURL, thumbnail_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        menu();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // soundURL comes from the "id_key" extra and goes to setDataSource unchanged. With no
            // extras at all, no view is set up and no playback is scheduled.
            soundURL = bundle.getString("id_key");
            thumbnail_url = bundle.getString("thumbnail_key");
            initUI();
            ivPlayPause.setOnClickListener(this);
            if (thumbnail_url != null && !thumbnail_url.isEmpty()) {
                Glide.with(context)
                        .load(thumbnail_url)
                        .into(imageShow);
            }
            // start playback automatically after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            }, 1000);
        }

    }

    private void initUI() {
        progressBar = findViewById(R.id.main_circular_progress_bar);
        tvTimer = findViewById(R.id.main_tv_timer);
        seekbar = findViewById(R.id.main_seekbar);
        ivPlayPause = findViewById(R.id.main_iv_play_pause);
        imageShow = findViewById(R.id.imageShow);
    }

    private void initControl() {
        mediaPlayer = new MediaPlayer();
        // The seek touch listener is attached only here, so seeking becomes possible once a player
        // has been created.
        seekbar.setOnTouchListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent runs from 0 to 100 while the bar's max is 99, so 100 simply fills the secondary
        // track.
        seekbar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releasing and nulling the player makes the next start() go through play(), which
        // prepares the stream again from the beginning.
        if (mediaPlayer != null && audioReady) {
            ivPlayPause.setImageResource(R.drawable.sound_play);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) view;
            // Maps the 0–99 bar value to milliseconds in steps of one hundredth of the duration.
            // For a 240000 ms track a step is 2400 ms, so progress 50 seeks to 120000 ms. The seek
            // is applied only while playing, and returning false still lets the SeekBar move its
            // thumb.
            int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
            mediaPlayer.seekTo(playPositionInMillisecconds);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        start();
    }

    /**
     * The toggle icon stands in for the playback state: matching drawable constant states means
     * the play image is shown. In that case an existing player resumes, or a new one is built when
     * none exists. With any other icon the call pauses, which does nothing without a player. An
     * IOException from play() is only logged.
     */
    private void start() {
        // the play icon being shown means playback is not running
        if (ivPlayPause.getDrawable().getConstantState().equals(ContextCompat.getDrawable(SoundActivity.this, R.drawable.sound_play).getConstantState())) {
            if (mediaPlayer != null) {
                audioReady = true;
                ivPlayPause.setImageResource(R.drawable.sound_pause);
                mediaPlayer.start();
                primarySeekBarProgressUpdater();
            } else {
                try {
                    play();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            pause();
        }
    }

    private void play() throws IOException {
        try {
            // Keeps the screen awake while this window is shown once the first play begins.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            audioReady = false;
            tvTimer.setText(String.format("%02d:%02d", 0, 0));
            // Must run before the player calls below, because it creates the MediaPlayer they
            // configure.
            initControl();
            // Configuring seek bar properties
            seekbar.setMax(99); // 0 to 99 progress range
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(soundURL);
            // prepareAsync returns at once; the spinner stays up and the rest of the setup happens
            // in onPrepared when the stream is ready.
            mediaPlayer.prepareAsync();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // call back method for when the MP actually has completed preparing
                public void onPrepared(MediaPlayer mp) {
                    progressBar.stopAnimation();
                    progressBar.setVisibility(View.GONE);
                    // A freshly prepared player is not playing, so this branch normally starts it
                    // and switches the icon to pause.
                    if (!mp.isPlaying()) {
                        mp.start();
                        ivPlayPause.setImageResource(R.drawable.sound_pause);
                    } else {
                        mp.pause();
                        ivPlayPause.setImageResource(R.drawable.sound_play);
                    }
                    audioReady = true;
                    // The duration is read only here, so it survives pause and resume and feeds
                    // both the seek and the progress calculations.
                    mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL
                    primarySeekBarProgressUpdater();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void primarySeekBarProgressUpdater() {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            // getProgressPercentage works on whole seconds: 61500 ms of 123000 ms becomes
            // 61/123*100 = 49.59, truncated to 49. milliSecondsToTimer shows 61500 ms as "1:01".
            seekbar.setProgress(Utility.getProgressPercentage(currentPosition, mediaFileLengthInMilliseconds));
            tvTimer.setText(Utility.milliSecondsToTimer(currentPosition)); // Displaying current position

            // The loop reschedules itself only while playing. Once playback is paused or finished
            // it stops, and only start(), onPrepared or onResume restart it.
            if (mediaPlayer.isPlaying()) {
                Runnable updater = new Runnable() {
                    public void run() {
                        primarySeekBarProgressUpdater();
                    }
                };
                handler.postDelayed(updater, 1000);
            }
        }
    }

    private void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                ivPlayPause.setImageResource(R.drawable.sound_play);
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is still null on the first resume, so initial playback is left to the delayed
        // start() from onCreate. After that, playback restarts whenever the activity returns to
        // the foreground.
        if (mediaPlayer != null) {
            audioReady = true;
            ivPlayPause.setImageResource(R.drawable.sound_pause);
            mediaPlayer.start();
            primarySeekBarProgressUpdater();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player stays allocated here, so onResume continues from the same position.
        pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending auto-start and progress posts are cancelled before release, so neither runs
        // against a released player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            audioReady = false;
            ivPlayPause.setImageResource(0);
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

}
