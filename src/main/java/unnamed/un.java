package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * androidx Fragment under the short lifecycle names that HomeFragment was written against:
 * A onAttach, B onCreate, C onCreateView, D onDestroy, E onDestroyView, H onPause, I onResume,
 * M onViewCreated; l getActivity, m the child fragment manager, q getResources, v isAdded.
 */
public class un extends Fragment {

    /** Written by the hooks where the framework's own "super called" flag was set. */
    public boolean O;
    /** The fragment's view while it exists. */
    public View Q;
    /** The hosting activity while attached, else null. */
    public Object host;
    /** The fragment's tag, as set when it was added. */
    public String tag;
    /** Runtime-permission requests made for this fragment (registered while it is created). */
    public PermissionManager permissionManager;

    public void A(Context context) {
    }

    public void B(Bundle savedInstanceState) {
    }

    public View C(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void D() {
    }

    public void E() {
    }

    public void H() {
    }

    public void I() {
    }

    public void M(View view) {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        host = getActivity();
        tag = getTag();
        A(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionManager = new PermissionManager(this, registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // The answered request leaves the queue; the user repeats the action.
                    if (permissionManager != null) permissionManager.pendingRequests.pollFirst();
                }));
        B(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = C(inflater, container);
        Q = view;
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Q = view;
        M(view);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        D();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        E();
        Q = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        H();
    }

    @Override
    public final void onResume() {
        super.onResume();
        I();
    }

    public final PermissionManager getPermissionManager() {
        return permissionManager;
    }

    public final FragmentActivity l() {
        return getActivity();
    }

    public final FragmentManager m() {
        return getChildFragmentManager();
    }

    public final Resources q() {
        return getResources();
    }

    public final boolean v() {
        return isAdded();
    }
}
