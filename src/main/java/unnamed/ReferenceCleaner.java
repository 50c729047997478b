package unnamed;

/**
 * The model-loader registry of the image loading: builds the loader that turns one model class
 * into one data class (a Uri into a stream or a file descriptor, ...).
 */
public interface ReferenceCleaner {
    DataLoader build(Class modelClass, Class dataClass);
}
