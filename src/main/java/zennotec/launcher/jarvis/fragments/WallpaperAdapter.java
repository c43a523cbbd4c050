package zennotec.launcher.jarvis.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LookupMap;
import unnamed.PackInfo;
import unnamed.AppUtils;
import unnamed.KeyboardInfo;
import unnamed.ImageRequest;
import unnamed.ImageLoader;
import unnamed.LoaderRetriever;
import unnamed.ThreadUtil;
import unnamed.ActionClickListener;
import unnamed.FragmentHost;
import unnamed.HostActivity;

// Adapter for the static wallpaper grid.
public final class WallpaperAdapter extends RecyclerView.Adapter {
    public final List wallpapers;
    public final StaticWallpaperFragment hostFragment;

    public WallpaperAdapter(StaticWallpaperFragment fragment, ArrayList list) {
        this.hostFragment = fragment;
        this.wallpapers = list;
    }

    @Override
    public final int getItemCount() {
        return this.wallpapers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Positions outside the list are ignored, and the holder keeps whatever it showed before.
        if (i < 0) {
            return;
        } else if (i >= this.wallpapers.size()) {
            return;
        }
        StaticWallpaperFragment.WallpaperViewHolder wallpaperViewHolder = (StaticWallpaperFragment.WallpaperViewHolder) viewHolder;
        PackInfo pack_info = (PackInfo) this.wallpapers.get(i);
        View view = wallpaperViewHolder.itemView;
        LoaderRetriever retriever = com.bumptech.glide.Glide.c(view.getContext());
        ImageLoader requestManager;
        // Pick the request manager scoped to the fragment or activity that hosts this view
        if (ThreadUtil.isBackgroundThread()) {
            requestManager = retriever.forApplication(view.getContext().getApplicationContext());
        } else {
            KeyboardInfo.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = LoaderRetriever.findActivity(view.getContext());
            if (activity != null) {
                FragmentHost supportFragment = null;
                Fragment fragment = null;
                if (activity instanceof HostActivity) {
                    HostActivity hostActivity = (HostActivity) activity;
                    LookupMap supportMap = retriever.supportFragmentMap;
                    // This map lives on the retriever and is shared. It is cleared before filling
                    // and again after the walk, so no views or fragments stay referenced between
                    // binds.
                    supportMap.clear();
                    LoaderRetriever.collectSupportFragments((List) hostActivity.getSupportFragmentManager().fragmentStore.getFragments(), supportMap);
                    View content = hostActivity.findViewById(android.R.id.content);
                    // Walks up from the item view toward the content root and stops at the first
                    // view that is a fragment's root. It also stops when the parent is no longer a
                    // View, as with a detached item.
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        supportFragment = (FragmentHost) supportMap.get(view);
                        if (supportFragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    supportMap.clear();
                    requestManager = supportFragment != null ? retriever.forSupportFragment(supportFragment) : retriever.forSupportActivity(hostActivity);
                } else {
                    LookupMap fragmentMap = retriever.fragmentMap;
                    fragmentMap.clear();
                    LoaderRetriever.collectFragments(activity.getFragmentManager(), fragmentMap);
                    View content = activity.findViewById(android.R.id.content);
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = (Fragment) fragmentMap.get(view);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    fragmentMap.clear();
                    if (fragment == null) {
                        requestManager = retriever.forActivity(activity);
                    } else {
                        // A fragment found by the walk but not attached to an activity cannot
                        // scope a load, so this throws.
                        if (fragment.getActivity() == null) {
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!ThreadUtil.isBackgroundThread()) {
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.forFragmentManager(fragment.getActivity(), childFragmentManager, fragment,
                                    fragment.isVisible());
                        } else {
                            requestManager = retriever.forApplication(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                requestManager = retriever.forApplication(view.getContext().getApplicationContext());
            }
        }
        boolean appFlag = AppUtils.featureFlag;

        // The image path is appended as-is, so it must already be a valid URL path.
        String str = "https://assets.example/" + pack_info.imagePath;

        ((ImageRequest) requestManager.load(str).placeholder(R.drawable.loading_icon)).into(wallpaperViewHolder.wallImg);
        String str2 = pack_info.accessType;
        // Access type "free", in any letter case, is always shown unlocked. Every other type
        // depends on the unlock check.
        boolean z3 = str2.equalsIgnoreCase("free") ? true : AppUtils.isUnlocked(this.hostFragment.context);
        // 8 is GONE and 0 is VISIBLE, so the lock icon appears only when the item is not
        // accessible.
        wallpaperViewHolder.wallLock.setVisibility(z3 ? 8 : 0);
        wallpaperViewHolder.wallImg.setOnClickListener(new ActionClickListener(this, 6, pack_info));
        String str3 = pack_info.downloadCount;
        // Hidden only for null or exactly "0". Any other string, such as "00", is shown verbatim.
        if (str3 == null || str3.equals("0")) {
            wallpaperViewHolder.downloadCountText.setVisibility(8);
        } else {
            wallpaperViewHolder.downloadCountText.setText(str3);
            wallpaperViewHolder.downloadCountText.setVisibility(0);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        View inflate = LayoutInflater.from(this.hostFragment.context).inflate(R.layout.wallpaper_single, viewGroup, false);
        return new StaticWallpaperFragment.WallpaperViewHolder(inflate);
    }
}
