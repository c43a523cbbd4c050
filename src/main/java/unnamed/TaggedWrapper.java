/*
 * Wraps a single target object and serves it through many small callback interfaces; each method
 * casts target to the one type it needs, such as a content info builder, an input stream, menu and
 * toolbar views, billing helpers, a Hangul input composer, an assistant screen, app bars or a
 * carousel. The constructors and two static factories set target and kind together, and kind picks
 * the behaviour in the methods that several interfaces share. Hangul input runs through
 * handleInput and handleBackspace: they move the composer's lead, vowel and final indexes within
 * the three jamo tables and pass a (kind, text) result to InputWatcher.commit, or else edit the
 * EditText directly. The stream methods read target as an InputStream and turn end of stream into
 * EOFException or a short count. The static createCircleBuffer builds a ring mesh through
 * putVertex.
 */
package unnamed;

import android.animation.Animator;
import android.content.ClipData;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Preconditions;
import androidx.core.view.ContentInfoCompat;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.housead.HouseAdsCarouselView;
import zennotec.launcher.jarvis.hud.HudChronoDialView;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

public final class TaggedWrapper implements MenuPresenter, ContentBuilder, MenuHandler, StreamSkipper, ResultProvider, LayoutParamsProvider, BarInsetsListener, ByteReader, IntentSenderHandler, ToolbarMenuHandler, BillingListener, TypefaceSetter, FlagSetter, PageLoader, ResultRegistryFactory, ResultCallback2, MenuOpenListener, ViewStateSetter, ItemLoader, HandlerListener
{
    /**
     * Set once by a constructor and never replaced; each method casts it to its own type, so a
     * method called on a wrapper built around some other type fails with ClassCastException.
     */
    public final Object target;
    /**
     * Only onConnected, onConnectionFailed, createDecoder, onError and onWindowInsets switch on
     * this value; the factories use 0 and 23.
     */
    public final int kind;

    // Hangul-jamo: slotmedeklinkers (index 0 = geen), klinkers en beginmedeklinkers
    private static final String FINAL_JAMO=" \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e";
    /**
     * Composer indexes point into these tables: leadIndex into INITIAL_JAMO, vowelIndex into
     * MEDIAL_JAMO, finalIndex into FINAL_JAMO. The combine and decompose maps are keyed by
     * characters read back from them, so their order must not change.
     */
    private static final String MEDIAL_JAMO="\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163";
    private static final String INITIAL_JAMO="\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e";

    /**
     * Kind 16 gets an empty ArrayDeque, and any other kind gets a SimplePool of capacity 22, which
     * is the pool createDecoder hands to StreamDecoder for kinds other than 5.
     */
    public TaggedWrapper(int kind){
        this.kind=kind;
        switch(kind){
            case 16:
                target=new ArrayDeque<>();
                return;
            default:
                target=new SimplePool(22);
                return;
        }
    }

    /**
     * The caller chooses a kind and a target that match the casts in the interface methods it will
     * call.
     */
    public TaggedWrapper(int kind, Object target){
        this.kind=kind;
        this.target=target;
    }

    public TaggedWrapper(Context context, GestureListener listener){
        kind=22;
        target=new GestureDetector(context, listener, null);
    }

    public TaggedWrapper(ClipData clipData, int flags){
        kind=13;
        target= WindowHelper.createContentBuilder(clipData, flags);
    }

    public TaggedWrapper(TextView textView){
        kind=17;
        Preconditions.checkNotNull(textView, "textView cannot be null");
        target=new TextViewHelper(textView);
    }

