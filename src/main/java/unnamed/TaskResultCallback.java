package unnamed;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * MainActivity's small callbacks, by kind: 16 the in-app review request, 17 and 18 the push topic
 * subscriptions (their outcome is logged), 19 the home root's insets (passed on unconsumed, so
 * every page places itself around the system bars).
 */
public final class TaskResultCallback implements OnCompleteListener, OnApplyWindowInsetsListener, WindowInsetsListener {
    public final int kind;

    public TaskResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        String what = kind == 16 ? "review flow" : kind == 17 ? "topic new_themes" : "topic all_users";
        if (task.isSuccessful()) {
            Log.d("JarvisLauncher", what + " ready");
        } else {
            Log.w("JarvisLauncher", what + " failed", task.getException());
        }
    }

    @NonNull
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        return insets;
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        return insets;
    }
}
