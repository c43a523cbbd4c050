package unnamed;

/** Gets the weather data of the day, from which a page takes the sunrise and sunset times. */
public interface PageLoader {
    void updateSunTimes(String data);
}