    /**
     * Builds a ring of two vertices per step, inner and outer edge, each holding x, y, z, u and v.
     * u is 0 on the inner edge and 1 on the outer edge, and v runs from 0 to 1 around the ring;
     * the interleaved inner and outer pairs suit a triangle strip.
     */
    public static TaggedWrapper createCircleBuffer(float radius, float thickness, boolean horizontal){
        int segments=160;
        // There are 161 steps because i runs through segments inclusive, and each step writes 10
        // floats: 161 × 10 = 1610 floats, or 6440 bytes.
        float[] array=new float[(segments+1)*5*2];
        int idx=0;
        for(int i=0;i<=segments;i++){
            // The last step repeats angle 2π, the same point as step 0, so the ring closes.
            double a=(2.0*Math.PI*i)/segments;
            float ca=(float) Math.sin(a),sa=(float) Math.cos(a);
            float progress=(float) i/segments;
            // Horizontal places the ring in the y = 0 plane and vertical places it in z = 0.
            // Example with radius 1, thickness 0.2 and i = 0 (sin 0, cos 1): horizontal gives (0,
            // 0, 0.9) with u 0 and (0, 0, 1.1) with u 1, while vertical gives (0.9, 0, 0) and
            // (1.1, 0, 0).
            if(horizontal){
                idx=putVertex(array,idx,ca*(radius-thickness*0.5f),0f,sa*(radius-thickness*0.5f),0f,progress);
                idx=putVertex(array,idx,ca*(radius+thickness*0.5f),0f,sa*(radius+thickness*0.5f),1f,progress);
            }else{
                idx=putVertex(array,idx,sa*(radius-thickness*0.5f),ca*(radius-thickness*0.5f),0f,0f,progress);
                idx=putVertex(array,idx,sa*(radius+thickness*0.5f),ca*(radius+thickness*0.5f),0f,1f,progress);
            }}
        // OpenGL vertex pointers read from direct storage in native byte order, at four bytes per
        // float; resetting the position to 0 lets readers start at the first float.
        ByteBuffer bb=ByteBuffer.allocateDirect(array.length*4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb=bb.asFloatBuffer();
        fb.put(array);
        fb.position(0);
        return new TaggedWrapper(23,fb);
    }

    /**
     * Puts the arguments into the platform's obtain order, which takes hierarchical before
     * selectionMode.
     */
    public static TaggedWrapper createCollectionInfo(int rowCount, int columnCount, int selectionMode, boolean hierarchical){
        return new TaggedWrapper(0, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode));
    }

    private final void ignoreMessage(String message){
    }

    /**
     * Target is a ChronoPageActivity, and nothing happens once it is finishing. An unparsable
     * string returns null and leaves the dial and the text as they were; otherwise the dial gets
     * the new range and is redrawn.
     */
    @Override
    public void updateSunTimes(String iconData)
    {
        var activity=(ChronoPageActivity) this.target;
        if(activity.isFinishing()) return;
        var info=SunTimes.parse(iconData);

        if(info!=null){
            HudChronoDialView dial=activity.dialView;
            dial.rangeStart=info.sunrise;
            dial.rangeEnd=info.sunset;
            dial.invalidate();

            // Zonsopkomst/ondergang tekst tonen
            if(info.sunrise>0&&info.sunset>0){
                // Times are compared in seconds since the epoch. Before sunrise the sunrise time
                // is shown, and at or after sunrise the sunset time. Example: sunrise 1000, sunset
                // 5000 and now 3000 show the sunset label and time.
                long now=System.currentTimeMillis()/1000;
                boolean beforeSunrise=now<info.sunrise;
                long nextTime=beforeSunrise?info.sunrise:info.sunset;
                String nextLabel=activity.getString(beforeSunrise?R.string.wx_sunrise:R.string.wx_sunset);
                String fmt=AppUtils.is12HourFormat(activity)?"h:mm a":"HH:mm";
                activity.sunTimesView.setText(ReactorCoreNames.join(nextLabel,"  ").append(ChronoPageActivity.formatTime(nextTime,fmt)).toString());
                activity.sunTimesView.setVisibility(android.view.View.VISIBLE);
            }else{
                // The dial range above is still applied when either time is zero or negative; only
                // the text line is hidden.
                activity.sunTimesView.setVisibility(android.view.View.GONE);
            }
    }
}

