package com.minenia.unixplay.iptv.movies;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerView;

import com.minenia.unixplay.R;

/**
 * Plays the URI passed in the "link" intent extra and keeps the custom control overlay in sync,
 * listening to its own player to refresh the time bar and labels.
 */
public class ActivityPlayer extends AppCompatActivity implements Player.Listener {

    private ExoPlayer player;
    private PlayerView playerView;
    private ScrollView scrollView;
    private DefaultTimeBar progressBar;
    private TextView durationView;
    private TextView positionView;
    private View exoControls;
    /**
     * The handler is bound to the main looper so the delayed hide runs on the UI thread. The
     * runnable is a single instance so removeCallbacks can cancel it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideControlsRunnable = this::hideControls;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        Log.d("ActivityPlayer", "Iniciou activity");
        // Obtenha a instância do gerenciador de energia
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Keeps the display on while this window is visible during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Adquira o WakeLock
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag");

        // 10 * 60 * 60 * 1000 = 36,000,000 ms, so the system drops the lock on its own after ten
        // hours.
        wakeLock.acquire(10 * 60 * 60 * 1000L /*10 hour*/);

        // Initialize the UI components
        playerView = findViewById(R.id.playerView);
        scrollView = findViewById(R.id.scrollView);
        exoControls = findViewById(R.id.exo_controls);
        progressBar = findViewById(R.id.exo_progress);
        durationView = findViewById(R.id.exo_duration);
        positionView = findViewById(R.id.exo_position);

        // Get the movie link from the intent
        String link = getIntent().getStringExtra("link");
        // The "link" extra must be present. There is no fallback, and it is parsed as a URI as
        // given.
        Log.d("ActivityPlayer", "link filme: " + link);

        // Initialize the ExoPlayer instance with optimized settings
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                .setEnableDecoderFallback(true);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);

        // Extension renderers are preferred over platform ones, and decoder fallback lets playback
        // try another decoder when the first one fails to initialise.
        player = new ExoPlayer.Builder(this)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(trackSelector)
                .build();

        // Set the ExoPlayer instance to the PlayerView
        playerView.setPlayer(player);

        // Show the controls initially
        exoControls.setVisibility(View.VISIBLE);

        // Prepare the movie URI
        Uri videoUri = Uri.parse(link);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        Log.d("ActivityPlayer", "link filme: " + link);

        // Set the media item to ExoPlayer and prepare
        player.setMediaItem(mediaItem);
        player.prepare();
        // Playback starts by itself as soon as enough media is buffered after prepare.
        player.setPlayWhenReady(true);

        // Show controls when player is touched
        playerView.setOnClickListener(v -> showControls());

        // Add listener to update progress
        player.addListener(this);

        // Show controls when user taps on the player view
        playerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showControls();
            }
            // Returning false leaves the event unconsumed, so the view's own click and control
            // handling still run.
            return false;
        });

        // Show controls when user interacts with the ExoPlayer controls
        exoControls.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showControls();
            }
            return false;
        });

        // Show controls when user interacts with the time bar
        progressBar.setOnTouchListener((v, event) -> {
            // MOVE is included so the controls stay visible for the whole length of a drag on the
            // time bar.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                showControls();
            }
            return false;
        });
    }

    private void hideControlsDelayed() {
        // Hide the controls after 10 seconds
        handler.postDelayed(hideControlsRunnable, 10000);
    }

    private void hideControls() {
        // Hide the ExoPlayer controls
        exoControls.setVisibility(View.GONE);
    }

    /**
     * Any pending hide is cancelled before a new one is scheduled, so the controls vanish 10 s
     * after the last interaction rather than the first.
     */
    private void showControls() {
        // Show the controls immediately and reset the hide timer
        exoControls.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideControlsRunnable);
        hideControlsDelayed();
    }

    /**
     * This runs only from player events, not on a timer. The labels change on state changes, seeks
     * and speed changes rather than continuously.
     */
    private void updateProgress() {
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        progressBar.setDuration(duration);
        progressBar.setPosition(position);
        // The duration is C.TIME_UNSET until it is known, shown as zero.
        durationView.setText(formatTime(duration == C.TIME_UNSET ? 0 : duration));
        positionView.setText(formatTime(position));
    }

    /**
     * Truncates to whole seconds and shows hours only when nonzero. Example: 3,725,000 ms gives
     * 3725 s, shown as "1:02:05". 65,000 ms is shown as "01:05".
     */
    private String formatTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / 3600);
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    // Player.Listener methods to update progress
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        updateProgress();
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        updateProgress();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        updateProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resume what onStop paused
        player.setPlayWhenReady(true);
    }

    /**
     * Playback pauses whenever the activity leaves the foreground and resumes in onStart. Pending
     * hide callbacks are dropped so hideControls cannot run afterwards.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Pause the ExoPlayer instance; it is released in onDestroy
        player.setPlayWhenReady(false);
        // Remove any pending callbacks from the handler
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the ExoPlayer instance
        player.release();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
