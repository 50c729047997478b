/*
 * A ManouvreVectorPanel that fills itself from the manouvre_vector_panel_pip layout. It binds the
 * arrow image and the distance text that the base panel uses.
 */
package com.altevo.navigator.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.altevo.navigator.R

class ManouvreVectorPanelPIP(context: Context, attrs: AttributeSet): ManouvreVectorPanel(context, attrs) {

    override fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the inflater returns this panel, so rootView is the panel
        // itself.
        rootView = inflater.inflate(R.layout.manouvre_vector_panel_pip, this, true)

        manImage = rootView.findViewById(R.id.manouvreArrow)
        distanceView = rootView.findViewById(R.id.manouvreDistance)

        // Set after inflating, so it replaces any background the layout gave.
        rootView.setBackgroundResource(R.drawable.mfn_manouvre_panel_pip)
    }

}
