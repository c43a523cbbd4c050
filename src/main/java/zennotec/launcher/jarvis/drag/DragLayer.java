/*
 * Provides the full-screen layer that runs an active drag and draws its edge glow. While the
 * SwipeHandler set through setDragController reports dragging, the layer intercepts every touch
 * event. A move updates the session position, places the drag view, tracks drop-target enter, over
 * and exit, dims the view and schedules page switches near a screen edge. A lift performs the drop
 * and a cancel aborts; both notify the drag source and end the drag through the controller.
 * Separately, setDragGlowActive turns on drawing of two accent-colored edge strips, whose
 * gradients are cached per view size and accent color.
 */
package zennotec.launcher.jarvis.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import unnamed.AppUtils;
import unnamed.AssistantTask;
import unnamed.ColorHelper;
import unnamed.DragSource;
import unnamed.DropTarget;
import unnamed.PagerPosition;
import unnamed.SwipeHandler;

public class DragLayer extends FrameLayout {
    public static final int IDLE = 0;
    /**
     * Anti-aliased paint shared by both glow strips; onDraw sets its shader and alpha for each
     * strip in turn.
     */
    public final Paint paint;
    /**
     * Owner of the drag state; while its dragging flag is set, this layer captures the whole
     * gesture and drives the session through it.
     */
    public SwipeHandler dragController;
    public boolean dragGlowActive;
    /**
     * Left strip strength from 0 to 1; toggling the glow resets it to 0, so nothing shows until
     * something raises it.
     */
    public float leftGlowAlpha;
    public LinearGradient leftGradient;
    /**
     * Size the cached gradients were built for; when it differs from the current size, onDraw
     * rebuilds them.
     */
    public int lastHeight;
    public int lastWidth;
    /**
     * Accent color the cached gradients were built from.
     */
    public int glowColor;
    /**
     * Strip width in pixels, 72dp: for example 198 px at density 2.75.
     */
    public int glowWidth;
    public float rightGlowAlpha;
    public LinearGradient rightGradient;

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        // Drawing stays off until the glow is activated, so an idle layer gets no onDraw calls.
        setWillNotDraw(true);
        setClickable(false);
        setFocusable(false);
    }

    public void setDragController(SwipeHandler dragController) {
        this.dragController = dragController;
    }

    public SwipeHandler getDragController() {
        return dragController;
    }

    public void setDragGlowActive(boolean active) {
        // A repeated call with the same state returns early and keeps the current alphas.
        if (dragGlowActive == active) {
            return;
        }
        dragGlowActive = active;
        leftGlowAlpha = 0.0f;
        rightGlowAlpha = 0.0f;
        if (active) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            glowWidth = Math.round(dm.density * 72.0f);
            int theme = AppUtils.getAccentColor(getContext());
            // Only a changed accent color drops the cached gradients; onDraw rebuilds them on the
            // next frame.
            if (theme != glowColor) {
                glowColor = theme;
                invalidateGradients();
            }
        }
        // Tying willNotDraw to the state means onDraw runs only while the glow is active.
        setWillNotDraw(!active);
        invalidate();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dragGlowActive && glowWidth > 0) {
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {
                // Rebuilds when the gradients are missing, as on the first draw or after an accent
                // change, or when the size changed since the last build.
                if (leftGradient == null || rightGradient == null || width != lastWidth || height != lastHeight) {
                    buildGradients(width, height);
                }
                if (leftGlowAlpha > 0.0f) {
                    paint.setShader(leftGradient);
                    // Maps 0..1 to 0..255, for example 0.5 gives Math.round(127.5) = 128; the
                    // paint alpha scales the gradient's own alpha.
                    paint.setAlpha(Math.round(leftGlowAlpha * 255.0f));
                    canvas.drawRect(0.0f, 0.0f, glowWidth, height, paint);
                }
                if (rightGlowAlpha > 0.0f) {
                    paint.setShader(rightGradient);
                    paint.setAlpha(Math.round(rightGlowAlpha * 255.0f));
                    canvas.drawRect(width - glowWidth, 0.0f, width, height, paint);
                }
                // Clears the shader so the shared paint does not keep a gradient between frames.
                paint.setShader(null);
            }
        }
    }

    private void invalidateGradients() {
        leftGradient = null;
        rightGradient = null;
    }

    private void buildGradients(int width, int height) {
        int start = ColorHelper.withAlpha(glowColor, 210);
        int end = ColorHelper.withAlpha(glowColor, 0);
        // The left strip fades from alpha 210 at x=0 to transparent at glowWidth; the right strip
        // mirrors it inward from the right edge. CLAMP holds the end colors beyond those points.
        leftGradient = new LinearGradient(0.0f, 0.0f, glowWidth, 0.0f, start, end, Shader.TileMode.CLAMP);
        rightGradient = new LinearGradient(width, 0.0f, width - glowWidth, 0.0f, start, end, Shader.TileMode.CLAMP);
        lastWidth = width;
        lastHeight = height;
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        SwipeHandler controller = dragController;
        // Intercepting while dragging keeps every event of the gesture away from the children.
        if (controller != null && controller.dragging) {
            // A drag that takes over a gesture on its lift gets no further event: the lift is the drop.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) onTouchEvent(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        PagerPosition dragSession;
        final SwipeHandler controller = dragController;
        // Without an active drag and session, events get the default FrameLayout handling.
        if (controller != null && controller.dragging && (dragSession = controller.dragSession) != null) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int action = event.getActionMasked();
            switch (action) {
                // ACTION_UP: the drop happens at the lift position.
                case 1:
                    // Cancels any pending edge page switch so the pager does not turn after the
                    // drop.
                    controller.cancelPageSwitch();
                    dragSession.x = x;
                    dragSession.y = y;
                    DropTarget target = controller.findDropTarget(x, y);
                    // Short-circuit: onDrop runs only on a target that accepts the session, and
                    // dropped is true only if onDrop also reports success.
                    boolean dropped = target != null && target.acceptsDrop(dragSession) && target.onDrop(dragSession);
                    if (target != null) {
                        // The target under the lift gets onDragExit whether or not it took the
                        // drop, which closes its enter and over sequence.
                        target.onDragExit(dragSession);
                    }
                    controller.currentTarget = null;
                    DragSource listener = dragSession.source;
                    if (listener != null) {
                        // The source gets the target only on a successful drop; otherwise it gets
                        // null and false.
                        listener.onDropCompleted(dropped ? target : null, dragSession, dropped);
                    }
                    controller.endDrag(dragSession, dropped);
                    return true;
                // ACTION_MOVE.
                case 2:
                    dragSession.x = x;
                    dragSession.y = y;
                    if (controller.dragView != null) {
                        controller.rootView.getLocationOnScreen(controller.screenLocation);
                        // Converts raw screen coordinates to root-view coordinates and keeps the
                        // grab point under the finger: x=500, offsetX=40 and a root at screen x=0
                        // give dragView X=460.
                        controller.dragView.setX((x - dragSession.offsetX) - controller.screenLocation[0]);
                        controller.dragView.setY((y - dragSession.offsetY) - controller.screenLocation[1]);
                    }
                    DropTarget target2 = controller.findDropTarget(dragSession.x, dragSession.y);
                    // On a change of target, the old target gets exit before the new one gets
                    // enter, and validity is recomputed for the new target.
                    if (target2 != controller.currentTarget) {
                        DropTarget prev = controller.currentTarget;
                        if (prev != null) {
                            prev.onDragExit(dragSession);
                        }
                        dragSession.overValidTarget = target2 != null && target2.acceptsDrop(dragSession);
                        if (target2 != null) {
                            target2.onDragEnter(dragSession);
                        }
                        controller.currentTarget = target2;
                    } else if (target2 != null) {
                        dragSession.overValidTarget = target2.acceptsDrop(dragSession);
                    } else {
                        dragSession.overValidTarget = false;
                    }
                    if (target2 != null) {
                        target2.onDragOver(dragSession);
                    }
                    // The drag view is nearly opaque (0.92) over a target that accepts the drop,
                    // or over no target in drag mode 0; otherwise it is dimmed to 0.45.
                    float alpha = 0.45f;
                    View view = controller.dragView;
                    if (view != null) {
                        if (target2 != null) {
                            if (!dragSession.overValidTarget) {
                                alpha = 0.45f;
                            } else {
                                alpha = 0.92f;
                            }
                        } else if (controller.dragMode != 0) {
                            alpha = 0.45f;
                        } else {
                            alpha = 0.92f;
                        }
                        view.setAlpha(alpha);
                    }
                    final ViewPager2 pager = controller.pager;
                    if (pager != null) {
                        DisplayMetrics displayMetrics = controller.context.getResources().getDisplayMetrics();
                        int width = displayMetrics.widthPixels;
                        int edgePx = Math.round(28.0f * displayMetrics.density);
                        // The edge band is 28dp: at density 3 and width 1080 that is 84 px, so
                        // x<84 gives -1, x>996 gives 1, and anything between gives 0.
                        int direction = x < edgePx ? -1 : x > width - edgePx ? 1 : 0;
                        // Holding near a screen edge schedules a page switch in that direction
                        if (direction != 0 && !controller.blocksPageSwitch(x, y)) {
                            // Restarts only when nothing is pending or the direction changed, so
                            // further moves inside the same band do not postpone the 700 ms
                            // switch.
                            if (!controller.pageSwitchPending || direction != controller.pageSwitchDirection) {
                                controller.cancelPageSwitch();
                                controller.pageSwitchDirection = direction;
                                controller.pageSwitchPending = true;
                                controller.handler.postDelayed(new AssistantTask(controller, 22, pager), 700L);
                            }
                        } else {
                            // Leaving the band, or moving over a spot that blocks switching,
                            // cancels any pending switch.
                            controller.cancelPageSwitch();
                        }
                    }
                    controller.onDragMove(x, y);
                    return true;
                // ACTION_CANCEL: the drag ends like a failed drop, with exit sent to the current
                // target and the source told null and false.
                case 3:
                    controller.cancelPageSwitch();
                    DropTarget sourceTarget = controller.currentTarget;
                    if (sourceTarget != null) {
                        sourceTarget.onDragExit(dragSession);
                    }
                    controller.currentTarget = null;
                    DragSource listener2 = dragSession.source;
                    if (listener2 != null) {
                        listener2.onDropCompleted(null, dragSession, false);
                    }
                    controller.endDrag(dragSession, false);
                    return true;
                // Other actions, such as down or pointer changes, are consumed without effect
                // while dragging.
                default:
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