    /**
     * Reads until byteCount bytes have arrived or the stream ends, and returns how many bytes were
     * stored from offset 0.
     */
    public int readFully(byte[] buffer, int byteCount) throws IOException {
        int offset = 0;
        int bytesRead = 0;
        while (offset < byteCount && (bytesRead = ((InputStream)target).read(buffer, offset, byteCount - offset)) != -1) {
            offset += bytesRead;
        }
        // Only a call that got nothing at all counts as end of stream. Example: byteCount 10 with
        // 4 bytes left returns 4, and the next call throws. A byteCount of 0 returns 0 without
        // reading.
        if (offset == 0 && bytesRead == -1) {
            throw new EOFException();
        } else {
            return offset;
        }
    }

    @Override
    public short readShort() throws IOException {
        int first = ((InputStream)target).read();
        if (first != -1) return (short) first;
        throw new EOFException();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // The first byte is the high byte: 0x12 then 0x34 give 0x1234, which is 4660.
        short first = readShort();
        short second = readShort();
        return (first << 8 | second);
    }

    @Override
    public long skip(long n) throws IOException {
        if (n < 0L) return 0L;
        long left = n;
        while (left > 0L) {
            InputStream s = (InputStream)target;
            long skipped = s.skip(left);
            if (skipped > 0L) {
                left -= skipped;
            } else if (s.read() == -1) {
                break;  // EOF
            } else {
                --left;
            }
        }
        return n - left;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder subMenu, MenuItem item){
        // ActionMenuView and Toolbar keep their item listeners private: an item of a menu view
        // inside a Toolbar goes, as the toolbar's own relay does, to the callback of the window
        // that hosts it (feature 0, the options panel).
        ActionMenuView menuView=(ActionMenuView)target;
        // Returns false unless the menu view sits directly in a Toolbar and an Activity is found
        // in its context chain.
        if(!(menuView.getParent() instanceof Toolbar)) return false;
        Context context=menuView.getContext();
        // Stops at the first Activity; a chain that ends in a context that is neither a wrapper
        // nor an Activity gives false below.
        while(context instanceof android.content.ContextWrapper&&!(context instanceof android.app.Activity)){
            context=((android.content.ContextWrapper)context).getBaseContext();
        }
        return context instanceof android.app.Activity&&((android.app.Activity)context).onMenuItemSelected(0,item);
    }

    @Override
    public void setContentUri(Uri uri){
        // The three setters change the wrapped platform ContentInfo.Builder through WindowHelper,
        // and build reads the result back.
        WindowHelper.setLinkUri((ContentInfo.Builder)target,uri);
    }

    @Override
    public void setExtras(Bundle extras){
        WindowHelper.setExtras((ContentInfo.Builder)target,extras);
    }

    @Override
    public void setFlags(int flags){
        WindowHelper.setFlags((ContentInfo.Builder)target,flags);
    }

    @Override
    public int getButtonHeight(){
        // A measured size is 0 until the view has been measured, and getTotalWidth depends on it
        // as well.
        return ((ExtendedFloatingActionButton)target).getMeasuredHeight();
    }

    @Override
    public int getStartPadding(){
        // The extended start padding, which the button shows while extended.
        return ((ExtendedFloatingActionButton)target).getPaddingStart();
    }

    @Override
    public int getSpacing(){
        // The end padding stands for the spacing.
        return ((ExtendedFloatingActionButton)target).getPaddingEnd();
    }

    @Override
    public int getTotalWidth(){
        ExtendedFloatingActionButton fab=((ExtendedFloatingActionButton)target);
        // The collapsed padding centres the icon in the square collapsed button, as tall as the
        // extended one. Example: measured 200, collapsed padding 16, start 12, end 8 gives
        // 200 - 32 + 12 + 8 = 188.
        int collapsedPadding=(fab.getMeasuredHeight()-fab.getIconSize())/2;
        return fab.getMeasuredWidth()-(collapsedPadding*2)+fab.getPaddingStart()+fab.getPaddingEnd();
    }

