/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

class HudOkClickListener implements DialogInterface.OnClickListener
    {
       public HudOkClickListener(){}

       @Override
       public final void onClick(DialogInterface dialog, int which)
       {
         dialog.dismiss();
       }
    }
