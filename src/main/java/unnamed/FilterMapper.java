package unnamed;

/**
 * The wallpaper filters by id: 0 original, 1 mono, 2 sepia, 3 cool, 4 warm, 5 dim, 6 contrast
 * (the ids FilterTask paints).
 */
public final class FilterMapper {
    public static final int COUNT = 7;

    private FilterMapper() {
    }

    /** A stored filter id made valid: unknown ids become 0 (original). */
    public static int normalize(int id) {
        return id >= 0 && id < COUNT ? id : 0;
    }
}