    @Override
    public void setMenu(MenuBuilder menu){
        // ActionMenuView passes a menu mode change on to its own builder callback, which it keeps
        // private; the view itself only needs a new layout pass for the changed items.
        ((ActionMenuView)target).requestLayout();
    }

    @Override
    public boolean onMenuOpened(MenuBuilder menu){
        // Forwards to the window callback when one is set and reports true either way.
        ToolbarHolder h=(ToolbarHolder) target;
        Window.Callback callback =h.window.getCallback();
        if(callback!=null) callback.onMenuOpened(108,menu);
        return true;
    }

  @Override
    public void onConnected(){
        switch(this.kind){
            // Kind 8 holds the billing holder itself and checks premium status again after a
            // reconnect.
            case 8:
                Log.d("BillingManager","Reconnected, now checking premium status...");
                ((ContextWrapperHolder)target).checkPremiumStatus(null);
                break;
            default:
                Log.d("BILLING_STATUS","Billing connection successful");
                MainActivity activity=(MainActivity)target;
                // Other kinds hold a MainActivity, whose billing holder comes from
                // ContextWrapperHolder.get; purchases are then checked with a kind-20 callback.
                ContextWrapperHolder.get(activity).checkPurchases(new TaggedCallback(20));
        }
    }

    @Override
    public void onConnectionFailed(String error){
        // Both kinds only log; no retry starts here.
        switch(this.kind){
            case 8:
                Log.e("BillingManager","Reconnection failed: "+error);
                break;
            default:
                Log.e("BILLING_STATUS","Billing connection failed: "+error);

        }
    }


    /**
     * Backspace first trims the syllable being composed and commits the shorter text. Only when
     * nothing could be trimmed does it delete from the EditText.
     */
    public void handleBackspace()
    {
        InputWatcher iw = (InputWatcher) target;
        HangulComposer c = InputWatcher.getComposer(iw);
        // Eerst deel van compositie proberen te verwijderen
        if (c != null)
        {
            ComposeResult r = null;
            // Removal goes one jamo at a time from the end: the final first, then the vowel, then
            // the lead.
            if (c.composing)
            {
                boolean removed = true;
                if (c.finalIndex != 0)
                {
                    // A compound final drops back to its first part, and a final with no
                    // finalDecompose entry drops to index 0, meaning no final. The vowel branch
                    // below works the same way and drops to -1.
                    char[] parts = (char[]) HangulComposer.finalDecompose.get(FINAL_JAMO.charAt(c.finalIndex));
                    c.finalIndex = parts != null ? FINAL_JAMO.indexOf(parts[0]) : 0;
                }
                else if (c.vowelIndex >= 0)
                {
                    char[] parts = (char[]) HangulComposer.vowelDecompose.get(MEDIAL_JAMO.charAt(c.vowelIndex));
                    c.vowelIndex = parts != null ? MEDIAL_JAMO.indexOf(parts[0]) : -1;
                }
                else if (c.leadIndex >= 0)
                {
                    c.leadIndex = -1;
                }
                else
                {
                    // A composition with nothing set removes nothing, so r stays null and the
                    // editable path below runs.
                    removed = false;
                }
                if (removed)
                {
                    String t = c.buildText();
                    // A syllable that is now empty resets the composer and commits an empty string
                    // with kind 1.
                    if (t.isEmpty())
                    {
                        c.reset();
                        r = new ComposeResult(1, "");
                    }
                    else
                    {
                        r = new ComposeResult(1, t);
                    }
                }
            }
            if (r != null)
            {
                InputWatcher.commit(iw, r.kind, (String) r.value);
                return;
            }
        }
        // Geen compositie — karakterverwijdering via editable
        Editable ed = iw.editText.getText();
        if (ed != null)
        {
            // The selection ends can come in either order and can be -1; min, max and the clamp at
            // 0 turn them into an ordered range. Example: start 5 and end 2 delete [2, 5) and put
            // the cursor at 2.
            int s = Math.max(Math.min(iw.editText.getSelectionStart(), iw.editText.getSelectionEnd()), 0);
            int e = Math.max(Math.max(iw.editText.getSelectionStart(), iw.editText.getSelectionEnd()), 0);
            if (s != e)
            {
                ed.delete(s, e);
                iw.editText.setSelection(s);
                iw.cursorPosition = s;
            }
            else if (s > 0)
            {
                // With no selection, one character before the cursor is deleted, and
                // getOffsetBefore steps over a whole surrogate pair. At position 0 nothing
                // happens; cursorPosition follows the new selection.
                int offset = TextUtils.getOffsetBefore(ed, s);
                ed.delete(offset, s);
                iw.editText.setSelection(offset);
                iw.cursorPosition = offset;
            }
        }
    }

