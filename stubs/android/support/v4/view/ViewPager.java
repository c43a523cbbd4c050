// Stand-in for the one type of the old Android support library that the page-transformer library
// (com.ToxicBakery.viewpager.transforms 2.x) was compiled against: ViewPager.PageTransformer, the
// interface its ABaseTransformer implements. Without it the transformer classes cannot load.
package android.support.v4.view;

import android.view.View;

/** Holder of the PageTransformer interface only; the pager itself is androidx ViewPager2. */
public final class ViewPager {

    private ViewPager() {
    }

    /** Transforms one page for its scroll position (-1 left, 0 centred, 1 right). */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
