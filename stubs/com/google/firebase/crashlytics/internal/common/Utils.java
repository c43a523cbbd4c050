// Stand-in for Firebase Crashlytics' Utils (Firebase is not served here). e = the body of callTask: run
// the callable on the executor and hand its result (or its task's result) to the task source.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Utils {
    private Utils() {
    }

    public static void e(Callable callable, Executor executor, Object completion) {
        try {
            Object result = callable.call();
            if (result instanceof Task) {
                ((Task<Object>) result).addOnCompleteListener(executor, t -> {
                    if (t.isSuccessful()) complete(completion, t.getResult(), null);
                    else complete(completion, null, t.getException());
                });
            } else {
                complete(completion, result, null);
            }
        } catch (Exception e) {
            complete(completion, null, e);
        }
    }

    private static void complete(Object completion, Object result, Exception error) {
        if (!(completion instanceof TaskCompletionSource)) return;
        TaskCompletionSource<Object> source = (TaskCompletionSource<Object>) completion;
        if (error != null) source.trySetException(error);
        else source.trySetResult(result);
    }
}
