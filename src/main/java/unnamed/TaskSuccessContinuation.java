package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;

/** A Play services task SuccessContinuation: maps a result to the next Task. */
public interface TaskSuccessContinuation extends SuccessContinuation {
}
