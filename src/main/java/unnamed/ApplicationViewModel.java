package unnamed;

import android.app.Application;

/**
 * ViewModel that stores {@link #getApplication Application}.
 */
public abstract class ApplicationViewModel extends BaseViewModel {
    private final Application application;

    /**
     * Create a ViewModel for the given application.
     *
     * @param application an application to pass in {@link #getApplication()}
     */
    public ApplicationViewModel(Application application) {
        this.application = application;
    }

    /**
     * Return the application.
     */
    @SuppressWarnings("TypeParameterUnusedInFormals")
    public <T extends Application> T getApplication() {
        // Unchecked cast: the caller picks T, so asking for the wrong Application subclass throws
        // ClassCastException at the call site.
        return (T) application;
    }
}
