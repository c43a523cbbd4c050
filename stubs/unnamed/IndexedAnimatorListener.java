// Stand-in for a merged animator listener of Material's progress indicators (kind 10 in
// FractionAnimation); the library body of that kind is not known, so it only holds its kind and target.
package unnamed;

import android.animation.AnimatorListenerAdapter;

public final class IndexedAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public IndexedAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
