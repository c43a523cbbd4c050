package unnamed;

/** Links the widget list to the sheet it is shown in (ActionClickListener's default branch). */
public class WidgetPickerHost {
    public final AppSearchHolder fragment;

    public WidgetPickerHost(AppSearchHolder fragment) {
        this.fragment = fragment;
    }
}
