package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom-sheet fragments (androidx DialogFragment through Material's
 * BottomSheetDialogFragment). dismissInternal(allowStateLoss, fromOnDismiss) closes the sheet.
 */
public class BaseDialogFragment extends BottomSheetDialogFragment {

    public final void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (getFragmentManager() == null) {
            return;
        }
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
