package unnamed;

import java.util.List;

/** Gets the loaded contacts for the hero dialer. The dialer and its load task call it onResult. */
public interface HeroDialerListener {
    void updateHeroDialer(List contacts);

    default void onResult(List contacts) {
        updateHeroDialer(contacts);
    }
}
