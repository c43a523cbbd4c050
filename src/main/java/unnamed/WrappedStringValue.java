package unnamed;

/**
 * Exposes the title of the wrapped {@link SettingsProto} message.
 */
public final class WrappedStringValue extends u70 {
    public WrappedStringValue(w70 message) {
        super(message);
    }

    /**
     * Throws ClassCastException unless the wrapped message is a SettingsProto.
     */
    public final String getText() {
        return ((SettingsProto) this.b).getTitle();
    }
}
