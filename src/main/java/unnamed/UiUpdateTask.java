/*
 * Runnable that applies one UI update to a target object; a mode byte picks the kind of update and
 * a single int parameterises it. The mode fixes the expected target type: 0 a BuyFragmentGP, 1 a
 * DemoVersionActivity, 2 a MapModeButton, any other value a VehicleSetupFragment. A mismatched
 * target fails with ClassCastException when run.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.altevo.navigator.map.MapModeButton;
import com.altevo.navigator.mapmanager.BuyFragmentGP;
import com.altevo.navigator.utils.DemoVersionActivity;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;

public final class UiUpdateTask implements Runnable
{
    public final byte mode;
    public final Object target;

    public final int value;
    
    public UiUpdateTask(Object t, int v, byte m){
        mode = m;
        target = t;
        value = v;
    }

    // Runnable implementation 
    @Override
    public final void run(){
        switch(mode){
            case 0:
                run0();
                break;
            case 1:
                run1();
                break;
            case 2:
                run2();
                break;
            default:
                run3();
        }
    }

    /**
     * Sets a purchase flag from value (1 map; 2 or 3 traffic; anything else neither). It then
     * hides the product list, shows progress and posts a mode-3 TaskDispatcher after 1 ms on the
     * current thread's looper.
     */
    private void run0(){
        final BuyFragmentGP mta = (BuyFragmentGP) target;
        // value tells which product was purchased
        if(value == 1) {
            mta.mapPurchased = true;
        }
        if(value == 2) {
            mta.trafficPurchased = true;
        }
        if(value == 3) {
            mta.trafficPurchased = true;
        }

        mta.productList.setVisibility(View.GONE);

        mta.progressBar.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        handler.postDelayed(new TaskDispatcher(mta, (byte) 3), 1);
    }

    private void run1(){
        DemoVersionActivity activity = (DemoVersionActivity) target;
        // The update is skipped once the activity is finishing or destroyed, and when the switcher
        // view is absent.
        if(!activity.isFinishing() && !activity.isDestroyed()){
            if (activity.daysCountSwitcher != null) {
                activity.daysCountSwitcher.setText(Integer.toString(value));}
        }
    }

    private void run2(){
        MapModeButton button = (MapModeButton) target;
        // Here value is a drawable resource id.
        button.setImageResource(value);
    }

    private void run3(){
        VehicleSetupFragment fragment = (VehicleSetupFragment) target;
        // Here value is a position in the carousel of vehicle types.
        fragment.carousel.smoothScrollToPosition(value);
    }
}
