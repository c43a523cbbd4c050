package unnamed;

/** A section title row in a grouped list (the widget list groups providers by app). */
public class AppSectionHeader {
    public final String title;

    public AppSectionHeader(String title) {
        this.title = title;
    }
}
