/*
 * A Runnable whose job is chosen by the constructor used. Kind 0 writes a warning or error line
 * for a MeasurementLogger. It needs the persisted config to be initialized, works out a process
 * tag and version code once, and builds a prefixed message capped at 1024 characters for a sampled
 * store in SharedPreferences. Kind 1 only delivers an HTTP result to a ResponseCallback. The
 * fields are shared slots whose meaning depends on the kind.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

public final class ConfigLogTask implements Runnable {

    /**
     * 0 selects the logging job and 1 the response job. run sends any non-zero kind to the
     * response branch.
     */
    public final int kind;
    public final int level;
    public final String message;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object holder;

    public ConfigLogTask(MeasurementLogger logger, int i, String str, Object obj, Object obj2, Object obj3) {
        this.kind = 0;
        this.level = i;
        this.message = str;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.holder = logger;
    }

    /**
     * Reuses the slots: first is the callback, level the response code, second the failure, third
     * the body, message the URL and holder the headers.
     */
    public ConfigLogTask(String url, ResponseCallback responseCallback, int responseCode, IOException failureException, byte[] responseBody, Map responseHeaders) {
        this.kind = 1;
        Ff.m(responseCallback);
        this.first = responseCallback;
        this.level = responseCode;
        this.second = failureException;
        this.third = responseBody;
        this.message = url;
        this.holder = responseHeaders;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                MeasurementLogger logger = (MeasurementLogger) this.holder;
                PersistedConfig persisted = ((MeasurementService) logger.service).persistedConfig;
                MeasurementService.ensureInitialized(persisted);
                // If the config is still not initialized after ensureInitialized, the message is
                // only printed to logcat and nothing is stored.
                if (!persisted.initialized) {
                    Log.println(Log.ERROR, ((MeasurementLogger) this.holder).getTag(), "Persisted config not initialized. Not logging error/warn");
                } else {
                    // A processTag of 0 means it is not yet computed. Once it is set to 'C' or
                    // 'c', this block is skipped for later messages.
                    if (((MeasurementLogger) this.holder).processTag == 0) {
                        ProcessConfig processChecker = ((MeasurementService) ((MeasurementLogger) this.holder).service).processConfig;
                        // Checked again inside the lock so one thread computes mainProcess. The
                        // result is true when the app's process name equals the current process
                        // name.
                        if (processChecker.mainProcess == null) {
                            synchronized (processChecker) {
                                if (processChecker.mainProcess == null) {
                                    ApplicationInfo applicationInfo = ((MeasurementService) processChecker.service).context.getApplicationInfo();
                                    String currentProcessName = LanguageSettings.getProcessName();
                                    if (applicationInfo != null) {
                                        String processName2 = applicationInfo.processName;
                                        processChecker.mainProcess = Boolean.valueOf(processName2 != null && processName2.equals(currentProcessName));
                                    }
                                    // Only reached when getApplicationInfo returned null. The
                                    // value then defaults to true, so the tag becomes 'C'.
                                    if (processChecker.mainProcess == null) {
                                        processChecker.mainProcess = Boolean.TRUE;
                                        processChecker.logger().warning.log("My process not in the list of running processes");
                                    }
                                }
                            }
                        }
                        if (processChecker.mainProcess.booleanValue()) {
                            ((MeasurementLogger) this.holder).processTag = 'C';
                        } else {
                            ((MeasurementLogger) this.holder).processTag = 'c';
                        }
                    }
                    if (((MeasurementLogger) this.holder).versionCode < 0) {
                        ((MeasurementLogger) this.holder).versionCode = 97001;
                    }
                    // The level picks a character of the literal by index, and a level outside 0
                    // to 8 throws StringIndexOutOfBoundsException. Example: level 6, tag 'C' and
                    // version 97001 give the prefix "2EC97001:".
                    char charAt = "01VDIWEA?".charAt(this.level);
                    char c2 = ((MeasurementLogger) this.holder).processTag;
                    long l2 = ((MeasurementLogger) this.holder).versionCode;
                    String s2 = MeasurementLogger.formatMessage(true, this.message, this.first, this.second, this.third);
                    StringBuilder sb2 = new StringBuilder(String.valueOf(s2).length() + 24);
                    sb2.append("2");
                    sb2.append(charAt);
                    sb2.append(c2);
                    sb2.append(l2);
                    sb2.append(":");
                    sb2.append(s2);
                    String sb = sb2.toString();
                    // The prefix counts toward the 1024-character limit.
                    if (sb.length() > 1024) {
                        sb = sb.substring(0, 1024);
                    }
                    SampledValue sampled = persisted.sampledError;
                    if (sampled != null) {
                        PersistedConfig persistedImpl = (PersistedConfig) sampled.owner;
                        persistedImpl.checkThread();
                        if (((PersistedConfig) sampled.owner).getPreferences().getLong((String) sampled.startKey, 0) == 0) {
                            sampled.reset();
                        }
                        String valueToStore = sb == null ? "" : sb;
                        // The count includes every message offered, whether kept or not. Example:
                        // with count 3, a new message replaces the stored one about one time in
                        // four, and the count becomes 4 either way.
                        long count = persistedImpl.getPreferences().getLong((String) sampled.countKey, 0);
                        // With a count of 0 or less, the value is always stored and the count is
                        // set to 1.
                        if (count <= 0) {
                            SharedPreferences.Editor edit = persistedImpl.getPreferences().edit();
                            edit.putString((String) sampled.valueKey, valueToStore);
                            edit.putLong((String) sampled.countKey, 1);
                            edit.apply();
                        } else {
                            // Keeps the new value with probability 1 / (count + 1)
                            boolean replace = (persistedImpl.getUtils().getRandom().nextLong() & Long.MAX_VALUE) < Long.MAX_VALUE / (count + 1);
                            SharedPreferences.Editor edit2 = persistedImpl.getPreferences().edit();
                            if (replace) {
                                edit2.putString((String) sampled.valueKey, valueToStore);
                            }
                            edit2.putLong((String) sampled.countKey, count + 1);
                            edit2.apply();
                        }
                    }
                }
                break;
            }
            default: {
                ((ResponseCallback) this.first).onResponse(this.message, level, (Throwable) this.second, (byte[]) this.third, (Map) this.holder);
            }
        }
    }
}
