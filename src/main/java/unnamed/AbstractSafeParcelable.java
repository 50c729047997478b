/*
 * Base SafeParcelable whose final describeContents reports no special contents.
 */
package unnamed;

public abstract class AbstractSafeParcelable implements SafeParcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
