/*
 * Runnable that applies one of three display actions to a maneuver panel, chosen by the mode byte
 * fixed at construction. Mode 0 hides the panel, and any mode other than 0 or 1 hides it and
 * resets its last distance to -1. Mode 1 shows it and redraws the distance text, the turn icon,
 * the roundabout exit number and the next-turn icon from state cached on the panel. The panel's
 * views are touched directly, so the runnable must run on the thread that owns them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.HUD;
import com.altevo.navigator.map.ManouvreVectorPanel;
import com.altevo.navigator.map.Map;

public final class ManeuverPanelUpdater implements Runnable {

    /**
     * Selects the action in run(): 0 hide, 1 show and refresh, anything else hide and reset.
     */
    public final byte mode;

    public final ManouvreVectorPanel panel;

    public ManeuverPanelUpdater(ManouvreVectorPanel panel, byte mode)
    {
        this.mode= mode;
        this.panel = panel;
    }

    @Override // java.lang.Runnable
        public final void run() {

        byte mode = this.mode;

        ManouvreVectorPanel panel = this.panel;

        switch (mode)
        {
            case 0: {
                int initFlag = ManouvreVectorPanel.INIT_FLAG;
                panel.setVisibility(View.GONE);
                return;
            }
            case 1: {
                int initFlag = ManouvreVectorPanel.INIT_FLAG;
                panel.setVisibility(View.VISIBLE);
                // In map mode 3 the panel becomes visible but none of its content is refreshed.
                if (Map.getInstance().mode == 3) {
                    return;
                }
                // Flipping the root view vertically mirrors the whole panel; any other case
                // restores normal orientation, so a stale flip never lingers.
                if (HUD.hidden && HUD.isMirrored(panel.getContext())) {
                    panel.rootView.setScaleY(-1.0f);
                } else {
                    panel.rootView.setScaleY(1.0f);
                }
                // A null distance text leaves the distance view exactly as it was.
                if (panel.distText != null) {
                    panel.distanceView.setText(panel.distText);
                    panel.distanceView.setVisibility(View.VISIBLE);
                }
                // A turn value of -1 means no current maneuver; the turn image is then neither set
                // nor hidden.
                if (panel.lastTurnA != -1) {
                    panel.manImage.setImageResource(panel.lastTurnA);
                    panel.manImage.setVisibility(View.VISIBLE);
                    // All exit-number views are hidden first so that at most one of them shows
                    // after the drawable match below.
                    if (panel.numberViews != null) {
                        for (TextView textView : panel.numberViews) {
                            textView.setVisibility(View.GONE);
                        }
                        if (panel.exitText != null) {
                            // The pre-draw callback is attached only when an exit number is
                            // present, before the matching number view is filled.
                            panel.manImage.getViewTreeObserver().addOnPreDrawListener(new PreDrawCallback(panel, (byte) 1));
                            // Each number view serves a mirrored pair of roundabout drawables:
                            // lastTurnA equal to round1l or round7r shows numberView1l7r. A
                            // drawable outside the pairs leaves every number view hidden.
                            if (panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round1l || panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round7r) {
                                panel.numberView1l7r.setVisibility(View.VISIBLE);
                                panel.numberView1l7r.setText(panel.exitText);
                            } else if (panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round1r || panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round7l) {
                                panel.numberView1r7l.setVisibility(View.VISIBLE);
                                panel.numberView1r7l.setText(panel.exitText);
                            } else if (panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round2l || panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round6r) {
                                panel.numberView2l6r.setVisibility(View.VISIBLE);
                                panel.numberView2l6r.setText(panel.exitText);
                            } else if (panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round2r || panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round6l) {
                                panel.numberView2r6l.setVisibility(View.VISIBLE);
                                panel.numberView2r6l.setText(panel.exitText);
                            } else if (panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round3l || panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round5r) {
                                panel.numberView3l5r.setVisibility(View.VISIBLE);
                                panel.numberView3l5r.setText(panel.exitText);
                            } else if (panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round3r || panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round5l) {
                                panel.numberView3r5l.setVisibility(View.VISIBLE);
                                panel.numberView3r5l.setText(panel.exitText);
                            } else if (panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round4l || panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round4r) {
                                panel.numberView4r4l.setVisibility(View.VISIBLE);
                                panel.numberView4r4l.setText(panel.exitText);
                            } else if (panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round8l || panel.lastTurnA == R.drawable.ic_lv_manoeuvre_round8r) {
                                panel.numberView8r8l.setVisibility(View.VISIBLE);
                                panel.numberView8r8l.setText(panel.exitText);
                            }
                        }
                    }
                }
                // Layouts without a next-maneuver image stop here.
                if (panel.nextManImage == null) {
                    return;
                }
                boolean isGone = HUD.hidden;
                // The next maneuver is shown only while HUD.hidden is false and a turn is cached;
                // otherwise its image is hidden.
                if (!isGone && panel.lastTurnB != -1) {
                    panel.nextManImage.setImageResource(panel.lastTurnB);
                    panel.nextManImage.setVisibility(View.VISIBLE);
                    return;
                } else {
                    panel.nextManImage.setVisibility(View.GONE);
                    return;
                }
            }
            default: {
                int initFlag = ManouvreVectorPanel.INIT_FLAG;
                panel.setVisibility(View.GONE);
                // Resetting to -1 drops the cached distance, unlike mode 0, which only hides.
                panel.lastDistance = -1;
                return;
            }
        }
    }
}
