package zennotec.launcher.jarvis.utils;

/** Calendar events as the launcher shows them (the chrono page and the home HUD's next event). */
public final class CalendarEvents {
    private CalendarEvents() {
    }

    /** One instance of a calendar event. */
    public static final class EventItem {
        public long eventId;
        public String title;
        public String location;
        /** Start and end, epoch milliseconds. */
        public long beginMillis;
        public long endMillis;
        public boolean allDay;
        /** The calendar's display colour (ARGB), 0 when unknown. */
        public int color;
    }
}
