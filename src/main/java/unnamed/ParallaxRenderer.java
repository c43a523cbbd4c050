/*
 * Every callback runs on the GL thread. onSurfaceCreated links the shader program and forgets the
 * textures. onSurfaceChanged records the surface aspect. onDrawFrame loads the textures when they
 * are ready, then feeds the crop scale, the tilt and the filter to the shaders and draws one
 * full-screen quad. The tilt is read from the controller's volatile offsets on each frame, and the
 * filter from paramsHolder, which other threads may replace at any time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;

/**
 * GL renderer of the 3D (parallax) wallpaper preview: the picture drawn over the whole surface
 * (cropped to keep its aspect), each point shifted by its depth-map value times the tilt that the
 * controller reports, so near parts move more than far ones; then the colour filter in
 * paramsHolder. The picture and depth map are the preview's downloaded files; until they exist the
 * surface stays black.
 */
public class ParallaxRenderer implements GLSurfaceView.Renderer {
    /**
     * Passes each position through unchanged and scales the texture coordinates about the centre:
     * a uScale.x of 0.5 maps 0..1 to 0.25..0.75, so only the middle half of the picture's width is
     * sampled.
     */
    private static final String VERTEX =
            "attribute vec4 aPos;attribute vec2 aTex;uniform vec2 uScale;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=(aTex-0.5)*uScale+0.5;}";
    /**
     * Depth comes from the red channel. The shift is uOffset*(d-0.5)*0.06, so depth 0.5 stays
     * still and depth 1 at full tilt moves 0.03 of the texture. uType 1..6 give grey, tinted grey,
     * two channel tints, half brightness and doubled contrast; other values keep the colour. uAmt
     * blends from the original (0) to the filtered result (1).
     */
    private static final String FRAGMENT =
            "precision mediump float;uniform sampler2D uImg;uniform sampler2D uDepth;uniform vec2 uOffset;"
            + "uniform int uType;uniform float uAmt;varying vec2 vTex;"
            + "void main(){float d=texture2D(uDepth,vTex).r;vec2 t=clamp(vTex+uOffset*(d-0.5)*0.06,0.0,1.0);"
            + "vec4 c=texture2D(uImg,t);vec3 f=c.rgb;float g=dot(c.rgb,vec3(0.299,0.587,0.114));"
            + "if(uType==1){f=vec3(g);}else if(uType==2){f=vec3(g*1.07,g*0.74,g*0.43);}"
            + "else if(uType==3){f=c.rgb*vec3(0.8,0.95,1.2);}else if(uType==4){f=c.rgb*vec3(1.2,1.0,0.8);}"
            + "else if(uType==5){f=c.rgb*0.5;}else if(uType==6){f=(c.rgb-0.5)*2.0+0.5;}gl_FragColor=vec4(mix(c.rgb,clamp(f,0.0,1.0),uAmt),1.0);}";
    /**
     * Four interleaved vertices of x, y, u, v in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right. v runs from 1 at the bottom to 0 at the top because bitmap rows are
     * uploaded top first.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    public final Context context;
    public final ParallaxController controller;
    /** The filter applied to the picture; set from any thread. */
    public final AtomicReference<WallpaperParams> paramsHolder = new AtomicReference<>(new WallpaperParams(0, 0));
    /** Reloads paramsHolder (UiTask 18) whenever the filter bar saves a new PARALLAX choice. */
    public final SettingsObserver filterObserver;
    private final FloatBuffer quad;
    private int program;
    private int imageTexture;
    private int depthTexture;
    private String loadedPath;
    private float imageAspect = 1f;
    private float surfaceAspect = 1f;

