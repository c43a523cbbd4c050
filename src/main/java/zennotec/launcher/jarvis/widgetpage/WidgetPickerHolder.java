package zennotec.launcher.jarvis.widgetpage;

/** Links the widget categories of the picker to the picker screen (ActionClickListener 11). */
public class WidgetPickerHolder {
    public final WidgetPickerActivity activity;

    public WidgetPickerHolder(WidgetPickerActivity activity) {
        this.activity = activity;
    }
}
