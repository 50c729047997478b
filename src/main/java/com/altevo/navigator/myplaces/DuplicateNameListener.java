/*
 * Answers the duplicate-name question raised by NewGroupInputListener. The positive answer calls
 * the fragment's addGroup again, the same entry point as the add-folder menu command; the negative
 * answer drops the typed name.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.utils.CommonDlgs;

class DuplicateNameListener implements CommonDlgs.onQuestionButton {
    public final NewGroupInputListener listener;

    public DuplicateNameListener(NewGroupInputListener listener) {
        this.listener = listener;
    }

    @Override public void onResult(boolean result) { }
    @Override public void onNegative() { }

    @Override
    public void onPositive() {
        listener.fragment.addGroup();
    }
}
