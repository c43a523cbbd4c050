package unnamed;

/** Marks the screen that a picker list reports its choice to (ShortcutPickerActivity). */
public interface PickerHost {
}
