package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an asset by its path: kind 0 as a stream, kind 1 as a file descriptor.
 */
public final class AssetStreamFetcher implements StreamFetcher {
    public final AssetManager assets;
    public final String path;
    public final byte kind;
    public Closeable data;

    public AssetStreamFetcher(AssetManager assets, String path, byte kind) {
        this.assets = assets;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public Object loadData() throws IOException {
        data = kind == 0 ? assets.open(path) : assets.openFd(path);
        return data;
    }

    @Override
    public void cleanup() {
        if (data == null) {
            return;
        }
        try {
            data.close();
        } catch (IOException ignored) {
            // Nothing is left to release when closing fails.
        }
    }

    @Override
    public Class getDataClass() {
        return kind == 0 ? InputStream.class : AssetFileDescriptor.class;
    }
}
