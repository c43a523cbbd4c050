// Stand-in for Glide's DataFetcher (reader name AssetDataSource): opens its data.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface AssetDataSource {
    InputStream open() throws IOException;
}
