package unnamed;

/**
 * Turns a model (a resource id, a Uri, a file, an address) into the data an image is decoded
 * from: handles tells whether it can, buildLoadData gives the key and the fetcher.
 */
public interface DataLoader {
    boolean handles(Object model);

    LoadData buildLoadData(Object model, int width, int height, Options options);
}
