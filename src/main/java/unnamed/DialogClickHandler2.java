/*
 * Handles clicks for many different dialogs with one listener type, chosen by the kind byte fixed
 * at construction. The owner and target are untyped, and each branch casts them to the objects it
 * expects, so the pair passed in must match the kind or a ClassCastException follows. The branches
 * cover confirming text input, answering the map-update download question, choosing an itinerary
 * manoeuvre, picking a detour length, starting GPS recording in a chosen format, picking the
 * auto-save format, sending a rating, and the scheme editor's action menu. Kinds 7 and above all
 * fall to that last menu.
 */
package unnamed;

import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.gps.io.Recorder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.io.SchemeIO;
import com.altevo.navigator.gps.io.GpsDataFragment;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.routeinfo.ItineraryFragment;
import com.altevo.navigator.scheme_editor.CategoriesActivity;
import com.altevo.navigator.scheme_editor.SchemeEditorActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public final class DialogClickHandler2 implements DialogInterface.OnClickListener {
   public DialogClickHandler2(Object owner, Object target, byte kind) {
      this.kind = kind;
      this.owner = owner;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Only case 4 reads fileType: it stays 2 for the first list item and becomes 3 for any
      // other.
      int fileType = 2;
      switch(this.kind) {
         case 0: {
            String input = ((EditText)this.target).getText().toString();
            // Empty input leaves the dialog open and the owner is not notified, so the user must
            // type something or cancel.
            if (!input.isEmpty()) {
               ((DispatchInterfaceD)this.owner).onTextEntered(input);
               dialog.dismiss();
            }
            break;
         }
         case 1: {
            // The state is set to 7 before the checkbox is read; the else branch overwrites it
            // with 4.
            DownloadFragment.downloadState = 7;
            DownloadFragment fragment = (DownloadFragment)this.owner;
            boolean checked = ((CheckBox)this.target).isChecked();
            fragment.updateChecked = checked;
            // Example: includeAllData false and box unchecked gives state 4 with updateChecked
            // cleared, and setActive is not called; if either is true the fragment is deactivated
            // and state stays 7.
            if (fragment.includeAllData || checked) {
               fragment.setActive(false);
            } else {
               DownloadFragment.downloadState = 4;
               fragment.updateChecked = false;
            }
            break;
         }
         case 2: {
            ItineraryData itinerary = (ItineraryData)this.target;
            // Only the first item acts; any other choice just lets the dialog close.
            if (which == 0) {
               // The three ids travel as one int array extra in segment, edge, node order, with
               // the road name as a separate extra.
               int[] manoeuvreInfo = {itinerary.segmentId, itinerary.edgeId, itinerary.nodeId};
               FragmentActivity activity = ((ItineraryFragment)this.owner).getActivity();
               String roadName = itinerary.roadName;
               Intent result = new Intent();
               result.putExtra(activity.getString(R.string.extra_action), "show_manoeuvre");
               result.putExtra(activity.getString(R.string.extra_manoeuvre_data), manoeuvreInfo);
               result.putExtra(activity.getString(R.string.extra_manoeuvre_info), roadName);
               // Inside MapActivity the result is delivered at once by calling its
               // onActivityResult with request code 3; any other host sets the result and
               // finishes, so its caller receives the intent instead.
               if (activity instanceof MapActivity) {
                  ((MapActivity)activity).onActivityResult(3, Activity.RESULT_OK, result);
               } else {
                  activity.setResult(Activity.RESULT_OK, result);
                  activity.finish();
               }
            }
            break;
         }
         case 3: {
            MapFragment mapFragment = (MapFragment)this.owner;
            // Item 0 means no detour length; other items pass their label from the target String
            // array through Core.convert(1, …), truncated to int.
            if (which == 0) {
               mapFragment.showDetourLengthDialog(0);
            } else {
               mapFragment.showDetourLengthDialog((int)Core.convert(1, ((String[])this.target)[which]));
            }

            return;
         }
         case 4: {
            // The owner here is a DispatchingClickListener whose target field holds the activity;
            // the fab is hidden while recording is set up and shown again at the end.
            MyPlacesActivity activity = (MyPlacesActivity)((DispatchingClickListener)this.owner).target;
            activity.fab.hide();
            activity.fab.setImageResource(R.drawable.ic_stop_black_48dp);
            // Example: which = 1 gives fileType 3, so values()[2] is used; which = 0 keeps
            // fileType 2 and picks values()[1].
            if (which != 0) {
               fileType = 3;
            }
            GpsDataFragment fragment = (GpsDataFragment)this.target;
            // file types 2 and 3 are the recorder types Nmea and Gpx
            if (!fragment.app.logSession.recorder.isRecording()) {
               fragment.app.logSession.recorder.start2(Recorder.RecorderType.values()[fileType - 1]);
               // The file list is rebuilt from both directories: every file from the GPX directory
               // (empty suffix filter) and only .nmea files from the NMEA directory, then sorted
               // before the adapter gets it.
               fragment.files = new ArrayList<>();
               fragment.files.addAll(IOManager.listFilesEndingWith(fragment.app.logSession.gpxDir, ""));
               fragment.files.addAll(IOManager.listFilesEndingWith(fragment.app.logSession.nmeaDir, ".nmea"));
               fragment.sortFiles();
               fragment.fileAdapter.updateFiles(fragment.files);
               ListView listView = fragment.listView;
               // The list scrolls to the adapter's new file name when one is known, otherwise to
               // the top.
               int position = 0;
               String selected = fragment.fileAdapter.newFileName;
               if (selected != null) {
                  position = fragment.fileAdapter.files.indexOf(selected);
               }

               listView.smoothScrollToPosition(position);
            }
            activity.autoRecordSwitch.setEnabled(false);
            activity.fab.show();
            break;
         }
         case 5: {
            SharedPreferences.Editor editorPref = (SharedPreferences.Editor)this.target;
            MyPlacesActivity activity = (MyPlacesActivity)((CheckedChangeListener4)this.owner).target;
            // The preference is stored as a string one above the index: item 0 saves "1", item 1
            // saves "2".
            int savingType = which + 1;
            editorPref.putString(activity.getString(R.string.cfg_gpssaving_type), String.valueOf(savingType));
            editorPref.apply();
            activity.fab.hide();
            // Item 0 labels the switch for NMEA and every other item for GPX, then the label gets
            // yellow highlighting with dark text.
            activity.autoRecordSwitchText.setText(which == 0 ? R.string.auto_save_nmea : R.string.auto_save_gpx);
            activity.autoRecordSwitchText.setBackgroundColor(activity.getColor(R.color.quantum_yellow500));
            activity.autoRecordSwitchText.setTextColor(activity.getColor(R.color.black_80));
            break;
         }
         case 6: {
            com.altevo.navigator.rate.RateDlg rateOwner = (com.altevo.navigator.rate.RateDlg)this.owner;
            String comment = rateOwner.commentField.getText().toString();
            String placeholder = ((Resources)this.target).getString(R.string.rate_comment);
            // The untouched placeholder text counts as no comment, so an empty string is sent.
            if (comment.equals(placeholder)) {
               comment = "";
            }

            // The rating is truncated: 3.5 stars becomes 3.
            int rating = (int)rateOwner.ratingBar.getRating();
            // Sending runs on its own thread; a failure to start it is only printed, and the
            // dialog is dismissed either way.
            Thread thread = new BackgroundTask2(rateOwner, comment, rating);

            try {
               thread.start();
            } catch (Exception e) {
               e.printStackTrace();
            }

            dialog.dismiss();
            break;
         }
         default:
            // Menu clicks are ignored until the scheme model is loaded. Items map as 0 edit
            // categories, 1 clone, 2 rename, 3 export and share, 4 set as day scheme, 5 set as
            // night scheme, 6 ask before delete.
            if (((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).model.loaded) {
               if (which == 0) {
                  if (PlayerBase.defaultMode >= 2) {
                     FileLogger.LOGGER.dump("SchemeEditorActivity - edit scheme");
                  }

                  ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).startActivity(new Intent(((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).self, CategoriesActivity.class));
               }

               if (which == 1) {
                  SchemeEditorActivity schemeActivity = (SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity;
                  // Clone and rename open an input dialog prefilled with the current scheme title;
                  // its callback carries this handler with code 14 for clone and 16 for rename.
                  DialogUtils.createInputDialog(schemeActivity.self, R.string.scheme_clone, R.string.scheme_rename_msg, schemeActivity.model.currentScheme.title, new DispatchAdapter2(this, (byte)14)).show();
               }

               if (which == 2) {
                  SchemeEditorActivity schemeActivity = (SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity;
                  DialogUtils.createInputDialog(schemeActivity.self, R.string.scheme_rename, R.string.scheme_rename_msg, schemeActivity.model.currentScheme.title, new OwnerHolder(this, (byte)16)).show();
               }

               if (which == 3) {
                  if (PlayerBase.defaultMode >= 2) {
                     FileLogger.LOGGER.dump("SchemeEditorActivity - export scheme");
                  }

                  com.altevo.navigator.scheme_editor.io.DataHolder repository = ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).model;
                  // Only the current scheme is written to navigator.mtheme in the app data
                  // directory, with default_album.style read as the style input; a write failure
                  // is printed and the share below still goes ahead.
                  synchronized (repository) {
                     File themeFile = new File(repository.app.getAppDataStore().getDataDir(), "navigator.mtheme");
                     File styleFile = new File(repository.app.getAppDataStore().getDataDir(), "default_album.style");

                     try {
                        com.altevo.navigator.scheme_editor.io.Scheme[] schemes = new com.altevo.navigator.scheme_editor.io.Scheme[]{repository.currentScheme};
                        SchemeIO.writeSchemes(themeFile.getPath(), schemes, new FileInputStream(styleFile));
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

                  NavigatorApplication application = (NavigatorApplication)((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).self.getApplication();
                  String authority = ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).getString(R.string.app_file_provider);
                  Uri themeUri = Uri.fromFile(new File(application.getAppDataStore().getDataDir(), "navigator.mtheme"));
                  // The file is wrapped in a FileProvider content URI under the app's authority,
                  // so the receiving app gets a content URI rather than a file path.
                  Uri contentUri = FileProvider.getUriForFile(application, authority, new File(themeUri.getPath()));
                  Intent shareIntent = new Intent("android.intent.action.SEND");
                  shareIntent.setType("*/*");
                  shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                  shareIntent.putExtra("android.intent.extra.STREAM", contentUri);

                  try {
                     SchemeEditorActivity schemeActivity = (SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity;
                     // Request code 21 identifies the share result; when no app can handle the
                     // share, a long toast reports it instead.
                     schemeActivity.startActivityForResult(Intent.createChooser(shareIntent, schemeActivity.getString(R.string.share_via)), 21);
                  } catch (ActivityNotFoundException e) {
                     if (PlayerBase.defaultMode >= 2) {
                        FileLogger.LOGGER.error("SchemeEditorActivity - no app for scheme export");
                     }

                     SchemeEditorActivity schemeActivity = (SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity;
                     Toast.makeText(schemeActivity.self, schemeActivity.getString(R.string.no_share_app), Toast.LENGTH_LONG).show();
                  }
               }

               if (which == 4) {
                  String schemeName = ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).model.currentScheme.name;
                  // Here the target is a View, used only for its context and resources.
                  SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(((View)this.target).getContext()).edit();
                  // The current scheme name is saved under the day-scheme key, then the list gets
                  // a fresh adapter so the new choice shows.
                  editor.putString(((View)this.target).getResources().getString(R.string.cfg_mpv_day_color_scheme), schemeName);
                  editor.apply();
                  ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).list.setAdapter(new SchemeAdapter(((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity), ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).self, ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).model.getSchemes()));
               }

               if (which == 5) {
                  String schemeName = ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).model.currentScheme.name;
                  SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(((View)this.target).getContext()).edit();
                  // Same as the day case but under the night-scheme key.
                  editor.putString(((View)this.target).getResources().getString(R.string.cfg_mpv_night_color_scheme), schemeName);
                  editor.apply();
                  ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).list.setAdapter(new SchemeAdapter(((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity), ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).self, ((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).model.getSchemes()));
               }

               if (which == 6) {
                  // The delete confirmation calls back through this handler with code 12.
                  DialogUtils.createQuestionDialog(((SchemeEditorActivity)((GpsFragmentHolder)this.owner).activity).self, R.string.cfg_scheme_editor, R.string.scheme_delete_question, R.string.text_yes, R.string.text_no, -1, new TaggedDelegate(this, (byte)12)).show();
               }
            }

            return;
      }
   }

   /**
    * Shortcut for the text-input kind 0, with the EditText as target and the DispatchInterfaceD to
    * notify as owner.
    */
   public DialogClickHandler2(EditText target, DispatchInterfaceD owner) {
      this.kind = 0;
      this.target = target;
      this.owner = owner;
   }

   public final byte kind;
   public final Object target;
   public final Object owner;
}