    /**
     * Feeds single characters to the composer and commits each change as a (kind, text) pair.
     * Anything it cannot compose resets the composer and is inserted as typed.
     */
    public void handleInput(String text)
    {
        InputWatcher iw = (InputWatcher) target;
        HangulComposer c = InputWatcher.getComposer(iw);
        if (c != null)
        {
            ComposeResult r = null;
            // Null, empty or longer text, and characters found in none of the tables, leave r
            // null.
            if (text != null && text.length() == 1)
            {
                char ch = text.charAt(0);
                if (MEDIAL_JAMO.indexOf(ch) >= 0)
                {
                    int lead = c.leadIndex;
                    int finalIndex;
                    if (lead >= 0 && c.vowelIndex >= 0 && (finalIndex = c.finalIndex) != 0)
                    {
                        // Slotmedeklinker schuift door naar de volgende lettergreep
                        char finalChar = FINAL_JAMO.charAt(finalIndex);
                        char[] parts = (char[]) HangulComposer.finalDecompose.get(finalChar);
                        // For a compound final, parts[0] stays in the old syllable and parts[1]
                        // leads the new one; a simple final leaves the old syllable with no final
                        // and moves across whole. Both syllables are committed together with kind
                        // 1.
                        int kept = parts != null ? FINAL_JAMO.indexOf(parts[0]) : 0;
                        char moved = parts != null ? parts[1] : finalChar;
                        c.finalIndex = kept;
                        String previous = c.buildText();
                        c.leadIndex = INITIAL_JAMO.indexOf(moved);
                        c.vowelIndex = MEDIAL_JAMO.indexOf(ch);
                        c.finalIndex = 0;
                        c.composing = true;
                        r = new ComposeResult(1, new StringBuilder(previous).append(c.buildText()).toString());
                    }
                    else if (lead >= 0 && c.vowelIndex < 0)
                    {
                        c.vowelIndex = MEDIAL_JAMO.indexOf(ch);
                        String composed = c.buildText();
                        // The first result value is 1 when a composition was already in progress
                        // and 0 when this call starts one; the branches below use the same rule.
                        int replace = c.composing ? 1 : 0;
                        c.composing = true;
                        r = new ComposeResult(replace, composed);
                    }
                    else
                    {
                        int vowel = c.vowelIndex;
                        Character combined = null;
                        if (vowel >= 0)
                        {
                            // vowelCombine is keyed by the two-character string of the current
                            // vowel followed by the typed one.
                            combined = (Character) HangulComposer.vowelCombine.get(new String(new char[]{MEDIAL_JAMO.charAt(vowel), ch}));
                        }
                        if (combined != null)
                        {
                            c.vowelIndex = MEDIAL_JAMO.indexOf(combined.charValue());
                            String composed = c.buildText();
                            int replace = c.composing ? 1 : 0;
                            c.composing = true;
                            r = new ComposeResult(replace, composed);
                        }
                        else
                        {
                            // When there is no lead or no vowel combination, the vowel stands
                            // alone as a new syllable with no lead and is committed with kind 0.
                            c.leadIndex = -1;
                            c.vowelIndex = MEDIAL_JAMO.indexOf(ch);
                            c.finalIndex = 0;
                            c.composing = true;
                            r = new ComposeResult(0, String.valueOf(ch));
                        }
                    }
                }
                else if (INITIAL_JAMO.indexOf(ch) >= 0 || FINAL_JAMO.indexOf(ch) > 0)
                {
                    if (c.leadIndex >= 0 && c.vowelIndex >= 0)
                    {
                        int finalIndex = c.finalIndex;
                        if (finalIndex == 0)
                        {
                            int index = FINAL_JAMO.indexOf(ch);
                            // A consonant that exists only as an initial cannot close the
                            // syllable, so it starts the next one.
                            if (index > 0)
                            {
                                c.finalIndex = index;
                                String composed = c.buildText();
                                int replace = c.composing ? 1 : 0;
                                c.composing = true;
                                r = new ComposeResult(replace, composed);
                            }
                            else
                            {
                                r = c.startSyllable(ch);
                            }
                        }
                        else
                        {
                            // finalCombine is keyed by the current final plus the typed consonant.
                            // A match replaces the final with the compound, and otherwise
                            // startSyllable begins a new syllable with the consonant.
                            Character combined = (Character) HangulComposer.finalCombine.get(new String(new char[]{FINAL_JAMO.charAt(finalIndex), ch}));
                            if (combined != null)
                            {
                                c.finalIndex = FINAL_JAMO.indexOf(combined.charValue());
                                String composed = c.buildText();
                                int replace = c.composing ? 1 : 0;
                                c.composing = true;
                                r = new ComposeResult(replace, composed);
                            }
                            else
                            {
                                r = c.startSyllable(ch);
                            }
                        }
                    }
                    else
                    {
                        r = c.startSyllable(ch);
                    }
                }
            }
            if (r != null)
            {
                InputWatcher.commit(iw, r.kind, (String) r.value);
                return;
            }
            // Drops any composition in progress before the raw text goes in.
            c.reset();
        }
        InputWatcher.insertText(iw, text);
    }

