package com.altevo.navigator.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import unnamed.CancelClickListener;
import com.altevo.navigator.NavigatorApplication;
import unnamed.OkClickListener;

import java.io.File;
import java.util.ArrayList;

/** Dialog to select one of paths to store Navigator data.*/
public class DataPathSelector {

  public interface OnOkListener {
    void onPathSelected(String path, Storage.Type type);
  }

  public DataPathSelector(OnOkListener listener) {
    this.listener = listener;
  }

  /**
   * If only single path exists, auto select it without any user confirmation.
   *
   * @return True if data path was selected. False if without selection.
   */
  public final boolean autoSelectSingle() {
    ArrayList<Storage.Directory> dirs = Storage.getStorageDirectories();
    if (dirs.size() == 1) {
      // The only directory is reported directly and no dialog is shown.
      listener.onPathSelected(dirs.get(0).directory.getPath(), dirs.get(0).type);
      return true;
    }
    return false;
  }

  /** Show paths to store the data.*/
  public final void showDialog(Context context) {
    // Refreshes currentIndex and selectedIndex so the list reflects the data path in use.
    updateSelection();

    final ArrayList<Storage.Directory> dirs = Storage.getStorageDirectories();
    ArrayList<String> labels = new ArrayList<>();
    for (int i = 0; i < dirs.size(); ++i) {
      Storage.Directory dir = dirs.get(i);
      //highlight current data path
      if (i == currentIndex) {
        labels.add(Storage.describe(dir.type, dir.directory, true));
      } else {
        labels.add(dir.description);
      }
    }

    ArrayList<Spanned> spanned = new ArrayList<>();
    for (CharSequence label : labels)
      spanned.add(Html.fromHtml(label.toString()));

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(2132019109);
    builder.setSingleChoiceItems(spanned.toArray(new CharSequence[spanned.size()]), selectedIndex, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int index) {
        selectedIndex = index;

        //enable OK button if different data path has been selected
        final AlertDialog alertDialog = (AlertDialog) dialog;
        final View okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK stays enabled when the current path is unknown, otherwise only for a path different
        // from the current one.
        okButton.setEnabled(currentIndex < 0 || selectedIndex != currentIndex);
      }
    });
    builder.setPositiveButton(android.R.string.ok, new OkClickListener(1, this, dirs));
    builder.setNegativeButton(android.R.string.cancel, new CancelClickListener((byte) 4));
    builder.setCancelable(true);

    AlertDialog dialog = builder.create();
    dialog.show();

    final View okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    // Applies the same rule to the initial selection before any item is clicked.
    okButton.setEnabled((currentIndex < 0 || selectedIndex != currentIndex));
  }

  public int currentIndex = -1;
  public int selectedIndex = -1;
  public final OnOkListener listener;

  public final void updateSelection() {
    ArrayList<Storage.Directory> dirs = Storage.getStorageDirectories();

    //get the default Navigator data directory
    String defaultDir = "";
    if (NavigatorApplication.instance.getAppDataStore() != null && NavigatorApplication.instance.getAppDataStore().rootDir != null) {
      defaultDir = NavigatorApplication.instance.getAppDataStore().rootDir.toString();
      //adjust path to point to the base data directory
      if (defaultDir.endsWith("/")) {
        defaultDir = defaultDir.substring(0, defaultDir.length() - 1);
      }
      if (defaultDir.endsWith("/navigator")) {
        // Strips the 10-character "/navigator" suffix, so "/sdcard/navigator/" becomes "/sdcard"
        // and can match a storage root.
        defaultDir = defaultDir.substring(0, defaultDir.length() - 10);
      }
    }

    //precompute current data path index (in the list of all available data paths)
    for (int i = 0; i < dirs.size(); ++i) {
      String path = dirs.get(i).directory.getPath();
      // Trailing slashes are dropped so paths compare equal with or without one.
      if (path.endsWith("/")) {
        path = path.substring(0, path.length() - 1);
      }
      if (path.equals(defaultDir)) {
        currentIndex = i;
        break;
      }
    }

    //precompute default selected index according to current data path
    selectedIndex = -1;
    if (NavigatorApplication.instance.getAppDataStore() != null && NavigatorApplication.instance.getAppDataStore().rootDir != null) {
      File data = NavigatorApplication.instance.getAppDataStore().rootDir;

      //get parent directory of data
      File external = null;
      if (data != null) {
        String path = data.getAbsolutePath();
        // Parent of the data directory, e.g. "/sdcard/navigator" gives "/sdcard"; it is compared
        // against storage roots below.
        external = new File(path.substring(0, path.lastIndexOf("/")));
      }

      //normalize the paths by removing the trailing slash
      String path = external.getAbsolutePath();
      for (int i = 0; i < dirs.size(); ++i) {
        String item = dirs.get(i).directory.getPath();
        if (item.endsWith("/")) {
          item = item.substring(0, item.length() - 1);
        }
        if (path.equals(item)) {
          selectedIndex = i;
          break;
        }
      }
    }
    //default to the first path if not found
    if (selectedIndex < 0) {
      // Fallback when the parent directory matches no storage root.
      selectedIndex = 0;
    }
    String path = dirs.get(selectedIndex).directory.toString();
    Storage.Type type = dirs.get(selectedIndex).type;
    // Reports the preselected path to the listener, so opening the dialog notifies it before the
    // user confirms anything.
    listener.onPathSelected(path, type);
  }
}
