/*
 * Answers the duplicate-name question raised by NewPlaceInputListener. The positive answer calls
 * the fragment's runSelectionAction; the negative answer adds nothing.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.utils.CommonDlgs;

class DuplicatePlaceListener implements CommonDlgs.onQuestionButton{
    public final NewPlaceInputListener listener;
    public DuplicatePlaceListener(NewPlaceInputListener listener) {
        this.listener = listener;
    }

    @Override public void onResult(boolean result) { }
    @Override public void onNegative() { }

    @Override
    public void onPositive() {
        listener.fragment.runSelectionAction();
    }
}