    public void onVoiceError(String errorCode, boolean restarting)
    {
        // Target is an AssistantActivity. Each error clears the level meter and the listening
        // placeholder before the error code decides what the user sees.
        AssistantActivity a = (AssistantActivity) target;
        a.coreView.setRmsLevel(0f);
        a.removeListeningPlaceholder();
        android.util.Log.w("AssistantActivity", "voice error " + errorCode + " recoverable=" + restarting);
        // Only state 2 falls back to state 1, and any other state is kept.
        if (a.state == 2) {
            a.applyState(1);
        }
        if ("LANGUAGE_UNAVAILABLE".equals(errorCode)) {
            String locTag = LanguageSettings.getLocale(a).toLanguageTag();
            a.addStatusChip(a.getString(R.string.as_error_mic, errorCode));
            // Alleen actie ondernemen als taal veranderd is sinds laatste attempt
            if (!locTag.equals(a.lastText)) {
                // Storing the tag means that a repeat of this error for the same locale adds the
                // chip again but no new setLanguage call or download reply.
                a.lastText = locTag;
                VoiceInputState.setLanguage(a, locTag);
                a.addReply(a.getString(R.string.as_mic_lang_downloading));
            }
        } else if ("LANGUAGE_NOT_SUPPORTED".equals(errorCode)) {
            a.addStatusChip(a.getString(R.string.as_error_mic, errorCode));
            a.addReply(a.getString(R.string.as_mic_lang_unsupported));
        } else if (!restarting) {
            a.addStatusChip(a.getString(R.string.as_error_mic, errorCode));
        }
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets, Bounds padding)
    {
        BottomAppBar barRef=(BottomAppBar)target;
        // BottomAppBar keeps its inset fields private, so the last left and right insets are kept
        // in a view tag. A bottom-only change causes no re-layout. A left or right change lays the
        // bar out again, which places the cradle, the button and the menu anew.
        int left=insets.getLeftInset();
        int right=insets.getRightInset();
        int[] last=(int[])barRef.getTag(R.id.tw_last_insets);
        barRef.setTag(R.id.tw_last_insets,new int[]{left,right});
        // On the first dispatch last is null, so the insets are recorded and no layout is
        // requested.
        if(last!=null&&(last[0]!=left||last[1]!=right)){
            barRef.requestLayout();
        }
        return insets;
    }

