package unnamed;

import android.location.Address;
import android.view.View;
import android.widget.AdapterView;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.GpsDataFragment;
import com.altevo.navigator.scheme_editor.SchemeEditorActivity;
import com.altevo.navigator.scheme_editor.io.Scheme;
import com.altevo.navigator.search.AutocompleteItem;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.utils.ContextMenu;

import java.util.Locale;

/**
 * Item clicks of the lists kind names: 1 the files of a GpsDataFragment (file options), 2 the link
 * parameters of an RtgHolder, 6 the schemes of SchemeEditorActivity (scheme options), 7 the
 * autocomplete results of SearchCenterAddressFragment (result actions). activity is the list's
 * owner, whichever type it has.
 */
public final class GpsFragmentHolder implements AdapterView.OnItemClickListener {
    public final Object activity;
    public final byte kind;

    public GpsFragmentHolder(Object activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.kind) {
            case 1: {
                GpsDataFragment fragment = (GpsDataFragment) this.activity;
                String name = (String) fragment.files.get(position);
                ContextMenu.showContextMenu(fragment.getActivity(), name,
                        fragment.getResources().getStringArray(R.array.gps_file_menu),
                        new ListDialogClickListener(fragment, fragment.resolveFilePath(name), view, position), null, -1).show();
                return;
            }
            case 2:
                ((LinkParamsAdapter) ((RtgHolder) this.activity).listView.getAdapter()).onItemClick(position);
                return;
            case 6: {
                SchemeEditorActivity schemeActivity = (SchemeEditorActivity) this.activity;
                Scheme scheme = (Scheme) parent.getItemAtPosition(position);
                schemeActivity.model.currentScheme = scheme;
                ContextMenu.showContextMenu(schemeActivity, scheme.title,
                        schemeActivity.getResources().getStringArray(R.array.scheme_menu),
                        new DialogClickHandler2(this, view, (byte) 7), null, -1).show();
                return;
            }
            case 7: {
                SearchCenterAddressFragment fragment = (SearchCenterAddressFragment) this.activity;
                AutocompleteItem item = (AutocompleteItem) parent.getItemAtPosition(position);
                if (item == null) return;
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, item.title);
                SearchEngineBase.fillAddress(address, item.address, item.id, item.title, SearchEngineBase.Type.NORMAL);
                address.setLatitude(item.latitude);
                address.setLongitude(item.longitude);
                fragment.showResultActions(address);
                return;
            }
        }
    }
}
