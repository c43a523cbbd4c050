package unnamed;

import androidx.fragment.app.FragmentActivity;

/** androidx FragmentActivity under the name the app's code uses for a fragment's host. */
public class HostActivity extends FragmentActivity {
}
