package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.altevo.navigator.mapmanager.DownloadFragment;

/**
 * The "updated data" check box of the download question: whether updates are downloaded too, and
 * the sizes and the missing free space recounted for that choice.
 */
public final class DataTypeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final DownloadFragment fragment;
	public final CheckBox updateCheckBox;
	public final TextView dataSizeText;
	public final TextView missingSpaceText;

	public DataTypeCheckListener(DownloadFragment fragment, CheckBox updateCheckBox, TextView dataSizeText, TextView missingSpaceText)
	{
		this.fragment = fragment;
		this.updateCheckBox = updateCheckBox;
		this.dataSizeText = dataSizeText;
		this.missingSpaceText = missingSpaceText;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked)
	{
		fragment.updateChecked = checked;
		fragment.updateSizeInfo(false, dataSizeText, updateCheckBox, missingSpaceText);
	}
}
