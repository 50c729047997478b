/*
 * Binder stub for an upload-batches callback interface, registered under its interface descriptor.
 * The one transaction it handles runs the stored UploadTask.
 */
package unnamed;

import android.os.Parcel;

public final class UploadBatchesCallbackStub extends TransactionStub implements UploadBatchesCallback {
    public final UploadTask task;

    public UploadBatchesCallbackStub(ServiceHost service, UploadTask task) {
        super("com.google.android.gms.measurement.api.internal.IDynamiteUploadBatchesCallback");
        this.task = task;
    }

    // Transaction code 2 runs the upload callback.
    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        // Any other code returns false to report it as unhandled. Neither parcel is read or
        // written for any code.
        if (i != 2) {
            return false;
        }
        runTask();
        return true;
    }

    @Override
    public final void runTask() {
        this.task.run();
    }
}
