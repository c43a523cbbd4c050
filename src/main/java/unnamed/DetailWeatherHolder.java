package unnamed;

/** Holds the detailed weather view that a weather response is shown in (UiTaskRunner 28). */
public final class DetailWeatherHolder {
    public final DetailWeatherView view;

    public DetailWeatherHolder(DetailWeatherView view) {
        this.view = view;
    }
}
