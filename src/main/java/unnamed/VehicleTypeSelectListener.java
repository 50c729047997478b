package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.altevo.navigator.R;

/** Dialog button listener; kind 0 opens Street View at the given longitude/latitude. */
public final class VehicleTypeSelectListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Activity activity;
    public final String longitude;
    public final String latitude;

    public VehicleTypeSelectListener(Activity activity, String longitude, String latitude) {
        this.kind = 0;
        this.activity = activity;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default: {
                // Street View takes latitude first.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.streetview:cbll=" + latitude + "," + longitude + "&cbp=1,180,,0,1.0"));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getString(R.string.streetview_not_installed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
