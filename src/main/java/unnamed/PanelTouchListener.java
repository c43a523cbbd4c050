package unnamed;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Touches on an open folder's panel (kind 1): the folder tile drag of GridTouchHandler's folder
 * branch; the panel stops taking touches when the gesture ends.
 */
public final class PanelTouchListener implements View.OnTouchListener {
    public final JarvisHomeFragment fragment;
    public final int kind;
    public final FolderGridPanel panel;
    public final GridTouchHandler handler;

    public PanelTouchListener(JarvisHomeFragment fragment, int kind, FolderGridPanel panel) {
        this.fragment = fragment;
        this.kind = kind;
        this.panel = panel;
        this.handler = new GridTouchHandler(fragment, kind, panel);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean handled = handler.onTouch(view, event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !fragment.folderDragActive) {
            fragment.folderOpenPending = false;
            panel.previewActive = false;
        }
        return handled;
    }
}
