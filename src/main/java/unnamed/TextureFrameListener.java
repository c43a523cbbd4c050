package unnamed;

import android.graphics.SurfaceTexture;

/** Told by a video renderer when its texture exists and when each new video frame arrives. */
public interface TextureFrameListener {
    void onTextureAvailable(SurfaceTexture surfaceTexture);

    void onFrameAvailable();
}