    public ParallaxRenderer(Context context, ParallaxController controller) {
        this.context = context;
        this.controller = controller;
        // Replaces the placeholder WallpaperParams(0, 0) with the saved choice before the observer
        // starts.
        paramsHolder.set(FilterDefaults.PARALLAX.load(context));
        filterObserver = new SettingsObserver(context, FilterDefaults.PARALLAX.value, new UiTask(18, this));
        filterObserver.start();
        // A direct buffer in native byte order, as GL client-side vertex arrays need, at 4 bytes
        // per float.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is reset after put so GL reads from the first float.
        quad.put(QUAD).position(0);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Clamp-to-edge means coordinates at exactly 0 or 1, where the shader clamps, never wrap
     * round. The new texture is left bound on whichever unit is active.
     */
    private static int upload(Bitmap bitmap) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return tex[0];
    }

    /** Loads the preview's picture and depth map once they are downloaded (on the GL thread). */
    private void loadTexturesIfReady() {
        // Only the preview activity supplies the files; with any other context no texture loads
        // and the surface stays black.
        if (!(context instanceof ParallaxPreviewActivity)) {
            return;
        }
        ParallaxPreviewActivity preview = (ParallaxPreviewActivity) context;
        File original = preview.originalFile;
        File depth = preview.depthFile;
        // A path that is already loaded returns at once, so later frames cost little; a different
        // original path triggers a reload.
        if (original == null || depth == null || !original.exists() || !depth.exists()
                || original.getAbsolutePath().equals(loadedPath)) {
            return;
        }
        Bitmap image = FilterLoadTask.decodeSmall(original.getAbsolutePath());
        Bitmap depthMap = FilterLoadTask.decodeSmall(depth.getAbsolutePath());
        // loadedPath is left unchanged, so a failed decode is tried again on the next frame.
        if (image == null || depthMap == null) {
            return;
        }
        // A value of 0 means this GL context has no textures yet; otherwise the old pair is freed
        // before new ones are made.
        if (imageTexture != 0) {
            GLES20.glDeleteTextures(2, new int[]{imageTexture, depthTexture}, 0);
        }
        imageTexture = upload(image);
        depthTexture = upload(depthMap);
        imageAspect = image.getWidth() / (float) image.getHeight();
        loadedPath = original.getAbsolutePath();
        // GL holds its own copy after texImage2D, so the bitmaps can be freed.
        image.recycle();
        depthMap.recycle();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        // A new GL context has none of the old textures.
        imageTexture = 0;
        depthTexture = 0;
        loadedPath = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // A zero height would divide by zero, so the aspect falls back to 1.
        surfaceAspect = height == 0 ? 1f : width / (float) height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        loadTexturesIfReady();
        if (imageTexture == 0) {
            return;
        }
        // Crop the picture to the surface: the wider of the two decides which side is cut.
        float scaleX = 1f;
        float scaleY = 1f;
        // Example: an image with aspect 2.0 on a surface with aspect 0.5 gives scaleX 0.25, so the
        // middle quarter of the width shows. An image with aspect 0.5 on a square surface gives
        // scaleY 0.5.
        if (imageAspect > surfaceAspect) {
            scaleX = surfaceAspect / imageAspect;
        } else {
            scaleY = imageAspect / surfaceAspect;
        }
        WallpaperParams params = paramsHolder.get();
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int texPos = GLES20.glGetAttribLocation(program, "aTex");
        // Both attributes read the same buffer with a 16-byte stride: positions start at float 0,
        // texture coordinates at float 2.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(texPos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texPos);
        // The extra 0.94 zoom keeps coordinates within 0.03..0.97, so the largest depth shift of
        // 0.03 stays inside the picture.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX * 0.94f, scaleY * 0.94f);
        // Without a controller the picture does not move.
        float ox = controller != null ? controller.offsetX : 0f;
        float oy = controller != null ? controller.offsetY : 0f;
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"), ox, oy);
        // With no params, type 0 and amount 0 leave the colours unchanged.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uType"), params != null ? params.filterType : 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAmt"), params != null ? params.amount() : 0f);
        // The image goes on unit 0 and the depth map on unit 1, matching the sampler uniforms set
        // right after each bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uImg"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, depthTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uDepth"), 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
