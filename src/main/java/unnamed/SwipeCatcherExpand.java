package unnamed;

import android.view.View;

import com.nex3z.flowlayout.FlowLayout;

import zennotec.launcher.jarvis.utils.SwipeCatcher;

/**
 * Zoom of the swipe catcher toward a tapped view: the catcher is scaled up about the view's
 * centre (trianglePosition, in percent of the screen width, sets how far) and faded, and a
 * folder's flow layout fades out with it.
 */
public final class SwipeCatcherExpand implements Runnable {

    public final SwipeCatcher swipeCatcher;
    public final View target;
    public final float trianglePosition;
    public final FlowLayout folderLayout;

    public SwipeCatcherExpand(SwipeCatcher swipeCatcher, View target, float trianglePosition, FlowLayout folderLayout) {
        this.swipeCatcher = swipeCatcher;
        this.target = target;
        this.trianglePosition = trianglePosition;
        this.folderLayout = folderLayout;
    }

    @Override
    public final void run() {
        int[] catcherPos = new int[2];
        int[] targetPos = new int[2];
        swipeCatcher.getLocationOnScreen(catcherPos);
        target.getLocationOnScreen(targetPos);
        float pivotX = targetPos[0] - catcherPos[0] + target.getWidth() / 2f;
        float pivotY = targetPos[1] - catcherPos[1] + target.getHeight() / 2f;
        swipeCatcher.setPivotX(pivotX);
        swipeCatcher.setPivotY(pivotY);
        float scale = 1f + Math.max(1f, trianglePosition) / 10f;
        swipeCatcher.animate().scaleX(scale).scaleY(scale).alpha(0f).setDuration(350).start();
        if (folderLayout != null) {
            folderLayout.animate().alpha(0f).setStartDelay(0).setDuration(200);
        }
    }
}
