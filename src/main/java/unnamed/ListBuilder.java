/*
 * Builder whose addAll calls ensureMutable before handing values to the wrapped instance, cast to
 * ListMessage.
 */
package unnamed;

import java.util.ArrayList;

public final class ListBuilder extends ByteStringBase {
    public final void addAll(ArrayList values) {
        ensureMutable();
        ((ListMessage) instance).addValues(values);
    }

    public ListBuilder(AbstractMessage abstractMessage) {
        super(abstractMessage);
    }
}
