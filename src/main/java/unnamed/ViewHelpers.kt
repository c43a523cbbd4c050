/*
 * Gathers static Android UI helpers in a companion object: theme-overlay context wrapping,
 * system-bar setup, typeface and padding propagation down a view tree, header binding, and
 * elevation animators. Several theme-dependent colours are derived from AppUtils.getThemeMode,
 * which selects between two sets of blend ratios and alpha values. Preference-backed flags track a
 * preview state, which can be cleared or restored. Copy routines turn collections into arrays and
 * grow their buffer when the iterator yields more elements than size reported. A fixed table maps
 * package names to small integer categories.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import zennotec.launcher.jarvis.MyApplication
import com.nex3z.flowlayout.R
import java.util.Arrays

abstract class ViewHelpers {
    /**
     * Subclasses read and write a float factor on an arbitrary, possibly null target; nothing in
     * the companion calls these two methods.
     */
    abstract fun getLiftFactor(target: Any?): Float

    abstract fun setLiftFactor(target: Any?, factor: Float)

    companion object {
        // Nullable and volatile, so a map assigned on one thread is visible to readers on other
        // threads without locking.
        @JvmField
        @Volatile
        var categoryCache: HashMap<String, Int>? = null

        // In-memory mirror of the preview flag; clearReactorPreview resets it, while
        // isReactorPreviewActive reads the stored preference rather than this field.
        @JvmField
        @Volatile
        var reactorPreviewActive: Boolean = false

        // Shared zero-length result that toObjectArray returns for empty input, so no array is
        // allocated; it has no slots that callers could change.
        @JvmField
        val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

        // Index 0 is the platform android:theme attribute and index 1 is the library's theme
        // attribute; wrapWithThemeOverlay reads them in that order.
        @JvmField
        val THEME_ATTRS: IntArray = intArrayOf(
            android.R.attr.theme, R.attr.theme
        )

        @JvmField
        val OVERLAY_ATTRS: IntArray =
            intArrayOf(zennotec.launcher.jarvis.R.attr.materialThemeOverlay)

        @JvmField
        val LIFT_ATTRS: IntArray = intArrayOf(android.R.attr.stateListAnimator)

        @JvmStatic
        fun resolveState(loader: StateLoader, state: Any?) {
            // A Resolved result is settled by awaiting a ResolveAction. Any other result is cast
            // to LoadedState, which throws ClassCastException if it is neither type.
            val result = loader.resolve(state)
            if (result !is Resolved) {
                result as LoadedState
            } else {
                (ResolverUtils.await(ResolveAction(loader, state, null)) as BlockingResult).value
            }
        }

        @JvmStatic
        fun wrapWithThemeOverlay(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
        ): Context {
            // The overlay id is read through the full style chain, so it can come from the layout
            // attributes, the default style attribute or the default style resource.
            val ta: TypedArray =
                context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes)
            val overlayResId = ta.getResourceId(0, 0)
            ta.recycle()

            // Wrapping is skipped when there is no overlay or when the context already carries the
            // same overlay id, so repeated inflation does not stack identical wrappers.
            val isAlreadyWrapped =
                context is androidx.appcompat.view.ContextThemeWrapper && context.themeResId == overlayResId
            if (overlayResId == 0 || isAlreadyWrapped) return context

            val wrapped = androidx.appcompat.view.ContextThemeWrapper(context, overlayResId)
            // Theme attributes are read from the original context and its attrs, not from the
            // wrapper. Applying them with force=true afterwards lets an explicit layout theme
            // override the overlay's values.
            val themeTa = context.obtainStyledAttributes(attrs, THEME_ATTRS)
            val layoutTheme = themeTa.getResourceId(0, 0)
            val globalTheme = themeTa.getResourceId(1, 0)
            themeTa.recycle()

            // android:theme takes priority. For example, layoutTheme=0 and globalTheme=X applies
            // X, and if both are 0 no style is applied.
            val stylesToApply = if (layoutTheme != 0) layoutTheme else globalTheme
            if (stylesToApply != 0) {
                wrapped.theme.applyStyle(stylesToApply, true)
            }

            return wrapped
        }

        @JvmStatic
        fun concatIntAndString(i: Int, s: String?): String {
            // String first, then number: ("v", 5) gives "v5". A null s produces the text "null"
            // followed by the number.
            return s + i
        }

        @JvmStatic
        fun mergeMaps(base: Any?, overlay: Any?): ConfigMap {
            // Both arguments must be ConfigMap, or the casts throw. An empty overlay returns base
            // as the same object without touching it.
            var b = base as ConfigMap
            val o = overlay as ConfigMap
            if (!o.isEmpty()) {
                // A base that reports it is not mutable is replaced by the result of copyMutable,
                // and the merge then writes into that result.
                if (!b.isMutable) b = b.copyMutable()
                b.prepareForMerge()
                if (!o.isEmpty()) b.putAll(o)
            }
            return b
        }

        @SuppressWarnings("deprecation")
        @JvmStatic
        fun setTransparentSystemBars(activity: Activity?) {
            // A null activity or a null window makes the call a no-op.
            if (activity == null || activity.window == null) return

            // With decor fitting disabled, content draws behind the status and navigation bars,
            // which is why both bar colours are then made transparent.
            androidx.core.view.WindowCompat.setDecorFitsSystemWindows(activity.window, false)

            @Suppress("DEPRECATION") activity.window.statusBarColor = Color.TRANSPARENT
            @Suppress("DEPRECATION") activity.window.navigationBarColor = Color.TRANSPARENT

            var w = activity.window
            // The compat controller picks the implementation for the API level itself.
            val controller = androidx.core.view.WindowInsetsControllerCompat(w, w.decorView)

            // False keeps the navigation-bar icons in the appearance meant for a dark background.
            controller.setAppearanceLightNavigationBars(false)
        }

        @JvmStatic
        fun applyDefaultTypeface(view: View?) {
            if (view == null) return
            // Resolves one typeface from the view's context and applies it to the whole subtree
            // below the view.
            val typeface = AppUtils.getTypeface(view.getContext())
            applyTypefaceRecursive(view, typeface)
        }

        @JvmStatic
        fun applyTypefaceRecursive(view: View?, typeface: Typeface?) {
            if (view is TextView) {
                // Keeps each TextView's current style bits, such as bold or italic, and falls back
                // to NORMAL when it has no typeface. A view that is neither a TextView nor a
                // ViewGroup is left unchanged.
                view.setTypeface(typeface, view.typeface?.style ?: Typeface.NORMAL)
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    applyTypefaceRecursive(view.getChildAt(i), typeface)
                }
            }
        }

        @JvmStatic
        fun applyPaddingFrom(target: View?, source: View?) {
            if (target == null) return
            // Captures the target's current padding plus the source's padding, using 0 for each
            // side when source is null, so the listener has fixed baseline values to work from.
            val padding = PaddingState(
                source,
                target.getPaddingLeft(),
                target.getPaddingTop(),
                target.getPaddingRight(),
                target.getPaddingBottom(),
                if ((source != null)) source.getPaddingLeft() else 0,
                if ((source != null)) source.getPaddingTop() else 0,
                if ((source != null)) source.getPaddingRight() else 0,
                if ((source != null)) source.getPaddingBottom() else 0
            )
            ViewInsetsHelper.setPaddingListener(target, padding)
            // Asks for a fresh insets pass so the newly installed listener gets called without
            // waiting for the next system change.
            androidx.core.view.ViewCompat.requestApplyInsets(target)
        }

        @JvmStatic
        fun restoreSavedState(
            viewModelStore: TaggedViewModel,
            savedStateRegistry: SavedStateStore,
            lifecycle: LifecycleSource
        ) {
            val tags = viewModelStore.tags
            val tag: Any? = if (tags == null) {
                null
            } else {
                // The tag lookup runs while holding the tags map's monitor, so it cannot
                // interleave with other code that synchronizes on the same map.
                synchronized(tags) {
                    viewModelStore.tags["androidx.lifecycle.savedstate.vm.tag"]
                }
            }
            val controller = tag as HandleController?
            if (controller != null && !controller.c) {
                controller.c(lifecycle, savedStateRegistry)

                val state = lifecycle.c
                // For INITIALIZED or any state at or beyond STARTED, restored state is consumed at
                // once. For states in between, a RecreatorObserver is registered to handle it on a
                // later lifecycle event.
                if (state === LifecycleState.INITIALIZED || state.compareTo(
                        LifecycleState.STARTED
                    ) >= 0
                ) {
                    savedStateRegistry.consumeRestoredState()
                } else {
                    lifecycle.addObserver(
                        RecreatorObserver(
                            lifecycle,
                            savedStateRegistry
                        )
                    )
                }
            }
        }

        @JvmStatic
        fun bindHeader(
            root: View?,
            title: CharSequence?,
            subtitle: CharSequence?,
            onBack: Runnable?
        ) {
            if (root == null) return

            // Any of the four views may be absent from root; each step below is skipped for a
            // missing view.
            val titleView = root.findViewById<TextView?>(zennotec.launcher.jarvis.R.id.dsHeaderTitle)
            val versionView =
                root.findViewById<TextView?>(zennotec.launcher.jarvis.R.id.dsHeaderSubtitle)
            val buildView =
                root.findViewById<TextView?>(zennotec.launcher.jarvis.R.id.dsHeaderVersion)
            val backButton = root.findViewById<View?>(zennotec.launcher.jarvis.R.id.dsHeaderBack)

            // Заголовок страницы
            titleView?.text = title

            // Подзаголовок скрывается, если он пустой
            versionView?.let {
                // A null or zero-length subtitle hides the view with GONE, so it takes no layout
                // space.
                if (subtitle != null && subtitle.length > 0) {
                    it.text = subtitle
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }

            // The version view is always hidden and the back control always shown, whatever
            // arguments are passed.
            buildView?.visibility = View.GONE

            backButton?.visibility = View.VISIBLE
            backButton?.setOnClickListener(RunnableClickListener(0, onBack))
        }

        @JvmStatic
        fun getSurfaceColor(context: Context): Int {
            val a = AppUtils.getThemeMode(context)
            // Mode 2 uses ratio 0.85 and every other mode uses 0.74 when blending the base colour
            // with the mode's contrast colour.
            val bgRatio = if (a == 2) 0.85f else 0.74f
            val base = AppUtils.getBaseColor(context)

            return ColorMath.blend(bgRatio, base, AppUtils.getContrastColor(a))
        }

        @JvmStatic
        fun getOutlineColor(context: Context): Int {
            val a: Int = AppUtils.getThemeMode(context)
            val s: Int
            if (a == 2) s = 216 else s = 148
            // Passes the surface colour to AppUtils.withAlpha with 216 in mode 2 and 148
            // otherwise.
            return AppUtils.withAlpha(getSurfaceColor(context), s)
        }

        @JvmStatic
        fun createAppCategoryMap(): HashMap<String, Int> {
            // Builds a fresh map on each call. Its 68 entries stay below the 96-entry resize
            // threshold that capacity 128 gives at the default 0.75 load factor, so filling it
            // never triggers a rehash.
            val m = HashMap<String, Int>(128)
            // Values are the integers 1 through 4, with each package assigned exactly one of them.
            // A package not listed here has no entry, so a lookup returns null.
            m["com.whatsapp"] = 1
            m["com.whatsapp.w4b"] = 1
            m["org.telegram.messenger"] = 1
            m["org.telegram.plus"] = 1
            m["com.viber.voip"] = 1
            m["com.skype.raider"] = 1
            m["com.discord"] = 1
            m["com.google.android.gm"] = 1
            m["com.microsoft.teams"] = 1
            m["com.microsoft.outlook"] = 1
            m["com.snapchat.android"] = 1
            m["com.instagram.android"] = 1
            m["com.facebook.katana"] = 1
            m["com.facebook.lite"] = 1
            m["com.twitter.android"] = 1
            m["com.linkedin.android"] = 1
            m["com.pinterest"] = 1
            m["com.reddit.frontpage"] = 1
            m["com.signal.android"] = 1
            m["com.truecaller"] = 1
            m["com.google.android.dialer"] = 1
            m["com.android.dialer"] = 1
            m["com.google.android.apps.messaging"] = 1
            m["com.android.mms"] = 1
            m["com.android.settings"] = 2
            m["com.google.android.googlequicksearchbox"] = 2
            m["com.google.android.apps.googleassistant"] = 2
            m["com.google.android.apps.bard"] = 2
            m["com.google.android.gms"] = 2
            m["com.android.systemui"] = 2
            m["com.google.android.launcher"] = 2
            m["com.teslacoilsw.launcher"] = 2
            m["com.sec.android.app.launcher"] = 2
            m["com.miui.home"] = 2
            m["zennotec.launcher.jarvis"] = 2
            m["zennotec.launcher.jarvis.prime"] = 2
            m["com.android.camera2"] = 2
            m["com.google.android.GoogleCamera"] = 2
            m["com.android.camera"] = 2
            m["com.google.android.apps.nbu.paisa.user"] = 3
            m["com.phonepe.app"] = 3
            m["com.paytm.business"] = 3
            m["com.amazon.mShop.android.shopping"] = 3
            m["com.flipkart.android"] = 3
            m["com.snapdeal.main"] = 3
            m["com.myntra.android"] = 3
            m["com.zomato.android"] = 3
            m["in.swiggy.android"] = 3
            m["com.blinkit.app"] = 3
            m["com.grofers.customerapp"] = 3
            m["com.meesho.supply"] = 3
            m["com.spotify.music"] = 3
            m["com.netflix.mediaclient"] = 3
            m["com.amazon.avod.thirdpartyclient"] = 3
            m["com.hotstar.android"] = 3
            m["com.jio.jiocinema"] = 3
            m["com.mxtech.videoplayer.ad"] = 3
            m["com.google.android.youtube"] = 3
            m["com.microsoft.authenticator"] = 4
            m["com.google.android.apps.authenticator2"] = 4
            m["com.authy.authy"] = 4
            m["com.brave.browser"] = 4
            m["com.opera.browser"] = 4
            m["org.mozilla.firefox"] = 4
            m["com.expressvpn.vpn"] = 4
            m["com.nordvpn.android"] = 4
            m["com.dashlane"] = 4
            m["com.lastpass.lpandroid"] = 4
            return m
        }

        @JvmStatic
        fun checkNoNullElements(arr: Array<Any?>, size: Int) {
            var i = 0
            while (i < size) {
                // Checks only indices 0 until size. A size larger than the array length throws
                // ArrayIndexOutOfBoundsException once the scan passes the end.
                if (arr[i] == null) throw NullPointerException("at index $i")

                i++
            }
        }

        @JvmStatic
        fun clearReactorPreview(context: Context) {
            // apply() writes the removals asynchronously, while the in-memory flag below is
            // cleared at once.
            MyApplication.getPrefs(context).edit()
                .remove("reactor_preview_active")
                .remove("reactor_preview_saved_uri")
                .remove("reactor_preview_candidate")
                .apply()
            reactorPreviewActive = false
        }

        // true, если строки равны или input — это target в одной паре внешних скобок
        @JvmStatic
        fun isEqualIgnoringParens(
            input: String,
            target: String?
        ): Boolean {
            // Equal strings, including a null target against a non-null input, are settled before
            // any scanning happens.
            if (input == target) return true


            if ((input.length == 0)) return false

            var balance = 0
            var count = 0

            for (i in input.indices) {
                val c = input[i]
                // The first character must be '(' or the match fails. For example, " (a)" with a
                // leading space returns false.
                if ((count++ == 0) && (c != '(')) return false

                if ((c == '(')) {
                    balance++
                } else if ((c == ')')) {
                    // A balance that returns to zero before the last index means the outer pair
                    // does not span the whole input. For example, "(a)(b)" closes at index 2 and
                    // is rejected.
                    if ((--balance == 0) && (i != input.length - 1)) return false
                }
            }

            // Если баланс не 0 -> строки разные
            if (balance != 0) return false
            // Only one outer layer is removed and inner spaces are trimmed. So "( abc )" matches
            // "abc", and "((a))" matches "(a)" but not "a".
            val unwrapped: String = input.substring(1, input.length - 1).trim()
            return (unwrapped == target)
        }

        @JvmStatic
        fun getDividerColor(context: Context): Int {
            val a: Int = AppUtils.getThemeMode(context)
            // Blends the base colour with the mode's tint base at ratio 0.3, then applies alpha
            // 120 in mode 2 and 150 otherwise.
            val c: Int =
                ColorMath.blend(0.3f, AppUtils.getBaseColor(context), AppUtils.getTintBase(a))
            val s: Int
            if (a == 2) s = 120 else s = 150
            return AppUtils.withAlpha(c, s)
        }

        @JvmStatic
        fun isReactorPreviewActive(context: Context?): Boolean {
            // A null context returns false without touching preferences, and a missing key also
            // reads as false.
            return context != null && MyApplication.getPrefs(context)
                .getBoolean("reactor_preview_active", false)
        }

        @JvmStatic
        fun getHintColor(context: Context): Int {
            val a: Int = AppUtils.getThemeMode(context)
            // Mode 2 blends the base colour toward black at 0.25; any other mode blends it toward
            // white at 0.45.
            val baseAlpha: Float = if ((a == 2)) 0.25f else 0.45f
            var target: Int
            if (a == 2) {
                target = Color.BLACK
            } else {
                target = Color.WHITE
            }
            return ColorMath.blend(baseAlpha, AppUtils.getBaseColor(context), target)
        }

        @JvmStatic
        fun ensureParentChain(ic: InputConnection?, outAttrs: EditorInfo?, editText: View) {
            ic ?: return

            // Once ic is non-null, outAttrs must not be null, since !! throws
            // NullPointerException. A hint that is already set ends the method early.
            val hint = outAttrs!!.hintText
            if (hint != null) {
                return
            }

            var p = editText.parent
            while (p is View) {
                p = (p as View).parent
            }
        }

        @JvmStatic
        fun getInsetHeight(context: Context): Int {
            val a: Int = AppUtils.getThemeMode(context)
            // Despite the name, the result is a colour: the 0.3 blend used for the divider, with
            // alpha 56 in mode 2 and 40 otherwise.
            val c: Int =
                ColorMath.blend(0.3f, AppUtils.getBaseColor(context), AppUtils.getTintBase(a))
            val s: Int
            if (a == 2) s = 56 else s = 40
            return AppUtils.withAlpha(c, s)
        }

        @JvmStatic
        fun getMinHeight(context: Context): Int {
            val a: Int = AppUtils.getThemeMode(context)
            val s: Int
            // Despite the name, the result is the surface colour passed to withAlpha with 104 in
            // mode 2 and 32 otherwise.
            if (a == 2) s = 104 else s = 32
            return AppUtils.withAlpha(getSurfaceColor(context), s)
        }

        @JvmStatic
        fun restoreReactorPreview(context: Context) {
            val composite = MyApplication.getPrefs(context).getString("reactor_preview_saved_uri", "")
            // Сохранённое значение хранится как "<часть1>///<часть2>"
            val parts = composite?.split("///", limit = 2) ?: emptyList()
            if (parts.size == 2) AppUtils.applyJarvisIcon(context, parts[0], parts[1]) else {
                AppUtils.useDefaultIcon
                MyApplication.getPrefs(context).edit().remove("jarvis_icon_uri").apply()
            }

            // The centre icon is refreshed in both branches, so the home screen reflects whichever
            // icon was chosen.
            HomeFragment.updateCenterIcon(
                context,
                AppUtils.getHeroSizePercent(context),
                false
            )
        }

        @JvmStatic
        fun setViewTreeLifecycleOwner(view: View, owner: androidx.lifecycle.LifecycleOwner?) {
            // Stores the owner under this app's own view id; passing null clears the tag.
            view.setTag(zennotec.launcher.jarvis.R.id.view_tree_lifecycle_owner, owner)
        }

        @JvmStatic
        fun applyLiftAnimator(view: View, liftedElevation: Float) {
            val duration = view.resources
                .getInteger(zennotec.launcher.jarvis.R.integer.app_bar_elevation_anim_duration)
                .toLong()

            // A StateListAnimator plays the first entry whose state set matches, so order matters.
            // Enabled, liftable and not lifted gives elevation 0. Any other enabled state gives
            // liftedElevation. Disabled drops to 0 instantly, since its duration is 0.
            val sla = StateListAnimator().apply {
                addState(
                    intArrayOf(
                        android.R.attr.state_enabled,
                        zennotec.launcher.jarvis.R.attr.state_liftable,
                        -zennotec.launcher.jarvis.R.attr.state_lifted
                    ),
                    ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(duration)
                )

                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    ObjectAnimator.ofFloat(view, "elevation", liftedElevation)
                        .setDuration(duration)
                )

                addState(intArrayOf(), ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(0))
            }

            view.stateListAnimator = sla
        }

        // Копирует коллекцию в массив; буфер растёт, если коллекция дала больше элементов, чем size
        @JvmStatic
        fun toObjectArray(collection: Collection<*>): Array<Any?> {
            // The reported size only sizes the first buffer. The loop below trusts the iterator,
            // so a collection that yields more or fewer elements still produces an exact-length
            // result, following the Collection.toArray contract.
            val length = collection.size
            if (length == 0) return EMPTY_ARRAY
            val it1 = collection.iterator()
            if (!it1.hasNext()) return EMPTY_ARRAY
            var result1 = arrayOfNulls<Any>(length)
            var i = 0
            while (true) {
                result1[i++] = it1.next()
                if (i >= result1.size) {
                    if (!it1.hasNext()) return result1
                    // Grows the buffer by about half: i=4 gives (13 ushr 1)=6. When i*3+1
                    // overflows, newLen is no longer larger than i, so it is capped at 2147483645.
                    // If i has already reached that cap, OutOfMemoryError is thrown.
                    var newLen = ((i * 3) + 1) ushr 1
                    if (newLen <= i) {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        newLen = 2147483645
                    }
                    result1 = Arrays.copyOf(result1, newLen)
                } else if (!it1.hasNext()) {
                    // The iterator ended early, so the result is trimmed to the i elements
                    // actually read.
                    return Arrays.copyOf(result1, i)
                }
            }
        }

        @JvmStatic
        fun <T> toTypedArray(
            collection: Collection<*>,
            array: Array<T?>
        ): Array<T?> {
            val resulting1: Array<T?> = array
            val length: Int = collection.size
            if (length == 0) {
                // Following the Collection.toArray(T[]) contract, an empty collection writes null
                // into slot 0 of a non-empty caller array and returns that array.
                if (resulting1.size > 0) resulting1[0] = null
                return resulting1
            }
            val it1 = collection.iterator()
            if (!it1.hasNext()) {
                if (resulting1.size > 0) resulting1[0] = null
                return resulting1
            }

            @Suppress("UNCHECKED_CAST")
            var tmpRes: Array<T?> =
                (if (length <= resulting1.size) resulting1
                else java.lang.reflect.Array.newInstance(array.javaClass.componentType, length) as Array<T?>)

            var i = 0
            while (true) {
                @Suppress("UNCHECKED_CAST")
                tmpRes[i++] = it1.next() as T

                // Filling exactly to the end returns the array with no null terminator. A longer
                // iterator switches to a grown copy, which then becomes the result.
                if (i >= tmpRes.size) {
                    if (!it1.hasNext()) return tmpRes

                    var newLen = ((i * 3) + 1) ushr 1
                    if (newLen <= i) {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        newLen = 2147483645
                    }
                    tmpRes = Arrays.copyOf(tmpRes, newLen)
                } else if (!it1.hasNext()) {
                    if (tmpRes === resulting1) {
                        // When the caller's array is used, the slot after the last element is set
                        // to null. For example, a size-5 array with 3 elements gets null at index
                        // 3.
                        resulting1[i] = null
                        return resulting1
                    }
                    return Arrays.copyOf(tmpRes, i)
                }
            }
        }

        @JvmStatic
        fun getCardColor(context: Context): Int {
            val a: Int = AppUtils.getThemeMode(context)
            val s: Int
            if (a == 2) s = 216 else s = 158
            // Lightens the surface colour by blending 0.07 toward white, then applies alpha 216 in
            // mode 2 and 158 otherwise.
            return AppUtils.withAlpha(
                ColorMath.blend(0.07f, getSurfaceColor(context), Color.WHITE),
                s
            )
        }
    }
}
