package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Material BottomSheetDialogFragment under the name the app's sheets use. Sheets override the
 * short forms (onCreateView with two arguments, onViewCreated and onCreateDialog without the
 * saved state) and read their dialog, root view and arguments from fields.
 */
public class BaseSheet extends BottomSheetDialogFragment {
    public Dialog sheetDialog;
    public View rootView;
    public Bundle arguments;

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arguments = getArguments();
        rootView = onCreateView(inflater, container);
        return rootView;
    }

    public void onViewCreated(View view) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        onViewCreated(view);
    }

    /** The sheet's dialog; by default the bottom-sheet dialog. */
    public Dialog onCreateDialog() {
        return super.onCreateDialog(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = getArguments();
        sheetDialog = onCreateDialog();
        return sheetDialog;
    }

    public final Resources requireResources() {
        return requireContext().getResources();
    }
}
