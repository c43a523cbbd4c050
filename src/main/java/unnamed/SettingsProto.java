/*
 * A message type with a title string, two booleans and a count, plus bitField0 recording which
 * fields have been set. Every framework request goes through d, and the static block creates the
 * default instance and passes it to w70.i at class load.
 */
package unnamed;

public final class SettingsProto extends w70 {
  private static final SettingsProto DEFAULT_INSTANCE;
  private static volatile B80 parser;
  private int bitField0;
  private int count;
  private boolean enabled;
  private String title = "";
  private boolean visible;

  public static void setTitle(
          SettingsProto proto, String value) {
    // Calling getClass() on each argument throws NullPointerException for null before anything
    // changes.
    proto.getClass();
    value.getClass();
    // Bit 1 marks title as set, while hasEnabled, hasVisible and hasCount read bits 2, 4 and 8.
    proto.bitField0 |= 1;
    proto.title = value;
  }

  @Override
  public final Object d(int i) {
    // The request number is 1-based: i - 1 indexes switchMap, whose entry picks the case.
    switch (MethodTable.switchMap[i - 1]) {
      case 1:
        return new SettingsProto();
      case 2:
        return new WrappedStringValue(DEFAULT_INSTANCE);
      case 3:
        Object[] fields = {"", "", "", "", ""};
        return new K80(DEFAULT_INSTANCE, "", fields);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        // The volatile field is checked once outside the lock and again inside it, so at most one
        // ParserImpl(28) is ever stored, even when threads race.
        B80 localParser = parser;
        if (localParser == null) {
          synchronized (SettingsProto.class) {
            localParser = parser;
            if (localParser == null) {
              localParser = new ParserImpl(28);
              parser = localParser;
            }
          }
        }
        return localParser;
      case 6:
        return (byte) 1;
      case 7:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  /** @noinspection unused*/
  public final int getCount() {
    return count;
  }

  public final String getTitle() {
    return title;
  }

  /** @noinspection unused*/
  public final boolean isEnabled() {
    return enabled;
  }

  /** @noinspection unused*/
  public final boolean isVisible() {
    return visible;
  }

  /** @noinspection unused*/
  public final boolean hasEnabled() {
    return (bitField0 & 2) != 0;
  }

  /** @noinspection unused*/
  public final boolean hasVisible() {
    return (bitField0 & 4) != 0;
  }

  /** @noinspection unused*/
  public final boolean hasCount() {
    return (bitField0 & 8) != 0;
  }

  static {
    SettingsProto instance = new SettingsProto();
    DEFAULT_INSTANCE = instance;
    w70.i(SettingsProto.class, instance);
  }
}
