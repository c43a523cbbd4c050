package unnamed;

/** Gets the city (or null when none was found) and region of the device's location. */
public interface CityLookupCallback {
    void onCityFound(String city, String region);
}
