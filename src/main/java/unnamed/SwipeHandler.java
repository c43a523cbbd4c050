package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.drag.DragLayer;
import zennotec.launcher.jarvis.homepage.HomeGridItem;

/**
 * The drag controller of the home screen. A page starts a drag with a snapshot of the item; the
 * {@link DragLayer} then feeds the finger moves here, the controller finds the drop target under
 * the finger among the registered pages, and holding the item at a screen edge switches pages.
 */
public class SwipeHandler {

    /** Told when a drag starts (true) and ends (false). */
    public interface DragListener {
        void onDragStateChanged(boolean dragging);
    }

    public final Context context;
    public final MainActivity activity;
    /** The drag layer: it draws the dragged view and gives the haptic feedback. */
    public final DragLayer view;
    public final ViewGroup rootView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Every page that can take a drop; pages add and remove themselves. */
    public final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    public final int[] screenLocation = new int[2];
    public final Rect tmpRect = new Rect();

    public ViewPager2 pager;
    public DragListener listener;

    public boolean dragging;
    public PagerPosition dragSession;
    /** The last position a move reported (the live session while a drag runs). */
    public PagerPosition lastPosition;
    public DropTarget currentTarget;
    public View dragView;
    /** 0: the item may be dropped anywhere; otherwise only over a target (dimmed elsewhere). */
    public int dragMode;

    /** Edge page switch: pending flag and direction (-1 previous page, 1 next page). */
    public boolean pageSwitchPending;
    public int pageSwitchDirection;
    public int previousMessageRes = R.string.drag_switch_previous_page;
    public int nextMessageRes = R.string.drag_switch_next_page;
    public Toast toast;

    public SwipeHandler(MainActivity activity, DragLayer dragLayer) {
        this.activity = activity;
        this.context = activity;
        this.view = dragLayer;
        this.rootView = dragLayer;
        dragLayer.setDragController(this);
    }

    /**
     * Starts dragging item out of source. The bitmap is drawn at the finger, offset by the grab
     * point; rawX/rawY are screen coordinates.
     */
    public boolean startDrag(DragSource source, HomeGridItem item, Bitmap bitmap, int rawX, int rawY,
                             int offsetX, int offsetY) {
        if (dragging) {
            return false;
        }
        cancelPageSwitch();
        PagerPosition session = new PagerPosition(source, item, rawX, rawY, offsetX, offsetY);
        dragSession = session;
        lastPosition = session;
        currentTarget = null;
        dragMode = 0;
        if (bitmap != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(bitmap);
            image.setAlpha(0.92f);
            rootView.addView(image, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
            rootView.getLocationOnScreen(screenLocation);
            image.setX((rawX - offsetX) - screenLocation[0]);
            image.setY((rawY - offsetY) - screenLocation[1]);
            image.setScaleX(1.08f);
            image.setScaleY(1.08f);
            dragView = image;
        }
        dragging = true;
        view.setDragGlowActive(true);
        if (listener != null) {
            listener.onDragStateChanged(true);
        }
        updateIndicator(rawX, rawY);
        return true;
    }

    /** The registered target whose screen bounds hold (x, y), or null. */
    public DropTarget findDropTarget(int x, int y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            tmpRect.setEmpty();
            target.getDropBounds(tmpRect);
            if (!tmpRect.isEmpty() && tmpRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    /** True where no edge page switch may start (no pager, or a single page). */
    public boolean blocksPageSwitch(int x, int y) {
        return pager == null || pager.getAdapter() == null || pager.getAdapter().getItemCount() < 2;
    }

    /** True when the pager has a page in direction (-1 or 1) from the current one. */
    public boolean canScroll(int direction) {
        if (pager == null || pager.getAdapter() == null) {
            return false;
        }
        int next = pager.getCurrentItem() + direction;
        return direction != 0 && next >= 0 && next < pager.getAdapter().getItemCount();
    }

    public void cancelPageSwitch() {
        pageSwitchPending = false;
        pageSwitchDirection = 0;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * After the page changed under the finger: the old target is left, so the target of the new
     * page gets a fresh enter.
     */
    public void resetState() {
        DropTarget target = currentTarget;
        if (target != null && dragSession != null) {
            target.onDragExit(dragSession);
        }
        currentTarget = null;
    }

    /** Re-evaluates the target under (x, y) without a touch event (after a page switch). */
    public void updateIndicator(int x, int y) {
        PagerPosition session = dragSession;
        if (session == null) {
            return;
        }
        DropTarget target = findDropTarget(x, y);
        if (target != currentTarget) {
            if (currentTarget != null) {
                currentTarget.onDragExit(session);
            }
            session.overValidTarget = target != null && target.acceptsDrop(session);
            if (target != null) {
                target.onDragEnter(session);
            }
            currentTarget = target;
        }
        onDragMove(x, y);
    }

    /** Brightens the edge glow on the side the finger is near. */
    public void onDragMove(int x, int y) {
        PagerPosition session = dragSession;
        if (session != null) {
            lastPosition = session;
        }
        int width = view.getWidth();
        int glow = view.glowWidth;
        if (width <= 0 || glow <= 0) {
            return;
        }
        rootView.getLocationOnScreen(screenLocation);
        float localX = x - screenLocation[0];
        float left = canScroll(-1) ? Math.max(0f, Math.min(1f, 1f - localX / glow)) : 0f;
        float right = canScroll(1) ? Math.max(0f, Math.min(1f, 1f - (width - localX) / glow)) : 0f;
        if (left != view.leftGlowAlpha || right != view.rightGlowAlpha) {
            view.leftGlowAlpha = left;
            view.rightGlowAlpha = right;
            view.invalidate();
        }
    }

    /** Ends the drag: removes the dragged view and tells the listener. */
    public void endDrag(PagerPosition session, boolean dropped) {
        cancelPageSwitch();
        View dragged = dragView;
        dragView = null;
        if (dragged != null) {
            ViewGroup parent = (ViewGroup) dragged.getParent();
            if (parent != null) {
                parent.removeView(dragged);
            }
        }
        dragging = false;
        dragSession = null;
        currentTarget = null;
        view.setDragGlowActive(false);
        if (listener != null) {
            listener.onDragStateChanged(false);
        }
    }
}
