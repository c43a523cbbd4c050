// Stand-in for Material's IndeterminateAnimatorDelegate (progress indicators): the active segments
// and the animation hooks the drawable drives.
package unnamed;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.List;

public abstract class IndeterminateDelegate {
    public final List segments;

    public IndeterminateDelegate(int segmentCount) {
        segments = new ArrayList(segmentCount);
        for (int i = 0; i < segmentCount; i++) {
            segments.add(new Segment());
        }
    }

    public abstract void cancelAnimation();

    public abstract void resetState();

    public abstract void registerEndCallback(Animatable2Compat.AnimationCallback callback);

    public abstract void finishCycle();

    public abstract void start();

    public abstract void unregisterEndCallback();
}
