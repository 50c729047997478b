/*
 * Adapts the platform back callback to one of four target kinds, picked by the type byte fixed at
 * construction.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackInvokedCallbackAdapter implements OnBackInvokedCallback {
    public final byte type;
    public final Object target;

    public BackInvokedCallbackAdapter(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    // dispatches to the correct callback based on the type
    @Override
    public void onBackInvoked() {
        switch (type) {
            case 1:
                ((BackCallbackRunnable) target).invokeBack();
                break;
            case 2:
                ((BackCallbackTask) target).handleBack();
                break;
            case 0:
                ((BackCallbackTarget) target).onBackPressed();
                break;
            case 3:
            // Type 3 and any unlisted value reach the toolbar runnable; a target that does not
            // match its type fails the cast only when back is invoked.
            default:
                ((ToolbarActionRunnable) target).run();
                break;
        }
    }

}
