package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an icon pack's appfilter (component to drawable name) and loads the pack's icon for an
 * app. One pack is loaded at a time; {@link #init} forgets it.
 */
public final class IconPackLoader {
    /** True once {@link #loadPack} has read a pack. */
    public static boolean loaded;
    /** "ComponentInfo{pkg/cls}" to the pack's drawable name. */
    public static final Map<String, String> drawableMap = new HashMap<>();
    /** Resources of the loaded pack. */
    public static Resources resources;
    /** Package of the loaded pack. */
    public static String loadedPack;

    private IconPackLoader() {
    }

    /** Forgets the loaded pack. */
    public static void init() {
        loaded = false;
        loadedPack = null;
        resources = null;
        drawableMap.clear();
    }

    /** Reads the pack's appfilter.xml (from its res/xml, else its assets). */
    public static void loadPack(Context context, String packPkg) {
        init();
        try {
            resources = context.getPackageManager().getResourcesForApplication(packPkg);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        loadedPack = packPkg;
        InputStream in = null;
        XmlPullParser parser = null;
        try {
            int xmlId = resources.getIdentifier("appfilter", "xml", packPkg);
            if (xmlId != 0) {
                parser = resources.getXml(xmlId);
            } else {
                in = resources.getAssets().open("appfilter.xml");
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "utf-8");
            }
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component != null && drawable != null) drawableMap.put(component, drawable);
                }
            }
        } catch (Exception ignored) {
            // A pack without a readable appfilter has no icons to offer.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Nothing more to release.
                }
            }
            if (parser instanceof XmlResourceParser) ((XmlResourceParser) parser).close();
        }
        loaded = true;
    }

    /** The pack's icon for the app's activity, or null when the pack has none. */
    public static Drawable loadIcon(Context context, String packPkg, String appPkg, String activity, Object unused) {
        if (!loaded || !packPkg.equals(loadedPack)) loadPack(context, packPkg);
        if (resources == null) return null;
        String name = drawableMap.get("ComponentInfo{" + appPkg + "/" + activity + "}");
        if (name == null) return null;
        int id = resources.getIdentifier(name, "drawable", packPkg);
        if (id == 0) return null;
        try {
            return resources.getDrawable(id, null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
