package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Folder preview icon in frame mode (runs on its own thread): loads the app's icon and shows it
 * as a silhouette in the resolved icon colour. component is "package/activity".
 */
public final class FolderIconTask implements Runnable {

    public final HomeFragment fragment;
    public final String packageName, activityName;
    public final UserHandle user;
    public final String component;
    public final int color;
    public final ShapeableImageView view;

    public FolderIconTask(HomeFragment fragment, String packageName, String activityName, UserHandle user,
                          String component, int color, ShapeableImageView view) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.activityName = activityName;
        this.user = user;
        this.component = component;
        this.color = color;
        this.view = view;
    }

    @Override
    public final void run() {
        Context context = fragment.context != null ? fragment.context : view.getContext();
        Drawable icon = AppIconTask.loadIcon(context, packageName, activityName, user);
        view.post(() -> {
            view.setImageDrawable(icon);
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        });
    }
}
