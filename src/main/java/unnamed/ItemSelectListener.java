package unnamed;

import zennotec.launcher.jarvis.settings.AppPickerActivity;

/** The settings app picker that receives the chosen app (DispatchClickListener case 3). */
public final class ItemSelectListener {
    public final AppPickerActivity pickerActivity;

    public ItemSelectListener(AppPickerActivity pickerActivity) {
        this.pickerActivity = pickerActivity;
    }
}
