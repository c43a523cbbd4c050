/*
 * Builds and runs a home page: a ring of fourteen app slots around a central icon, with utility
 * icons, HUD arc lines, a wheel and a pulse effect, all sized as percentages of the portrait
 * screen width and height. A stores the context and the portrait dimensions. B registers broadcast
 * receivers and seeds the stored slot list. C inflates the layout, sizes every view and calls
 * reloadHomeGrid, which rebuilds the slot views from the home_array_new list and writes cleaned
 * entries back. Slot drags arrive two ways: platform drag events reach onDrag, while drags run by
 * the activity's SwipeHandler reach acceptsDrop, onDragOver, onDrop and onDropCompleted, and both
 * paths can save the list and rebuild the ring. Views live in static fields, so the static
 * animation helpers act on the most recently inflated page and check for nulls before running.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.hud.HudArcLineView;
import zennotec.launcher.jarvis.hud.HudGlowView;
import zennotec.launcher.jarvis.hud.HudOrbitRingView;
import zennotec.launcher.jarvis.hud.HudView;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.utils.ArcTextView2;
import zennotec.launcher.jarvis.utils.SwipeCatcher;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class HomeFragment extends un implements View.OnDragListener, ThemeManager.ThemeChangeListener, DropTarget, DragSource {
    /**
     * Views are held in static fields so the static helpers below (setHudExpanded,
     * animateHomeIcons, updatePulse and the others) can reach them without an instance. C
     * reassigns them on each inflation, and reloadHomeGrid replaces the slot fields with brand new
     * layouts, so a reference kept from an earlier inflation or rebuild points at a detached view.
     */
    public static RelativeLayout appCenterLayout;
    public static RelativeLayout orbitSlotAt7, orbitSlotAt5;
    public static RelativeLayout utilIcon1, utilIcon2, utilIcon3, utilIcon4;
    public static RelativeLayout lineCenterLeft, lineCenterVertical;
    public static HudArcLineView lineBottom, lineTop;
    public static RelativeLayout ringContainer;
    public static FlowLayout folderFlowLayout;
    public static HudOrbitRingView appsCircle;
    public static View dragBackground;
    public static ImageView bottomArrow1, bottomArrow2, bottomArrow3;
    public static RelativeLayout bottomContainer;
    public static FrameLayout topContainer;
    public static ConstraintLayout uiBox;
    public static HudGlowView jarvisGlowView;
    public static FrameLayout fragmentsContainer;
    public static RelativeLayout mainLayout;
    public static SwipeCatcher swipeCatcher;
    public static DragTopLayout dragTopLayout;
    public static boolean dragTopOpen;
    /**
     * The views that the onboarding pulses: the centre icon (home step) and the settings gear
     * (settings step). The running AnimatorSet is kept as the view's tag.
     */
    public static View pulseTarget, settingsPulseTarget;
    public static ImageView musicIcon;
    public static RelativeLayout appIconsContainer;
    public static PulsatorLayout pulsatorLayout;
    /**
     * Width and height that every percentage size in this class is computed from. A stores the
     * portrait values, swapping them in landscape, so 30 percent of screenWidth gives the same
     * size in either orientation.
     */
    public static int screenWidth;
    public static RelativeLayout pulseContainer;
    public static int screenHeight;
    public static TextView searchText;
    public static TextView jarvisText;
    public static RelativeLayout jarvisTextLayout;
    public static ImageView settingsIconJarvis;
    public static ShapeableImageView jarvisIcon;
    public static ImageView soundsBigView;
    public static ImageView settingsIcon2;
    /**
     * Ring slot layouts. reloadHomeGrid creates them anew on each rebuild, and homeSlots lists
     * them in the order that matches homeItems indices 0 to 13: slotAt11, slotAt10, slotAt9,
     * slotAt8, slotAt7, slotAt1 to slotAt5, then orbitSlotAt8, orbitSlotAt7, orbitSlotAt5 and
     * orbitSlotAt4.
     */
    public static RelativeLayout slotAt11, slotAt10, slotAt9, slotAt8;
    public static RelativeLayout slotAt7, slotAt1, slotAt2, slotAt3;
    public static RelativeLayout slotAt4, slotAt5;
    /**
     * centerSlot is added to the container and placed by layoutSlots, but it stays INVISIBLE and
     * is not in homeSlots, so no home item is ever shown in it.
     */
    public static RelativeLayout orbitSlotAt8, orbitSlotAt4, centerSlot;
    // angle in degrees and radius as a fraction of the container width for each ring slot
    public static final float[][] slotPolarPositions = { {244.7f, 0.3656f}, {212.3f, 0.3656f}, {180.0f, 0.3656f}, {147.8f, 0.3656f}, {115.4f, 0.3656f}, {295.3f, 0.3656f}, {327.7f, 0.3656f}, {0.0f, 0.3656f}, {32.2f, 0.3656f}, {64.6f, 0.3656f}, {142.0f, 0.5088f}, {122.9f, 0.5088f}, {57.1f, 0.5088f}, {38.0f, 0.5088f} };
    /**
     * Entries of slotPolarPositions follow the homeSlots order: the first ten use the inner radius
     * 0.3656 and the last four the outer radius 0.5088. Screen y grows downward, so angles turn
     * clockwise from the right: 90 degrees, used here for centerSlot, is straight below the
     * centre, while 244.7 and 295.3 sit above it. With a 1000 px wide container the inner radius
     * is 365.6 px and the outer radius 508.8 px.
     */
    public static final float[] centerSlotPolar = {90f, 0.4760f};
    /**
     * Read and cleared by I, which then expands the HUD and plays the return animation chosen by
     * the which_return_anim preference, so each time it is set the animation plays once.
     */
    public static boolean pendingReturnAnimation = false;

    public AudioManager audioManager;
    public RelativeLayout splitLayout;
    public TextView splitCenterText;
    public ShapeableImageView splitIcon1, splitIcon2, splitIcon3, splitIcon4;
    public ImageView splitOptionIcon, splitSettingsIcon, rotateCircle;
    /**
     * Slot entries in ring order. Each is a string of parts joined by "//" whose first part is a
     * tag: TAG_APP, TAG_FOLDER, SHORTCUT or AppUtils.emptySlotTag. An app reads
     * TAG_APP//package//activity//user handle, and a folder reads TAG_FOLDER//name, where the name
     * is also the store key of the folder's own list of app entries.
     */
    public ArrayList<String> homeItems;
    /**
     * Slot views in the same order as homeItems, so homeSlots.get(i) shows homeItems.get(i).
     * reloadHomeGrid rebuilds the list each time it rebuilds the views.
     */
    public ArrayList<RelativeLayout> homeSlots;
    public Typeface jarvisTypeface;
    public boolean iconSyncMode;
    public boolean showAppNames;
    public HeroDialerView dialerView;
    /**
     * True while the highlighted slot is grown as a folder that will take the dragged app, rather
     * than shifted aside; clearDropHighlight reads it to choose which of the two animations to
     * reverse.
     */
    public boolean dropIntoFolder;
    public Animation pendingAnimation;
    public FragmentTransaction topFragmentHelper;
    public TranslateAnimation translateAnimation;
    public ScaleAnimation scaleAnimation;
    /**
     * Slot hidden while the drag controller carries its snapshot. startSlotDrag sets it,
     * onDropCompleted either shows it again or rebuilds the ring, and then clears it.
     */
    public View dragSourceView;
    public float dragOffsetX, dragOffsetY;
    public Context context;
    /**
     * ListStore through which the home list is read and written under the key home_array_new; the
     * drop branches of onDrag save through it.
     */
    public ListStore homeStore;
    public RelativeLayout dragBottomLayout;
    public ImageView dialerIcon, newsIcon, flashLightIcon;
    public CameraManager cameraManager;
    public String cameraId;
    public Handler handler;
    public long lastTouchTime;
    public float touchX, touchY;
    /**
     * homeItems index of the slot being dragged through the controller, or -1 when no such drag is
     * running; onDragOver and onDrop check it before using it as an index.
     */
    public int dragFromIndex = -1;
    /**
     * Describe the slot whose menu the centre drop target opens in onDrag's HOME_GLOW_DROP branch:
     * the item's tag, its package and its homeItems index.
     */
    public String dropPackageName = "";
    public String dropItemType = "";
    public int dropSlotIndex = 0;
    public boolean torchOn = false;
    /**
     * Position of the first ACTION_DRAG_LOCATION event of a platform drag; 0 means not yet
     * recorded, and both drop and drag end set it back to 0 so the next drag records a new origin.
     */
    public float dragStartX = 0.0F;
    public float dragStartY = 0.0F;
    public boolean dragActive = false;
    /**
     * Three LocalBroadcastManager receivers, told apart by the int passed to HomeReceiver. B
     * registers loadIconsReceiver for load_home_icons, relogReceiver for relog_home_top and this
     * one for the notification badge action, and D unregisters all three.
     */
    public final HomeReceiver badgeReceiver = new HomeReceiver(this, 2);
    public String iconStyle = "";
    /**
     * homeItems index of the slot currently grown or shifted under a controller drag, or -1.
     * onDragOver compares the hovered index against it, so an animation starts only when the
     * hovered slot changes rather than on every move event.
     */
    public int highlightedIndex = -1;
    public final HomeReceiver loadIconsReceiver = new HomeReceiver(this, 0);
    public final HomeReceiver relogReceiver = new HomeReceiver(this, 1);
    public String lastThemeName = null;

    /**
     * Collapses (expanded false) or restores the HUD around the ring. Collapse slides topContainer
     * up by a full screenHeight over 500 ms, squashes the wheel and pushes the slots outward in
     * mirrored pairs: slotAt11 and slotAt1 share a Y offset and take opposite X offsets. hook is
     * used only on collapse, run through CallbackRunnable when slotAt5's animation ends. The
     * method returns at once if any of the checked views is null, which is the case before C has
     * run.
     */
    public static void setHudExpanded(boolean expanded, boolean resetCenterIcon, DelayedHook hook) {
        if (topContainer == null
                || appsCircle == null || slotAt11 == null || slotAt10 == null
                || slotAt9 == null || slotAt8 == null || slotAt7 == null
                || slotAt1 == null || slotAt2 == null || slotAt3 == null
                || slotAt4 == null || slotAt5 == null || lineCenterLeft == null
                || jarvisIcon == null) return;

        // All collapse moves share this 300 ms duration except the 500 ms top slide, so slotAt5
        // finishing marks the end of the slot moves and HomeUiTask(3) is posted for the same
        // moment.
        int delay = 300;
        if (!expanded) {
            // translationY of minus the full screen height moves topContainer entirely above the
            // screen whatever its own height.
            topContainer.animate().translationY(-screenHeight).setDuration(500);

            // Wheel view
            appsCircle.animate().scaleY(0f).scaleX(1.2f).alpha(0f).setDuration(delay);

            // Vertical pairs - move outward
            slotAt11.animate().translationY(screenWidth * 34 / 100).translationX(screenWidth * -20 / 100).setDuration(delay);
            // Offsets are integer percentages of screenWidth, computed before conversion to float:
            // with screenWidth 1080, slotAt1 moves 1080*34/100 = 367 px down and 1080*20/100 = 216
            // px right, while slotAt11 above it takes the same Y and -216 px.
            slotAt1.animate().translationY(screenWidth * 34 / 100).translationX(screenWidth * 20 / 100).setDuration(delay);
            slotAt10.animate().translationY(screenWidth * 18 / 100).translationX(screenWidth * -7 / 100).setDuration(delay);
            slotAt2.animate().translationY(screenWidth * 18 / 100).translationX(screenWidth * 7 / 100).setDuration(delay);
            slotAt8.animate().translationY(screenWidth * -18 / 100).translationX(screenWidth * -7 / 100).setDuration(delay);
            slotAt4.animate().translationY(screenWidth * -18 / 100).translationX(screenWidth * 7 / 100).setDuration(delay);
            slotAt7.animate().translationY(screenWidth * -34 / 100).translationX(screenWidth * -20 / 100).setDuration(delay);
            // Only this animation carries the end action, so hook runs once per collapse rather
            // than once per view; withEndAction is set before setDuration, which is fine because
            // the animator starts on the next frame.
            slotAt5.animate().translationY(screenWidth * -34 / 100).translationX(screenWidth * 20 / 100)
                    .withEndAction(new CallbackRunnable(1, hook))   // common completion
                    .setDuration(delay);

            // Top horizontal pair
            utilIcon1.animate().translationX(screenWidth * 40 / 100).translationY(screenHeight * -9 / 100).setDuration(delay);
            // Top utility icons cross inward horizontally, utilIcon1 right and utilIcon4 left by
            // 40 percent of width, and rise by 9 percent of height; the bottom orbit pair below
            // takes the same X offsets but drops instead. These Y offsets use screenHeight, unlike
            // the slot offsets above, which use screenWidth for both axes.
            utilIcon4.animate().translationX(screenWidth * -40 / 100).translationY(screenHeight * -9 / 100).setDuration(delay);

            // Second row pairs
            utilIcon2.animate().translationX(screenWidth * 28 / 100).translationY(screenHeight * -2 / 100).setDuration(delay);
            utilIcon3.animate().translationX(screenWidth * -28 / 100).translationY(screenHeight * -2 / 100).setDuration(delay);

            // Bottom horizontal pair
            orbitSlotAt8.animate().translationX(screenWidth * 40 / 100).translationY(screenHeight * 9 / 100).setDuration(delay);
            orbitSlotAt4.animate().translationX(screenWidth * -40 / 100).translationY(screenHeight * 9 / 100).setDuration(delay);

            // Center bottom corners
            orbitSlotAt7.animate().translationX(screenWidth * 28 / 100).translationY(screenHeight * 2 / 100).setDuration(delay);
            orbitSlotAt5.animate().translationX(screenWidth * -28 / 100).translationY(screenHeight * 2 / 100).setDuration(delay);

            // Decorative lines and text
            lineBottom.animate().scaleX(0f).alpha(0f).setDuration(delay);
            searchText.animate().scaleX(0f).setDuration(delay);
            lineTop.animate().scaleX(0f).alpha(0f).setDuration(delay);
            jarvisTextLayout.animate().scaleX(0f).setDuration(delay);

            // HomeUiTask(3) is posted to run after the 300 ms moves. new Handler() binds to the
            // calling thread's looper, so this method must be called on a thread that has one,
            // normally the UI thread.
            new Handler().postDelayed(new HomeUiTask(3), delay);

        } else {

            // top container expand
            topContainer.animate().translationY(0).setDuration(300);

            // bottom view
            orbitSlotAt8.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);
            // Expand sends each view back to zero translation, its layout position, instead of
            // reversing the collapse offsets, so it also undoes offsets left by other helpers.
            orbitSlotAt4.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);
            orbitSlotAt7.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);
            orbitSlotAt5.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);
            utilIcon1.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);
            utilIcon4.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);
            utilIcon2.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);
            utilIcon3.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);
            lineBottom.animate().scaleX(1f)
                    .alpha(1f)
                    .setDuration(300);
            searchText.animate().scaleX(1f).setDuration(300);
            lineTop.animate().scaleX(1f)
                    .alpha(1f)
                    .setDuration(300);
            jarvisTextLayout.animate().scaleX(1f).setDuration(300);
            // HomeUiTask(4) follows the 300 ms expand animations, as HomeUiTask(3) follows the
            // collapse.
            new Handler().postDelayed(new HomeUiTask(4), 300);

            // slotAt9, slotAt3 and lineCenterLeft are not moved by the collapse branch but are
            // reset here; animateHomeIcons is one method that moves slotAt9 and slotAt3 sideways.
            slotAt9.animate()
                    .translationX(0f)
                    .setDuration(300);
            lineCenterLeft.animate()
                    .scaleX(1f)
                    .translationX(0f)
                    .setDuration(300);
            slotAt3.animate()
                    .translationX(0f)
                    .setDuration(300);
            // -------- WHEEL --------
            appsCircle.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .alpha(1f)
                    .setDuration(300);

            // vertical pair - inward
            slotAt11.animate().translationY(0f).translationX(0f).setDuration(300);
            slotAt1.animate().translationY(0f).translationX(0f).setDuration(300);
            slotAt10.animate().translationY(0f).translationX(0f).setDuration(300);
            slotAt2.animate().translationY(0f).translationX(0f).setDuration(300);
            slotAt8.animate().translationY(0f).translationX(0f).setDuration(300);
            slotAt4.animate().translationY(0f).translationX(0f).setDuration(300);
            slotAt7.animate().translationY(0f).translationX(0f).setDuration(300);
            slotAt5.animate().translationY(0f).translationX(0f).setDuration(300);
        }

        // reset the jarvis main icon
        if (resetCenterIcon && jarvisIcon != null) {
            // On either branch, resetCenterIcon brings the centre icon back to full scale in 200
            // ms, shorter than the slot moves, so it settles first.
            jarvisIcon.animate().scaleX(1f).scaleY(1f).setDuration(200);
        }
    }

    /**
     * Multiplies the image's current drawable by color, so white areas take the colour and black
     * areas stay black; a view without a drawable is left unchanged. The filter is set on the
     * Drawable object itself, so any other view holding that same instance is tinted too.
     */
    public static void tintImage(ImageView imageView, int color) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    // Places a slot on a circle around the container centre using an angle and a width-relative radius.
    public static void placeOnRing(RelativeLayout layout, float angleDegrees, float radiusFraction, int width, int height,
                                   int itemWidth, int itemHeight, float offsetY) {
        // A null layout is ignored, which lets layoutSlots pass every slot field without checking
        // each one.
        if (layout == null) {
            return;
        }
        double radians = Math.toRadians(angleDegrees);
        float widthF = width;
        float radius = radiusFraction * widthF;
        // Worked example: angle 180, radius fraction 0.3656, container 1000 x 1200, item 100 x
        // 100, offset 0. radius = 365.6 and cos is -1, so left = round(-365.6 + 500 - 50) = 84;
        // sin is about 0, so top = round(600 - 50) = 550. Half the item size is subtracted because
        // the margins place the item's top-left corner, and this centres the item on the ring
        // point.
        int left = Math.round((float) Math.cos(radians) * radius + widthF / 2.0F - itemWidth / 2.0F);
        int top = Math.round((float) Math.sin(radians) * radius + height / 2.0F - itemHeight / 2.0F + offsetY);
        // Fresh LayoutParams replace whatever the slot had, so rules from an earlier layout are
        // dropped and the slot is placed only by its margins from the parent's top and start.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(left, top, 0, 0);
        layout.setLayoutParams(params);
    }

    /**
     * Hides (isAppExpand true) or restores the ring and HUD. Hiding shrinks every ring slot to
     * zero while pulling it toward the centre in mirrored pairs, fades the texts, lines, arrows
     * and pulse, switches jarvisText to the music string and blows the wheel up to 1.4 x 1.5 while
     * it fades over 750 ms. Restoring scales the slots back to AppUtils.getIconScale rather than
     * 1, sends translations to 0 and reloads the home text. Only slotAt11 and jarvisTextLayout are
     * null-checked, so the other static views must already exist.
     */
    public static void animateHomeIcons(Context context, boolean isAppExpand) {
        if (slotAt11 == null || jarvisTextLayout == null) return;

        if (isAppExpand) {
            // With a 1080 x 2400 screen, slotAt11 ends 2400*20/100 = 480 px lower and 1080*15/100
            // = 162 px to the right while shrinking to nothing; its partner slotAt1 gets the
            // mirrored X offset.
            slotAt11.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(screenHeight * 20 / 100)
                    .translationX(screenWidth * 15 / 100)
                    .setDuration(300);

            slotAt1.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(screenHeight * 20 / 100)
                    .translationX(screenWidth * -15 / 100)
                    .setDuration(300);

            slotAt10.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(screenHeight * 15 / 100)
                    .translationX(screenWidth * 20 / 100)
                    .setDuration(300);

            slotAt2.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(screenHeight * 15 / 100)
                    .translationX(screenWidth * -20 / 100)
                    .setDuration(300);

            slotAt9.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(0f)
                    .translationX(screenWidth * 25 / 100)
                    .setDuration(300);

            slotAt3.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(0f)
                    .translationX(screenWidth * -25 / 100)
                    .setDuration(300);

            slotAt8.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(screenHeight * -15 / 100)
                    .translationX(screenWidth * 20 / 100)
                    .setDuration(300);

            slotAt4.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(screenHeight * -15 / 100)
                    .translationX(screenWidth * -20 / 100)
                    .setDuration(300);

            slotAt7.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(screenHeight * -20 / 100)
                    .translationX(screenWidth * 15 / 100)
                    .setDuration(300);

            slotAt5.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .translationY(screenHeight * -20 / 100)
                    .translationX(screenWidth * -15 / 100)
                    .setDuration(300);

            // Bottom arc icons
            orbitSlotAt8.animate().scaleX(0f).scaleY(0f).translationY(screenHeight * 5 / 100);
            // The bottom orbit and utility animations set no duration, so they use the animator's
            // default. orbitSlotAt5 keeps scaleX 0.7 while its scaleY goes to 0, which still
            // flattens it out of sight.
            orbitSlotAt7.animate().scaleX(0f).scaleY(0f).translationY(screenHeight * 5 / 100);
            orbitSlotAt5.animate().scaleX(0.7f).scaleY(0f).translationY(screenHeight * 5 / 100);
            orbitSlotAt4.animate().scaleX(0f).scaleY(0f).translationY(screenHeight * 5 / 100);

            // Center text & lines
            searchText.animate().alpha(0f).scaleX(0.7f).scaleY(0.7f).translationY(screenHeight * 5 / 100);
            lineBottom.animate().alpha(0f).translationY(screenHeight * 5 / 100);

            utilIcon1.animate().scaleX(0f).scaleY(0f).translationY(screenHeight * -5 / 100);
            utilIcon2.animate().scaleX(0f).scaleY(0f).translationY(screenHeight * -5 / 100);
            utilIcon3.animate().scaleX(0f).scaleY(0f).translationY(screenHeight * -5 / 100);
            utilIcon4.animate().scaleX(0f).scaleY(0f).translationY(screenHeight * -5 / 100);

            jarvisTextLayout.animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).translationY(screenHeight * 2 / 100);
            // The text is swapped at once while its layout fades; the restore branch puts the
            // preference text back through refreshHomeText.
            jarvisText.setText(zennotec.launcher.jarvis.R.string.music_spaced_str);

            lineTop.animate().alpha(0f).scaleY(0.5f).scaleX(0.5f).translationY(0);
            if (jarvisIcon != null) {
                jarvisIcon.animate().alpha(0f).setDuration(300);
            }

            if (pulseContainer != null) pulseContainer.animate().alpha(0f).setDuration(300);

            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(screenWidth / 300, AppUtils.getHighlightColor(context));
            gd.setCornerRadius(screenWidth / 100);
            bottomArrow1.animate().alpha(0f);
            bottomArrow2.animate().alpha(0f);
            bottomArrow3.animate().alpha(0f);
            // HomeUiTask(5) runs when the settings icon's fade ends, so it follows the hide rather
            // than starting with it.
            settingsIcon2.animate().withEndAction(new HomeUiTask(5)).alpha(0f);

            // The wheel's 750 ms fade and growth outlast the 300 ms slot moves, so it is the last
            // part of the hide to finish.
            appsCircle.animate().alpha(0f).scaleX(1.4f).scaleY(1.5f)
                    .setDuration(750);
        } else {

            // Restore uses AppUtils.getIconScale, the same scale reloadHomeGrid gives each slot,
            // so restored slots match freshly built ones, and translation 0 is the position
            // layoutSlots gave them.
            slotAt11.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt10.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt9.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt8.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt7.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt1.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt2.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt3.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt4.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            slotAt5.animate()
                    .scaleX(AppUtils.getIconScale(context))
                    .scaleY(AppUtils.getIconScale(context))
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(300);

            // Unlike the hide branch, every restore animation carries an explicit 300 ms duration,
            // so the whole restore finishes together.
            orbitSlotAt8.animate().scaleX(AppUtils.getIconScale(context)).scaleY(AppUtils.getIconScale(context)).translationY(0f).setDuration(300);
            orbitSlotAt7.animate().scaleX(AppUtils.getIconScale(context)).scaleY(AppUtils.getIconScale(context)).translationY(0f).setDuration(300);
            orbitSlotAt5.animate().scaleX(AppUtils.getIconScale(context)).scaleY(AppUtils.getIconScale(context)).translationY(0f).setDuration(300);
            orbitSlotAt4.animate().scaleX(AppUtils.getIconScale(context)).scaleY(AppUtils.getIconScale(context)).translationY(0f).setDuration(300);
            searchText.animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0f).setDuration(300);
            lineBottom.animate().alpha(1f).translationY(0f).setDuration(300);

            utilIcon1.animate().scaleX(1f).scaleY(1f).translationY(0f).setDuration(300);
            utilIcon2.animate().scaleX(1f).scaleY(1f).translationY(0f).setDuration(300);
            utilIcon3.animate().scaleX(1f).scaleY(1f).translationY(0f).setDuration(300);
            utilIcon4.animate().scaleX(1f).scaleY(1f).translationY(0f).setDuration(300);

            jarvisTextLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0f).setDuration(300);
            // Puts back the home text that the hide branch replaced with the music string.
            refreshHomeText(context);
            lineTop.animate().scaleY(1f).scaleX(1f).alpha((float) 1).translationY(0f).setDuration(300);

            if (jarvisIcon != null) {
                jarvisIcon.animate().alpha(1f).setDuration(300);
            }
            if (pulseContainer != null) pulseContainer.animate().alpha(1f).setDuration(300);
            settingsIcon2.animate().alpha(1f).setDuration(300);
            appsCircle.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300);

            bottomArrow1.animate().alpha(1f);
            bottomArrow2.animate().alpha(1f);
            bottomArrow3.animate().alpha(1f);
        }
    }

    /**
     * Expands the swipe catcher toward targetView or collapses it back. Expansion is posted to the
     * catcher's message queue, so SwipeCatcherExpand runs after the current pass rather than
     * inside this call. Collapse animates scale and translation back to identity with full alpha
     * in 350 ms and fades the folder layout in after a 200 ms delay. Nothing happens when the
     * catcher or the target is null.
     */
    public static void animateSwipeCatcher(SwipeCatcher swipeCatcher, View targetView, boolean expand, FlowLayout folderLayout, float trianglePosition) {
        if (swipeCatcher == null || targetView == null) return;
        if (expand) {
            swipeCatcher.post(new SwipeCatcherExpand(swipeCatcher, targetView, trianglePosition, folderLayout));
        } else {
            // Collapse: animate back to full parent bounds at normal scale
            swipeCatcher.animate()
                    .scaleX(1f).scaleY(1f)
                    .translationX(0f).translationY(0f)
                    .alpha(1f)
                    .setDuration(350)
                    .start();
            if (folderLayout != null) {
                folderLayout.animate().alpha(1f).setStartDelay(200).setDuration(600);
            }
        }
    }

    /**
     * Shows the string resource content in jarvisText: the text fades in over 400 ms, scrolls as a
     * single-line marquee, and ContextTask(context, 0) is posted to run 2 seconds later. new
     * Handler() needs a looper on the calling thread.
     */
    public static void showJarvisText(Context context, int content) {

        if (context == null) return;

        if (jarvisTextLayout == null) return;

        // Alpha is set to 0 before animating so the fade starts from invisible even when an
        // earlier message is still showing.
        jarvisText.setAlpha(0f);
        jarvisText.animate()
                .alpha(1f)
                .setDuration(400);

        jarvisText.setText(content);
        jarvisText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        jarvisText.setMaxLines(1);
        jarvisText.setSelected(true); // Required for marquee to work

        new Handler().postDelayed(new ContextTask(context, 0), 2000);
    }

    /**
     * Sizes the centre icon as percent of screenWidth and, unless fastMode is set, reloads its
     * image and rounds its corners. With screenWidth 1080 and percent 30 the icon is 324 px
     * square. fastMode only changes the size and leaves image and shape as they were.
     */
    public static void updateCenterIcon(Context context, int percent, boolean fastMode) {
        if (context == null || jarvisIcon == null) return;

        // Convert percentage to pixel values
        int imageViewSize = (screenWidth * percent) / 100;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageViewSize, imageViewSize);
        // New params with CENTER_IN_PARENT replace the old ones, so the icon stays centred at any
        // size.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        jarvisIcon.setLayoutParams(params);

        if (!fastMode) {

            // A custom centre icon is loaded from its stored path and stretched with FIT_XY;
            // otherwise the hero bitmap fills the view with CENTER_CROP.
            if (AppUtils.isCenterIconCustom(context)) {
                jarvisIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                jarvisIcon.setImageDrawable(IconLoader.loadDrawable(context, AppUtils.getCenterIconPath(context)));
            } else {
                // Local Path or Default Drawable
                Bitmap bitmap = AppUtils.getHeroBitmap(context);
                jarvisIcon.setImageBitmap(bitmap);
                jarvisIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            ShapeableImageView centerIcon = jarvisIcon;
            AppUtils.getMetrics(context);
            // The corner radius is 15 percent of the live display width, independent of percent:
            // on a 1080 px display it is 162 px, exactly half of a 324 px icon at percent 30,
            // which makes the icon a circle; larger icons become rounded squares. It reads the
            // display width rather than screenWidth, so in landscape the radius comes from the
            // longer side.
            int cornerRadius = (context.getResources().getDisplayMetrics().widthPixels * 15) / 100;
            ShapeAppearanceModel.Builder builder = centerIcon.getShapeAppearanceModel().toBuilder();
            float radius = cornerRadius;
            builder.setTopLeftCornerSize(radius);
            builder.setTopRightCornerSize(radius);
            builder.setBottomLeftCornerSize(radius);
            builder.setBottomRightCornerSize(radius);
            centerIcon.setShapeAppearanceModel(builder.build());
        }
    }

    /**
     * Sets jarvisText to the jarvis_home_text preference, falling back to the jarvis_str resource
     * when the preference is absent; before jarvisText is bound it does nothing.
     */
    public static void refreshHomeText(Context context) {
        if (jarvisText == null) return;
        SharedPreferences prefs = MyApplication.getPrefs(context);
        String streamliningReason = context.getString(zennotec.launcher.jarvis.R.string.jarvis_str);

        String text = prefs.getString("jarvis_home_text", streamliningReason);

        jarvisText.setText(text);
    }

    /**
     * Rebuilds the pulse effect from preferences. When pulse_on_off is false the running pulsator
     * is stopped and the container emptied. Otherwise a new PulsatorLayout replaces the old one,
     * so changes to size, colour, duration or count take effect on the next call.
     */
    public static void updatePulse(Context context) {
        if (pulseContainer == null) return;
        if (!MyApplication.getPrefs(context).getBoolean("pulse_on_off", true)) {
            if (pulsatorLayout != null) pulsatorLayout.stop();
            pulseContainer.removeAllViews();
            return;
        }

        pulseContainer.removeAllViews();

        // The old pulsator is stopped before its reference is dropped; removeAllViews above has
        // already taken it out of the container.
        if (pulsatorLayout != null) {
            pulsatorLayout.stop();
            pulsatorLayout = null;
        }
        pulsatorLayout = new PulsatorLayout(context);
        int iconSize = MyApplication.getPrefs(context).getInt("pulse_size", 45);

        // pulse_size is a percentage of screenWidth, default 45: on a 1080 px screen the pulse
        // area is 486 px square. Duration defaults to 3000 ms and count to 3.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((iconSize * screenWidth) / 100, (iconSize * screenWidth) / 100);

        pulsatorLayout.setLayoutParams(params);
        pulsatorLayout.setColor(AppUtils.getPulseColor(context));

        pulsatorLayout.setDuration(MyApplication.getPrefs(context).getInt("pulse_duration", 3000));
        pulsatorLayout.setCount(MyApplication.getPrefs(context).getInt("pulse_count", 3));
        pulsatorLayout.start();
        pulseContainer.addView(pulsatorLayout);
    }

    /**
     * Stores the context and the screen size. In landscape the width and height pixels are
     * swapped, so screenWidth always holds the portrait width: a 2400 x 1080 landscape display
     * gives screenWidth 1080 and screenHeight 2400. Every percentage layout in C and the static
     * helpers depends on these values, so they must be set before C runs.
     */
    @Override
    public final void A(Context context) {
        super.A(context);
        this.context = context;
        screenWidth = q().getDisplayMetrics().widthPixels;
        screenHeight = q().getDisplayMetrics().heightPixels;

        // Check orientation
        if (q().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = q().getDisplayMetrics().heightPixels;
            screenHeight = q().getDisplayMetrics().widthPixels;
        } else {
            screenWidth = q().getDisplayMetrics().widthPixels;
            screenHeight = q().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * Registers the three local broadcast receivers, gets the audio manager, creates a handler and
     * an empty homeItems, and loads the stored slot list. On first use the list is empty, so it is
     * seeded with 14 empty entries, one per ring slot, and saved, then BackgroundTask is started.
     * homeItems is created here, so C and reloadHomeGrid depend on this method having run first.
     */
    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        LocalBroadcastManager.getInstance(context).registerReceiver(loadIconsReceiver, new IntentFilter("load_home_icons"));
        LocalBroadcastManager.getInstance(context).registerReceiver(relogReceiver, new IntentFilter("relog_home_top"));
        LocalBroadcastManager.getInstance(context).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED"));

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        homeItems = new ArrayList<>();

        handler = new Handler();

        homeStore = new ListStore(context);
        ArrayList<String> items = homeStore.getList("home_array_new");

        if (items.isEmpty()) {
            for (int i = 1; i <= 14; i++) {
                // Each empty entry is the empty tag twice, joined by "//", the same form
                // reloadHomeGrid writes when it clears a slot.
                items.add(AppUtils.emptySlotTag + "//" + AppUtils.emptySlotTag);
            }
            homeStore.putList("home_array_new", items);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            // Start background task
            executor.execute(new BackgroundTask(this, items, handler, 14));
            // BackgroundTask gets the seeded list, a handler on the main looper and the slot count
            // 14. shutdown stops the executor from taking new work but lets the queued task run to
            // completion before its thread ends.
            executor.shutdown();
        }
    }

    /**
     * Inflates home_frag, binds every view to its field, sizes each one as a percentage of
     * screenWidth or screenHeight, and attaches the click, touch, drag and gesture listeners. It
     * then builds the ring with reloadHomeGrid and applies the pulse, home text and theme. Sizes
     * set here replace the ones in the layout file for each view they touch.
     */
    @Override
    public final View C(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(zennotec.launcher.jarvis.R.layout.home_frag, container, false);

        pulseContainer = view.findViewById(zennotec.launcher.jarvis.R.id.pulse_lay);
        searchText = view.findViewById(zennotec.launcher.jarvis.R.id.search_text);
        jarvisText = view.findViewById(zennotec.launcher.jarvis.R.id.jarvis_settings_text);
        jarvisTextLayout = view.findViewById(zennotec.launcher.jarvis.R.id.jarvis_text_lay);
        settingsIconJarvis = view.findViewById(zennotec.launcher.jarvis.R.id.settings_icon_jarvis);
        if (settingsIconJarvis != null) {
            settingsIconJarvis.setImageDrawable(new SettingsIconDrawable());
        }
        jarvisIcon = view.findViewById(zennotec.launcher.jarvis.R.id.jarvis_icon);
        // pulseTarget and settingsPulseTarget point at the same views as jarvisIcon and
        // settingsIcon2, so the onboarding pulse follows the views of the latest inflation.
        pulseTarget = jarvisIcon;
        jarvisGlowView = view.findViewById(zennotec.launcher.jarvis.R.id.jarvis_glow_back);
        soundsBigView = view.findViewById(zennotec.launcher.jarvis.R.id.sounds_big_view);
        bottomContainer = view.findViewById(zennotec.launcher.jarvis.R.id.bottom_container);
        appIconsContainer = view.findViewById(zennotec.launcher.jarvis.R.id.app_icons);
        appCenterLayout = view.findViewById(zennotec.launcher.jarvis.R.id.app_center_hori);
        mainLayout = view.findViewById(zennotec.launcher.jarvis.R.id.maha_main_lay);
        rotateCircle = view.findViewById(zennotec.launcher.jarvis.R.id.rotate_circle);
        if (rotateCircle != null) {
            rotateCircle.setImageDrawable(new RotateRingDrawable(0f));
        }
        settingsIcon2 = view.findViewById(zennotec.launcher.jarvis.R.id.settings_2);
        settingsPulseTarget = settingsIcon2;
        if (settingsIcon2 != null) {
            settingsIcon2.setImageDrawable(new SettingsIconDrawable());
        }
        musicIcon = view.findViewById(zennotec.launcher.jarvis.R.id.music_util_icon);
        topContainer = view.findViewById(zennotec.launcher.jarvis.R.id.top_container);
        uiBox = view.findViewById(zennotec.launcher.jarvis.R.id.ui_box);
        utilIcon1 = view.findViewById(zennotec.launcher.jarvis.R.id.util_icon_1);
        utilIcon2 = view.findViewById(zennotec.launcher.jarvis.R.id.util_icon_2);
        utilIcon3 = view.findViewById(zennotec.launcher.jarvis.R.id.util_icon_3);
        utilIcon4 = view.findViewById(zennotec.launcher.jarvis.R.id.util_icon_4);
        ImageView pointCenter = view.findViewById(zennotec.launcher.jarvis.R.id.point_center);
        lineCenterLeft = view.findViewById(zennotec.launcher.jarvis.R.id.line_center_left);
        lineCenterVertical = view.findViewById(zennotec.launcher.jarvis.R.id.line_center_vertical);
        lineBottom = view.findViewById(zennotec.launcher.jarvis.R.id.line_bottom);
        lineTop = view.findViewById(zennotec.launcher.jarvis.R.id.line_top);
        appsCircle = view.findViewById(zennotec.launcher.jarvis.R.id.apps_circle);

        dragBottomLayout = view.findViewById(zennotec.launcher.jarvis.R.id.drag_bottom_lay);
        dragBackground = view.findViewById(zennotec.launcher.jarvis.R.id.drag_view_background);
        bottomArrow1 = view.findViewById(zennotec.launcher.jarvis.R.id.bottom_arrow_1);
        bottomArrow2 = view.findViewById(zennotec.launcher.jarvis.R.id.bottom_arrow_2);
        bottomArrow3 = view.findViewById(zennotec.launcher.jarvis.R.id.bottom_arrow_3);

        dialerIcon = view.findViewById(zennotec.launcher.jarvis.R.id.dialer_icon);
        newsIcon = view.findViewById(zennotec.launcher.jarvis.R.id.news_icon);
        flashLightIcon = view.findViewById(zennotec.launcher.jarvis.R.id.flash_light_icon);

        if (jarvisGlowView != null) {
            // The glow view starts hidden; it is hidden again further down when its size is set.
            jarvisGlowView.setVisibility(View.GONE);
        }
        swipeCatcher = view.findViewById(zennotec.launcher.jarvis.R.id.swipe_catcher);
        fragmentsContainer = view.findViewById(zennotec.launcher.jarvis.R.id.fragments_container);

        splitLayout = view.findViewById(zennotec.launcher.jarvis.R.id.jarvis_split_lay);
        if (splitLayout != null) {
            // The split layout around the centre starts hidden; onDrag's drag-end step animates
            // its pieces back to rest.
            splitLayout.setVisibility(View.GONE);
        }
        splitCenterText = view.findViewById(zennotec.launcher.jarvis.R.id.split_center);
        splitIcon1 = view.findViewById(zennotec.launcher.jarvis.R.id.split_1);
        splitIcon2 = view.findViewById(zennotec.launcher.jarvis.R.id.split_2);
        splitIcon3 = view.findViewById(zennotec.launcher.jarvis.R.id.split_3);
        splitIcon4 = view.findViewById(zennotec.launcher.jarvis.R.id.split_4);
        splitOptionIcon = view.findViewById(zennotec.launcher.jarvis.R.id.split_option_icon);
        if (splitOptionIcon != null) {
            splitOptionIcon.setImageDrawable(new SplitOptionDrawable(AppUtils.getPrimaryColor(context)));
        }

        splitSettingsIcon = view.findViewById(zennotec.launcher.jarvis.R.id.split_settings_icon);
        if (splitSettingsIcon != null) {
            splitSettingsIcon.setImageDrawable(new SettingsIconDrawable());
        }
        AppUtils.applyTextStyle(context, searchText);
        AppUtils.applyTextStyle(context, jarvisText);

        // The radius is heroSizePercent times screenWidth over 250: with 30 percent on a 1080 px
        // screen, 32400 / 250 = 129 px after integer division. All four values are equal, one per
        // split tile.
        int cornerRadius = (AppUtils.getHeroSizePercent(context) * screenWidth) / 250;
        int cornerRadiusTopRight = (AppUtils.getHeroSizePercent(context) * screenWidth) / 250;
        int cornerRadiusBottomLeft = (AppUtils.getHeroSizePercent(context) * screenWidth) / 250;
        int cornerRadiusBottomRight = (AppUtils.getHeroSizePercent(context) * screenWidth) / 250;

        ShapeableImageView splitOneIcon = splitIcon1;
        // The builder starts from the tile's current shape, so other shape settings carry over and
        // only the corner sizes change.
        ShapeAppearanceModel.Builder builder = splitOneIcon.getShapeAppearanceModel().toBuilder();

        // Only the outer corner of each split tile is rounded
        int topLeftRadius = cornerRadius;
        int topRightRadius = 0;
        int bottomLeftRadius = 0;
        int bottomRightRadius = 0;

        builder.setTopLeftCornerSize(topLeftRadius);
        builder.setTopRightCornerSize(topRightRadius);
        builder.setBottomLeftCornerSize(bottomLeftRadius);
        builder.setBottomRightCornerSize(bottomRightRadius);

        splitOneIcon.setShapeAppearanceModel(builder.build());

        ShapeableImageView splitTwoIcon = splitIcon2;
        ShapeAppearanceModel.Builder builder2 = splitTwoIcon.getShapeAppearanceModel().toBuilder();

        int topLeftRadius2 = 0;
        int topRightRadius2 = cornerRadiusTopRight;
        int bottomLeftRadius2 = 0;
        int bottomRightRadius2 = 0;

        builder2.setTopLeftCornerSize(topLeftRadius2);
        builder2.setTopRightCornerSize(topRightRadius2);
        builder2.setBottomLeftCornerSize(bottomLeftRadius2);
        builder2.setBottomRightCornerSize(bottomRightRadius2);

        splitTwoIcon.setShapeAppearanceModel(builder2.build());

        ShapeableImageView splitThereeIcon = splitIcon3;
        ShapeAppearanceModel.Builder builder3 = splitThereeIcon.getShapeAppearanceModel().toBuilder();

        int topLeftRadius3 = 0;
        int topRightRadius3 = 0;
        int bottomLeftRadius3 = cornerRadiusBottomLeft;
        int bottomRightRadius3 = 0;

        builder3.setTopLeftCornerSize(topLeftRadius3);
        builder3.setTopRightCornerSize(topRightRadius3);
        builder3.setBottomLeftCornerSize(bottomLeftRadius3);
        builder3.setBottomRightCornerSize(bottomRightRadius3);

        splitThereeIcon.setShapeAppearanceModel(builder3.build());

        ShapeableImageView splitFourIcon = splitIcon4;
        ShapeAppearanceModel.Builder builder4 = splitFourIcon.getShapeAppearanceModel().toBuilder();

        int topLeftRadius4 = 0;
        int topRightRadius4 = 0;
        int bottomLeftRadius4 = 0;
        int bottomRightRadius4 = cornerRadiusBottomRight;

        builder4.setTopLeftCornerSize(topLeftRadius4);
        builder4.setTopRightCornerSize(topRightRadius4);
        builder4.setBottomLeftCornerSize(bottomLeftRadius4);
        builder4.setBottomRightCornerSize(bottomRightRadius4);

        splitFourIcon.setShapeAppearanceModel(builder4.build());

        // appCenterLayout is a square of AppUtils.getIconSize percent of screenWidth, centred
        // horizontally. utilIcon2 and utilIcon3 below are laid out START_OF and END_OF it by its
        // id, so those rules depend on the id it has from the layout.
        RelativeLayout.LayoutParams appCenterParams = new RelativeLayout.LayoutParams((AppUtils.getIconSize(context) * screenWidth) / 100, (AppUtils.getIconSize(context) * screenWidth) / 100);
        appCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        appCenterLayout.setLayoutParams(appCenterParams);

        ViewGroup.MarginLayoutParams fragmentsContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fragmentsContainerParams.setMargins(0, 0, 0, 0);
        fragmentsContainer.setLayoutParams(fragmentsContainerParams);

        // The search text and jarvis text boxes are each 30 percent of width by 4 percent of
        // height, 324 x 96 px on a 1080 x 2400 screen, one pinned to the bottom and one to the
        // top.
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams((screenWidth * 30) / 100, (screenHeight * 4) / 100);

        // Position searchText at the bottom center
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        searchParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        searchParams.setMargins(0, 0, 0, 0);

        searchText.setLayoutParams(searchParams);

        RelativeLayout.LayoutParams jarvisTextParams = new RelativeLayout.LayoutParams((screenWidth * 30) / 100, (screenHeight * 4) / 100);

        // Position the jarvis text at the top center
        jarvisTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        jarvisTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        jarvisTextParams.setMargins(0, screenHeight / 100, 0, 0);

        jarvisTextLayout.setLayoutParams(jarvisTextParams);

        RelativeLayout.LayoutParams jarvisIconParams = new RelativeLayout.LayoutParams((screenWidth * 30) / 100, (screenWidth * 30) / 100);
        jarvisIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        jarvisIcon.setLayoutParams(jarvisIconParams);

        RelativeLayout.LayoutParams rotateCircleParams = new RelativeLayout.LayoutParams((screenWidth * 40) / 100, (screenWidth * 40) / 100);
        rotateCircleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rotateCircle.setLayoutParams(rotateCircleParams);

        RelativeLayout.LayoutParams soundsBigViewParams = new RelativeLayout.LayoutParams((screenWidth * 26) / 100, (screenWidth * 26) / 100);
        soundsBigViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        soundsBigView.setLayoutParams(soundsBigViewParams);

        RelativeLayout.LayoutParams lineCenterLeftParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,        // width
                screenWidth / 200   // height
        );
        lineCenterLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int horizontalMargin = (screenWidth * 15) / 100;

        lineCenterLeftParams.setMargins(
                horizontalMargin, // start
                0,  // top
                horizontalMargin, // end
                0   // bottom
        );
        lineCenterLeft.setLayoutParams(lineCenterLeftParams);

        RelativeLayout.LayoutParams lineCenterVerticalParams = new RelativeLayout.LayoutParams(
                screenWidth / 200,        // width
                RelativeLayout.LayoutParams.MATCH_PARENT   // height
        );
        lineCenterVerticalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // ALIGN_TOP and ALIGN_BOTTOM tie the vertical line's ends to the jarvis text box and the
        // search text, so the line runs between them.
        lineCenterVerticalParams.addRule(RelativeLayout.ALIGN_BOTTOM, searchText.getId());
        lineCenterVerticalParams.addRule(RelativeLayout.ALIGN_TOP, jarvisTextLayout.getId());
        lineCenterVertical.setLayoutParams(lineCenterVerticalParams);

        RelativeLayout.LayoutParams lineBottomParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (screenHeight * 18) / 100);
        lineBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineBottom.setLayoutParams(lineBottomParams);
        {
            HudArcLineView bottomLine = lineBottom;
            // The bottom arc's insets are 2 percent of height and 15 percent of width, 48 and 162
            // px on 1080 x 2400. invalidate is called only when a value changed, so a repeat
            // inflation with the same size causes no redraw.
            float vInset = screenHeight * 2 / 100.0F;
            float hInset = screenWidth * 15 / 100.0F;
            if (bottomLine.apexInset != vInset || bottomLine.cachedApexInset != hInset) {
                bottomLine.apexInset = vInset;
                bottomLine.cachedApexInset = hInset;
                bottomLine.invalidate();
            }
        }

        RelativeLayout.LayoutParams lineTopParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (screenHeight * 18) / 100);
        lineTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lineTop.setLayoutParams(lineTopParams);

        RelativeLayout.LayoutParams appsCircleParams = new RelativeLayout.LayoutParams((screenWidth * 75) / 100, (screenWidth * 75) / 100);
        appsCircleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        appsCircle.setLayoutParams(appsCircleParams);

        // Utility icon size is (iconSize - 3) * 0.9 percent of screenWidth: with iconSize 18 on a
        // 1080 px screen, 15 * 0.9 * 1080 / 100 = 145.8, truncated to 145 px. utilIcon1 and
        // utilIcon4 sit in the top corners 8 percent of height down, and utilIcon2 and utilIcon3
        // flank appCenterLayout 14 percent of width away.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (((AppUtils.getIconSize(context) - 3) * 0.9f * screenWidth) / 100), (int) (((AppUtils.getIconSize(context) - 3) * 0.9f * screenWidth / 100)));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.setMargins((screenWidth * 2) / 100, (screenHeight * 8) / 100, 0, 0);
        utilIcon1.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (((AppUtils.getIconSize(context) - 3) * 0.9f * screenWidth) / 100), (int) (((AppUtils.getIconSize(context) - 3) * 0.9f * screenWidth / 100)));
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.START_OF, appCenterLayout.getId());
        params2.setMargins(0, screenHeight / 100, (screenWidth * 14) / 100, screenHeight / 100);
        utilIcon2.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) (((AppUtils.getIconSize(context) - 3) * 0.9f * screenWidth) / 100), (int) (((AppUtils.getIconSize(context) - 3) * 0.9f * screenWidth / 100)));
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params3.addRule(RelativeLayout.END_OF, appCenterLayout.getId());
        params3.setMargins((screenWidth * 14) / 100, screenHeight / 100, 0, screenHeight / 100);
        utilIcon3.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) (((AppUtils.getIconSize(context) - 3) * 0.9f * screenWidth) / 100), (int) (((AppUtils.getIconSize(context) - 3) * 0.9f * screenWidth / 100)));
        params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params4.addRule(RelativeLayout.ALIGN_PARENT_END);
        params4.setMargins((screenWidth) / 100, (screenHeight * 8) / 100, (screenWidth * 2) / 100, 0);
        utilIcon4.setLayoutParams(params4);

        RelativeLayout.LayoutParams dragBottomParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (screenHeight * 7) / 100);
        dragBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dragBottomLayout.setLayoutParams(dragBottomParams);
        // The margin is only set when the box already has margin params, which the cast below
        // needs.
        if (uiBox != null && uiBox.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams uiBoxParams = (ViewGroup.MarginLayoutParams) uiBox.getLayoutParams();
            uiBoxParams.bottomMargin = (screenHeight * 7) / 100; // margin equal to bottomLayout height
            uiBox.setLayoutParams(uiBoxParams);
        }

        // home page drag handle bottom layout
        if (l() instanceof MainActivity) {
            ((MainActivity) l()).registerHomeDragHandle(dragBottomLayout);
        }

        // Each bottom arrow is a square 5 percent of screenWidth wide, 54 px at 1080.
        LinearLayout.LayoutParams params_arrows_bottom_1 = new LinearLayout.LayoutParams((screenWidth * 5) / 100, (screenWidth * 5) / 100);
        bottomArrow1.setLayoutParams(params_arrows_bottom_1);

        LinearLayout.LayoutParams params_arrows_bottom_2 = new LinearLayout.LayoutParams((screenWidth * 5) / 100, (screenWidth * 5) / 100);
        bottomArrow2.setLayoutParams(params_arrows_bottom_2);

        LinearLayout.LayoutParams params_arrows_bottom_3 = new LinearLayout.LayoutParams((screenWidth * 5) / 100, (screenWidth * 5) / 100);
        bottomArrow3.setLayoutParams(params_arrows_bottom_3);

        if (jarvisGlowView != null) {
            jarvisGlowView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams glowParams = new RelativeLayout.LayoutParams((screenWidth * 55) / 100, (screenWidth * 55) / 100);
            glowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            jarvisGlowView.setLayoutParams(glowParams);
        }

        RelativeLayout.LayoutParams splitLayoutParams = new RelativeLayout.LayoutParams((screenWidth * 45) / 100, (screenWidth * 45) / 100);
        splitLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        splitLayout.setLayoutParams(splitLayoutParams);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((screenWidth * 15) / 100, (screenWidth * 15) / 100);
        iconParams.addRule(RelativeLayout.START_OF, splitCenterText.getId());
        iconParams.addRule(RelativeLayout.ABOVE, splitCenterText.getId());
        splitIcon1.setLayoutParams(iconParams);

        RelativeLayout.LayoutParams icon2Params = new RelativeLayout.LayoutParams((screenWidth * 15) / 100, (screenWidth * 15) / 100);
        icon2Params.addRule(RelativeLayout.END_OF, splitCenterText.getId());
        icon2Params.addRule(RelativeLayout.ABOVE, splitCenterText.getId());
        splitIcon2.setLayoutParams(icon2Params);

        RelativeLayout.LayoutParams icon3Params = new RelativeLayout.LayoutParams((screenWidth * 15) / 100, (screenWidth * 15) / 100);
        icon3Params.addRule(RelativeLayout.START_OF, splitCenterText.getId());
        icon3Params.addRule(RelativeLayout.BELOW, splitCenterText.getId());
        splitIcon3.setLayoutParams(icon3Params);

        RelativeLayout.LayoutParams icon4Params = new RelativeLayout.LayoutParams((screenWidth * 15) / 100, (screenWidth * 15) / 100);
        icon4Params.addRule(RelativeLayout.END_OF, splitCenterText.getId());
        icon4Params.addRule(RelativeLayout.BELOW, splitCenterText.getId());
        splitIcon4.setLayoutParams(icon4Params);

        RelativeLayout.LayoutParams splitOptionIconParams = new RelativeLayout.LayoutParams((screenWidth * 40) / 100, (screenWidth * 40) / 100);
        splitOptionIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        splitOptionIcon.setLayoutParams(splitOptionIconParams);

        RelativeLayout.LayoutParams splitSettingsIconParams = new RelativeLayout.LayoutParams((screenWidth * 25) / 100, (screenWidth * 25) / 100);
        splitSettingsIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        splitSettingsIcon.setLayoutParams(splitSettingsIconParams);

        // The split settings icon is padded by 5 percent of width on each side, leaving 15 percent
        // of width for the drawable inside its 25 percent box.
        splitSettingsIcon.setPadding((screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100, (screenWidth * 5) / 100);

        RelativeLayout.LayoutParams settings2Params = new RelativeLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 8) / 100);
        settings2Params.setMargins(0, (screenHeight * 6) / 100, 0, 0);
        settings2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        settingsIcon2.setLayoutParams(settings2Params);
        settingsIcon2.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        settingsIcon2.setOnClickListener(new HomeClickListener(this, 0));

        jarvisIcon.setOnClickListener(new HomeClickListener(this, 1));
        jarvisIcon.setOnLongClickListener(new CenterIconLongClickListener(this));

        utilIcon3.setOnTouchListener(new HomeTouchHandler(this, 1));
        utilIcon4.setOnTouchListener(new HomeTouchHandler(this, 2));
        utilIcon1.setOnTouchListener(new HomeTouchHandler(this, 3));
        utilIcon2.setOnTouchListener(new HomeTouchHandler(this, 4));

        // bottomContainer and splitSettingsIcon get platform drag events through onDrag(View,
        // DragEvent); the HOME_GLOW_DROP tag is what routes a drop on splitSettingsIcon into the
        // slot menu branch there.
        bottomContainer.setOnDragListener(this);
        splitSettingsIcon.setOnDragListener(this);
        splitSettingsIcon.setTag("HOME_GLOW_DROP");

        musicIcon.setPadding((screenWidth * 3) / 100, (screenWidth * 3) / 100, (screenWidth * 3) / 100, (screenWidth * 3) / 100);

        musicIcon.setImageResource(zennotec.launcher.jarvis.R.drawable.d_music);
        musicIcon.getDrawable().setColorFilter(AppUtils.getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);

        // Only RINGER_MODE_SILENT sets AppUtils.isSilent to true; vibrate and normal set it to
        // false, and any other value leaves it unchanged and modeName empty.
        int mode = audioManager.getRingerMode();
        String modeName = "";

        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
                modeName = "Silent";
                AppUtils.isSilent = true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                modeName = "Vibrate";
                AppUtils.isSilent = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                modeName = "Normal";
                AppUtils.isSilent = false;
                break;
        }

        if (!modeName.equalsIgnoreCase("Normal") && !modeName.equalsIgnoreCase("Vibrate")) {
            modeName.equalsIgnoreCase("Silent");
        }

        searchText.setOnClickListener(new HomeClickListener(this, 2));
        jarvisTextLayout.setOnClickListener(new HomeClickListener(this, 3));

        // One GestureDetector serves both mainLayout and bottomContainer, so gestures on either
        // feed the same HomeGestureListener.
        HomeGestureListener jarvisLongPress = new HomeGestureListener(this);
        GestureDetector gestureDetector = new GestureDetector(context, jarvisLongPress);
        mainLayout.setOnTouchListener(new GestureTouchListener(0, gestureDetector));
        bottomContainer.setOnTouchListener(new GestureTouchListener(1, gestureDetector));

        // reloadHomeGrid ends with applyHomeTheme(Q); the later call here passes the freshly
        // inflated view directly.
        reloadHomeGrid();
        updatePulse(context);
        refreshHomeText(context);
        applyHomeTheme(view);

        return view;
    }

    /**
     * Unregisters the three receivers that B registered, using the stored context. A null context
     * skips the step, and any exception is printed instead of thrown.
     */
    @Override
    public final void D() {
        O = true;
        try {
            Context context = this.context;
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(loadIconsReceiver);
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(relogReceiver);
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(badgeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes this fragment out of the activity's SwipeHandler drop targets and clears currentTarget
     * when it points here, so the controller sends no further hover or drop calls to it; M adds it
     * back.
     */
    @Override
    public final void E() {
        FragmentActivity activity = l();
        SwipeHandler controller = (activity instanceof MainActivity)
                ? ((MainActivity) activity).dragLayerController : null;
        if (controller != null) {
            controller.dropTargets.remove(this);
            if (controller.currentTarget == this) controller.currentTarget = null;
        }
        O = true;
    }

    @Override
    public final void H() {
        O = true;
        // Unregister from theme changes
        ThemeManager.getInstance(context).removeThemeChangeListener(this);
    }

    /**
     * Registers for theme changes, reapplies the theme when needed, plays the return animation
     * once when pendingReturnAnimation is set, and finishes a call the dialer left pending.
     */
    @Override
    public final void I() {
        O = true;

        // Register for theme changes
        ThemeManager.getInstance(context).addThemeChangeListener(this);

        // AssistantActivity.active is read and cleared here, so the assistant return handling
        // below runs once per return.
        boolean returningFromAssistant = AssistantActivity.active;
        if (returningFromAssistant) {
            AssistantActivity.active = false;
        }
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            View view = Q;
            String current = AppUtils.getThemeName(context);
            // A null current name counts as changed, so the theme is applied again. When coming
            // back from the assistant with a view, HomeTask(this, 1) is posted 700 ms later
            // instead of applying at once.
            boolean unchanged = current != null && current.equals(lastThemeName);
            if (returningFromAssistant && view != null) {
                view.postDelayed(new HomeTask(this, 1), 700L);
            } else if (!unchanged) {
                applyHomeTheme(Q);
            }
        }
        if (returningFromAssistant) {
            View viewForChroma = Q;
            HomeTask relettered = new HomeTask(this, 2);
            // HomeTask(this, 2) waits 320 ms when a view exists; with no view it runs at once on
            // this thread.
            if (viewForChroma != null) viewForChroma.postDelayed(relettered, 320L);
            else relettered.run();
        }

        if (pendingReturnAnimation) {
            // Cleared first so a request for the return animation is served once.
            pendingReturnAnimation = false;
            // The HUD is expanded and the swipe catcher collapsed onto the centre icon before any
            // return style runs, so every style starts from the expanded layout.
            setHudExpanded(true, true, null);
            SwipeCatcher sc = swipeCatcher;
            if (sc != null && jarvisIcon != null) {
                animateSwipeCatcher(sc, jarvisIcon, false, null, 8f);
                jarvisIcon.post(new DelayedRunnable(2));
                if (utilIcon1 != null) utilIcon1.animate().alpha(1f).setDuration(350).start();
                if (utilIcon2 != null) utilIcon2.animate().alpha(1f).setDuration(350).start();
                if (utilIcon3 != null) utilIcon3.animate().alpha(1f).setDuration(350).start();
                if (utilIcon4 != null) utilIcon4.animate().alpha(1f).setDuration(350).start();
            }
            // which_return_anim picks the style, default 1; a value outside 1 to 5 plays none of
            // them.
            int returnAnim = MyApplication.getPrefs(this.context).getInt("which_return_anim", 1);
            if (returnAnim == 1) {
                Context context = this.context;
                if (slotAt11 != null) {
                    // Style 1: setX and setY move each view to a shared point by changing its
                    // translation, 40 percent of width across and 25 percent of height down for
                    // ring slots, 50 percent for orbit slots and screenHeight/300 for utility
                    // icons. Animating translation back to 0 then flies every view out to its
                    // layout position in 500 ms. On a 1080 x 2400 screen the ring point is x 432,
                    // y 600.
                    slotAt11.setX((screenWidth * 40) / 100);
                    slotAt11.setY((screenHeight * 25) / 100);
                    slotAt10.setX((screenWidth * 40) / 100);
                    slotAt10.setY((screenHeight * 25) / 100);
                    slotAt9.setX((screenWidth * 40) / 100);
                    slotAt9.setY((screenHeight * 25) / 100);
                    slotAt8.setX((screenWidth * 40) / 100);
                    slotAt8.setY((screenHeight * 25) / 100);
                    slotAt7.setX((screenWidth * 40) / 100);
                    slotAt7.setY((screenHeight * 25) / 100);
                    slotAt1.setX((screenWidth * 40) / 100);
                    slotAt1.setY((screenHeight * 25) / 100);
                    slotAt2.setX((screenWidth * 40) / 100);
                    slotAt2.setY((screenHeight * 25) / 100);
                    slotAt3.setX((screenWidth * 40) / 100);
                    slotAt3.setY((screenHeight * 25) / 100);
                    slotAt4.setX((screenWidth * 40) / 100);
                    slotAt4.setY((screenHeight * 25) / 100);
                    slotAt5.setX((screenWidth * 40) / 100);
                    slotAt5.setY((screenHeight * 25) / 100);
                    orbitSlotAt8.setX((screenWidth * 40) / 100);
                    orbitSlotAt8.setY((screenHeight * 50) / 100);
                    orbitSlotAt7.setX((screenWidth * 40) / 100);
                    orbitSlotAt7.setY((screenHeight * 50) / 100);
                    orbitSlotAt5.setX((screenWidth * 40) / 100);
                    orbitSlotAt5.setY((screenHeight * 50) / 100);
                    orbitSlotAt4.setX((screenWidth * 40) / 100);
                    orbitSlotAt4.setY((screenHeight * 50) / 100);

                    // Orbit slots and utility icons also start at scale 0.1 and grow, orbit slots
                    // to AppUtils.getIconScale and utility icons to 1, while the ring slots keep
                    // their current scale.
                    orbitSlotAt8.setScaleX(0.1f);
                    orbitSlotAt8.setScaleY(0.1f);
                    orbitSlotAt7.setScaleX(0.1f);
                    orbitSlotAt7.setScaleY(0.1f);
                    orbitSlotAt5.setScaleX(0.1f);
                    orbitSlotAt5.setScaleY(0.1f);
                    orbitSlotAt4.setScaleX(0.1f);
                    orbitSlotAt4.setScaleY(0.1f);

                    utilIcon1.setX((screenWidth * 40) / 100);
                    utilIcon1.setY(screenHeight / 300);
                    utilIcon1.setScaleX(0.1f);
                    utilIcon1.setScaleY(0.1f);

                    utilIcon2.setX((screenWidth * 40) / 100);
                    utilIcon2.setY(screenHeight / 300);
                    utilIcon2.setScaleX(0.1f);
                    utilIcon2.setScaleY(0.1f);

                    utilIcon3.setX((screenWidth * 40) / 100);
                    utilIcon3.setY(screenHeight / 300);
                    utilIcon3.setScaleX(0.1f);
                    utilIcon3.setScaleY(0.1f);

                    utilIcon4.setX((screenWidth * 40) / 100);
                    utilIcon4.setY(screenHeight / 300);
                    utilIcon4.setScaleX(0.1f);
                    utilIcon4.setScaleY(0.1f);

                    // The wheel and both arcs start invisible and fade in over 1.5 s, three times
                    // the 500 ms fly-out.
                    appsCircle.setAlpha(0f);
                    lineTop.setAlpha(0f);
                    lineBottom.setAlpha(0f);

                    long duration = 500;
                    slotAt11.animate().translationX(0f).setDuration(duration);
                    // Y goes through AnimUtils.animateTranslationY while X uses the view's
                    // animator; both target 0 over the same duration.
                    AnimUtils.animateTranslationY(slotAt11, 0f, duration);
                    slotAt10.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt10, 0f, duration);
                    slotAt9.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt9, 0f, duration);
                    slotAt8.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt8, 0f, duration);
                    slotAt7.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt7, 0f, duration);
                    slotAt1.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt1, 0f, duration);
                    slotAt2.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt2, 0f, duration);
                    slotAt3.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt3, 0f, duration);
                    slotAt4.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt4, 0f, duration);
                    slotAt5.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(slotAt5, 0f, duration);
                    utilIcon1.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(utilIcon1, 0f, duration);
                    utilIcon2.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(utilIcon2, 0f, duration);
                    utilIcon3.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(utilIcon3, 0f, duration);
                    utilIcon4.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(utilIcon4, 0f, duration);

                    utilIcon1.animate().scaleX(1f).setDuration(duration);
                    utilIcon1.animate().scaleY(1f).setDuration(duration);
                    utilIcon2.animate().scaleX(1f).setDuration(duration);
                    utilIcon2.animate().scaleY(1f).setDuration(duration);
                    utilIcon3.animate().scaleX(1f).setDuration(duration);
                    utilIcon3.animate().scaleY(1f).setDuration(duration);
                    utilIcon4.animate().scaleX(1f).setDuration(duration);
                    utilIcon4.animate().scaleY(1f).setDuration(duration);

                    orbitSlotAt8.animate().scaleX(AppUtils.getIconScale(context)).setDuration(duration);
                    orbitSlotAt8.animate().scaleY(AppUtils.getIconScale(context)).setDuration(duration);
                    orbitSlotAt7.animate().scaleX(AppUtils.getIconScale(context)).setDuration(duration);
                    orbitSlotAt7.animate().scaleY(AppUtils.getIconScale(context)).setDuration(duration);
                    orbitSlotAt5.animate().scaleX(AppUtils.getIconScale(context)).setDuration(duration);
                    orbitSlotAt5.animate().scaleY(AppUtils.getIconScale(context)).setDuration(duration);
                    orbitSlotAt4.animate().scaleX(AppUtils.getIconScale(context)).setDuration(duration);
                    orbitSlotAt4.animate().scaleY(AppUtils.getIconScale(context)).setDuration(duration);

                    orbitSlotAt8.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(orbitSlotAt8, 0f, duration);
                    orbitSlotAt7.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(orbitSlotAt7, 0f, duration);
                    orbitSlotAt5.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(orbitSlotAt5, 0f, duration);
                    orbitSlotAt4.animate().translationX(0f).setDuration(duration);
                    AnimUtils.animateTranslationY(orbitSlotAt4, 0f, duration);

                    appsCircle.animate().alpha(1f).setDuration(1500);
                    lineTop.animate().alpha(1f).setDuration(1500);
                    lineBottom.animate().alpha(1f).setDuration(1500);
                }
            } else if (returnAnim == 2) {
                if (bottomContainer != null) {
                    for (int i = 0; i < bottomContainer.getChildCount(); i++) {

                        int low = 100; // lower bound (inclusive)
                        int high = 1000; // upper bound (exclusive)

                        // Style 2: each child of bottomContainer gets a random duration from 100
                        // to 999 ms, and RelativeLayout children start at scale 1.5 and shrink to
                        // 1. topContainer is reset to 0.7 and restarted on every pass of the loop,
                        // so it ends up with the last child's duration.
                        int result = ThreadLocalRandom.current().nextInt(low, high);
                        View child = bottomContainer.getChildAt(i);

                        if (child instanceof RelativeLayout) {
                            child.setScaleX(1.5f);
                            child.setScaleY(1.5f);
                            child.animate().scaleX(1f).setDuration(result);
                            child.animate().scaleY(1f).setDuration(result);
                        }

                        topContainer.setScaleX(0.7f);
                        topContainer.setScaleY(0.7f);
                        topContainer.animate().scaleX(1f).setDuration(result);
                        topContainer.animate().scaleY(1f).setDuration(result);
                    }
                }
            } else if (returnAnim == 3) {
                Context context = this.context;
                if (bottomContainer != null) {
                    // Styles 3 and 4 run the layout_anim or layout_anim_2 layout animation on
                    // bottomContainer's children, and on TimeWeatherWidget.mainLayout when that
                    // layout exists; scheduleLayoutAnimation makes it play on the next layout
                    // pass.
                    LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(context, zennotec.launcher.jarvis.R.anim.layout_anim);
                    bottomContainer.setLayoutAnimation(animationController);
                    bottomContainer.scheduleLayoutAnimation();

                    if (TimeWeatherWidget.mainLayout != null) {
                        LayoutAnimationController hourlyAnimationController = AnimationUtils.loadLayoutAnimation(context, zennotec.launcher.jarvis.R.anim.layout_anim);
                        TimeWeatherWidget.mainLayout.setLayoutAnimation(hourlyAnimationController);
                        TimeWeatherWidget.mainLayout.scheduleLayoutAnimation();
                    }
                }
            } else if (returnAnim == 4) {
                Context context = this.context;
                if (bottomContainer != null) {
                    LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(context, zennotec.launcher.jarvis.R.anim.layout_anim_2);
                    bottomContainer.setLayoutAnimation(animationController);
                    bottomContainer.scheduleLayoutAnimation();

                    if (TimeWeatherWidget.mainLayout != null) {
                        LayoutAnimationController hourlyAnimationController = AnimationUtils.loadLayoutAnimation(context, zennotec.launcher.jarvis.R.anim.layout_anim_2);
                        TimeWeatherWidget.mainLayout.setLayoutAnimation(hourlyAnimationController);
                        TimeWeatherWidget.mainLayout.scheduleLayoutAnimation();
                    }
                }
            } else if (returnAnim == 5) {
                Context context = this.context;
                if (bottomContainer != null) {
                    // Style 5 uses layout_anim_3 on the icon ring container, bottomContainer and
                    // the weather layout, each with its own loaded controller.
                    LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(context, zennotec.launcher.jarvis.R.anim.layout_anim_3);
                    appIconsContainer.setLayoutAnimation(animationController);
                    appIconsContainer.scheduleLayoutAnimation();
                    LayoutAnimationController animationController2 = AnimationUtils.loadLayoutAnimation(context, zennotec.launcher.jarvis.R.anim.layout_anim_3);
                    bottomContainer.setLayoutAnimation(animationController2);
                    bottomContainer.scheduleLayoutAnimation();

                    if (TimeWeatherWidget.mainLayout != null) {
                        LayoutAnimationController hourlyAnimationController = AnimationUtils.loadLayoutAnimation(context, zennotec.launcher.jarvis.R.anim.layout_anim_3);
                        TimeWeatherWidget.mainLayout.setLayoutAnimation(hourlyAnimationController);
                        TimeWeatherWidget.mainLayout.scheduleLayoutAnimation();
                    }
                }
            }
        }

        // Pick up a pending call once the dialer is back in the foreground and permission was granted
        HeroDialerView dialer = dialerView;
        // Only dialer states 1 and 2 are handled, and permissions are refreshed before the pending
        // number is read.
        if (dialer != null) {
            int state = dialer.state;
            if (state == 2 || state == 1) {
                dialer.refreshPermissions();
                String pending = dialer.pendingCallNumber;
                if (pending != null) {
                    // Cleared before the permission check, so a pending number is tried at most
                    // once; if permission was denied it goes to the dial app (ACTION_DIAL) instead.
                    dialer.pendingCallNumber = null;
                    if (PermissionChecker2.checkSelfPermission(dialer.context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                        dialer.callNumber(pending);
                    } else {
                        dialer.context.startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.fromParts("tel", pending, null)));
                    }
                }
            }
        }
    }

    /**
     * Gets the camera service, registers this fragment once as a drop target with the activity's
     * SwipeHandler, and shows a new TopFragment unless the fragment manager already holds one
     * under home_top_container.
     */
    @Override
    public final void M(View view) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        FragmentActivity activity = l();
        SwipeHandler controller = (activity instanceof MainActivity)
                ? ((MainActivity) activity).dragLayerController : null;
        if (controller != null) {
            ArrayList targets = controller.dropTargets;
            // The contains check keeps repeated calls from adding this fragment twice, which would
            // make the controller visit it twice.
            if (!targets.contains(this)) targets.add(this);
        }
        // The top widget; a restored page keeps the one its fragment manager brought back.
        if (m().findFragmentByTag("home_top_container") == null) showTopFragment(new TopFragment());
    }

    /**
     * The drop area is appIconsContainer's rectangle on screen, filled into rect by
     * ViewBounds.getScreenRect; when v() fails, null is passed instead of the container.
     */
    @Override
    public final void getDropBounds(Rect rect) {
        ViewBounds.getScreenRect(v() ? appIconsContainer : null, rect);
    }

    /**
     * Completes a controller drop on the ring. Items PermissionChecker2 does not support, and
     * drops while v() fails or before homeItems exists, are refused. A drag from this fragment
     * rearranges slots; an item from elsewhere fills a free slot. Each accepted change is written
     * as a JSON array to the default shared preferences under home_array_new, the key
     * reloadHomeGrid reads through ListStore, and the ring is rebuilt.
     */
    @Override
    public final boolean onDrop(PagerPosition data) {
        if (!v() || homeItems == null) return false;

        HomeGridItem incomingItem = data.item;
        if (!PermissionChecker2.isSupportedItem(incomingItem)) return false;

        if (data.source == this) {
            int fromIndex = dragFromIndex;
            // dragFromIndex comes from startSlotDrag; a value outside homeItems refuses the drop.
            if (fromIndex < 0 || fromIndex >= homeItems.size()) return false;

            int toIndex = slotIndexAt(data.x, data.y);

            // Off the slots, the shown centre target takes the drop and opens the slot's menu. Its
            // place is the centre icon's, as the split layout around it is turned 45 degrees.
            if (toIndex < 0) {
                // A drop on the centre goes into onDrag's HOME_GLOW_DROP branch, which always
                // returns true; a drop outside both the slots and the centre returns false.
                Rect centre = new Rect();
                ViewBounds.getScreenRect(jarvisIcon, centre);
                return splitSettingsIcon.isShown() && centre.contains(data.x, data.y)
                        && onDrag(splitSettingsIcon, DragEvent.ACTION_DROP, (ViewGroup) dragSourceView, data.x, data.y);
            }

            if (toIndex == fromIndex) return true; // dropped onto itself

            // The hover animation is dropped without reversing, since reloadHomeGrid below
            // rebuilds the slots; the drop-onto-itself case above leaves it to onDropCompleted.
            clearDropHighlight(false);

            String sourceValue = homeItems.get(fromIndex);
            String targetValue = homeItems.get(toIndex);

            // Three outcomes. An empty target takes the item and its old slot becomes empty. An
            // app on a folder is appended to the folder's list, stored under the folder name, and
            // its old slot is emptied. Anything else swaps the two entries: dragging slot 2 onto
            // slot 7 exchanges their strings.
            if (PermissionChecker2.isEmptySlot(targetValue)) {
                homeItems.set(toIndex, sourceValue);
                homeItems.set(fromIndex, PermissionChecker2.emptySlot());
            } else if ("TAG_FOLDER".equalsIgnoreCase(PermissionChecker2.tagOf(targetValue)) && "TAG_APP".equalsIgnoreCase(PermissionChecker2.tagOf(sourceValue))) {
                // split with limit -1 keeps trailing empty parts, so TAG_FOLDER// still gives two
                // parts, the second empty, rather than one.
                String[] targetParts = targetValue.split("//", -1);
                if (targetParts.length < 2) return false;

                ListStore store = new ListStore(context);
                ArrayList<String> folderItems = store.getList(targetParts[1]);
                folderItems.add(sourceValue);
                store.putList(targetParts[1], folderItems);
                homeItems.set(fromIndex, PermissionChecker2.emptySlot());
            } else {
                Collections.swap(homeItems, fromIndex, toIndex);
            }

            // remove and put go through one editor, and apply writes the change to disk
            // asynchronously.
            SharedPreferences prefs = null;
            SharedPreferences.Editor editor = null;
            if (context != null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                editor = prefs.edit();
            }

            JSONArray jsonArray = new JSONArray(homeItems);
            if (prefs != null) {
                editor.remove("home_array_new");
                editor.putString("home_array_new", jsonArray.toString());
                editor.apply();
            }
            reloadHomeGrid();
            return true;
        }

        // From elsewhere: the slot under the finger is used only if it is empty; otherwise the
        // first empty slot in index order takes the item, and with no empty slot the drop is
        // refused.
        int targetIndex = slotIndexAt(data.x, data.y);
        if (targetIndex < 0 || homeItems == null || targetIndex >= homeItems.size() || !PermissionChecker2.isEmptySlot(homeItems.get(targetIndex))) {
            targetIndex = -1;
        }
        if (targetIndex < 0) {
            for (int i = 0; i < homeItems.size(); i++) {
                if (PermissionChecker2.isEmptySlot(homeItems.get(i))) {
                    targetIndex = i;
                    break;
                }
            }
        }
        if (targetIndex < 0 || targetIndex >= homeItems.size()) return false;

        String folderName = null;
        if (incomingItem.getType() == ItemType.FOLDER) {
            Context context = this.context;
            ListStore folderStore = new ListStore(context);
            // The new folder gets a name whose stored list is empty: a blank name becomes folder,
            // and a taken name gets a counter, so with Games and Games 2 in use the new folder is
            // Games 3.
            String baseFolderName = incomingItem.getFolderName() == null || incomingItem.getFolderName().trim().isEmpty() ? "folder" : incomingItem.getFolderName().trim();
            int count = 2;
            folderName = baseFolderName;
            while (!folderStore.getList(folderName).isEmpty()) {
                folderName = baseFolderName + " " + count;
                count++;
            }

            ArrayList<String> encoded = new ArrayList<>();
            for (HomeGridItem item : incomingItem.getFolderItems()) {
                // Only APP children are kept, and any that fail to encode are skipped, so the
                // saved folder can hold fewer apps than the dragged one.
                if (item == null || item.getType() != ItemType.APP) continue;
                String encodedApp = PermissionChecker2.encodeApp(context, item.getPayloadId(), item.getActivityName(), item.getUserHandle());
                if (encodedApp != null) {
                    encoded.add(encodedApp);
                }
            }
            folderStore.putList(folderName, encoded);
        }

        String storedValue = null;
        if (incomingItem.getType() == ItemType.APP) {
            storedValue = PermissionChecker2.encodeApp(
                    context,
                    incomingItem.getPayloadId(),
                    incomingItem.getActivityName(),
                    incomingItem.getUserHandle()
            );
        } else if (incomingItem.getType() == ItemType.FOLDER && folderName != null) {
            storedValue = "TAG_FOLDER//".concat(folderName);
        }
        // No stored value means the item type has no encoding here or the app did not encode; a
        // folder list created above is deleted so no list is left without an entry pointing at it.
        if (storedValue == null) {
            if (folderName != null) PermissionChecker2.deleteFolder(context, folderName);
            return false;
        }

        homeItems.set(targetIndex, storedValue);

        SharedPreferences prefs = null;
        SharedPreferences.Editor editor = null;
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            editor = prefs.edit();
        }
        JSONArray jsonArray = new JSONArray(homeItems);
        if (prefs != null) {
            editor.remove("home_array_new");
            editor.putString("home_array_new", jsonArray.toString());
            editor.apply();
        }
        reloadHomeGrid();
        return true;
    }

    /**
     * Animates hover feedback for a drag this fragment started; drags from elsewhere get none.
     * When the hovered slot changes, the previous feedback is reversed, and a non-empty slot other
     * than the source is either grown, when an app hovers a folder, or shifted toward the source.
     * Empty slots and the source itself get no feedback and leave highlightedIndex at -1.
     */
    @Override
    public final void onDragOver(PagerPosition data) {
        if (data.source != this) {
            return;
        }
        int index = slotIndexAt(data.x, data.y);
        if (index != highlightedIndex) {
            boolean intoFolder = true;
            clearDropHighlight(true);
            if (index >= 0 && index != dragFromIndex && dragSourceView != null) {
                // The bounds checks on homeSlots, homeItems and dragFromIndex keep the lookups
                // below within both lists.
                if (homeSlots != null && homeItems != null && index < homeSlots.size() && index < homeItems.size()) {
                    if (dragFromIndex >= 0 && dragFromIndex < homeItems.size()) {
                        View slot = homeSlots.get(index);
                        if (slot != null) {
                            String entry = homeItems.get(index);
                            if (!PermissionChecker2.isEmptySlot(entry)) {
                                // an app hovering a folder grows the folder, anything else shifts aside
                                if (!"TAG_FOLDER".equalsIgnoreCase(PermissionChecker2.tagOf(entry))
                                        || !"TAG_APP".equalsIgnoreCase(PermissionChecker2.tagOf(homeItems.get(dragFromIndex)))) {
                                    intoFolder = false;
                                }
                                dropIntoFolder = intoFolder;
                                if (intoFolder) {
                                    growSlot(slot);
                                } else {
                                    View source = dragSourceView;
                                    // Passing the source as both view and anchor slides the
                                    // hovered slot onto the hidden source's place;
                                    // animateSlotShift shows the arithmetic.
                                    animateSlotShift(source, source, slot);
                                }
                                highlightedIndex = index;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles the home views for the current theme. When no custom theme is active and the theme
     * name is null, default or default_theme, the built-in look is applied here: primary-colour
     * tints, AppUtils backgrounds and typeface, glow on both texts and a 0.9 text scale. Otherwise
     * ThemeManager.applyTheme does the work with this fragment and view. lastThemeName is recorded
     * only when view or Q is non-null.
     */
    public final void applyHomeTheme(View view) {
        String themeName = AppUtils.getThemeName(this.context);
        boolean namedTheme = themeName != null && !themeName.equals("default") && !themeName.equals("default_theme");
        if (view != null || Q != null) {
            lastThemeName = themeName == null ? "default" : themeName;
        }
        // Both conditions must hold for the built-in look; a named theme still goes to
        // ThemeManager even when no custom theme is active.
        if (!ThemeManager.getInstance(this.context).isCustomThemeActive() && !namedTheme) {
            Typeface typeface = AppUtils.getTypeface(this.context);
            jarvisText.setTypeface(typeface);
            searchText.setTypeface(typeface);
            utilIcon1.setBackground(AppUtils.getUtilBackground(this.context));
            utilIcon2.setBackground(AppUtils.getUtilBackground(this.context));
            utilIcon3.setBackground(AppUtils.getUtilBackground(this.context));
            utilIcon4.setBackground(AppUtils.getUtilBackground(this.context));
            searchText.setBackground(AppUtils.getTextBackground(this.context));
            if (appsCircle != null) {
                appsCircle.setBackground(null);
                appsCircle.setAccentColor(AppUtils.getPrimaryColor(this.context));
            }
            if (lineBottom != null) {
                lineBottom.setBackground(null);
                lineBottom.setAccentColor(AppUtils.getPrimaryColor(this.context));
            }
            if (settingsIcon2 != null && settingsIcon2.getDrawable() != null) {
                settingsIcon2.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            if (lineTop != null) {
                lineTop.setBackground(null);
                lineTop.setAccentColor(AppUtils.getPrimaryColor(this.context));
            }
            if (settingsIconJarvis != null && settingsIconJarvis.getDrawable() != null) {
                settingsIconJarvis.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            if (settingsIconJarvis != null) {
                settingsIconJarvis.setVisibility(View.GONE);
            }
            jarvisTextLayout.setBackground(AppUtils.getTextBackground(this.context));
            searchText.setTextColor(getHintTextColor());
            // The arrow images are set before they are tinted, so each tint lands on the newly
            // loaded drawable.
            bottomArrow1.setImageResource(zennotec.launcher.jarvis.R.drawable.bottom_arrow_1);
            bottomArrow2.setImageResource(zennotec.launcher.jarvis.R.drawable.bottom_arrow_1);
            bottomArrow3.setImageResource(zennotec.launcher.jarvis.R.drawable.bottom_arrow_1);
            if (bottomArrow1 != null && bottomArrow1.getDrawable() != null) {
                bottomArrow1.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            if (bottomArrow2 != null && bottomArrow2.getDrawable() != null) {
                bottomArrow2.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            if (bottomArrow3 != null && bottomArrow3.getDrawable() != null) {
                bottomArrow3.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            if (dialerIcon != null && dialerIcon.getDrawable() != null) {
                dialerIcon.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            if (newsIcon != null && newsIcon.getDrawable() != null) {
                newsIcon.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            if (musicIcon != null && musicIcon.getDrawable() != null) {
                musicIcon.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            if (flashLightIcon != null && flashLightIcon.getDrawable() != null) {
                flashLightIcon.getDrawable().setColorFilter(AppUtils.getPrimaryColor(this.context), PorterDuff.Mode.MULTIPLY);
            }
            // The centre icon is fully reloaded here with fastMode false, which also resets its
            // corner shape.
            updateCenterIcon(this.context, AppUtils.getHeroSizePercent(this.context), false);
            jarvisText.setTextColor(getHintTextColor());
            searchText.setTextColor(getHintTextColor());
            searchText.setAllCaps(true);
            AppUtils.applyTextGlow(jarvisText, AppUtils.getPrimaryColor(this.context));
            AppUtils.applyTextGlow(searchText, AppUtils.getPrimaryColor(this.context));
            jarvisText.setScaleX(0.9F);
            jarvisText.setScaleY(0.9F);
            searchText.setScaleX(0.9F);
            searchText.setScaleY(0.9F);
            // Returns so ThemeManager does not restyle over the built-in look.
            return;
        }
        ThemeManager.getInstance(this.context).applyTheme(this, view);
    }

    /**
     * Refuses while v() fails, before homeItems exists, and for items PermissionChecker2 does not
     * support. A rearrangement from this fragment is always accepted because onDrop can swap into
     * an occupied slot; an outside item is accepted only while some slot is empty, matching
     * onDrop's fallback to the first empty slot.
     */
    @Override
    public final boolean acceptsDrop(PagerPosition data) {
        if (!v() || homeItems == null) return false;
        if (!PermissionChecker2.isSupportedItem(data.item)) return false;
        if (data.source == this) return true; // re-order within the grid
        // items from elsewhere need a free slot
        for (int i = 0; i < homeItems.size(); i++) {
            if (PermissionChecker2.isEmptySlot(homeItems.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a controller drag of the slot at index. The entry becomes a HomeGridItem, an app or a
     * folder with at most 12 apps, the slot is drawn into an ARGB_8888 bitmap as the drag image,
     * and both go to SwipeHandler.startDrag with the finger's offset inside the slot. It returns
     * false without changing any state when there is no controller, the index or entry cannot be
     * used, or the slot has not been laid out.
     */
    public final boolean startSlotDrag(RelativeLayout slot, int index, float rawX, float rawY) {
        FragmentActivity activity = l();
        SwipeHandler controller = (activity instanceof MainActivity)
                ? ((MainActivity) activity).dragLayerController : null;
        if (controller == null || slot == null || homeItems == null) return false;
        if (index < 0 || index >= homeItems.size()) return false;

        String entry = homeItems.get(index);
        if (!PermissionChecker2.isMovable(entry)) {
            return false;
        }
        Context context = this.context;
        HomeGridItem item;
        if (PermissionChecker2.isMovable(entry)) {
            String[] parts = entry.split("//", -1);
            String tag = parts[0];
            if (!"TAG_APP".equalsIgnoreCase(tag)) {
                if (!"TAG_FOLDER".equalsIgnoreCase(tag) || parts.length < 2) {
                    item = null;
                } else {
                    String folderName = parts[1];
                    // The folder item starts empty; its apps are placed into its first free cells
                    // in stored order.
                    item = HomeGridItem.newFolder(folderName, 0, 0);
                    Iterator iterator = PermissionChecker2.readFolder(context, folderName).iterator();
                    int added = 0;
                    while (iterator.hasNext()) {
                        String folderEntry = (String) iterator.next();
                        // a home page folder holds at most 12 apps
                        if (added >= 12) {
                            break;
                        }
                        String[] folderParts = folderEntry.split("//", -1);
                        if (folderParts.length >= 2 && "TAG_APP".equalsIgnoreCase(folderParts[0])) {
                            int[] cell = item.findFirstEmptyFolderCell();
                            // A null cell means the folder item has no free cell left, which also
                            // ends the copy before the 12 app limit.
                            if (cell == null) {
                                break;
                            }
                            item.getFolderItems().add(HomeGridItem.createApp(cell[0], cell[1], folderParts[1],
                                    folderParts.length > 2 ? PermissionChecker2.nullIfBlank(folderParts[2]) : null,
                                    folderParts.length > 3 ? PermissionChecker2.nullIfBlank(folderParts[3]) : null));
                            added++;
                        }
                    }
                }
            } else if (parts.length < 2) {
                item = null;
            } else {
                // Parts 2 and 3 are the activity and user handle; blank values become null so they
                // read as absent.
                item = HomeGridItem.createApp(0, 0, parts[1], parts.length > 2 ? PermissionChecker2.nullIfBlank(parts[2]) : null,
                        parts.length > 3 ? PermissionChecker2.nullIfBlank(parts[3]) : null);
            }
        } else {
            item = null;
        }
        if (item == null) {
            return false;
        }
        Bitmap bitmap;
        // A zero-sized slot has not been laid out and cannot be drawn, so the drag is refused
        // rather than started without an image.
        if (slot.getWidth() > 0 && slot.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
            slot.draw(new Canvas(bitmap));
        } else {
            bitmap = null;
        }
        if (bitmap == null) {
            return false;
        }
        if (item.getType() == ItemType.FOLDER) {
            String[] parts = entry.split("//", -1);
            int overflow;
            if (parts.length > 1) {
                Iterator iterator = PermissionChecker2.readFolder(this.context, parts[1]).iterator();
                int apps = 0;
                while (iterator.hasNext()) {
                    String[] folderParts = ((String) iterator.next()).split("//", -1);
                    if (folderParts.length >= 2 && "TAG_APP".equalsIgnoreCase(folderParts[0])) {
                        apps++;
                    }
                }
                // Only TAG_APP entries count: a folder of 15 apps gives overflow 3 and a toast
                // that says 3 items; with exactly one extra the s is left off, and 12 or fewer
                // shows no toast.
                overflow = Math.max(0, apps - 12);
            } else {
                overflow = 0;
            }
            if (overflow > 0) {
                Toast.makeText(this.context,
                        new StringBuilder("A home page folder holds 12 \u2014 ").append(overflow).append(" item")
                                .append(overflow == 1 ? "" : "s")
                                .append(" will be dropped if you move this off the ring").toString(), Toast.LENGTH_LONG).show();
            }
        }
        dragFromIndex = index;
        int[] location = new int[2];
        // The slot's screen position gives the grab offset: a touch at raw 540, 900 on a slot at
        // 500, 850 passes 40, 50, so the image stays under the finger where it was picked up.
        slot.getLocationOnScreen(location);
        // INVISIBLE keeps the slot's space in the layout, so the ring does not shift while its
        // item is carried.
        slot.setVisibility(View.INVISIBLE);
        dragSourceView = slot;
        // the centre menu target shows as for a platform drag
        applyIconBlur(context, index);
        controller.startDrag(this, item, bitmap, (int) rawX, (int) rawY, (int) (rawX - location[0]), (int) (rawY - location[1]));
        return true;
    }

    /**
     * Entering runs the same hover logic as moving, so feedback starts with the first event over
     * the ring.
     */
    @Override
    public final void onDragEnter(PagerPosition data) {
        onDragOver(data);
    }

    /**
     * Removes hover feedback from the highlighted slot. State is reset first, so a second call
     * finds nothing to do. With animate true and a drag source known, a grown folder shrinks back
     * and a shifted slot slides back; otherwise clearAnimation drops the held transform at once.
     */
    public final void clearDropHighlight(boolean animate) {
        int index = highlightedIndex;
        boolean wasIntoFolder = dropIntoFolder;
        highlightedIndex = -1;
        dropIntoFolder = false;
        if (index >= 0 && homeSlots != null && index < homeSlots.size()) {
            View slot = homeSlots.get(index);
            if (slot == null) {
                return;
            }
            if (animate && dragSourceView != null) {
                if (wasIntoFolder) {
                    shrinkSlot(slot);
                    return;
                }
                View source = dragSourceView;
                animateSlotBack(source, source, slot);
                return;
            }
            slot.clearAnimation();
        }
    }

    /**
     * Leaving the ring reverses any hover feedback with animation.
     */
    @Override
    public final void onDragExit(PagerPosition data) {
        clearDropHighlight(true);
    }

    /**
     * Slides target back from where animateSlotShift left it to its own place in 200 ms. Every
     * call in this class passes the same view as view and anchor, so the anchor deltas are 0 and
     * the start offset is minus target's distance from view: with view at x 100 and target at x
     * 300 the animation runs from -200 to 0.
     */
    public final void animateSlotBack(View view, View anchor, View target) {
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int anchorDx = anchorLocation[0] - viewLocation[0];
        int anchorDy = anchorLocation[1] - viewLocation[1];
        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        int[] viewLocation2 = new int[2];
        view.getLocationInWindow(viewLocation2);
        int targetDx = targetLocation[0] - viewLocation[0];
        int targetDy = targetLocation[1] - viewLocation2[1];
        translateAnimation = new TranslateAnimation(anchorDx - targetDx, 0.0F, anchorDy - targetDy, 0.0F);
        translateAnimation.setDuration(200L);
        // setFillAfter keeps the end state, the resting position, once the 200 ms are over.
        translateAnimation.setFillAfter(true);
        target.startAnimation(translateAnimation);
    }

    /**
     * Called on the source when a controller drag ends. Hover feedback and slot translations are
     * cleared, and onDrag's drag-end step restores the HUD. If another target took the item, the
     * source slot is emptied, a moved folder's stored list deleted, the list saved and the ring
     * rebuilt; otherwise the hidden slot is shown again. The drag fields are cleared last.
     */
    @Override
    public final void onDropCompleted(DropTarget target, PagerPosition data, boolean success) {
        clearDropHighlight(false);
        resetHomeAnimations();
        // the HUD comes back from the split centre as at a platform drag's end
        onDrag(splitSettingsIcon, DragEvent.ACTION_DRAG_ENDED, (ViewGroup) dragSourceView, 0, 0);
        // A drop onto this fragment already rebuilt the ring in onDrop, so only a drop elsewhere
        // empties the source slot here.
        if (success && target != this && dragFromIndex >= 0 && homeItems != null && dragFromIndex < homeItems.size()) {
            String entry = homeItems.get(dragFromIndex);
            // the item now lives elsewhere, so a moved folder's stored contents go too
            if ("TAG_FOLDER".equalsIgnoreCase(PermissionChecker2.tagOf(entry))) {
                String[] parts = entry.split("//", -1);
                if (parts.length > 1) {
                    PermissionChecker2.deleteFolder(this.context, parts[1]);
                }
            }
            homeItems.set(dragFromIndex, PermissionChecker2.emptySlot());
            SharedPreferences prefs = null;
            SharedPreferences.Editor editor = null;
            if (context != null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                editor = prefs.edit();
            }
            JSONArray jsonArray = new JSONArray(homeItems);
            if (prefs != null) {
                editor.remove("home_array_new");
                editor.putString("home_array_new", jsonArray.toString());
                editor.apply();
            }
            reloadHomeGrid();
        } else {
            // Shown again on a refused drop or a drop back onto this fragment; after onDrop
            // rebuilt the ring, dragSourceView is an old slot no longer in the container.
            if (dragSourceView != null) {
                dragSourceView.setVisibility(View.VISIBLE);
            }
        }
        dragSourceView = null;
        dragFromIndex = -1;
    }

    /**
     * Slides target toward view's position in 200 ms and holds it there. With the same view passed
     * as view and anchor, as every call in this class does, the end offset is view's position
     * minus target's: view at x 100 and target at x 300 gives an end X of -200, putting target
     * over the dragged slot's place.
     */
    public final void animateSlotShift(View view, View anchor, View target) {
        int[] anchorLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int anchorDx = anchorLocation[0] - viewLocation[0];
        int anchorDy = anchorLocation[1] - viewLocation[1];
        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        int[] viewLocation2 = new int[2];
        view.getLocationInWindow(viewLocation2);
        int targetDx = targetLocation[0] - viewLocation[0];
        int targetDy = targetLocation[1] - viewLocation2[1];
        translateAnimation = new TranslateAnimation(0.0F, anchorDx - targetDx, 0.0F, anchorDy - targetDy);
        translateAnimation.setDuration(200L);
        translateAnimation.setFillEnabled(true);
        // Fill after with fill enabled holds the shifted position after the animation ends, until
        // animateSlotBack, clearAnimation or a rebuild replaces it.
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        target.startAnimation(translateAnimation);
    }

    /**
     * Theme mode 0 uses light grey with alpha 0x99; other modes use the theme text colour at alpha
     * 153, the same 0x99, so both are 60 percent opaque.
     */
    public final int getHintTextColor() {
        return AppUtils.getThemeMode(context) == 0 ? Color.parseColor("#99efefef") : AppUtils.withAlpha(AppUtils.getTextColor(context), 153);
    }

    /**
     * Rebuilds the whole ring from storage. It reloads homeItems from home_array_new, replaces
     * every slot field with a new RelativeLayout in appIconsContainer, places them with
     * layoutSlots, hands them to the HUD views as obstacles, clears entries for missing apps and
     * saves the cleaned list. Then it fills each slot with a placeholder, app icon, folder preview
     * or shortcut and attaches its listeners. Views and listeners from the previous build are
     * discarded with it.
     */
    public final void reloadHomeGrid() {
        Context context = this.context;
        iconSyncMode = MyApplication.getPrefs(context).getBoolean("icon_sync_mode", false);
        showAppNames = MyApplication.getPrefs(this.context).getBoolean("isShowAppNameHome", false);
        AppUtils.getHighlightColor(this.context);
        jarvisTypeface = AppUtils.getTypeface(this.context);
        int appTextColor = AppUtils.getTextColor(this.context);
        iconStyle = AppUtils.getIconStyle(this.context);
        homeItems.clear();
        ListStore store = new ListStore(this.context);
        homeItems.addAll(store.getList("home_array_new"));
        appIconsContainer.removeAllViews();
        // New slot objects are created on every rebuild, so the static slot fields change identity
        // and animations, tags and listeners stay behind on the old views.
        slotAt11 = new RelativeLayout(this.context);
        slotAt10 = new RelativeLayout(this.context);
        slotAt9 = new RelativeLayout(this.context);
        slotAt8 = new RelativeLayout(this.context);
        slotAt7 = new RelativeLayout(this.context);
        slotAt1 = new RelativeLayout(this.context);
        slotAt2 = new RelativeLayout(this.context);
        slotAt3 = new RelativeLayout(this.context);
        slotAt4 = new RelativeLayout(this.context);
        slotAt5 = new RelativeLayout(this.context);
        orbitSlotAt8 = new RelativeLayout(this.context);
        orbitSlotAt7 = new RelativeLayout(this.context);
        centerSlot = new RelativeLayout(this.context);
        orbitSlotAt5 = new RelativeLayout(this.context);
        orbitSlotAt4 = new RelativeLayout(this.context);
        appIconsContainer.addView(slotAt11);
        appIconsContainer.addView(slotAt10);
        appIconsContainer.addView(slotAt9);
        appIconsContainer.addView(slotAt8);
        appIconsContainer.addView(slotAt7);
        appIconsContainer.addView(slotAt1);
        appIconsContainer.addView(slotAt2);
        appIconsContainer.addView(slotAt3);
        appIconsContainer.addView(slotAt4);
        appIconsContainer.addView(slotAt5);
        appIconsContainer.addView(orbitSlotAt8);
        appIconsContainer.addView(orbitSlotAt7);
        appIconsContainer.addView(centerSlot);
        appIconsContainer.addView(orbitSlotAt5);
        appIconsContainer.addView(orbitSlotAt4);
        // centerSlot takes part in layout but stays invisible and outside homeSlots, so it never
        // shows an item.
        centerSlot.setVisibility(View.INVISIBLE);
        if (!AppUtils.isFrameMode(this.context)) {
            slotAt11.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt10.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt9.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt8.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt7.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt1.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt2.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt3.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt4.setBackground(AppUtils.getSlotBackground(this.context));
            slotAt5.setBackground(AppUtils.getSlotBackground(this.context));
            centerSlot.setBackground(AppUtils.getSlotBackground(this.context));
            orbitSlotAt7.setBackground(AppUtils.getSlotBackground(this.context));
            orbitSlotAt5.setBackground(AppUtils.getSlotBackground(this.context));
            orbitSlotAt8.setBackground(AppUtils.getSlotBackground(this.context));
            orbitSlotAt4.setBackground(AppUtils.getSlotBackground(this.context));
        }
        // View ids come from the child order in appIconsContainer, which has centerSlot at
        // position 12. So orbitSlotAt5 and orbitSlotAt4 get ids 13 and 14, while their
        // homeItems indices are 12 and 13. indexOfSlot relies on the tag_home_slot_index tag and
        // on homeSlots, not on these ids.
        for (int i = 0; i < appIconsContainer.getChildCount(); i++) {
            ((RelativeLayout) appIconsContainer.getChildAt(i)).setId(i);
        }
        // Slot size is iconSize * 0.9 percent of screenWidth: 18 on a 1080 px screen gives 174.96,
        // truncated to 174. In text mode the width grows by 30 percent to 226 and the height is 70
        // percent of that new width, 158.
        int slotWidth = (int) (AppUtils.getIconSize(this.context) * 0.9F * screenWidth / 100.0F);
        int slotHeight = (int) (AppUtils.getIconSize(this.context) * 0.9F * screenWidth / 100.0F);
        if (AppUtils.isTextMode(this.context)) {
            slotWidth = slotWidth * 130 / 100;
            slotHeight = slotWidth * 70 / 100;
        }
        layoutSlots(slotWidth, slotHeight);
        homeSlots = new ArrayList<>();
        homeSlots.clear();
        homeSlots.add(slotAt11);
        homeSlots.add(slotAt10);
        homeSlots.add(slotAt9);
        homeSlots.add(slotAt8);
        homeSlots.add(slotAt7);
        homeSlots.add(slotAt1);
        homeSlots.add(slotAt2);
        homeSlots.add(slotAt3);
        homeSlots.add(slotAt4);
        homeSlots.add(slotAt5);
        homeSlots.add(orbitSlotAt8);
        homeSlots.add(orbitSlotAt7);
        homeSlots.add(orbitSlotAt5);
        homeSlots.add(orbitSlotAt4);
        // The obstacle list copies homeSlots and adds the four utility icons and both text boxes
        // when present; the wheel and both arc lines receive the same list.
        if (appsCircle != null) {
            // the HUD lines and ring avoid drawing behind slots and home widgets
            ArrayList<View> obstacles = new ArrayList<>(homeSlots);
            View[] extraObstacles = {utilIcon1, utilIcon2, utilIcon3, utilIcon4, searchText, jarvisTextLayout};
            for (int i = 0; i < 6; i++) {
                View obstacle = extraObstacles[i];
                if (obstacle != null) {
                    obstacles.add(obstacle);
                }
            }
            appsCircle.setObstacleViews(obstacles);
            HudView topLine = lineTop;
            if (topLine != null) {
                topLine.setObstacleViews(obstacles);
            }
            HudView bottomLine = lineBottom;
            if (bottomLine != null) {
                bottomLine.setObstacleViews(obstacles);
            }
        }
        // On tablets every ring slot is scaled to 0.85 and padded by screenWidth/200 on each side,
        // 5 px at 1080.
        if (this.context.getResources().getBoolean(zennotec.launcher.jarvis.R.bool.isTablet)) {
            int padding = screenWidth / 200;
            slotAt11.setScaleX(0.85F);
            slotAt11.setScaleY(0.85F);
            slotAt10.setScaleX(0.85F);
            slotAt10.setScaleY(0.85F);
            slotAt9.setScaleX(0.85F);
            slotAt9.setScaleY(0.85F);
            slotAt8.setScaleX(0.85F);
            slotAt8.setScaleY(0.85F);
            slotAt7.setScaleX(0.85F);
            slotAt7.setScaleY(0.85F);
            slotAt1.setScaleX(0.85F);
            slotAt1.setScaleY(0.85F);
            slotAt2.setScaleX(0.85F);
            slotAt2.setScaleY(0.85F);
            slotAt3.setScaleX(0.85F);
            slotAt3.setScaleY(0.85F);
            slotAt4.setScaleX(0.85F);
            slotAt4.setScaleY(0.85F);
            slotAt5.setScaleX(0.85F);
            slotAt5.setScaleY(0.85F);
            orbitSlotAt8.setScaleX(0.85F);
            orbitSlotAt8.setScaleY(0.85F);
            orbitSlotAt7.setScaleX(0.85F);
            orbitSlotAt7.setScaleY(0.85F);
            orbitSlotAt5.setScaleX(0.85F);
            orbitSlotAt5.setScaleY(0.85F);
            orbitSlotAt4.setScaleX(0.85F);
            orbitSlotAt4.setScaleY(0.85F);
            slotAt11.setPadding(padding, padding, padding, padding);
            slotAt10.setPadding(padding, padding, padding, padding);
            slotAt9.setPadding(padding, padding, padding, padding);
            slotAt8.setPadding(padding, padding, padding, padding);
            slotAt7.setPadding(padding, padding, padding, padding);
            slotAt1.setPadding(padding, padding, padding, padding);
            slotAt2.setPadding(padding, padding, padding, padding);
            slotAt3.setPadding(padding, padding, padding, padding);
            slotAt4.setPadding(padding, padding, padding, padding);
            slotAt5.setPadding(padding, padding, padding, padding);
            orbitSlotAt8.setPadding(padding, padding, padding, padding);
            orbitSlotAt7.setPadding(padding, padding, padding, padding);
            orbitSlotAt5.setPadding(padding, padding, padding, padding);
            orbitSlotAt4.setPadding(padding, padding, padding, padding);
        }
        for (int i = 0; i < homeSlots.size(); i++) {
            RelativeLayout slot = homeSlots.get(i);
            slot.clearAnimation();
            slot.removeAllViews();
        }

        // drop uninstalled or hidden apps from folders and clear slots of uninstalled apps
        ListIterator<String> iterator = homeItems.listIterator();
        while (iterator.hasNext()) {
            // split without a limit drops trailing empty parts, so TAG_APP//pkg// becomes two
            // parts and reads as an app without an activity.
            String[] parts = iterator.next().split("//");
            if (parts[0].equalsIgnoreCase("TAG_FOLDER")) {
                // A folder entry without a name has no list to clean.
                if (parts.length < 2) continue;
                String folderName = parts[1];
                // Each folder's list is cleaned in place and written back even when nothing was
                // removed.
                ArrayList<String> folderItems = store.getList(folderName);
                ListIterator<String> folderIterator = folderItems.listIterator();
                while (folderIterator.hasNext()) {
                    String[] folderParts = folderIterator.next().split("//");
                    // An entry without a package cannot be shown and is dropped.
                    if (folderParts.length < 2) {
                        folderIterator.remove();
                        continue;
                    }
                    String folderPackage = folderParts[1];
                    PackageManager packageManager = this.context.getPackageManager();
                    boolean installed;
                    try {
                        packageManager.getPackageInfo(folderPackage, 0);
                        installed = true;
                    } catch (Exception e) {
                        installed = false;
                    }
                    // A folder app stays only if its package is installed and not hidden; ring
                    // slots below are checked for installation only, so a hidden app keeps its
                    // ring slot.
                    if (installed && !AppUtils.getHiddenApps(this.context).contains(folderParts[1])) {
                        continue;
                    }
                    folderIterator.remove();
                }
                store.putList(folderName, folderItems);
                continue;
            }
            // Shortcut entries are kept as they are; nothing here checks them.
            if (parts[0].equalsIgnoreCase("SHORTCUT")) {
                continue;
            }
            // An empty slot, or an app entry without a package, is (re)written as empty.
            if (parts.length < 2 || PermissionChecker2.isEmptySlot(parts[0])) {
                iterator.set(AppUtils.emptySlotTag + "//" + AppUtils.emptySlotTag);
                continue;
            }
            String packageName = parts[1];
            PackageManager packageManager = this.context.getPackageManager();
            try {
                packageManager.getPackageInfo(packageName, 0);
            } catch (Exception e) {
                iterator.set(AppUtils.emptySlotTag + "//" + AppUtils.emptySlotTag);
            }
        }
        // The cleaned list is saved before rendering, so cleared slots are empty in storage as
        // well as on screen.
        store.putList("home_array_new", homeItems);

        // The loop runs over homeItems and reads homeSlots with the same i, so the stored list and
        // the 14 slots must have the same length.
        for (int i = 0; i < homeItems.size(); i++) {
            View slotView = homeSlots.get(i);
            if (slotView != null) {
                // indexOfSlot reads this tag first, so any child view found inside the slot maps
                // back to index i.
                slotView.setTag(zennotec.launcher.jarvis.R.id.tag_home_slot_index, Integer.valueOf(i));
            }
            String entry = homeItems.get(i);
            Log.e("home_app_item", entry);
            String[] parts = entry.split("//");
            String tag = parts[0];
            // Empty slot: a frame image in frame mode without a custom theme, otherwise a blank
            // placeholder. The click and long-click listeners carry index i so the slot menus know
            // which entry to fill.
            if (tag.equalsIgnoreCase(AppUtils.emptySlotTag)) {
                RelativeLayout layout = homeSlots.get(i);
                ImageView placeholder = new ImageView(this.context);
                int size = (int) (AppUtils.getIconSize(this.context) * 0.9F * screenWidth / 100.0F);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                placeholder.setLayoutParams(params);
                if (AppUtils.isFrameMode(this.context) && !ThemeManager.getInstance(this.context).isCustomThemeActive()) {
                    placeholder.setImageDrawable(AppUtils.getFrameDrawable(this.context));
                }
                layout.addView(placeholder);
                placeholder.setId(i);
                layout.setTag("HOME_APPS_STILL_TAG");
                layout.setOnDragListener(this);
                layout.setOnClickListener(new EmptySlotClickListener(this, layout, i));
                layout.setOnLongClickListener(new LongClickHandler(this, layout, i, i, 0));
            } else if (tag.equalsIgnoreCase("TAG_APP")) {
                String packageName;
                if (parts.length > 1) {
                    packageName = parts[1];
                } else {
                    packageName = null;
                }
                String activityName;
                // The activity comes from the entry when present, otherwise from the package's
                // launch intent; an entry with no package or no resolvable activity is logged and
                // skipped, leaving its slot empty for this build.
                if (parts.length > 2 && !parts[2].trim().isEmpty()) {
                    activityName = parts[2];
                } else if (packageName != null && !packageName.trim().isEmpty()) {
                    Context launchContext = this.context;
                    if (launchContext != null) {
                        try {
                            Intent launchIntent = launchContext.getPackageManager().getLaunchIntentForPackage(packageName);
                            if (launchIntent != null && launchIntent.getComponent() != null) {
                                activityName = launchIntent.getComponent().getClassName();
                            } else {
                                activityName = null;
                            }
                        } catch (Exception e) {
                            activityName = null;
                        }
                    } else {
                        activityName = null;
                    }
                } else {
                    activityName = null;
                }
                if (packageName == null || packageName.trim().isEmpty() || activityName == null) {
                    Log.w("HomeFragment", "loadHome: skipping malformed TAG_APP slot " + i + " (" + entry + ")");
                    continue;
                }
                // upgrade older entries that lack the activity and user parts
                if (parts.length <= 2 || parts[2].trim().isEmpty()) {
                    // Entries without the activity part are upgraded in homeItems with the
                    // resolved activity and this process's user handle. The store was written
                    // before this loop, so the upgrade reaches storage with the next save of
                    // homeItems.
                    homeItems.set(i, "TAG_APP//" + packageName + "//" + activityName + "//" + android.os.Process.myUserHandle().toString());
                }
                UserHandle handle;
                // A missing or blank user handle part gives null, which the icon task and touch
                // listener receive as is.
                if (parts.length > 3 && !parts[3].trim().isEmpty()) {
                    handle = AppUtils.parseUserHandle(this.context, parts[3]);
                } else {
                    handle = null;
                }
                RelativeLayout layout = homeSlots.get(i);
                layout.removeAllViews();
                // Three renderings. Text mode shows the app label in the primary colour, falling
                // back to the activity name. Icon sync mode loads a BitmapDrawable with the text
                // colour and posts an AssistantTask with it to the new view. The default builds a
                // shaped ShapeableImageView and posts AppIconTask to load its image.
                if (AppUtils.isTextMode(this.context)) {
                    TextView label = new TextView(this.context);
                    label.setTextColor(AppUtils.getPrimaryColor(this.context));
                    label.setTypeface(jarvisTypeface);
                    label.setSingleLine(false);
                    label.setMaxLines(2);
                    label.setGravity(Gravity.CENTER);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                    label.setShadowLayer(15.0F, 0.0F, 0.0F, AppUtils.getPrimaryColor(this.context));
                    try {
                        PackageManager packageManager = this.context.getPackageManager();
                        label.setText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString());
                    } catch (PackageManager.NameNotFoundException e) {
                        label.setText(activityName);
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    label.setLayoutParams(params);
                    label.setId(i);
                    layout.addView(label);
                } else if (iconSyncMode) {
                    BitmapDrawable drawable = SyncedIconLoader.load(this.context, appTextColor, packageName);
                    View syncedIcon = new ImageView(this.context);
                    int iconWidth = (int) ((AppUtils.getIconSize(this.context) - 2) * 0.9F * screenWidth / 100.0F);
                    int iconHeight = (int) ((AppUtils.getIconSize(this.context) - 2) * 0.9F * screenWidth / 100.0F);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    syncedIcon.setLayoutParams(params);
                    syncedIcon.setId(zennotec.launcher.jarvis.R.id.home_app_icon);
                    layout.addView(syncedIcon);
                    syncedIcon.post(new AssistantTask(syncedIcon, 27, drawable));
                } else {
                    ShapeableImageView icon = new ShapeableImageView(this.context);
                    int inset = AppUtils.isFrameMode(this.context) ? 0 : 2;
                    // Default icon size is (iconSize - inset) * 0.8 * 0.9 percent of screenWidth,
                    // inset 0 in frame mode and 2 otherwise: iconSize 18 at 1080 px gives 16 *
                    // 0.72 * 10.8 = 124.4, so 124 px.
                    int size = (int) ((AppUtils.getIconSize(this.context) - inset) * 0.8F * 0.9F * screenWidth / 100.0F);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                    AppUtils.applyIconShape(this.context, icon);
                    AppUtils.applyIconStyle(icon);
                    if (AppUtils.keepIconColors(this.context)) {
                        icon.clearColorFilter();
                    } else {
                        // Without keepIconColors the icon is multiplied by light grey, which mutes
                        // its colours.
                        icon.setColorFilter(Color.parseColor("#d0d0d0"), PorterDuff.Mode.MULTIPLY);
                    }
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    icon.setLayoutParams(params);
                    icon.setId(zennotec.launcher.jarvis.R.id.home_app_icon);
                    new Handler().post(new AppIconTask(this, packageName, activityName, icon, handle, 0));
                    layout.addView(icon);
                }
                // The label prefers the activity's own label, then the application label, then the
                // package name; the curved label is lower-cased and given size screenWidth*2/120,
                // 18 at 1080 px.
                if (showAppNames) {
                    String appLabel;
                    try {
                        PackageManager packageManager = this.context.getPackageManager();
                        CharSequence sequence = packageManager.getActivityInfo(new ComponentName(packageName, activityName), 0)
                                .loadLabel(packageManager);
                        appLabel = sequence != null && sequence.length() > 0 ? sequence.toString()
                                : packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        appLabel = packageName;
                    }
                    ArcTextView2 arcText = new ArcTextView2(this.context);
                    arcText.setText(appLabel.toLowerCase());
                    arcText.setTextColor(appTextColor);
                    arcText.setScaleX(1.25F);
                    arcText.setScaleY(1.25F);
                    arcText.setTextSize(screenWidth * 2 / 120);
                    arcText.setAlpha(0.8F);
                    layout.addView(arcText);
                }
                layout.setOnDragListener(this);
                layout.setTag("HOME_APPS_STILL_TAG");
                int scaledTouchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
                // One-element arrays give AppSlotTouchListener mutable state for long press,
                // movement, the pending runnable, the tracker and drag start. Each slot gets its
                // own arrays, so no touch state is shared between slots.
                boolean[] longPressed = {false};
                boolean[] moved = {false};
                Runnable[] pendingLongPress = {null};
                TouchTracker[] trackers = new TouchTracker[1];
                boolean[] dragStarted = {false};
                layout.setOnTouchListener(new AppSlotTouchListener(this, longPressed, moved, trackers, dragStarted, layout,
                        pendingLongPress, packageName, activityName, i, scaledTouchSlop, handle));
                // A badge attaches only where a view with the home_app_icon id exists; the text
                // mode label has id i instead, so text mode shows no badges.
                View appIcon = layout.findViewById(zennotec.launcher.jarvis.R.id.home_app_icon);
                if (appIcon != null) {
                    BadgeHelper.attach(layout, appIcon, packageName);
                }
            } else if (tag.equalsIgnoreCase("TAG_FOLDER")) {
                if (parts.length > 1) {
                    RelativeLayout layout = homeSlots.get(i);
                    FlowLayout flow = new FlowLayout(this.context);
                    flow.setGravity(Gravity.CENTER);
                    int frameSize = (int) (AppUtils.getIconSize(this.context) * 0.8F * 0.9F * screenWidth / 100.0F);
                    if (AppUtils.isFrameMode(this.context)) {
                        ImageView frame = new ImageView(this.context);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameSize, frameSize);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        frame.setLayoutParams(params);
                        frame.setImageDrawable(AppUtils.getFrameDrawable(this.context));
                        layout.addView(frame);
                    }
                    // Folder preview grid: mini icons are iconSize * 0.9 * 0.4 percent of width,
                    // 69 px for iconSize 18 at 1080 px, and the wrapper is 2.4 times that, 165 px,
                    // room for two mini icons with their margins per row.
                    int gridSize = (int) ((int) (AppUtils.getIconSize(this.context) * 0.9F * 0.4F * screenWidth / 100.0F) * 2.4F);
                    LinearLayout wrapper = new LinearLayout(this.context);
                    wrapper.setGravity(Gravity.CENTER);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gridSize, gridSize);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    wrapper.setLayoutParams(params);
                    wrapper.addView(flow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layout.addView(wrapper);
                    layout.setTag(AppUtils.folderStillTag);
                    layout.setOnDragListener(this);
                    layout.setId(i);
                    String folderName = parts[1];
                    layout.setOnClickListener(new FolderClickListener(this, folderName, layout, flow));
                    layout.setOnTouchListener(new HomeTouchHandler(this, 0));
                    layout.setOnLongClickListener(new LongClickHandler(this, layout, i, i, 1));
                    ArrayList<String> folderItems = store.getList(folderName);
                    // A folder whose list is empty shows a generic folder image tinted with the
                    // highlight colour instead of previews.
                    if (folderItems.isEmpty()) {
                        ImageView folderIcon = new ImageView(this.context);
                        int iconSize = screenWidth * 11 / 100;
                        folderIcon.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
                        folderIcon.setImageResource(zennotec.launcher.jarvis.R.drawable.folder_gpt);
                        folderIcon.getDrawable().setColorFilter(AppUtils.getHighlightColor(this.context), PorterDuff.Mode.MULTIPLY);
                        folderIcon.setAlpha(0.8F);
                        flow.addView(folderIcon);
                    } else {
                        for (int j = 0; j < folderItems.size(); j++) {
                            String folderEntry = folderItems.get(j);
                            String[] folderParts = folderEntry.split("//");
                            if (folderParts.length > 1) {
                                // Only app entries with an activity are previewed, and the preview
                                // stops once four children are in the flow.
                                if (folderParts[0].equalsIgnoreCase("TAG_APP") && folderParts.length > 2) {
                                    String appPackage = folderParts[1];
                                    String appActivity = folderParts[2];
                                    UserHandle handle;
                                    if (folderParts.length > 3) {
                                        Log.e("folder_item", folderEntry);
                                        handle = AppUtils.parseUserHandle(this.context, folderParts[3]);
                                    } else {
                                        handle = null;
                                    }
                                    int miniSize = (int) (AppUtils.getIconSize(this.context) * 0.9F * 0.4F * screenWidth / 100.0F);
                                    int margin = Math.max(1, miniSize / 32);
                                    ShapeableImageView miniIcon = new ShapeableImageView(this.context);
                                    RelativeLayout.LayoutParams miniParams = new RelativeLayout.LayoutParams(miniSize, miniSize);
                                    miniParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    miniParams.setMargins(margin, margin, margin, margin);
                                    miniIcon.setLayoutParams(miniParams);
                                    flow.addView(miniIcon);
                                    AppUtils.applyIconShape(this.context, miniIcon);
                                    AppUtils.applyIconStyle(miniIcon);
                                    miniIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    // Frame mode loads each mini icon on a new thread through
                                    // FolderIconTask with the configured icon colour and square,
                                    // strokeless corners; otherwise AppIconTask is posted to the
                                    // main loop as for ring icons.
                                    if (AppUtils.isFrameMode(this.context)) {
                                        miniIcon.setStrokeWidth(0.0F);
                                        miniIcon.setBackgroundColor(0);
                                        ShapeAppearanceModel.Builder builder = miniIcon.getShapeAppearanceModel().toBuilder();
                                        builder.setAllCornerSizes(0.0F);
                                        miniIcon.setShapeAppearanceModel(builder.build());
                                        String component = appPackage + "/" + appActivity;
                                        Context colorContext = this.context;
                                        int iconColor = AppUtils.resolveIconColor(colorContext, MyApplication.getPrefs(colorContext).getInt("app_icons_color", AppUtils.getPrimaryColor(colorContext)));
                                        FolderIconTask task = new FolderIconTask(this, appPackage, appActivity, handle, component, iconColor, miniIcon);
                                        new Thread(task).start();
                                    } else {
                                        new Handler().post(new AppIconTask(this, appPackage, appActivity, miniIcon, handle, 1));
                                    }
                                    // folder previews show four apps
                                    if (flow.getChildCount() == 4) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (tag.equalsIgnoreCase("SHORTCUT") && parts.length > 2) {
                String shortcutPackage = parts[1];
                String shortcutData = parts[2];
                if (parts.length > 3) {
                    // the shortcut payload itself may contain "//"
                    StringBuilder builder = new StringBuilder();
                    // Parts from index 2 on are joined again with "//" so a payload that contains
                    // the separator is restored: SHORTCUT//pkg//a//b gives the payload a//b.
                    for (int j = 2; j < parts.length; j++) {
                        builder.append(parts[j]);
                        if (j < parts.length - 1) {
                            builder.append("//");
                        }
                    }
                    shortcutData = builder.toString();
                }
                // The payload is split on the literal |~|, and its first part is the shortcut id
                // used for the icon and the click.
                String[] shortcutParts = shortcutData.split("\\|~\\|");
                String shortcutId = shortcutParts[0];
                RelativeLayout layout = homeSlots.get(i);
                layout.removeAllViews();
                ShapeableImageView icon = new ShapeableImageView(this.context);
                int inset = AppUtils.isFrameMode(this.context) ? 0 : 2;
                int size = (int) ((AppUtils.getIconSize(this.context) - inset) * 0.8F * 0.9F * screenWidth / 100.0F);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                icon.setLayoutParams(params);
                // A generated id: id 0 (slot 0) would make the badge's anchor rules no-ops.
                icon.setId(View.generateViewId());
                AppUtils.applyIconShape(this.context, icon);
                if (AppUtils.keepIconColors(this.context)) {
                    icon.clearColorFilter();
                } else {
                    icon.setColorFilter(Color.parseColor("#d0d0d0"), PorterDuff.Mode.MULTIPLY);
                }
                layout.addView(icon);
                ImageView arrowBadge = new ImageView(this.context);
                // The arrow badge is a quarter of the icon size with a margin of a tenth: a 124 px
                // icon gets a 31 px badge, a 12 px margin and 5 px padding.
                int badgeSize = size / 4;
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
                // The badge aligns to the shortcut icon set just above, by its id.
                badgeParams.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());
                badgeParams.addRule(RelativeLayout.ALIGN_END, icon.getId());
                int badgeMargin = size / 10;
                badgeParams.setMargins(0, 0, badgeMargin, badgeMargin);
                arrowBadge.setLayoutParams(badgeParams);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(Color.WHITE);
                arrowBadge.setBackground(drawable);
                arrowBadge.setImageResource(zennotec.launcher.jarvis.R.drawable.baseline_keyboard_arrow_right_24);
                arrowBadge.setColorFilter(Color.BLACK);
                int badgePadding = badgeSize / 6;
                arrowBadge.setPadding(badgePadding, badgePadding, badgePadding, badgePadding);
                arrowBadge.setElevation(5.0F);
                layout.addView(arrowBadge);
                new Handler().post(new ShortcutIconTask(this, shortcutParts, icon, shortcutId, 3));
                layout.setOnClickListener(new DispatchClickListener(this, 17, shortcutId));
                layout.setOnLongClickListener(new ShortcutLongClickListener(this, layout, i));
                layout.setOnDragListener(this);
                layout.setTag("HOME_APPS_STILL_TAG");
            }
            View slot = homeSlots.get(i);
            // Set last in the loop, so this icon scale replaces the tablet 0.85; a TAG_APP entry
            // skipped by continue keeps its earlier scale.
            slot.setScaleX(AppUtils.getIconScale(this.context));
            slot.setScaleY(AppUtils.getIconScale(this.context));
        }
        // The theme is applied again after each rebuild, with Q as the view.
        applyHomeTheme(Q);
    }

    /**
     * Places the 14 ring slots and centerSlot at their polar positions inside appIconsContainer.
     * Until the container has been measured its size is 0, and the work is posted to run later
     * with the same item size.
     */
    public final void layoutSlots(int itemWidth, int itemHeight) {
        View container = appIconsContainer;
        if (container == null) {
            return;
        }
        int width = container.getWidth();
        int height = appIconsContainer.getHeight();
        if (width != 0 && height != 0) {
            RelativeLayout[] slots = {slotAt11, slotAt10, slotAt9, slotAt8, slotAt7, slotAt1, slotAt2,
                    slotAt3, slotAt4, slotAt5, orbitSlotAt8, orbitSlotAt7, orbitSlotAt5, orbitSlotAt4};
            // the outer orbit sits slightly lower than the inner ring
            float outerOffset = height * 0.035F;
            for (int i = 0; i < slots.length && i < slotPolarPositions.length; i++) {
                // Indices 10 to 13, the outer orbit, move down by 3.5 percent of container height,
                // 42 px at 1200 px; centerSlot gets the same offset.
                float offset = i >= 10 ? outerOffset : 0.0F;
                float[] position = slotPolarPositions[i];
                placeOnRing(slots[i], position[0], position[1], width, height, itemWidth, itemHeight, offset);
            }
            placeOnRing(centerSlot, centerSlotPolar[0], centerSlotPolar[1], width, height, itemWidth, itemHeight, outerOffset);
            return;
        }
        // not measured yet: retry after layout
        appIconsContainer.post(new LayoutRetryTask(this, itemWidth, itemHeight, 0));
    }

    /**
     * Replaces the fragment in top_container under the tag home_top_container, which M checks
     * before creating one. Existing child views are removed first, and commitAllowingStateLoss
     * lets the change commit even after state has been saved, in which case it is not restored.
     */
    public final void showTopFragment(TopFragment fragment) {
        if (v() && context != null) {
            topContainer.removeAllViews();
            FragmentManager manager = m();
            (topFragmentHelper = manager.beginTransaction()).replace(zennotec.launcher.jarvis.R.id.top_container, fragment, "home_top_container");
            topFragmentHelper.commitAllowingStateLoss();
        }
    }

    /**
     * Drops held view animations and zeroes property translations on every slot, undoing both the
     * TranslateAnimation shifts and animator offsets.
     */
    public final void resetHomeAnimations() {
        ArrayList<RelativeLayout> slots = homeSlots;
        if (slots == null) {
            return;
        }
        for (RelativeLayout slot : slots) {
            if (slot == null) {
                continue;
            }
            slot.clearAnimation();
            slot.setTranslationX(0.0F);
            slot.setTranslationY(0.0F);
        }
    }

    /**
     * Platform drag listener. Drags whose local state is not a ViewGroup get false; returning
     * false on ACTION_DRAG_STARTED tells the platform this view wants no further events from that
     * drag.
     */
    @Override
    public final boolean onDrag(View bottomLayout, DragEvent event) {

        // Only the ring's own slot drags carry a slot layout as local state; other drags pass by.
        if (!(event.getLocalState() instanceof ViewGroup)) return false;
        return onDrag(bottomLayout, event.getAction(), (ViewGroup) event.getLocalState(), event.getX(), event.getY());
    }

    /**
     * One step of the slot drag of view over bottomLayout, at (x, y) in bottomLayout. The drag
     * controller's drop on the centre and the end of its slot drags come here too.
     */
    public final boolean onDrag(View bottomLayout, int action, ViewGroup view, float x, float y) {
        // One step of a drag, shared by platform drags and controller drops. Tags are compared by
        // reference, so a tag matches only when it was set from the same constant: these string
        // literals, AppUtils.folderStillTag or AppUtils.folderDragTag; an equal string built at
        // run time would not match. Every path returns true.
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                Log.e("drag_started", "------");
                break;

            case DragEvent.ACTION_DRAG_LOCATION: {
                // The first location event records the start; later events dismiss popups once the
                // finger leaves a square of 4 percent of width around it, 43 px at 1080 px.
                if (dragStartX == 0.0F) {
                    dragStartX = x;
                }
                if (dragStartY == 0.0F) {
                    dragStartY = y;
                }
                float threshold = screenWidth * 4 / 100;
                float startX = dragStartX;
                float startY = dragStartY;
                // once the drag leaves its starting area, close any open popup
                if (x > startX + threshold || x < startX - threshold
                        || y > startY + threshold || y < startY - threshold) {
                    PopupHolder.dismissAll();
                }
                break;
            }

            case DragEvent.ACTION_DROP:
                // Both start coordinates are zeroed on drop and on drag end so the next drag
                // records its own origin.
                dragStartX = 0;
                dragStartY = 0;

                if (bottomLayout.getTag() == "HOME_APPS_STILL_TAG") {
                    // An app dropped on an app swaps the two entries through homeStore and
                    // rebuilds the ring; a folder dropped on an app slot swaps the same way.
                    if (view.getTag() == "HOME_APPS_DRAG_TAG") {
                        int fromIndex = indexOfSlot(view);
                        int toIndex = indexOfSlot(bottomLayout);
                        if (fromIndex >= 0 && toIndex >= 0) {
                            // Swap app items
                            Collections.swap(homeItems, toIndex, fromIndex);

                            // Save to storage
                            homeStore.putList("home_array_new", homeItems);

                            // Refresh UI
                            reloadHomeGrid();
                        }
                    }
                    if (view.getTag() == AppUtils.folderDragTag) {
                        int fromIndex = indexOfSlot(bottomLayout);
                        int toIndex = indexOfSlot(view);
                        if (toIndex >= 0 && fromIndex >= 0) {
                            // Swap app items
                            Collections.swap(homeItems, fromIndex, toIndex);

                            // Save to storage
                            homeStore.putList("home_array_new", homeItems);

                            // Refresh UI
                            reloadHomeGrid();
                        }
                    }
                }

                // The centre menu: a bottom sheet styled for the theme offers actions for the slot
                // described by dropSlotIndex, dropItemType and dropPackageName. It is only built
                // while the activity is neither finishing nor destroyed.
                if (bottomLayout.getTag() == "HOME_GLOW_DROP") {

                    FragmentActivity activity = l();
                    int slotIndex = dropSlotIndex;
                    String type = dropItemType;
                    String packageName = dropPackageName;
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        int width = activity.getResources().getDisplayMetrics().widthPixels;

                        BottomSheetDialog globalBottomSheetDialog = new BottomSheetDialog(activity);
                        globalBottomSheetDialog.setContentView(zennotec.launcher.jarvis.R.layout.drag_drop_dialog);
                        ConstraintLayout menuConstraintLayout = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.main_container);
                        if (menuConstraintLayout != null) {
                            menuConstraintLayout.setBackgroundColor(AppUtils.getDialogBackground(activity));
                            PopupHolder.styleContainer(activity, menuConstraintLayout);
                        }
                        RoundedImageView imageView = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.app_icon);
                        TextView textView = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.app_name_text);

                        LinearLayout btnInfo = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_app_info);
                        LinearLayout btnPlayStore = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_play_store);
                        LinearLayout btnLock = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_lock);
                        LinearLayout btnHide = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_hide);
                        LinearLayout btnEdit = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_edit_icon);
                        LinearLayout btnFolder = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_folder);
                        LinearLayout btnChange = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_change_app);
                        LinearLayout dangerZone = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.danger_zone);
                        LinearLayout btnRemove = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_remove);
                        LinearLayout btnUninstall = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_uninstall);
                        LinearLayout btnAddApp = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.btn_add_app);
                        View actionButtonsGrid = globalBottomSheetDialog.findViewById(zennotec.launcher.jarvis.R.id.action_buttons_grid);

                        // non-default theme modes restyle the dialog container
                        if (menuConstraintLayout != null) {
                            if (AppUtils.getThemeMode(activity) != 0) {
                                AppUtils.styleDialog(menuConstraintLayout, AppUtils.getDialogTextColor(activity), AppUtils.withAlpha(AppUtils.getDialogTextColor(activity), 204), AppUtils.withAlpha(AppUtils.getDialogTextColor(activity), 102), AppUtils.getDialogStrokeColor(activity));
                            }
                        }

                        if (btnLock != null)
                            btnLock.setBackground(PopupHolder.buttonBackground(activity, false));
                        if (btnHide != null)
                            btnHide.setBackground(PopupHolder.buttonBackground(activity, false));
                        if (btnEdit != null)
                            btnEdit.setBackground(PopupHolder.buttonBackground(activity, false));
                        if (btnFolder != null)
                            btnFolder.setBackground(PopupHolder.buttonBackground(activity, false));
                        if (btnChange != null)
                            btnChange.setBackground(PopupHolder.buttonBackground(activity, false));
                        if (btnAddApp != null)
                            btnAddApp.setBackground(PopupHolder.buttonBackground(activity, false));

                        if (dangerZone != null)
                            dangerZone.setBackground(PopupHolder.buttonBackground(activity, true));

                        if (imageView != null) {
                            int imageViewPadding = width / 200;
                            imageView.setPadding(imageViewPadding, imageViewPadding, imageViewPadding, imageViewPadding);
                            imageView.setCornerRadius((width * 4) / 100);
                        }

                        if (textView != null) {
                            textView.setMaxLines(1);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setTypeface(AppUtils.getTypeface(activity));
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setTextColor(AppUtils.getDialogTextColor(activity));
                        }

                        // Empty slot: only the add-app and new-folder actions are shown. An app
                        // loads its details on a new thread in SlotMenuLoader, which receives the
                        // dialog and the buttons. Folders and shortcuts show only the remove
                        // action.
                        if (type.equalsIgnoreCase(AppUtils.emptySlotTag)) {
                            if (imageView != null)
                                imageView.setVisibility(View.GONE);
                            if (textView != null)
                                textView.setVisibility(View.GONE);
                            if (btnInfo != null)
                                btnInfo.setVisibility(View.GONE);
                            if (btnPlayStore != null)
                                btnPlayStore.setVisibility(View.GONE);
                            if (actionButtonsGrid != null)
                                actionButtonsGrid.setVisibility(View.GONE);
                            if (btnChange != null)
                                btnChange.setVisibility(View.GONE);
                            if (dangerZone != null)
                                dangerZone.setVisibility(View.GONE);

                            if (btnAddApp != null) {
                                btnAddApp.setVisibility(View.VISIBLE);
                                btnAddApp.setOnClickListener(new SlotMenuClickListener(activity, slotIndex, globalBottomSheetDialog, 4));
                            }

                            if (btnFolder != null) {
                                btnFolder.setVisibility(View.VISIBLE);
                                btnFolder.setOnClickListener(new SlotMenuClickListener(activity, slotIndex, globalBottomSheetDialog, 5));
                            }

                            globalBottomSheetDialog.show();
                        } else if (!type.equalsIgnoreCase("TAG_FOLDER") && !type.equalsIgnoreCase("SHORTCUT")) {
                            new Thread(new SlotMenuLoader(activity, type, packageName, textView, imageView, btnAddApp, globalBottomSheetDialog, slotIndex, btnInfo, btnPlayStore, btnLock, btnHide, btnEdit, btnFolder, btnChange, btnRemove, btnUninstall)).start();
                        } else {
                            if (imageView != null) imageView.setVisibility(View.GONE);
                            if (textView != null) textView.setVisibility(View.GONE);

                            if (btnInfo != null) btnInfo.setVisibility(View.GONE);
                            if (btnPlayStore != null) btnPlayStore.setVisibility(View.GONE);
                            if (actionButtonsGrid != null) actionButtonsGrid.setVisibility(View.GONE);
                            if (btnChange != null) btnChange.setVisibility(View.GONE);
                            if (btnAddApp != null) btnAddApp.setVisibility(View.GONE);
                            if (btnUninstall != null)
                                btnUninstall.setVisibility(View.GONE);

                            if (btnRemove != null) {
                                btnRemove.setOnClickListener(new SlotMenuClickListener(globalBottomSheetDialog, activity, slotIndex, 0));
                            }

                            globalBottomSheetDialog.show();
                        }
                    }
                }

                if (bottomLayout.getTag() == AppUtils.folderStillTag) {
                    if (view.getTag() == "HOME_APPS_DRAG_TAG") {

                        // An app dropped on a folder: the list is read again from homeStore, the
                        // app is appended to the folder's list unless it is empty or malformed,
                        // and its old slot is emptied and saved.
                        int fromIndex = indexOfSlot(view);
                        int toIndex = indexOfSlot(bottomLayout);
                        if (fromIndex < 0 || toIndex < 0) break;

                        ArrayList<String> homeItems = homeStore.getList("home_array_new");

                        String sourceItem = homeItems.get(fromIndex);   // app dragged
                        String[] parts = homeItems.get(toIndex).split("//");     // folder item

                        if (parts[0].equalsIgnoreCase("TAG_FOLDER")) {
                            String folderName = parts[1];

                            // Load folder array
                            ArrayList<String> folderItems = homeStore.getList(folderName);

                            // Add app to folder
                            String[] parts2 = sourceItem.split("//");
                            if (parts2.length > 1 && !parts2[0].equalsIgnoreCase(AppUtils.emptySlotTag)) {
                                folderItems.add(sourceItem);
                                homeStore.putList(folderName, folderItems);
                            }
                        }

                        // Free the slot the app came from
                        homeItems.set(fromIndex, AppUtils.emptySlotTag + "//" + AppUtils.emptySlotTag);

                        // Save updated home list
                        homeStore.putList("home_array_new", homeItems);

                        reloadHomeGrid();
                    }

                    // A folder dropped on a folder: the entries swap in a freshly read list, which
                    // is copied into homeItems before being saved and the ring rebuilt.
                    if (view.getTag() == AppUtils.folderDragTag) {
                        ListStore store = new ListStore(context);
                        ArrayList<String> homeItems = store.getList("home_array_new");

                        int fromIndex = indexOfSlot(bottomLayout); // slot under the drop
                        int toIndex = indexOfSlot(view);           // dragged slot
                        if (fromIndex >= 0 && toIndex >= 0) {
                            // Swap app items
                            Collections.swap(homeItems, fromIndex, toIndex);

                            this.homeItems.clear();
                            this.homeItems.addAll(homeItems);

                            store.putList("home_array_new", homeItems);

                            // Refresh UI
                            reloadHomeGrid();
                        }
                    }
                }
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                dragStartX = 0;
                dragStartY = 0;

                // Drag end: swiping in the main ViewPager2 is enabled again, and the split layout
                // and its four tiles animate back to rest; IndexedTask(21, this) runs when the
                // last tile's Y animation ends.
                ViewPager2 viewPager = MainActivity.viewPager;
                if (viewPager != null) {
                    viewPager.setUserInputEnabled(true);
                }

                splitLayout.animate()
                        .rotation(0f)
                        .setDuration(300);
                splitIcon1.animate()
                        .translationX(0f)
                        .setDuration(300);
                splitIcon1.animate()
                        .translationY(0f)
                        .setDuration(300);
                splitIcon2.animate()
                        .translationX(0f)
                        .setDuration(300);
                splitIcon2.animate()
                        .translationY(0f)
                        .setDuration(300);
                splitIcon3.animate()
                        .translationX(0f)
                        .setDuration(300);
                splitIcon3.animate()
                        .translationY(0f)
                        .setDuration(300);
                splitIcon4.animate()
                        .translationX(0f)
                        .setDuration(300);
                splitIcon4.animate()
                        .translationY(0f)
                        .withEndAction(new IndexedTask(21, this))
                        .setDuration(300);

                // Restore the HUD
                lineCenterVertical.animate().scaleY(1f).setDuration(300);
                // Restores the HUD lines and wheel while fading the split option, split settings
                // and rotating circle out; the rotating circle fades in a quick 100 ms.
                lineCenterLeft.animate().scaleX(1f).setDuration(300);
                lineBottom.animate().alpha(1).setDuration(300);
                lineTop.animate().alpha(1).setDuration(300);
                appsCircle.animate().alpha(1).setDuration(300);
                splitOptionIcon.animate().alpha(0f).setDuration(300);
                splitSettingsIcon.animate().alpha(0f).setDuration(300);
                rotateCircle.animate().alpha(0f).setDuration(100);
                rotateCircle.clearAnimation();
                // Slot translations are zeroed here too, so hover shifts do not outlast the drag.
                resetHomeAnimations();

                View vieww = view;
                if (vieww != null) {
                    // AnimationEndAction(4, view) is posted on the dragged slot; onDropCompleted
                    // passes dragSourceView, which can be null, hence the check.
                    vieww.post(new AnimationEndAction(4, vieww));
                } else {
                    Log.w("onDrag", "Dropped view was null at drag end.");
                }
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                if (bottomLayout.getTag() == "HOME_GLOW_DROP") {
                    view.getTag();
                }
                // Hover feedback: an app or a folder over an app slot, or a folder over a folder,
                // shifts the hovered slot toward the dragged one, and an app over a folder grows
                // the folder. ACTION_DRAG_EXITED below reverses each case.
                if (bottomLayout.getTag() == "HOME_APPS_STILL_TAG" && view.getTag() == "HOME_APPS_DRAG_TAG") {
                    animateSlotShift(view, view, bottomLayout);
                }
                if (bottomLayout.getTag() == AppUtils.folderStillTag) {
                    if (view.getTag() == "HOME_APPS_DRAG_TAG") {
                        growSlot(bottomLayout);
                    }
                    if (view.getTag() == AppUtils.folderDragTag) {
                        animateSlotShift(view, view, bottomLayout);
                    }
                }
                if (bottomLayout.getTag() == "HOME_APPS_STILL_TAG" && view.getTag() == AppUtils.folderDragTag) {
                    animateSlotShift(view, view, bottomLayout);
                }
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                if (bottomLayout.getTag() == "HOME_APPS_STILL_TAG" && view.getTag() == "HOME_APPS_DRAG_TAG") {
                    animateSlotBack(view, view, bottomLayout);
                }
                if (bottomLayout.getTag() == AppUtils.folderStillTag) {
                    if (view.getTag() == "HOME_APPS_DRAG_TAG") {
                        shrinkSlot(bottomLayout);
                    }
                    if (view.getTag() == AppUtils.folderDragTag) {
                        animateSlotBack(view, view, bottomLayout);
                    }
                }
                if (bottomLayout.getTag() == "HOME_APPS_STILL_TAG" && view.getTag() == AppUtils.folderDragTag) {
                    animateSlotBack(view, view, bottomLayout);
                }
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Theme changes are applied through HomeTask(this, 0) on the UI thread with runOnUiThread;
     * nothing happens when l() returns null.
     */
    @Override
    public final void onThemeChanged(Theme theme) {
        if (l() != null) {
            l().runOnUiThread(new HomeTask(this, 0));
        }
    }

    // Walks up from the view to find which home slot it belongs to; -1 when none.
    public final int indexOfSlot(View view) {
        // Walks from view up through its parents. At each level the index tag from reloadHomeGrid
        // is checked first, then membership in homeSlots, and either must fall inside homeItems.
        // The walk returns -1 when a parent is not a View, at the top of the hierarchy.
        if (view == null || homeItems == null) {
            return -1;
        }
        for (; view != null; view = (View) view.getParent()) {
            Object tag = view.getTag(zennotec.launcher.jarvis.R.id.tag_home_slot_index);
            if (tag instanceof Integer) {
                int index = (Integer) tag;
                if (index >= 0 && index < homeItems.size()) {
                    return index;
                }
            }
            ArrayList<RelativeLayout> slots = homeSlots;
            if (slots != null) {
                int indexOf = slots.indexOf(view);
                if (indexOf >= 0 && indexOf < homeItems.size()) {
                    return indexOf;
                }
            }
            if (!(view.getParent() instanceof View)) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Scales from 1.3 back to 1 around the view's centre in 300 ms, the reverse of growSlot; fill
     * after keeps scale 1 with the animation attached until it is cleared.
     */
    public final void shrinkSlot(View view) {
        scaleAnimation = new ScaleAnimation(1.3F, 1.0F, 1.3F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Scales to 1.3 around the centre over 300 ms and holds it, marking a folder that will take
     * the dropped app.
     */
    public final void growSlot(View view) {
        scaleAnimation = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Hit-tests screen coordinates against each slot's on-screen rectangle, left and top
     * inclusive, right and bottom exclusive; the first match in index order wins, else -1. With a
     * slot at 500, 850 sized 174 x 174, x 673 hits and x 674 misses.
     */
    public final int slotIndexAt(int x, int y) {
        if (homeSlots != null && homeItems != null) {
            int[] location = new int[2];
            for (int i = 0; i < homeSlots.size() && i < homeItems.size(); i++) {
                View slot = homeSlots.get(i);
                if (slot != null) {
                    slot.getLocationOnScreen(location);
                    int left = location[0];
                    if (x >= left && x < slot.getWidth() + left) {
                        int top = location[1];
                        if (y >= top && y < slot.getHeight() + top) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Runs IconBlurTask on a new thread with the centre icon's BitmapDrawable; any other drawable
     * type, or none, skips it. The int argument is passed to the task unchanged.
     */
    public final void applyIconBlur(Context context, int cornerRadius) {
        Drawable drawable = jarvisIcon.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return;

        new Thread(new IconBlurTask(this, (BitmapDrawable) drawable, context, cornerRadius)).start();
    }
}
