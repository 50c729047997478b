/*
 * Handles clicks on the contact-info screen, choosing behaviour by the action byte given at
 * construction. Action 0 submits the entered address when the activity has marked the contact as
 * verified. It hides the error, shows the loading indicator, disables OK and hands the trimmed
 * text to a background thread. Unverified input shows the invalid-email warning and re-enables
 * input instead. Any other action finishes the activity with RESULT_OK and no data.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.altevo.navigator.NavigatorAcquireContactInfo;
import com.altevo.navigator.R;

public final class ContactInfoClickListener implements View.OnClickListener
{

	public final byte action;
	public final NavigatorAcquireContactInfo activity;

	public ContactInfoClickListener(NavigatorAcquireContactInfo activity, byte action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		switch (action)
		{
			case 0:
			{
				final int logcat = NavigatorAcquireContactInfo.NO_FLAGS;
				if (activity.contactVerified)
				{
					// Each view field is null-checked on its own, so a missing view is skipped
					// rather than throwing.
					if (activity.errorText != null)
					{
						activity.errorText.setVisibility(View.INVISIBLE);
					}
					if (activity.loadingIndicator != null)
					{
						activity.loadingIndicator.setVisibility(View.VISIBLE);
					}
					if (activity.okButton != null)
					{
						activity.okButton.setEnabled(false);
					}
					FileLogger.LOGGER.dump("Sending contact info...");
					FlavorConfig.getAppType(activity);
					final String address = activity.contactInfoEdit.getText().toString().trim();
					// Sending runs on its own named thread so the click handler returns at once,
					// with the OK button kept disabled meanwhile.
					new Thread(new DeferredTask2(28, activity, address), "MF NavigatorAcquireContactInfo::sendContactInfo").start();
				}
				else
				{
					if (activity.errorText != null)
					{
						activity.errorText.setText(R.string.contact_info_invalid_email_warning);
					}
					if (activity.errorText != null)
					{
						activity.errorText.setVisibility(View.VISIBLE);
					}
					if (activity.loadingIndicator != null)
					{
						activity.loadingIndicator.setVisibility(View.GONE);
					}
					if (activity.okButton != null)
					{
						activity.okButton.setEnabled(true);
					}
				}
				return;
			}
			default:
                final int LOGCAT = NavigatorAcquireContactInfo.NO_FLAGS;
                activity.setResult(Activity.RESULT_OK, null);
                activity.finish();
                return;
		}
	}

}
