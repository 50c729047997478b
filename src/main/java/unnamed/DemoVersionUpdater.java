package unnamed;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.DemoVersionActivity;
import com.altevo.navigator.utils.Flavors;

public final class DemoVersionUpdater
implements Runnable {
    public final DemoVersionActivity activity;
    public final String text;
    public final boolean useAltCount;
    public final boolean hideButton;
    public final int minCount;
    public final boolean hasEshopLink;
    public final int buttonTextId;

    public DemoVersionUpdater(DemoVersionActivity activity, String text, boolean useAltCount, boolean hideButton, int minCount, boolean hasEshopLink, int buttonTextId) {
        this.activity = activity;
        this.text = text;
        this.useAltCount = useAltCount;
        this.hideButton = hideButton;
        this.minCount = minCount;
        this.hasEshopLink = hasEshopLink;
        this.buttonTextId = buttonTextId;
    }

    @Override
    public final void run() {
        int counter;
        // Nothing is done once the activity is finishing or destroyed, so no views of a closed
        // screen are changed.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.activity.messageText.setText(this.text);
            // useAltCount selects the demoDaysSecond counter and, unless hideButton is set, makes
            // the fallback view visible (0 is View.VISIBLE); otherwise the ttDemoDays counter is
            // used.
            if (this.useAltCount) {
                counter = NavigatorApplication.instance.demoDaysSecond;
                if (!this.hideButton) {
                    this.activity.fallbackView.setVisibility(0);
                }
            } else {
                counter = NavigatorApplication.instance.ttDemoDays;
            }
            this.activity.counterSwitcher.setCurrentText(Integer.toString(counter));
            Animation animation = AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_out);
            this.activity.counterSwitcher.setOutAnimation(animation);
            Animation animation2 = AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in);
            this.activity.counterSwitcher.setInAnimation(animation2);
            // Each number from the counter down to max(minCount, 0) gets its own post, 175 ms
            // after the previous one. With counter 5 and minCount 3, the values 5, 4 and 3 appear
            // at 175, 350 and 525 ms. A negative minCount stops at 0, and a counter below the
            // limit posts nothing.
            int count = counter;
            int step = 1;
            // count down to minCount, one step every 175 ms
            while (count >= Math.max(this.minCount, 0)) {
                new Handler().postDelayed(new DeferredUiRunnable(count, 0, this.activity), 175 * step);
                ++step;
                --count;
            }
            String eshopUrl = Flavors.getXmlValue(this.activity, "demo_eshop_url", null);
            // With no configured eshop URL and hasEshopLink false, only the primary button is set,
            // with action 2. Otherwise the primary button gets action 0, and a secondary button
            // with action 1 is shown when buttonTextId is not -1.
            if ((eshopUrl == null || eshopUrl.isEmpty()) && !this.hasEshopLink) {
                this.activity.primaryButton.setText(17039370);
                this.activity.primaryButton.setOnClickListener(new DemoVersionButtonListener(this.activity, 2));
                return;
            } else {
                this.activity.primaryButton.setText(2132017364);
                this.activity.primaryButton.setOnClickListener(new DemoVersionButtonListener(this.activity, 0));
                if (this.buttonTextId != -1) {
                    this.activity.secondaryButton.setText(this.buttonTextId);
                    this.activity.secondaryButton.setOnClickListener(new DemoVersionButtonListener(this.activity, 1));
                    this.activity.secondaryButton.setVisibility(0);
                }
            }
        }
    }
}
