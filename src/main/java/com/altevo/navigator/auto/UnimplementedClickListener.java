/*
 * Click listener whose onClick raises a NullPointerException, because Java throws one for throw
 * null.
 */
package com.altevo.navigator.auto;

import androidx.car.app.model.OnClickListener;

public final class UnimplementedClickListener implements OnClickListener
{
    @Override
    public void onClick()
    {
        throw null;
    }
}
