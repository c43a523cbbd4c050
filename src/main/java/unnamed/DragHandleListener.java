package unnamed;

import android.view.View;

/** The accessibility click on a bottom sheet's drag handle; true when it was handled. */
public interface DragHandleListener {
    boolean onDragHandleClicked(View view);
}
