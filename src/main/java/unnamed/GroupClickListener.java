/*
 * Handles clicks on a group row of a checkable list. Kind 0 sets every child's isFolder flag
 * together, syncs the adapter's selection, and refreshes the list's adapter. Any other kind opens
 * a ChoiceState dialog for the group, with a kind-2 dismiss listener that holds this listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import java.util.Iterator;

public final class GroupClickListener implements android.view.View.OnClickListener {
   public final byte kind;
   public final NearestGroupAdapter adapter;
   public final CheckedItemGroup group;
   
   public GroupClickListener (NearestGroupAdapter adapter, CheckedItemGroup group, byte kind)
   {
      this.kind = kind;
      this.adapter = adapter;
      this.group = group;
   }
   
   @Override
   public final void onClick (View view)
   {
      if(this.kind == 0) {
         // Check all children when none is checked, otherwise uncheck all
         boolean on = (this.group.countChecked() == 0);
         Iterator i = this.group.children.iterator();
         
         // Example: with 0 of 3 children checked, all three become true; with 1 of 3 checked, all
         // become false.
         for(; i.hasNext(); ((FileEntry) i.next()).isFolder = on) {
            ;
         }
         
         this.adapter.syncSelection(this.group);
         ((NearestGroupAdapter) ((ListView) this.adapter.host.renameView).getAdapter()).notifyDataSetChanged();
         
      } else {
         Dialog dialog = new ChoiceState(this.adapter.host.context, this.group);
         // The dismiss listener receives this listener, so it can reach the adapter and the group.
         dialog.setOnDismissListener(new DialogDismissListener(this, (byte) 2));
         dialog.show();
      }
   }
}
