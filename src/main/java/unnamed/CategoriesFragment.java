/*
 * Builds its view in code rather than from a layout: one centred label whose tap goes to
 * ClickHandler 4 with this fragment as its target.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/**
 * Categories page; its "custom categories" entry answers with a coming-soon notice
 * (ClickHandler 4).
 */
public class CategoriesFragment extends HostFragmentImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The label is made from the inflater's context and returned unattached; container is not
        // used.
        Context c = inflater.getContext();
        TextView custom = new TextView(c);
        custom.setGravity(Gravity.CENTER);
        custom.setText(R.string.custom_categories);
        custom.setOnClickListener(new ClickHandler(4, this));
        return custom;
    }
}
