package unnamed;

import androidx.lifecycle.Observer;

/** Observes the list of the icon-sync work infos (a LiveData Observer). */
public interface ListObserver extends Observer {
    void onSyncStatusChanged(Object workInfos);

    @Override
    default void onChanged(Object value) {
        onSyncStatusChanged(value);
    }
}
