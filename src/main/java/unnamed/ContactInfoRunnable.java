package unnamed;

import android.app.Activity;
import android.view.View;

import com.altevo.navigator.NavigatorAcquireContactInfo;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

/**
* UI updates of the contact info activity.
*/
public final class ContactInfoRunnable implements Runnable
{
	public final int kind;
	public final NavigatorAcquireContactInfo activity;
	
	public ContactInfoRunnable(final NavigatorAcquireContactInfo activity, final int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Kinds 1 and 2 show the same failure message; any other kind above 2 re-enables the
		// register button.
		switch(this.kind)
		{
			case 0: // Registration OK.
			{
				// The success message and hidden progress bar are set just before finish closes
				// the activity.
				this.activity.findViewById(R.id.registrationMessage).setVisibility(View.VISIBLE);
				this.activity.loadingIndicator.setVisibility(View.GONE);
				
				// Close activity with success.
				
				this.activity.setResult(Activity.RESULT_OK, null);
				
				// Wake the waiting init thread if contact info was required.
				
				if (this.activity.contactRequired) NavigatorApplication.instance.wakeInitThread();
				
				// The result and the init thread wake-up come before finish so the caller sees
				// RESULT_OK.
				this.activity.finish();
				break;
			}
			case 1: // Registration failed.
			{
				this.activity.errorText.setText(R.string.fail_to_register_ts);
				this.activity.errorText.setVisibility(View.VISIBLE);
				break;
			}
			case 2: // Registration failed.
			{
				this.activity.errorText.setText(R.string.fail_to_register_ts);
				this.activity.errorText.setVisibility(View.VISIBLE);
				break;
			}
			default: // Enable button "Register".
			{
				this.activity.okButton.setEnabled(true);
				this.activity.loadingIndicator.setVisibility(View.GONE);
				break;
			}
		}
	}
}
