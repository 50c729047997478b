/*
 * Provides a hide action for a ManouvreVectorPanel, meant to be run directly or posted as a
 * Runnable; the kind fixed in the constructor picks between the two variants.
 */
package unnamed;

import android.view.View;

import com.altevo.navigator.map.ManouvreVectorPanel;

/**
 * Hides the panel; only kinds other than 0 also reset lastDistance.
 */
public final class PanelHider implements Runnable {
    public final int kind;
    public final ManouvreVectorPanel panel;

    @Override
    public final void run() {
        ManouvreVectorPanel panel = this.panel;
        switch (this.kind) {
            case 0:
                panel.setVisibility(View.GONE);
                return;
            default:
                panel.setVisibility(View.GONE);
                panel.lastDistance = -1;
                return;
        }
    }

    /**
     * Arguments come as panel then kind; every kind value other than 0 takes the same path.
     */
    public PanelHider(ManouvreVectorPanel panel,int kind) {
       this.kind=kind;
       this.panel=panel;
    }

}
