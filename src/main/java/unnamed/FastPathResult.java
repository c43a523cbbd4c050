package unnamed;

/** The answer of a command that the assistant handled on the device, without the cloud. */
public final class FastPathResult {
    /** The reply text shown and spoken. */
    public final String reply;
    /** 2 = handled by a local action. */
    public final int kind;
    /** The status chip shown above the reply, or null. */
    public final String chip;

    public FastPathResult(String reply, int kind, String chip) {
        this.reply = reply;
        this.kind = kind;
        this.chip = chip;
    }
}
