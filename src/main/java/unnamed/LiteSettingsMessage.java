/*
 * A message type with two string fields that both start empty, whose behaviour is reached through
 * the single dispatch method d. A default instance is built and registered once, when the class
 * loads. d returns a new instance, a builder seeded with the default, message info, the default
 * itself or a shared parser, depending on the operation requested.
 */
package unnamed;

public final class LiteSettingsMessage extends GeneratedMessageLite {
    /**
     * Created and registered in the static initializer, before any call to d can run.
     */
    private static final LiteSettingsMessage defaultInstance;
    /**
     * Volatile, so that a parser created under the lock is fully visible to callers that read it
     * without locking.
     */
    private static volatile MessageParser parser;
    private int bitField0;
    private String firstString_ = "";
    private String secondString_ = "";

    static {
        LiteSettingsMessage defaultInstance2 = new LiteSettingsMessage();
        defaultInstance = defaultInstance2;
        GeneratedMessageLite.registerDefaultInstance(LiteSettingsMessage.class, defaultInstance2);
    }

    @Override
    public final Object d(int i) {
        // The argument is one-based: i selects entry i-1 of MethodTable.methodIds, and that entry
        // picks the case. An entry without a case throws UnsupportedOperationException.
        switch (MethodTable.methodIds[i - 1]) {
            case 1:
                return new LiteSettingsMessage();
            case 2:
                return new MessageBuilder(defaultInstance);
            case 3:
                RawMessageInfo rawMessageInfo = new RawMessageInfo(defaultInstance, "", new Object[]{"", "", ""});
                return rawMessageInfo;
            case 4:
                return defaultInstance;
            case 5:
                MessageParser messageParser = parser;
                if (messageParser == null) {
                    // Double-checked locking: only the first caller creates the parser, under the
                    // class lock. Later callers return the stored one without locking.
                    synchronized (LiteSettingsMessage.class) {
                        messageParser = parser;
                        if (messageParser == null) {
                            messageParser = new ParserImpl(28);
                            parser = messageParser;
                        }
                    }
                }
                return messageParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
