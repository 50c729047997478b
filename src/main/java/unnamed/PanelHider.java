package unnamed;

import android.view.View;

import com.altevo.navigator.map.ManouvreVectorPanel;

/**
 * Hides the panel; only kinds other than 0 also reset lastDistance.
 */
public final class PanelHider implements Runnable {
    public final int kind;
    public final ManouvreVectorPanel first;

    @Override
    public final void run() {
        int k = this.kind;
        ManouvreVectorPanel manouvreVectorPanel = this.first;
        switch (k) {
            case 0:
                int i = ManouvreVectorPanel.INIT_FLAG;
                manouvreVectorPanel.setVisibility(View.GONE);
                return;
            default:
                int i2 = ManouvreVectorPanel.INIT_FLAG;
                manouvreVectorPanel.setVisibility(View.GONE);
                // -1 clears the last distance code, so the next value is not taken as a repeat.
                manouvreVectorPanel.lastDistance = -1;
                return;
        }
    }

    public PanelHider(ManouvreVectorPanel manouvreVectorPanel,int i) {
       this.kind=i;
       this.first=manouvreVectorPanel;
    }

}
