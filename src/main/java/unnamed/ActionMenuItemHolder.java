/*
 * Adapts popup forwarding for two kinds of menu view, picked by the constructor and stored in
 * kind: 0 wraps an ActionMenuItemView, 1 wraps a MenuPresenterHost. Each overridden method
 * switches on kind, so a holder reaches its popup either through the item's owner's action button
 * helper or through the host's controller. For kind 1, startForwarding dismisses the controller
 * and dismissPopup shows it. Kind 0 forwards only when getPopup yields an enabled popup.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ActionMenuItemHolder extends PopupDragTouchListener {
	
   public final byte kind;
   public final View view2;

   public ActionMenuItemHolder(ActionMenuItemView view) {
      super(view);
      this.kind = 0;
      this.view2 = view;
   }

   /**
    * The host becomes view2 while the anchor goes to the superclass, so the two views may differ.
    */
   public ActionMenuItemHolder(MenuPresenterHost host, MenuPresenterHost anchor) {
      super(anchor);
      this.kind = 1;
      this.view2 = host;
   }

   @Override
   public final MenuItemData getPopup() {
      byte kind = this.kind;
      View view = this.view2;
      switch(kind) {
         case 0:
            MenuItemRef popup = ((ActionMenuItemView)view).A;
            if (popup != null) {
               MenuPopupHelper actionHelper = ((ActionBarMenuItemImpl) popup).owner.actionButtonPopup;
               if (actionHelper != null) {
                  return actionHelper.getPopup();
               }
            }

            return null;
         default:
            MenuPopupHelper helper = ((MenuPresenterHost)view).controller.popupHelper;
            return helper != null ? helper.getPopup() : null;
      }
   }

   @Override
   public final boolean startForwarding() {
      byte kind = this.kind;
      View view = this.view2;
      switch(kind) {
         case 0:
            ActionMenuItemView itemView = (ActionMenuItemView)view;
            ShowPolicy policy = itemView.y;
            if (policy != null && policy.shouldShow(itemView.v)) {
               MenuItemData popup = this.getPopup();
               if (popup != null && popup.isEnabled()) {
                  return true;
               }
            }

            return false;
         default:
            ((MenuPresenterHost)view).controller.dismiss();
            return true;
      }
   }

   @Override
   public boolean dismissPopup() {
      switch(this.kind) {
         case 1:
            MenuPresenterHost host = (MenuPresenterHost)this.view2;
            MenuPopupController controller = host.controller;
            boolean handled;
            // Kind 1 reports unhandled when the controller already has a popup window; otherwise
            // it shows one and reports handled.
            if (controller.popupWindow != null) {
               handled = false;
            } else {
               controller.show();
               handled = true;
            }

            return handled;
         default:
            return super.dismissPopup();
      }
   }
}
