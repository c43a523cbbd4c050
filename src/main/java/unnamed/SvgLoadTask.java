/*
 * Loads an SVG from a raw resource on a background thread with AndroidSVG and hands the result to
 * an SVGImageView on the UI thread. doInBackground opens and parses the stream and closes it
 * whether or not parsing succeeds. A parse error is logged with the resource id in hex and gives
 * null, which onPostExecute still passes to setSVG.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public final class SvgLoadTask extends AsyncTask {
    public final SVGImageView imageView;
    public final Context context;

    public final int resourceId;

    public SvgLoadTask(SVGImageView view, Context context, int resourceId) {
        super();
        imageView = view;
        this.context = context;
        this.resourceId = resourceId;
    }

    public final Object doInBackground(Object[] params) {
        int id = resourceId;
        SVG document;

        try {
            Resources resources = context.getResources();
            // An unknown id throws Resources.NotFoundException here, and the catch below does not
            // handle it.
            InputStream stream = resources.openRawResource(id);

            try {
                document = SVG.getFromInputStream(stream);
            } finally {
                try {
                    // A failed close is ignored so that a document that has already been parsed is
                    // still returned.
                    stream.close();
                } catch (IOException e) {
                }
            }
        } catch (SVGParseException e) {
            // %x prints the id in hexadecimal, matching the way resource ids are usually written.
            Log.e("SVGImageView", String.format("Error loading resource 0x%x: %s", Integer.valueOf(id), e.getMessage()));
            document = null;
        }

        return document;
    }

    public final void onPostExecute(Object result) {
        SVG document = (SVG) result;
        SVGImageView view = imageView;
        view.setSVG(document);
    }
}
