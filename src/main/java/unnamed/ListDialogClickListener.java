/*
 * Turns a tap in an options dialog into an action on one list item, either a GPS track file or a
 * saved route. Each instance is built for a single item, and the constructor used fixes mode.
 * onClick switches first on mode and then on the tapped option index. Track-file options finish
 * the host activity with a result intent, replay, rename, delete, share, export or show file info.
 * Route options open route info, confirm deletion, rename, calculate on the map or export as GPX.
 * Track rename, remove-all and route delete only open further dialogs, passing this listener to
 * the handler that finishes the work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.GpsDataFragment;
import com.altevo.navigator.gps.io.GpxExportTask;
import com.altevo.navigator.gps.io.ImportInfoDialogFragment;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import com.altevo.navigator.routeinfo.RouteInfoActivity;

import java.io.File;

/**
 * Handles the option dialogs for two lists: mode 0 for the files of a GpsDataFragment, mode
 * 1 for routes through RoutesHolder. `which` is the index of the chosen option, so the case
 * numbers must follow the order of the dialog's items.
 */
public final class ListDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Set by the constructor used: 0 for a GpsDataFragment file entry, 1 for a RoutesHolder route
     * entry; onClick casts owner and target according to it.
     */
    public final byte mode;
    /**
     * The GpsDataFragment in mode 0 or the RoutesHolder in mode 1.
     */
    public final Object owner;
    /**
     * File path of the track in mode 0; in mode 1 the path given with the route, used for the
     * delete question and for renaming.
     */
    public final String path;
    public final Object target;
    /**
     * Index of the item in its list; in mode 0 a delete removes the fragment's files entry at this
     * index.
     */
    public final int position;

    /**
     * Builds a mode 0 listener for one track file; view is the list row, whose context is used for
     * the warning dialogs.
     */
    public ListDialogClickListener(GpsDataFragment gpsDataFragment, String path,
                                   View view, int position)
    {
        this.mode = 0;
        this.owner = gpsDataFragment;
        this.path = path;
        // target is a View in mode 0 and a route in mode 1; the casts in onClick rely on this.
        this.target = view;
        this.position = position;
    }

    /**
     * Builds a mode 1 listener for one saved route; entry supplies the fullName and name used by
     * route info, map calculation and sharing.
     */
    public ListDialogClickListener(RoutesHolder holder, SearchableDraggableItem entry, String path, int position)
    {
        this.mode = 1;
        this.owner = holder;
        this.target = entry;
        this.path = path;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (this.mode) {

            case 0:
                switch (which) {
                    case 0: // open as routing file
                        {
                        // The result carries the file path under the extra_name key and a true
                        // extra_gps flag; setResult comes before finish so the calling activity
                        // receives it.
                        Intent routing_result = new Intent();
                        routing_result.putExtra(((GpsDataFragment) this.owner).getString(R.string.extra_name), this.path);
                        routing_result.putExtra(((GpsDataFragment) this.owner).getString(R.string.extra_gps), true);
                        ((GpsDataFragment) this.owner).getActivity().setResult(Activity.RESULT_OK, routing_result);
                        ((GpsDataFragment) this.owner).getActivity().finish(); // close the fragment/activity
                    } break;
                    case 1: // simulate on map
                        {
                        // Same as opening the file, but without the path, so only the extra_gps
                        // flag is returned.
                        Intent simulate_result = new Intent();
                        simulate_result.putExtra(((GpsDataFragment) this.owner).getString(R.string.extra_gps), true);
                        ((GpsDataFragment) this.owner).getActivity().setResult(Activity.RESULT_OK, simulate_result);
                        ((GpsDataFragment) this.owner).getActivity().finish(); // close the fragment/activity

                        // finish only schedules the activity's end, so the fragment and its
                        // context can still be read here, after the result has been set.
                        GpsDataFragment gpsFragment = (GpsDataFragment) this.owner;
                        Context context = gpsFragment.getContext();
                        // The track player replays the file on its own thread.
                        gpsFragment.app.logSession.player.replay(context, this.path);
                    } break;
                    case 2: // rename
                        // A file the recorder is still writing to cannot be renamed; the warning
                        // uses the row view's context rather than the activity.
                        if (((GpsDataFragment) this.owner).app.logSession.recorder.isRecordingTo(this.path)) {
                        // open path coincides with a path of a track file currently being recorded
                        // we don't allow to rename those
                        DialogUtils.createWarningDialog(((View) this.target).getContext(),
                                R.string.cannot_rename_recorded_file).show();

                    }
                    else {
                        {
                            File file = new File(this.path);

                            // lastIndexOf picks the final dot, and index > 0 keeps a leading dot
                            // as part of the name: "track.2.gpx" splits into "track.2" and ".gpx",
                            // while ".hidden" gets no extension.
                            int index = file.getName().lastIndexOf('.');
                            String file_name = index > 0 ? file.getName().substring(0, index) : file.getName();
                            String extension = index > 0 ? file.getName().substring(index) : "";
                            String dir_path = file.getPath();
                            // Cuts name and extension off the end to leave the folder with its
                            // trailing separator, measured on the absolute path:
                            // "/sdcard/tracks/a.gpx" is 20 chars, minus "a" and ".gpx" (5) leaves
                            // the first 15, "/sdcard/tracks/".
                            String dir_path_shortened = dir_path.substring(0,
                                    file.getAbsolutePath().length() - (file_name.length() + extension.length()));
                            CheckForDuplicateName_ForRecording checkForDuplicateName = new CheckForDuplicateName_ForRecording(
                                    this, dir_path_shortened, file_name, extension, (byte) 8);
                            // The input dialog is prefilled with the current name without its
                            // extension; the duplicate check receives this listener plus folder,
                            // name and extension.
                            DialogUtils.createInputDialog(((GpsDataFragment) this.owner).getActivity(), 0,
                                    R.string.enter_new_name, file_name, checkForDuplicateName).show();
                        }}  break;
                    case 3: // remove
                        // Deletes the file, then drops the entry at position from the fragment's
                        // files and hands the list to the adapter, so position must still match
                        // the files index.
                        if (!((GpsDataFragment) this.owner).app.logSession.recorder.isRecordingTo(this.path)) {
                        new File(this.path).delete();
                        ((GpsDataFragment) this.owner).files.remove(this.position);
                        ((GpsDataFragment) this.owner).fileAdapter.updateFiles(((GpsDataFragment) this.owner).files);
                    }
                    else
                    {
                        // trying to delete a track file which is currently being recorded
                        DialogUtils.createWarningDialog(((View) this.target).getContext(),
                                R.string.cannot_delete_recorded_file).show();
                    } break;
                    case 4: // remove all
                        // Nothing is deleted here; the yes/no dialog passes the answer to a
                        // DispatchAdapter that holds this listener.
                        DispatchAdapter deleteListener = new DispatchAdapter(this, (byte) 23);
                    DialogUtils.createYesNoDialog(((GpsDataFragment) this.owner).getActivity(), 0,
                            R.string.gps_files_delete_all_question, deleteListener).show();
                    break;
                    case 5: // share
                        ExportHelper.shareFile(((GpsDataFragment) this.owner).getActivity(), this.path);
                    break;
                    case 6: // (system) export
                        String pathToExport = this.path;
                    FragmentActivity ha = ((GpsDataFragment) this.owner).getActivity();
                    // Without an attached activity the export is dropped before
                    // ExportHelper.sourcePath is set.
                    if (ha == null) break;
                    // Only the file name, not its folder, is offered as the default title in the
                    // system document picker.
                    String safeFileName = new File(pathToExport).getName();
                    Intent fileIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    fileIntent.setType("text/strings");
                    fileIntent.putExtra(Intent.EXTRA_TITLE, safeFileName);
                    // The source path is stored in ExportHelper.sourcePath before the picker
                    // starts; request code 10 identifies the returned result.
                    ExportHelper.sourcePath = pathToExport;
                    ha.startActivityForResult(fileIntent, 10);
                    break;
                    case 7: // info
                        ImportInfoDialogFragment infoDialog = new ImportInfoDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("real_path", this.path);
                    args.putBoolean("import_enabled", false);
                    infoDialog.setArguments(args);
                    infoDialog.show(((GpsDataFragment) this.owner).getActivity().getSupportFragmentManager(),
                            "ImportInfoDialogFragment");
            } break;

            case 1:
                switch (which) {
                    case 0: // show route info
                        // The route's points are loaded by fullName before RouteInfoActivity is
                        // started.
                        RtgNav.getInstance().loadRoutingPoints(((SearchableDraggableItem) this.target).fullName);

                        {
                        Intent routing_result = new Intent(((RoutesHolder) this.owner).fragment.getActivity(),
                                RouteInfoActivity.class);
                        // Opens RouteInfoActivity on tab 0; it is started from the fragment, so
                        // its result comes back to the fragment's onActivityResult with request
                        // code 7.
                        routing_result.putExtra(((RoutesHolder) this.owner).fragment.getString(R.string.extra_open_tab), 0);
                        ((RoutesHolder) this.owner).fragment.startActivityForResult(routing_result, 7);
                    } break;

                    // The question names the route through MyRoutesRecyclerAdapter.extractName of
                    // path; deleting is left to the MultiTypeHandler that holds this listener.
                    case 1: // delete
                        // show confirmation dialog - delete
                        DialogUtils.createYesNoDialogText(((RoutesHolder) this.owner).fragment.getActivity(),
                                ((RoutesHolder) this.owner).fragment.getString(R.string.myplaces_myroutes),
                                ((RoutesHolder) this.owner).fragment.getString(R.string.delete_question) + " " +
                                        MyRoutesRecyclerAdapter.extractName(path, false) + "?", new MultiTypeHandler(this, (byte) 29)).show();
                    break;

                    case 2: // rename
                        ((RoutesHolder) this.owner).fragment.showRenameGroupDialog(this.path, (SearchableDraggableItem) this.target, this.position);
                    break;

                    case 3: // calculate route on map
                        RtgNav.getInstance().loadRoutingPoints(((SearchableDraggableItem) this.target).fullName);
                        // This intent is not started here: it is handed back as this activity's
                        // result with extra_calculate_route true, after the route points were
                        // loaded by fullName.
                        Intent map_result = new Intent(((RoutesHolder) this.owner).fragment.getActivity(), MapActivity.class);
                        map_result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        map_result.putExtra(((RoutesHolder) this.owner).fragment.getActivity().getString(R.string.extra_calculate_route), true);
                        ((RoutesHolder) this.owner).fragment.getActivity().setResult(Activity.RESULT_OK, map_result);
                        ((RoutesHolder) this.owner).fragment.getActivity().finish();
                    break;

                    case 4: // share
                        SearchableDraggableItem itemToShare = (SearchableDraggableItem) this.target;
                        FragmentActivity shareActivity = ((RoutesHolder) this.owner).fragment.getActivity();
                        String routePath = itemToShare.fullName;
                        String routeName = itemToShare.name;
                        // Export runs only when both the route's full name and display name are
                        // non-empty; otherwise the tap does nothing.
                        if (routePath != null && routePath.length() != 0 && routeName != null && routeName.length() != 0) {
                            // GpxExportTask runs on its own named thread, off the UI thread that
                            // delivers the dialog click.
                            new Thread(new GpxExportTask(routePath, shareActivity, routeName), "MF GPXExportDialogFragment::shareAsGPX")
                                    .start();
                        }
                    break;
                }
                break;
        }
    }
}
