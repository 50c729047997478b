/*
 * Turns the spinner's displayed backup name back into its stored key. It scans the activity's
 * backupItems pairs for the selected label and writes that pair's first value into selectedBackup.
 */
package com.altevo.navigator.support_utility;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

class SupportActivity$5$1 implements AdapterView.OnItemSelectedListener {
   public final SupportActivity$5 owner;

   public SupportActivity$5$1(SupportActivity$5 owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      SupportActivity$5 owner = this.owner;
      // The lookup matches by the selected item's text, not by position.
      String selectedName = owner.comboBackup.getSelectedItem().toString();
      SupportActivity activity = owner.activity;
      Iterator iterator = activity.backupItems.iterator();

      while(iterator.hasNext()) {
         Pair pair = (Pair)iterator.next();
         // Compares against each pair's second value; a pair ("k", "Name") matched by "Name" sets
         // selectedBackup to "k". The first match wins, and if nothing matches, the previous value
         // stays.
         if(((String)pair.second).equals(selectedName)) {
            activity.selectedBackup = (String)pair.first;
            break;
         }
      }

   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
