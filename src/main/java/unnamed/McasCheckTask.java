package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.ArrayList;

/**
 * The check-map-files dialog in the form the start stage CHECK_MCAS uses: the same checks as
 * CheckMcasDialogFragment (DispatchingClickListener kind 4, UiRunnable kinds 7 and 8), and with
 * continueStartup set the start goes on once the result is answered.
 */
public final class McasCheckTask extends AlertDialog {
    public final Activity activity;
    public boolean continueStartup;
    public int state;
    public ArrayList mcas = new ArrayList();
    public final ArrayList results = new ArrayList();
    public ProgressBar progressBar;
    public ProgressBar waitingProgressBar;
    public TextView infoText;
    public Button startButton;
    public boolean checking = false;
    public boolean started;
    public final NavigatorStorage mcasChecker = NavigatorApplication.instance.getAppDataStore();

    public McasCheckTask(Activity activity, boolean continueStartup) {
        super(activity);
        this.activity = activity;
        this.continueStartup = continueStartup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_check_mcas, null);
        setView(view);
        setTitle(R.string.mca_check_title);
        progressBar = view.findViewById(R.id.progress_bar);
        waitingProgressBar = view.findViewById(R.id.waiting_progress);
        infoText = view.findViewById(R.id.text);
        view.findViewById(R.id.skip).setVisibility(View.GONE);
        startButton = view.findViewById(R.id.button);
        startButton.setOnClickListener(new DispatchingClickListener(this, (byte) 4));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        progressBar.setVisibility(View.GONE);
        waitingProgressBar.setVisibility(View.GONE);
        infoText.setText(R.string.mca_check_info);
        state = 1;
        startButton.setText(R.string.mca_check_start);
        setCancelable(true);
        super.onStart();
    }
}
