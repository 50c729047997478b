package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.preferences.AboutFragment;

/**
 * The about screen's key panel: receives the result of the licence check that
 * {@link com.altevo.navigator.NavigatorApplication#loadAboutPanel} starts and shows it on the UI
 * thread through {@link ActionTask} type 0.
 */
public final class AboutPanelHolder implements ResultListener4 {
    public final AboutFragment fragment;
    public final String publicKey;
    public final TextView keyView;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AboutPanelHolder(AboutFragment fragment, String publicKey, TextView keyView, TextView statusView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.publicKey = publicKey;
        this.keyView = keyView;
        this.statusView = statusView;
        this.progressBar = progressBar;
    }

    @Override
    public void onReady(boolean readyState) {
        handler.post(new ActionTask((byte) 0, this, readyState));
    }

    @Override
    public void onException(Exception e) {
        handler.post(new ActionTask((byte) 0, this, false));
    }

    @Override
    public boolean onMessage(String topic, String msg) {
        return false;
    }

    @Override
    public void onError(int errCode) {
        handler.post(new ActionTask((byte) 0, this, false));
    }

    @Override
    public void onStart() {
        // the panel shows its progress bar from the start
    }
}
