package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/** A home pager page transformer (ViewPager2's PageTransformer under the app's name). */
public interface PageTransformCallback extends ViewPager2.PageTransformer {
}
