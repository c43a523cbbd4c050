package unnamed;

import zennotec.launcher.jarvis.homepage.HomeGridItem;

/** A view that shows one home-page grid item. */
public interface BoundItemView {
    HomeGridItem getBoundItem();
}
