package unnamed;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.GpsDataFragment;

import java.io.File;

/**
 * Renames a recorded track file to the name entered in the rename dialog. The folder and the
 * extension stay; a name that another file in the folder already has is refused with a warning.
 */
public final class CheckForDuplicateName_ForRecording implements DispatchInterfaceD {
    public final ListDialogClickListener owner;
    public final String dirPath;
    public final String fileName;
    public final String extension;
    public final byte kind;

    public CheckForDuplicateName_ForRecording(ListDialogClickListener owner, String dirPath, String fileName,
            String extension, byte kind) {
        this.owner = owner;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.extension = extension;
        this.kind = kind;
    }

    @Override
    public void onTextEntered(String newName) {
        GpsDataFragment fragment = (GpsDataFragment) owner.owner;
        if (newName.equals(fileName)) {
            return;
        }
        File target = new File(dirPath + newName + extension);
        if (target.exists()) {
            DialogUtils.createWarningDialog(fragment.getActivity(), R.string.duplicate_name).show();
            return;
        }
        if (new File(owner.path).renameTo(target)) {
            fragment.files.set(owner.position, target.getName());
            fragment.fileAdapter.updateFiles(fragment.files);
        }
    }

    /** The file keeps its name. */
    @Override
    public void onCancel() {
    }
}
