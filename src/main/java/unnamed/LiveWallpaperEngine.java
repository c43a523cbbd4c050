/*
 * Plays a muted video as the live wallpaper: a MediaPlayer decodes into a Surface, and each
 * frame-available callback requests a render of the GL surface view drawn by WallpaperRenderer.
 * onCreate reads the video path and registers two receivers and a settings observer.
 * reloadVideoPlayer builds a player once a valid surface exists, while visibility changes and
 * startPlayback coordinate through videoReady and pendingVisible. The main-thread handler carries
 * the five-second playback timeout and the texture task. onSurfaceDestroyed and onDestroy clear
 * the handler and release the player, and onDestroy also frees the receivers, surface and texture.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import zennotec.launcher.jarvis.diyfragments.LiveWallService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Live wallpaper engine that renders a video through a {@link MediaPlayer} into a GL texture.
 */
public final class LiveWallpaperEngine extends GlWallpaperEngine implements TextureFrameListener {

    /**
     * Serves as the context for files, preferences and receiver registration.
     */
    public final LiveWallService service;

    public LiveWallpaperEngine(LiveWallService service) {
        super(service);
        this.service = service;
    }

    /**
     * A local file path or an http, https or content URI; set by onCreate and
     * applyLivePathFromIntent and read by reloadVideoPlayer.
     */
    public String livePath;

    public WallpaperReceiver screenReceiver;

    /**
     * Guards unregistration in onDestroy and is cleared afterwards, so the same receiver is not
     * unregistered twice; refreshReceiverRegistered does the same for the refresh receiver.
     */
    public boolean screenReceiverRegistered = false;

    public WallpaperReceiver refreshReceiver;

    public boolean refreshReceiverRegistered = false;

    public MediaPlayer mediaPlayer;

    /**
     * Video output target; reloadVideoPlayer does nothing until it is valid, and onDestroy
     * releases it and sets it to null.
     */
    public Surface surface;

    public SettingsObserver loader;

    /**
     * Cleared on each reload and on surface loss; startPlayback does nothing while it is false.
     */
    public boolean videoReady = false;

    /**
     * Records that the wallpaper became visible before the player existed or was prepared.
     */
    public boolean pendingVisible = false;

    public WallpaperRenderer renderer;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted 5000 ms after each successful start and removed before any restart, pause, reload or
     * teardown, so at most one timeout is ever pending.
     */
    public final BackgroundTask2 playbackTimeout = new BackgroundTask2(2, this);

