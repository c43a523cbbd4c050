// Stand-in for com.github.chenupt.android:dragtoplayout (DragTopLayout), which no registry here
// serves: a layout with a top view that a vertical drag on the content pulls down and pushes up.
// It keeps the library's public names (openTopView, closeTopView, toggleTopView, setTouchMode,
// PanelState, PanelListener) and adds the gate the app consults before a drag starts.
package github.chenupt.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two children: the first is the top view (hidden above the layout while collapsed), the second
 * is the content. Dragging the content down reveals the top view; dragging up hides it again.
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState { COLLAPSED, EXPANDED, SLIDING }

    /** Told about slides and state changes of the top view. */
    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onSliding(float ratio);

        void onRefresh();
    }

    /** Asked before a drag gesture may start; false keeps the layout still. */
    public interface DragGate {
        boolean allowDrag(DragTopLayout layout, boolean opening);
    }

    public PanelState panelState = PanelState.COLLAPSED;
    public PanelListener panelListener;
    public DragGate dragGate;
    /** When false, touches never start a drag (programmatic open/close still work). */
    public boolean touchMode = true;
    public int collapseOffset;
    public float offset;
    public ValueAnimator animator;

    private final int touchSlop;
    private float downX, downY, lastY, startOffset;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getTopView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public View getContentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** Height that the top view travels between collapsed and expanded. */
    public int getTopViewHeight() {
        View top = getTopView();
        int height = top == null ? 0 : top.getHeight();
        return Math.max(0, height - collapseOffset);
    }

    public DragTopLayout setPanelListener(PanelListener listener) {
        this.panelListener = listener;
        return this;
    }

    public DragTopLayout setDragGate(DragGate gate) {
        this.dragGate = gate;
        return this;
    }

    public DragTopLayout setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
        return this;
    }

    public DragTopLayout setCollapseOffset(int px) {
        this.collapseOffset = px;
        applyOffset(offset);
        return this;
    }

    public PanelState getState() {
        return panelState;
    }

    public boolean isOpen() {
        return panelState == PanelState.EXPANDED;
    }

    public void openTopView(boolean anim) {
        settle(getTopViewHeight(), anim, PanelState.EXPANDED);
    }

    public void closeTopView(boolean anim) {
        settle(0, anim, PanelState.COLLAPSED);
    }

    public void toggleTopView() {
        if (panelState == PanelState.EXPANDED) {
            closeTopView(true);
        } else {
            openTopView(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (panelState == PanelState.EXPANDED) {
            offset = getTopViewHeight();
        }
        applyOffset(offset);
    }

    private void applyOffset(float value) {
        offset = value;
        View topView = getTopView();
        View content = getContentView();
        int height = getTopViewHeight();
        if (topView != null) {
            // The top view sits above the layout while collapsed and slides in with the content.
            topView.setTranslationY(value - (topView.getHeight() - collapseOffset));
            topView.setVisibility(value > 0 || collapseOffset > 0 ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            content.setTranslationY(value);
        }
        if (panelListener != null && height > 0) {
            panelListener.onSliding(value / height);
        }
    }

    private void settle(float target, boolean anim, final PanelState endState) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!anim || getTopViewHeight() == 0) {
            applyOffset(target);
            setState(endState);
            return;
        }
        setState(PanelState.SLIDING);
        ValueAnimator va = ValueAnimator.ofFloat(offset, target);
        va.setDuration(250L);
        va.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        va.addListener(new android.animation.AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    setState(endState);
                }
            }
        });
        animator = va;
        va.start();
    }

    private void setState(PanelState state) {
        if (panelState != state) {
            panelState = state;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(state);
            }
        }
    }

    private boolean mayDrag(boolean opening) {
        if (!touchMode || getTopViewHeight() == 0) {
            return false;
        }
        return dragGate == null || dragGate.allowDrag(this, opening);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean opening = dy > 0;
                    boolean open = panelState == PanelState.EXPANDED;
                    if ((opening && !open) || (!opening && open)) {
                        if (mayDrag(opening)) {
                            startDrag(ev);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastY = ev.getY();
        startOffset = offset;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        setState(PanelState.SLIDING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = lastY = ev.getY();
                return touchMode;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                onInterceptTouchEvent(ev);
            }
            return dragging || touchMode;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float value = startOffset + (ev.getY() - downY);
                // The drag is clamped between 0 and the travel height, and nothing in this stub
                // calls onRefresh, so there is no over-drag or pull-to-refresh past the expanded
                // position as the library offers.
                applyOffset(Math.max(0, Math.min(getTopViewHeight(), value)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float velocity = 0f;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                int height = getTopViewHeight();
                boolean open = velocity > 1000 || (velocity > -1000 && offset > height / 3f);
                if (open) {
                    openTopView(true);
                } else {
                    closeTopView(true);
                }
                return true;
            default:
                return true;
        }
    }
}
