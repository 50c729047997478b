package com.altevo.navigator.map;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog.
 */
class HUD$1 implements DialogInterface.OnClickListener
    {
       public HUD$1(){}

       @Override
       public final void onClick(DialogInterface dialog, int which)
       {
         dialog.dismiss();
       }
    }
