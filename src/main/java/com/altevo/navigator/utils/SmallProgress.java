/*
 * Dialog subclass that only passes its context and theme to Dialog.
 */
package com.altevo.navigator.utils;

import android.app.Dialog;
import android.content.Context;

public class SmallProgress extends Dialog {
    public SmallProgress(Context context, int theme) {
        super(context, theme);
    }
}
