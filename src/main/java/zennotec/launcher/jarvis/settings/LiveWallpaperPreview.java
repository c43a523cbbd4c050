package zennotec.launcher.jarvis.settings;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ExecutorHolder;
import unnamed.FilterDefaults;
import unnamed.TextureFrameListener;
import unnamed.UiTask;
import unnamed.UiTaskRunner;
import unnamed.WallpaperRenderer;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.diyfragments.LiveWallService;

/**
 * Preview of a live-wallpaper pack (extras wall_path, wall_thum, wall_size; a path under the
 * wallpaper server is played from there): the video plays muted in a loop through the saved live
 * filter; "set" downloads the video into the app's files, saves it as "live_path", tells a running
 * engine ("com.zhy.livewallpaper") and opens the system live-wallpaper chooser at the app's
 * wallpaper service.
 */
public class LiveWallpaperPreview extends BaseActivity implements TextureFrameListener {
    public static final int DEFAULT_FLAG = 0;

    public GLSurfaceView glSurface;
    public WallpaperRenderer renderer;
    public Surface surface;
    public MediaPlayer player;
    public View controlsPanel;
    public String wallPath;
    public String wallThumb;
    public String wallSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallPath = getIntent().getStringExtra("wall_path");
        if (wallPath != null && !wallPath.contains("://") && !wallPath.startsWith("/")) {
            wallPath = AppConstants.getServerBaseUrl(this) + wallPath;
        }
        wallThumb = getIntent().getStringExtra("wall_thum");
        wallSize = getIntent().getStringExtra("wall_size");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        glSurface = new GLSurfaceView(this);
        glSurface.setEGLContextClientVersion(2);
        renderer = new WallpaperRenderer(this, this);
        renderer.paramsHolder.set(FilterDefaults.LIVE.load(this));
        glSurface.setRenderer(renderer);
        glSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        root.addView(glSurface);
        LinearLayout controls = new LinearLayout(this);
        controls.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        controls.setPadding(pad, pad, pad, pad);
        Button set = new Button(this);
        set.setText(R.string.set_wallpaper);
        set.setOnClickListener(v -> applyWallpaper());
        controls.addView(set);
        controls.setVisibility(View.INVISIBLE);
        controlsPanel = controls;
        root.addView(controls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        root.postDelayed(new UiTask(7, this), 400L);
    }

    @Override
    public void onTextureAvailable(SurfaceTexture surfaceTexture) {
        runOnUiThread(new UiTaskRunner(this, 11, surfaceTexture));
    }

    @Override
    public void onFrameAvailable() {
        if (glSurface != null) {
            glSurface.requestRender();
        }
    }

    /** (Re)starts the video on the current surface. */
    public final void refreshPreview() {
        if (surface == null || wallPath == null || wallPath.isEmpty()) {
            return;
        }
        if (player != null) {
            player.release();
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(this, Uri.parse(wallPath));
            player.setSurface(surface);
            player.setLooping(true);
            player.setVolume(0f, 0f);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w("LiveWallpaperPreview", "cannot play " + wallPath, e);
        }
    }

    private void applyWallpaper() {
        final Context app = getApplicationContext();
        Toast.makeText(this, R.string.live_wallpaper_downloading, Toast.LENGTH_SHORT).show();
        ExecutorHolder.EXECUTOR.execute(() -> {
            File dest = new File(app.getFilesDir(), "jarvis_live.mp4");
            boolean ok;
            try {
                if (wallPath.startsWith("/")) {
                    dest = new File(wallPath);
                } else {
                    ParallaxPreviewActivity.downloadFile(app, wallPath, dest);
                }
                ok = dest.length() > 0;
            } catch (Exception e) {
                Log.w("LiveWallpaperPreview", "download failed: " + wallPath, e);
                ok = false;
            }
            final boolean downloaded = ok;
            final String path = dest.getAbsolutePath();
            runOnUiThread(() -> {
                if (!downloaded) {
                    Toast.makeText(app, R.string.wallpaper_download_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                getSharedPreferences("Mypref", 0).edit().putString("live_path", path).apply();
                Intent update = new Intent("com.zhy.livewallpaper");
                update.setPackage(getPackageName());
                update.putExtra("live_path", path);
                sendBroadcast(update);
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, LiveWallService.class));
                try {
                    startActivity(intent);
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    Toast.makeText(app, R.string.live_wallpaper_unsupported, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        glSurface.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        glSurface.onResume();
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        super.onDestroy();
    }
}
