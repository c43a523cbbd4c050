package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the launcher's activities. Before Android 13 it dresses each screen in the app language
 * chosen in the system settings page (from Android 13 the system does that).
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        if (LocaleStore.appContext == null) LocaleStore.appContext = newBase.getApplicationContext();
        if (Build.VERSION.SDK_INT < 33) {
            LocaleSet locales = LocaleStore.load(newBase);
            if (!locales.isEmpty()) {
                Configuration config = new Configuration(newBase.getResources().getConfiguration());
                config.setLocales(locales.adapter.locales);
                newBase = newBase.createConfigurationContext(config);
            }
        }
        super.attachBaseContext(newBase);
    }
}
