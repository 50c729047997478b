/*
 * Moves an Android Auto setup guide forward on each click, or closes it at once with RESULT_OK
 * (-1) when kind is non-zero. StepUtils.nextStep maps the fragment's current state to a step.
 * Steps 0 and 1 store state 2 or 3, swap the icon and text, and slide both views in from the left.
 * Step 2 finishes the activity.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.altevo.navigator.R;
import com.altevo.navigator.whatsnew.AndroidAutoGuideFragment;

public final class AndroidAutoGuideClickListener implements android.view.View.OnClickListener {
   public final byte kind;
   public final AndroidAutoGuideFragment fragment;

   public AndroidAutoGuideClickListener(AndroidAutoGuideFragment f, byte kind) {
      this.kind = kind;
      this.fragment = f;
   }

   @Override
   public final void onClick(View view) {
      if (this.kind != 0) {
         this.fragment.getActivity().setResult(-1, null);
         this.fragment.getActivity().finish();
         return;
      }

      // A step outside 0–2 leaves the state and views unchanged but still plays the slide
      // animation.
      switch (StepUtils.nextStep(this.fragment.state)) {
         case 0:
            this.fragment.state = 2;
            this.fragment.imageView.setImageResource(R.drawable.ic_baseline_usb_48_dp);
            this.fragment.textView.setText(R.string.auto_manual_connect);
            break;
         case 1:
            this.fragment.state = 3;
            this.fragment.imageView.setImageResource(R.mipmap.ic_launcher);
            this.fragment.textView.setText(R.string.auto_manual_launch);
            break;
         case 2:
            this.fragment.getActivity().setResult(-1, null);
            this.fragment.getActivity().finish();
            return;
      }

      Animation fadeIn = AnimationUtils.loadAnimation(this.fragment.getContext(), android.R.anim.slide_in_left);
      this.fragment.imageView.startAnimation(fadeIn);
      this.fragment.textView.startAnimation(fadeIn);
   }
}
