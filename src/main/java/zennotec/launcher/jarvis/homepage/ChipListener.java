package zennotec.launcher.jarvis.homepage;

/** Links the app chips of the picker sheet to the sheet (DispatchClickListener 5). */
public class ChipListener {
    public final AppPickerSheet sheet;

    public ChipListener(AppPickerSheet sheet) {
        this.sheet = sheet;
    }
}
