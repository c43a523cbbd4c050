// Stand-in for Glide's StreamAssetPathFetcher (reader name AssetFileSource): opens one asset as a
// stream.
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetFileSource implements AssetDataSource {
    public final AssetManager assets;
    public final String path;
    public final int kind;

    public AssetFileSource(AssetManager assets, String path, int kind) {
        this.assets = assets;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public InputStream open() throws IOException {
        return assets.open(path);
    }
}