    @Override
    public void onIntentSenderResult(Object result)
    {
        ActivityResult isr=(ActivityResult)result;
        FragmentManager fm=(FragmentManager)target;
        // Senders are taken oldest first, so each result goes to the sender at the head of the
        // queue. An empty queue only logs.
        PendingIntentSender poppedIntent=(PendingIntentSender)fm.launchedIntentSenders.pollFirst();
        if(poppedIntent==null){
            Log.w("FragmentManager","No IntentSenders were started for "+this);
        }else{
            String who=poppedIntent.who;
            FragmentHost f=fm.store.findFragment(who);
            if(f==null){
                Log.w("FragmentManager","Intent Sender result delivered for unknown Fragment "+who);
            }else{
                // The fragment is found by its who key and gets the request code saved at launch,
                // together with the result code and data.
                f.onActivityResult(poppedIntent.requestCode,isr.getResultCode(),isr.getData());
            }
        }
    }

    @Override
    public void setItems(List items)
    {
        HouseAdsCarouselView v=(HouseAdsCarouselView)target;
        // A null or empty list marks the carousel not loaded and leaves its current items and dots
        // as they are.
        if(items==null||items.isEmpty()){
            HouseAdsCarouselView.setLoaded(v,false);
            return;
        }
        v.items.clear();
        ArrayList dest=v.items;
        dest.addAll(items);
        v.adapter.notifyDataSetChanged();
        HouseAdsCarouselView.setLoaded(v,true);
        v.indicatorContainer.removeAllViews();
        // With one item there is nothing to page through, so the dots are hidden.
        if(dest.size()<=1){
            v.indicatorContainer.setVisibility(View.GONE);
        }else{
            v.indicatorContainer.setVisibility(View.VISIBLE);
            // Each dot is 6 dp square with 3 dp on each side, so three items give a 36 dp row of
            // semi-transparent white dots.
            int size=v.dp(6);
            int margin=v.dp(3);
            for(int i=0;i<dest.size();i++){
                View dot=new View(v.getContext());
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(size,size);
                params.setMargins(margin,0,margin,0);
                dot.setLayoutParams(params);
                GradientDrawable shape=new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(0x4DFFFFFF);
                dot.setBackground(shape);
                v.indicatorContainer.addView(dot);
            }
        }
        // Scroll state and index return to 0 before auto-scroll starts, so a new list always
        // begins at its first item.
        HouseAdsCarouselView.setScrollState(v,0);
        HouseAdsCarouselView.setCurrentIndex(v,0);
        v.startAutoScroll();
    }

    /**
     * Writes one five-float vertex at o and returns o + 5, so calls can be chained. The caller
     * must leave room for five floats.
     */
    public static int putVertex(float[] out, int o, float x, float y, float z, float u, float v)
    {
        out[o++]=x;
        out[o++]=y;
        out[o++]=z;
        out[o++]=u;
        out[o++]=v;
        return o;
    }

    @Override
    public void onMenu(MenuBuilder menu, boolean result)
    {
        ToolbarHolder holder=(ToolbarHolder)target;
        // The result flag is not used, and the action menu is closed in every case.
        holder.closeActionMenu(menu);
    }

    @Override
    public Object create()
    {
        // The holder's seven slots map to the constructor in this order: first, second, third and
        // fourth sources, then policy (fifth), filter (sixth) and clock (seventh).
        PartsHolder holder=(PartsHolder)target;
        PartSource first=(PartSource)holder.first;
        PartPolicy policy=(PartPolicy)holder.fifth;
        PartFilter filter=(PartFilter)holder.sixth;
        PartSource second=(PartSource)holder.second;
        PartSource third=(PartSource)holder.third;
        PartSource fourth=(PartSource)holder.fourth;
        PartClock clock=(PartClock)holder.seventh;
        return new AssembledParts(first,second,third,fourth,policy,filter,clock);
    }

