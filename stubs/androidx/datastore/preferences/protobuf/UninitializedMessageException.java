// Stand-in for protobuf's UninitializedMessageException as androidx.datastore shades it (the real one has
// no no-argument constructor): build() of a message that is not initialized.
package androidx.datastore.preferences.protobuf;

public class UninitializedMessageException extends RuntimeException {
    public UninitializedMessageException() {
        super("Message was missing required fields.");
    }
}
