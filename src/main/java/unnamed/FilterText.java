/*
 * Carries one string for whichever role the caller needs. accept writes a TaskCallback and the
 * string into a parcel and transacts it with code 5. filter marks a matching emoji span as
 * excluded, and toString wraps the string in angle brackets for kind 3.
 */
package unnamed;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

public final class FilterText implements TextFilterResult, DispatchInterfaceM {
    public final byte kind;
    /**
     * Stays null when the kind-only constructor is used.
     */
    public String text;

    public FilterText(String str, byte kind) {
        this.kind = kind;
        this.text = str;
    }

    @Override // unnamed.DispatchInterfaceM
    public final void accept(Object obj, Object obj2) {
        mg2 taskCompletionSource = (mg2) obj2;
        RemoteClient client = (RemoteClient) obj;
        int i = MessageSender.DEFAULT_ID;
        TaskCallback callback = new TaskCallback(taskCompletionSource);
        ParcelWriter parcelWriter = (RemoteProxy) client.getService();
        String str = this.text;
        Parcel parcel = parcelWriter.obtainParcel();
        // The callback is written before the string, so the receiver must read them in that order.
        ParcelUtil.writeInterface(parcel, callback);
        parcel.writeString(str);
        parcelWriter.transact(parcel, 5);
    }

    @Override // unnamed.TextFilterResult
    public Object getResult() {
        return this;
    }

    public FilterText(byte kind) {
        this.kind = kind;
    }

    @Override // unnamed.TextFilterResult
    public boolean filter(CharSequence charSequence, int i, int i2, TypefaceEmojiRasterizer glyphInfo) {
        // Returns false and sets the exclusion when characters i to i2 equal text, and returns
        // true otherwise.
        if (TextUtils.equals(charSequence.subSequence(i, i2), this.text)) {
            // the emoji is excluded from replacement
            glyphInfo.setExclusion(true);
            return false;
        }
        return true;
    }

    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 3:
                return "<" + this.text + ">";
        }
    }
}
