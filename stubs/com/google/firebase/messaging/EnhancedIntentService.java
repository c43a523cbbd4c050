// Stand-in for Firebase Messaging's EnhancedIntentService (Firebase is not served here): a service that
// handles each start intent on a worker thread. a = handle one intent and complete its task source;
// b = the task of an intent finished, stop if it was the last.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class EnhancedIntentService extends Service {
    private int runningTasks;
    private int lastStartId;

    public abstract void handleIntent(Intent intent);

    public static void a(EnhancedIntentService service, Intent intent, Object completion) {
        try {
            service.handleIntent(intent);
        } finally {
            if (completion instanceof TaskCompletionSource) {
                ((TaskCompletionSource<Void>) completion).trySetResult(null);
            }
        }
    }

    public static void b(EnhancedIntentService service, Intent intent, Object finishedTask) {
        synchronized (service) {
            service.runningTasks--;
            if (service.runningTasks <= 0) service.stopSelfResult(service.lastStartId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            lastStartId = startId;
            runningTasks++;
        }
        new Thread(() -> {
            a(this, intent, null);
            b(this, intent, null);
        }, "EnhancedIntentService").start();
        return START_NOT_STICKY;
    }
}
