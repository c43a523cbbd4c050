// Stand-in for AppCompat's AppCompatTextViewAutoSizeHelper.invokeAndReturnWithDefault: calls a
// no-argument method by name, answering the default when it cannot be called.
package unnamed;

import android.util.Log;

import java.lang.reflect.Method;

public abstract class BuildConfigManager {
    public static Object invoke(Object target, String methodName, Object defaultValue) {
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            Log.w("ACTVAutoSizeHelper", "Failed to invoke TextView#" + methodName + "() method", e);
            return defaultValue;
        }
    }
}
