/*
 * Switches the weather panel's icon view between invisible and visible as Glide reports a failed
 * or finished load. INVISIBLE keeps the icon's space, so the row does not shift.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Load listener of the weather panel's condition icon: the icon shows only once it has loaded. */
public final class JarvisWelcomeWidget implements RequestListener<Drawable> {
    public final JarvisGlobalController controller;

    public JarvisWelcomeWidget(JarvisGlobalController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (controller.iconView != null) {
            controller.iconView.setVisibility(View.INVISIBLE);
        }
        // Returning false lets Glide go on with its own failure handling.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (controller.iconView != null) {
            controller.iconView.setVisibility(View.VISIBLE);
        }
        // Returning false lets Glide put the drawable into the target itself.
        return false;
    }
}
