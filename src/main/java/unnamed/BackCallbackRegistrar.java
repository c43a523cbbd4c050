/*
 * Registers one platform back-invoked callback per instance through the dispatcher found from a
 * view, and removes it later. register does nothing while a callback is held or when the view has
 * no dispatcher; unregister clears the held callback so that register can run again.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class BackCallbackRegistrar {
    public OnBackInvokedCallback callback;

    public OnBackInvokedCallback createCallback(BackEventHandler callback) {
        Objects.requireNonNull(callback);
        return new BackInvokedAdapter(1, callback);
    }

    public void register(BackEventHandler callback, View view, boolean isSystemCallback) {
        if (this.callback != null) {
            return;
        }
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        if (dispatcher == null) {
            return;
        }
        this.callback = createCallback(callback);
        // 1000000 is the overlay priority, 0 the default priority.
        dispatcher.registerOnBackInvokedCallback(isSystemCallback ? 1000000 : 0, this.callback);
    }

    public void unregister(View view) {
        OnBackInvokedDispatcher dispatcher = view.findOnBackInvokedDispatcher();
        if (dispatcher == null) {
            return;
        }
        dispatcher.unregisterOnBackInvokedCallback(this.callback);
        this.callback = null;
    }
}
