// Stand-in for Glide's ModelLoaderFactory and AssetUriLoader.AssetFetcherFactory (reader name
// ViewStateSetter): make a loader, and a fetcher for one asset path.
package unnamed;

import android.content.res.AssetManager;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public interface ViewStateSetter {
    Decoder createDecoder(MultiModelLoaderFactory factory);

    AssetDataSource createFetcher(AssetManager assets, String path);
}
