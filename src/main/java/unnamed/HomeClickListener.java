/*
 * Handles every tap with one switch on kind. When the fragment holds no context, the tapped view's
 * context is used. During onboarding, kinds 0 and 1 advance the onboarding step on MainActivity's
 * static instance instead of opening a screen. Kind 3 shows a one-line dialog that saves, or
 * clears, the "jarvis_home_text" preference.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * Taps on the HUD home page. Kind 0: the gear opens the settings hub (and ends the onboarding
 * settings step); 1: the centre icon opens the assistant (during onboarding it only ends the home step); 2: the search
 * text pulls down the search panel; 3: the top label lets the user edit its text.
 */
public final class HomeClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final int kind;

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.context != null ? fragment.context : view.getContext();
        switch (kind) {
            case 0:
                // Both the flag and the instance are needed. With onboarding active but no
                // instance, the gear opens settings as usual.
                if (MainActivity.onboardingActive && MainActivity.instance != null) {
                    MainActivity.completeOnboardingSettingsStep(MainActivity.instance);
                } else {
                    context.startActivity(new Intent(context, SettingsPage2.class));
                }
                break;
            case 1:
                if (MainActivity.onboardingActive && MainActivity.instance != null) {
                    MainActivity.completeOnboardingHomeStep(MainActivity.instance);
                    break;
                }
                // The flag is raised only on the path that really launches the assistant, never on
                // the onboarding path.
                HomeFragment.pendingReturnAnimation = true;
                context.startActivity(new Intent(context, AssistantActivity.class));
                break;
            case 2:
                // dragTopLayout is static and can be null; then this tap does nothing.
                if (HomeFragment.dragTopLayout != null) {
                    HomeFragment.dragTopLayout.openTopView(true);
                }
                break;
            // This branch covers kind 3 and any other kind value.
            default: {
                EditText input = new EditText(context);
                input.setSingleLine(true);
                // The field starts with the saved text, or with the jarvis_str string when nothing
                // is saved.
                input.setText(MyApplication.getPrefs(context).getString("jarvis_home_text",
                        context.getString(zennotec.launcher.jarvis.R.string.jarvis_str)));
                new AlertDialog.Builder(context)
                        .setTitle(zennotec.launcher.jarvis.R.string.home_text_title)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, (d, w) -> {
                            String text = input.getText().toString().trim();
                            // Blank or whitespace-only input removes the key instead of storing
                            // "". The next prefill then falls back to jarvis_str.
                            if (text.isEmpty()) {
                                MyApplication.getPrefs(context).edit().remove("jarvis_home_text").apply();
                            } else {
                                MyApplication.getPrefs(context).edit().putString("jarvis_home_text", text).apply();
                            }
                            // Runs after either branch, so the label on screen matches what was
                            // just saved or cleared.
                            HomeFragment.refreshHomeText(context);
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            }
        }
    }
}
