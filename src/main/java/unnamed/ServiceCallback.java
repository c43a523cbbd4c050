package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Play services TaskCompletionSource under the name the app's tasks use. */
public class ServiceCallback<T> extends TaskCompletionSource<T> {

    public ServiceCallback() {
        super();
    }
}
