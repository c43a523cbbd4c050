package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * The pages of the home pager, in the order the settings store keeps them. Page types:
 * {@link #TYPE_GRID} an app grid page (one per stored page id), {@link #TYPE_SCROLL} the scrolling
 * widgets page, {@link #TYPE_CATEGORIES} the category app picker, {@link #TYPE_HUD} the HUD home.
 */
public class MainPagerAdapter extends FragmentStateAdapter {
    public static final int TYPE_GRID = 0;
    public static final int TYPE_SCROLL = 1;
    public static final int TYPE_CATEGORIES = 2;
    public static final int TYPE_HUD = 3;

    public final MainActivity activity;
    public final MainActivity host;

    public MainPagerAdapter(MainActivity activity, MainActivity host) {
        super(activity);
        this.activity = activity;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        return SettingsStore.getInstance(activity).getPageCount();
    }

    /** Stable id per page: its type and, for grid pages, its stored id. */
    @Override
    public long getItemId(int position) {
        SettingsStore store = SettingsStore.getInstance(activity);
        int type = store.getPageType(position);
        String id = store.getPageId(position);
        return ((long) type << 32) ^ (id == null ? 0 : id.hashCode() & 0xffffffffL);
    }

    @Override
    public boolean containsItem(long itemId) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemId(i) == itemId) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        SettingsStore store = SettingsStore.getInstance(activity);
        switch (store.getPageType(position)) {
            case TYPE_SCROLL:
                return new ScrollableFragment();
            case TYPE_CATEGORIES:
                return new AppPickerController();
            case TYPE_HUD:
                return new HomeFragment();
            case TYPE_GRID:
            default: {
                JarvisHomeFragment page = new JarvisHomeFragment();
                Bundle args = new Bundle();
                args.putString("page_id", store.getPageId(position));
                page.setArguments(args);
                return page;
            }
        }
    }

    /**
     * The live fragment of the page at position, or null when it is not created. ViewPager2 tags
     * its page fragments "f" + item id.
     */
    public Fragment fragmentAt(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentByTag("f" + getItemId(position));
    }
}
