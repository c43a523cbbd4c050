package unnamed;

import android.content.Context;

/** A screen part that can give its context (a Fragment: requireContext()). */
public interface ContextOwner {
    Context requireContext();
}
