/*
 * Renders a video texture onto a full-screen quad through a colour filter. onSurfaceCreated builds
 * the shader program and an external texture, wraps the texture in a SurfaceTexture and passes
 * that to the listener. After that, onFrameAvailable flags each new frame and tells the listener.
 * onDrawFrame, on the GL thread, latches the flagged frame and draws it with the filter read from
 * paramsHolder. The frame flag and the params holder are the state shared between the producer's
 * thread and the GL thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the frames of a video (an external texture that a media player writes into) over the
 * whole surface, through the colour filter in paramsHolder. When the GL surface is created it makes
 * the texture and hands its SurfaceTexture to the listener, which attaches the player to it.
 */
public class WallpaperRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final String VERTEX =
            "attribute vec4 aPos;attribute vec2 aTex;uniform mat4 uTex;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=(uTex*vec4(aTex,0.0,1.0)).xy;}";
    /**
     * Each filter computes a target colour f, clamped to 0..1 because the cool and warm factors
     * can push a channel past 1, then mixes it with the original by uAmt. For example, type 5 at
     * strength 50 gives amount 0.5, so a channel of 0.8 becomes mix(0.8, 0.4, 0.5) = 0.6. Grey
     * uses weighted luminance, and alpha is forced to 1.
     */
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;uniform samplerExternalOES uImg;uniform int uType;uniform float uAmt;"
            + "varying vec2 vTex;void main(){vec4 c=texture2D(uImg,vTex);vec3 f=c.rgb;"
            + "float g=dot(c.rgb,vec3(0.299,0.587,0.114));"
            + "if(uType==1){f=vec3(g);}else if(uType==2){f=vec3(g*1.07,g*0.74,g*0.43);}"
            + "else if(uType==3){f=c.rgb*vec3(0.8,0.95,1.2);}else if(uType==4){f=c.rgb*vec3(1.2,1.0,0.8);}"
            + "else if(uType==5){f=c.rgb*0.5;}gl_FragColor=vec4(mix(c.rgb,clamp(f,0.0,1.0),uAmt),1.0);}";
    /**
     * Four vertices for a triangle strip, each laid out as x, y, u, v; corners at clip-space ±1
     * cover the viewport and map to texture coordinates 0..1.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    public final Context context;
    public final TextureFrameListener listener;
    /** The filter applied to each frame; set from any thread. */
    public final AtomicReference<WallpaperParams> paramsHolder = new AtomicReference<>(new WallpaperParams(0, 0));
    public SurfaceTexture surfaceTexture;
    private final float[] texMatrix = new float[16];
    private final FloatBuffer quad;
    private int program;
    private int textureId;
    /**
     * Written by onFrameAvailable and cleared on the GL thread, hence volatile.
     */
    private volatile boolean frameAvailable;

    public WallpaperRenderer(Context context, TextureFrameListener listener) {
        this.context = context;
        this.listener = listener;
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        // Identity until the first frame supplies the SurfaceTexture's own transform.
        android.opengl.Matrix.setIdentityM(texMatrix, 0);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        textureId = tex[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // A new GL surface means a new texture, so the old SurfaceTexture is released and the
        // listener receives the replacement to reattach the player.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        if (listener != null) {
            listener.onTextureAvailable(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The quad fills whatever viewport is set, so matching the viewport to the surface size
        // makes the video cover the whole wallpaper.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Read once into a local so the null check and the later use see the same object.
        SurfaceTexture st = surfaceTexture;
        if (st == null) {
            return;
        }
        // Only a flagged frame is latched; when none has arrived, the previous image is drawn
        // again with the current filter.
        if (frameAvailable) {
            frameAvailable = false;
            st.updateTexImage();
            st.getTransformMatrix(texMatrix);
        }
        WallpaperParams params = paramsHolder.get();
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int texPos = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // A stride of 16 bytes is four floats per vertex; starting at position 0 reads x, y and
        // starting at position 2 reads u, v of the same vertex.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(texPos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texPos);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
        // A null value in the holder draws type 0 at amount 0, which leaves the frame unchanged.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uType"), params != null ? params.filterType : 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAmt"), params != null ? params.amount() : 0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Set before notifying, so a render requested by the listener sees the new frame.
        frameAvailable = true;
        if (listener != null) {
            listener.onFrameAvailable();
        }
    }
}
