// Stand-in for the Play services measurement holder of its persisted SharedPreferences: x() = getPreferences.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class o50 {
    private final Context context;
    private final String fileName;

    public o50(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public SharedPreferences x() {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