    /**
     * Read live_path from config_live.txt, falling back to SharedPreferences.
     */
    public final String readLivePath() {
        // A non-empty first line of config_live.txt wins. A missing, empty or unreadable file
        // falls back to the live_path preference, and then to jarvis_live.mp4 in the cache
        // directory.
        Context context = this.service;
        try {
            File configFile = new File(context.getApplicationContext().getFilesDir(), "config_live.txt");
            if (configFile.exists()) {
                try (BufferedReader br = new BufferedReader(new FileReader(configFile))) {
                    String line = br.readLine();
                    if (line != null && !line.isEmpty()) {
                        Log.e("LiveWallService", "Read live_path from config_live.txt: ".concat(line));
                        return line;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String defaultPath = context.getCacheDir() + "/jarvis_live.mp4";
        return context.getApplicationContext().getSharedPreferences("Mypref", 0).getString("live_path", defaultPath);
    }

    /** Set the MediaPlayer data source, handling both local files and remote URLs. */
    public final void setVideoSource(MediaPlayer mp, String path) throws IOException {
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("content://")) {
            mp.setDataSource(this.service.getApplicationContext(), Uri.parse(path));
        } else {
            File file = new File(path);
            if (file.exists()) {
                mp.setDataSource(path);
            } else {
                throw new IOException("Video file not found: ".concat(path));
            }
        }
    }

    /** Restart from the beginning once the video is ready and arm the playback timeout. */
    public final void startPlayback() {
        if (mediaPlayer == null || !videoReady) return;
        try {
            // A seekTo failure is only logged, so start is still tried; a start failure returns
            // before the timeout is armed.
            mediaPlayer.seekTo(0);
        } catch (IllegalStateException obtained) {
            obtained.printStackTrace();
        }
        try {
            mediaPlayer.start();
        } catch (IllegalStateException ex2) {
            ex2.printStackTrace();
            return;
        }
        // Removing first keeps any earlier timeout from firing alongside the new one.
        handler.removeCallbacks(playbackTimeout);
        handler.postDelayed(playbackTimeout, 5000L);
        Log.d("LiveWallService", "startWithTimeout -> playing");
    }

    /** Release the MediaPlayer without clearing handler callbacks. */
    public final void releasePlayer() {
        // The prepared listener is removed before stopping so no prepare callback reaches a
        // released player. Stop and release are tried separately, so release runs even when stop
        // is illegal in the player's current state.
        if (mediaPlayer == null) return;
        try {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.stop();
        } catch (Exception ignored) { /* ignored */ }
        try {
            mediaPlayer.release();
        } catch (Exception ignored) { /* ignored */ }
        mediaPlayer = null;
    }

    // ── Video playback ────────────────────────────────────────────────────

    public final void reloadVideoPlayer() {
        // Both guards return before any state changes, so the current player keeps running.
        if (livePath == null || livePath.isEmpty()) {
            Log.w("LiveWallService", "reloadVideoPlayer: live_path is empty");
            return;
        }
        if (surface == null || !surface.isValid()) {
            Log.w("LiveWallService", "reloadVideoPlayer: video surface not ready yet");
            return;
        }
        // A visible request recorded before this reload is dropped along with the old player's
        // timeout.
        videoReady = false;
        pendingVisible = false;
        handler.removeCallbacks(playbackTimeout);
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            setVideoSource(mediaPlayer, livePath);
            // Playback does not loop and its volume is zero.
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            mediaPlayer.setOnPreparedListener(new PreparedListener(this, 0));
            // prepareAsync returns at once; preparation completes later through PreparedListener.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure releases the partly built player, leaving mediaPlayer null until the next
            // reload.
            Log.e("LiveWallService", "reloadVideoPlayer failed for: " + livePath, e);
            releasePlayer();
        }
    }

    /**
     * A non-empty live_path extra is taken and persisted to the Mypref preferences. The extra with
     * a null or empty value changes nothing, and a null intent or no extra rereads the path
     * through readLivePath.
     */
    public static void applyLivePathFromIntent(LiveWallpaperEngine engine, Intent intent) {
        if (intent != null && intent.hasExtra("live_path")) {
            String path = intent.getStringExtra("live_path");
            if (path != null && !path.isEmpty()) {
                engine.livePath = path;
                Log.d("LiveWallService", "Received new live_path via broadcast: " + engine.livePath);
                engine.service.getSharedPreferences("Mypref", 0).edit().putString("live_path", engine.livePath).apply();
            }
        } else {
            engine.livePath = engine.readLivePath();
        }
    }

    @Override
    public void onCreate(SurfaceHolder holder) {
        // The base class must run first because it provides surfaceView.
        super.onCreate(holder);
        String path = readLivePath();
        this.livePath = path;
        Log.e("wallpaper_string", String.valueOf(path));
        // GLSurfaceView requires the client version before setRenderer and accepts setRenderMode
        // only after it.
        surfaceView.setEGLContextClientVersion(2);
        WallpaperRenderer wallpaperRenderer = this.renderer = new WallpaperRenderer(this.service, this);
        surfaceView.setRenderer(wallpaperRenderer);
        rendererSet = true;
        surfaceView.setPreserveEGLContextOnPause(true);
        surfaceView.setRenderMode(0);
        String action = "com.zhy.livewallpaper";
        IntentFilter filter1 = new IntentFilter(action);
        WallpaperReceiver lw1 = new WallpaperReceiver(this, 0);
        this.screenReceiver = lw1;
        // From API 33 the three-argument registerReceiver is used with a flags value; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            this.service.registerReceiver(this.screenReceiver, filter1, 4);
        } else {
            this.service.registerReceiver(this.screenReceiver, filter1);
        }
        this.screenReceiverRegistered = true;
        String action2 = "wallpaper_refresh";
        IntentFilter filter2 = new IntentFilter(action2);
        WallpaperReceiver lw2 = new WallpaperReceiver(this, 1);
        this.refreshReceiver = lw2;
        if (Build.VERSION.SDK_INT >= 33) {
            this.service.registerReceiver(this.refreshReceiver, filter2, 4);
        } else {
            this.service.registerReceiver(this.refreshReceiver, filter2);
        }
        this.refreshReceiverRegistered = true;
        Context context = this.service;
        FilterDefaults filterDefaults = FilterDefaults.DEFAULT;
        UiTask uiTask = new UiTask(5, this);
        // The observer stays running until onDestroy stops it and drops the reference.
        SettingsObserver observer = new SettingsObserver(context.getApplicationContext(), filterDefaults.value, uiTask);
        this.loader = observer;
        observer.start();
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        Log.d("LiveWallService", "onSurfaceDestroyed");
        // Passing null removes every pending callback and message, including the timeout and any
        // queued texture task.
        handler.removeCallbacksAndMessages(null);
        videoReady = false;
        pendingVisible = false;
        releasePlayer();
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver the system does not know throws IllegalArgumentException, which
        // is swallowed so teardown continues.
        WallpaperReceiver lw = this.screenReceiver;
        if (lw != null && this.screenReceiverRegistered) {
            try {
                this.service.unregisterReceiver(lw);
            } catch (IllegalArgumentException ignored) { /* ignored */ }
            this.screenReceiverRegistered = false;
        }
        WallpaperReceiver lw2 = this.refreshReceiver;
        if (lw2 != null && this.refreshReceiverRegistered) {
            try {
                this.service.unregisterReceiver(lw2);
            } catch (IllegalArgumentException ignored) { /* ignored */ }
            this.refreshReceiverRegistered = false;
        }
        SettingsObserver observer = this.loader;
        if (observer != null) {
            observer.stop();
            this.loader = null;
        }
        // The handler is cleared before the player is released so no queued task touches it
        // afterwards.
        this.handler.removeCallbacksAndMessages(null);
        releasePlayer();
        Surface surf = this.surface;
        if (surf != null) {
            try {
                surf.release();
            } catch (Exception ignored) { /* ignored */ }
            this.surface = null;
        }
        WallpaperRenderer wr = this.renderer;
        if (wr != null) {
            SurfaceTexture st = wr.surfaceTexture;
            if (st != null) {
                try {
                    // The frame listener is removed before release so no frame callback reaches a
                    // released texture.
                    st.setOnFrameAvailableListener(null);
                    wr.surfaceTexture.release();
                } catch (Exception ignored) { /* ignored */ }
                wr.surfaceTexture = null;
            }
        }
        // The base class is torn down last, after every resource it might still render from is
        // gone.
        super.onDestroy();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        Log.d("LiveWallService", "onVisibilityChanged: " + visible);

        // Without a player only the wish is recorded; nothing is started.
        if (mediaPlayer == null) {
            // player not yet created – remember desired state
            pendingVisible = visible;
            return;
        }

        // Visible with a prepared player starts over from the beginning; visible without one only
        // sets pendingVisible.
        if (visible) {
            if (videoReady) {
                pendingVisible = false;
                startPlayback();
            } else {
                // player not yet prepared
                pendingVisible = true;
            }
        } else {
            // Hiding clears the pending wish and the timeout, and pauses only a player that is
            // actually playing.
            pendingVisible = false;
            handler.removeCallbacks(playbackTimeout);
            if (mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onTextureAvailable(SurfaceTexture surfaceTexture) {
        // The texture is not used here; the main-thread handler delivers it to UiTaskRunner action
        // 10.
        int action = 10;
        Object thisHandle = this;
        Object arg1 = surfaceTexture;
        UiTaskRunner uiTaskRunner = new UiTaskRunner(thisHandle, action, arg1);
        this.handler.post(uiTaskRunner);
    }

    @Override
    public final void onFrameAvailable() {
        // Each new video frame triggers one render of the GL view.
        surfaceView.requestRender();
    }
}
