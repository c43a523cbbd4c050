package unnamed;

/** Kind 16: freshly fetched weather fills the forecast card (failures keep what it shows). */
public final class FragmentTask implements WeatherClient.Listener {

    public final int kind;
    public final WeatherWidgetFragment fragment;

    public FragmentTask(int kind, WeatherWidgetFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onWeather(String json) {
        if (fragment.isAdded()) WeatherCallback.bindForecast(fragment, json);
    }

    @Override
    public final void onWeatherError(Exception error) {
    }
}
