/*
 * Routes each accepted value to an owner chosen by kind. Kinds 0 to 3 cast the owner to a
 * FragmentManager and pass a Configuration, an Integer, a MultiWindowModeChangedInfo or a
 * PictureInPictureModeChangedInfo to its j, n, o or t method, always with false and only while Q()
 * returns true. Any other kind sends the WindowLayoutInfo into a BufferedChannel. Each case casts
 * both owner and value unchecked, so the kind fixed at construction must match the value type that
 * arrives, or a ClassCastException is thrown.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;
import androidx.window.layout.WindowLayoutInfo;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.SendChannel;

public final class FragmentConfigConsumer implements Consumer {
    public final int kind;
    public final Object owner;

    @Override
    public final void accept(Object obj) {
        int k = this.kind;
        Object first = this.owner;
        switch (k) {
            case 0:
                FragmentManager fragmentManager = (FragmentManager) first;
                Configuration configuration = (Configuration) obj;
                // getClass() acts only as a null check here and in the cases below: a null owner
                // throws NullPointerException before Q() is reached.
                fragmentManager.getClass();
                if (fragmentManager.Q()) {
                    fragmentManager.j(false, configuration);
                    return;
                }
                return;
            case 1:
                FragmentManager fragmentManager2 = (FragmentManager) first;
                Integer num = (Integer) obj;
                fragmentManager2.getClass();
                // Only the value 80 reaches n(false); every other Integer is dropped, as is any
                // value that arrives while Q() is false.
                if (fragmentManager2.Q() && num.intValue() == 80) {
                    fragmentManager2.n(false);
                    return;
                }
                return;
            case 2:
                FragmentManager fragmentManager3 = (FragmentManager) first;
                MultiWindowModeChangedInfo multiWindowModeChangedInfo = (MultiWindowModeChangedInfo) obj;
                fragmentManager3.getClass();
                if (fragmentManager3.Q()) {
                    fragmentManager3.o(multiWindowModeChangedInfo.a, false);
                    return;
                }
                return;
            case 3:
                FragmentManager fragmentManager4 = (FragmentManager) first;
                PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo = (PictureInPictureModeChangedInfo) obj;
                fragmentManager4.getClass();
                if (fragmentManager4.Q()) {
                    fragmentManager4.t(pictureInPictureModeChangedInfo.a, false);
                    return;
                }
                return;
            default:
                SendChannel bufferedChannel = (BufferedChannel) first;
                WindowLayoutInfo windowLayoutInfo = (WindowLayoutInfo) obj;
                // getClass() rejects a null WindowLayoutInfo with NullPointerException, so only
                // non-null values are handed to the channel's t.
                windowLayoutInfo.getClass();
                bufferedChannel.t(windowLayoutInfo);
                return;
        }
    }

    /**
     * Arguments come as owner then kind, and the kind stays fixed for the consumer's lifetime.
     */
    public FragmentConfigConsumer(Object owner,int i) {
        this.kind=i;
        this.owner=owner;
    }

}
