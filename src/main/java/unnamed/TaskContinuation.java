package unnamed;

import com.google.android.gms.tasks.Continuation;

/** A Play services task Continuation: maps a finished Task to a value. */
public interface TaskContinuation extends Continuation {
}
