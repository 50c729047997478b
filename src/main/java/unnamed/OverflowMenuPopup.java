/*
 * Popup for a menu owned by a MenuPopupController, in two forms: the submenu constructor sets
 * variant 0 and the whole-menu constructor variant 1. Both copy the owner's callback into the
 * popup, and dismiss uses the variant to clear the matching owner field before the base dismissal,
 * so the owner keeps no reference to a closed popup.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.altevo.navigator.R;

public final class OverflowMenuPopup extends PopupController {

    public final byte variant;
    public final MenuPopupController owner;

    public OverflowMenuPopup(MenuPopupController owner, Context context, SubMenuModel subMenuBuilder, View anchorView) {
        super(
                context,
                subMenuBuilder,
                anchorView,
                false,
                R.attr.actionOverflowMenuStyle,
                0
        );
        this.variant = 0;
        this.owner = owner;

        // without flag 0x20 the popup is anchored to the owner's button or menu view
        if ((subMenuBuilder.menuItem.flags & 0x20) != 32) {
            // The overflow button is preferred; the owner's menu view is used only when there is
            // no button.
            View toggler = owner.overflowButton;
            if (toggler == null) {
                toggler = (View) owner.menuView;
            }
            this.anchorView = toggler;

        }
        // The callback is copied once here, so a later change to owner.callback does not reach
        // this popup; a popup already created receives it too.
        ContextHolder3 presenterCallback = owner.callback;
        this.presenterCallback = presenterCallback;
        MenuPopup helper = this.popup;
        if (helper != null) {
            helper.setCallback(presenterCallback);
        }
    }

    @Override
    public final void dismiss() {
        switch (this.variant) {
            case 0 -> {
                MenuPopupController menuPopupController = this.owner;
                // Both submenu fields on the owner are reset before super.dismiss runs.
                menuPopupController.subMenuPopup = null;
                menuPopupController.openSubMenuId = 0;
                super.dismiss();
            }
            default -> {
                // The owner's menu, when present, is closed before the overflowPopup reference is
                // dropped.
                MenuModel menu = this.owner.menu;
                if (menu != null) {
                    menu.close(true);
                }
                MenuPopupController popupMenuHelper = this.owner;
                popupMenuHelper.overflowPopup = null;
                super.dismiss();
            }
        }

    }

    public OverflowMenuPopup(MenuPopupController owner, Context context, MenuModel menu, View anchorView) {
        super(
                context,
                menu,
                anchorView,
                true,
                R.attr.actionOverflowMenuStyle,
                0
        );
        this.variant = 1;
        this.owner = owner;

        this.dropDownGravity = 8388613;

        ContextHolder3 presenterCallback = owner.callback;
        this.presenterCallback = presenterCallback;
        MenuPopup helper = this.popup;
        if (helper != null) {
            helper.setCallback(presenterCallback);
        }
    }
}
