package unnamed;

/** A permission request waiting for its result: who asked (fragment tag) and the request code. */
public final class PendingPermissionRequest {
    public final String ownerTag;
    public final int requestCode;

    public PendingPermissionRequest(String ownerTag, int requestCode) {
        this.ownerTag = ownerTag;
        this.requestCode = requestCode;
    }
}
