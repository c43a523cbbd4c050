// Stand-in for a Google Play services AIDL service interface.
package unnamed;

public interface RemoteService {
}
