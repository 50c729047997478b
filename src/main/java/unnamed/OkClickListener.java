package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.utils.DataPathSelector;
import com.altevo.navigator.utils.Storage;

import java.util.ArrayList;

/**
 * OK button of a choice dialog. Kind 1: the data path dialog of DataPathSelector hands the chosen
 * directory to its listener.
 */
public final class OkClickListener implements DialogInterface.OnClickListener
{
	public final int kind;
	public final Object owner;
	public final Object data;

	public OkClickListener(int kind, Object owner, Object data)
	{
		this.kind = kind;
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		DataPathSelector selector = (DataPathSelector) owner;
		ArrayList<Storage.Directory> dirs = (ArrayList<Storage.Directory>) data;
		if (selector.selectedIndex >= 0 && selector.selectedIndex < dirs.size())
		{
			Storage.Directory dir = dirs.get(selector.selectedIndex);
			selector.listener.onPathSelected(dir.directory.getPath(), dir.type);
		}
	}
}