    @Override
    public Decoder createDecoder(MultiModelLoaderFactory factory)
    {
        // Kind 5 decodes from the AssetManager target and passes this wrapper along. Other kinds
        // need a SimplePool target, such as the one made by the one-argument constructor for kinds
        // other than 16.
        switch(this.kind){
            case 5:
                return new AssetDecoder((AssetManager)target,0,this);
            default:
                return new StreamDecoder(1,(SimplePool)target);
        }
    }

    @Override
    public AssetDataSource createFetcher(AssetManager assets, String path)
    {
        // Each call makes a new source for the given asset path.
        return new AssetFileSource(assets,path,0);
    }

    @Override
    public ContentInfoCompat build()
    {
        var temp=((ContentInfo.Builder)target).build();
        // The platform ContentInfo is copied into the compat one through its public builder.
        return new ContentInfoCompat.Builder(temp.getClip(),temp.getSource()).setFlags(temp.getFlags())
                .setLinkUri(temp.getLinkUri()).setExtras(temp.getExtras()).build();
    }

    @Override
    public void setTypeface(Typeface data)
    {
        FontController fc=(FontController)target;
        // The layout is refreshed only when updateTypeface reports a change.
        if(fc.updateTypeface(data)){
            fc.refreshLayout(false);
        }
    }

    @Override
    public Object apply(Object input)
    {
        // The input carries no data and is not used.
        Void v=(Void)input;
        FragmentHost f=(FragmentHost)target;
        Object fs=f.getHost();
        // A host that owns a registry answers with it. Otherwise the registry comes from the
        // required host activity.
        if(fs instanceof ActivityResultRegistryOwner){
            return ((ActivityResultRegistryOwner)fs).getActivityResultRegistry();
        }
        return f.requireActivity().getActivityResultRegistry();
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams()
    {
        // The value -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used here for both width and
        // height.
        return new ViewGroup.LayoutParams(-2,-2);
    }

    @Override
    public void onError(String action)
    {
        // Kind 11 ignores errors, and any other kind marks the carousel not loaded.
        switch(this.kind){
            case 11:
                break;
            default:
                HouseAdsCarouselView.setLoaded((HouseAdsCarouselView)target,false);
                break;
        }
    }

    @Override
    public InsetsCompat onWindowInsets(View view, InsetsCompat insets)
    {
        Object o=target;
        switch(this.kind){
            case 3:
                AppBarLayout abl=(AppBarLayout)o;
                InsetsCompat t1=null;
                // Without fitsSystemWindows, t1 stays null, and null is what gets compared and
                // stored, so the insets are ignored.
                if(abl.getFitsSystemWindows()){
                    t1=insets;
                }
                // Equal insets cause no redraw or layout, so repeated dispatches are cheap.
                // AppBarLayout keeps its last insets private, so they are kept in a view tag.
                boolean c=!Objects.equals(abl.getTag(R.id.tw_last_insets),t1);
                if(c){
                    abl.setTag(R.id.tw_last_insets,t1);
                    boolean b2=false;
                    if(abl.getStatusBarForeground()!=null){
                        if(t1!=null&&t1.impl.getInsets(7).top>0){
                            b2=true;
                        }
                    }
                    // Drawing stays on only when a status-bar foreground is set and the top inset
                    // is positive.
                    boolean b=!b2;
                    abl.setWillNotDraw(b);
                    abl.requestLayout();
                }
                break;
            default:
                // Other kinds copy the bottom, left and right insets, but not the top, into the
                // controller and then apply them.
                ViewFlipController vfc=(ViewFlipController)target;
                vfc.bottomInset=insets.getBottomInset();
                vfc.leftInset=insets.getLeftInset();
                vfc.rightInset=insets.getRightInset();
                vfc.applyInsets();
        }
        // Both branches return the insets as they came in, without consuming them.
        return insets;
    }
}
