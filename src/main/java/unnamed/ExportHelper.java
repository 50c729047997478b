package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.gps.io.GPXExport;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands recorded files out of the app: sharing one, or saving one through the system file picker
 * (the activity gets the picked place under request code 10 and copies sourcePath there), or
 * copying the selectedPaths into a picked folder (request code 11).
 */
public final class ExportHelper {
    /** The file that the save-as picker was started for. */
    public static String sourcePath;
    /** The files to copy into the folder picked under request code 11. */
    public static ArrayList selectedPaths = new ArrayList();

    private ExportHelper() {
    }

    public static void shareFile(Activity activity, String path) {
        GPXExport.shareGpxFile(activity, path);
    }

    public static void export(FragmentActivity activity, String path) {
        Intent fileIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("text/strings");
        fileIntent.putExtra(Intent.EXTRA_TITLE, new File(path).getName());
        sourcePath = path;
        activity.startActivityForResult(fileIntent, 10);
    }
}
