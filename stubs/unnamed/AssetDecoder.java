// Stand-in for Glide's AssetUriLoader (reader name AssetDecoder): loads file:///android_asset/ URIs
// through the fetcher factory.
package unnamed;

import android.content.res.AssetManager;
import android.net.Uri;

public class AssetDecoder implements Decoder {
    public final AssetManager assets;
    public final int kind;
    public final ViewStateSetter factory;

    public AssetDecoder(AssetManager assets, int kind, ViewStateSetter factory) {
        this.assets = assets;
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public boolean handles(Object model) {
        if (!(model instanceof Uri)) {
            return false;
        }
        Uri uri = (Uri) model;
        return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    /** The fetcher for the asset path of the URI (the part after /android_asset/). */
    public AssetDataSource buildFetcher(Uri uri) {
        return factory.createFetcher(assets, uri.toString().substring("file:///android_asset/".length()));
    }
}
