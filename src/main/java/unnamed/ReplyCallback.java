package unnamed;

/**
 * Receives the outcome of an assistant action: a status chip and a reply text, each optional (null).
 */
public interface ReplyCallback {
    void onReply(String chip, String text);
}
