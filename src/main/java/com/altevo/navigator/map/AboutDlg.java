/*
 * Builds the About dialog: it fills an inflated layout with the app version, CPU ABI and memory
 * figures, the public key and licence texts with company and product names substituted, then sets
 * title, icon and OK button before the dialog creates its content. When the network is available
 * it asks the application to check the key; the callback compares the key before and after the
 * check and reports the result in the layout's new-key text, hiding the progress bar on every
 * path. Callback results are posted to the activity's UI thread because views may only be changed
 * there.
 */
package com.altevo.navigator.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.Flavors;

import unnamed.SizeFormatter;

public class AboutDlg extends AlertDialog
{
	/**
	 * Host activity, used to reach the NavigatorApplication and to post callback work onto its UI
	 * thread.
	 */
	private Activity mActivity;

	public AboutDlg(Activity activity)
	{
		super(activity);

		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Fallback text shown only if the package lookup below throws; on success the whole string
		// is replaced by the bare versionName.
		String version = getContext().getResources().getString(R.string.version_text);                // e.g. "Version:"
		version += " Unable to retrieve version info";                  // unexpected error message

		View v = getLayoutInflater().inflate(R.layout.fragment_about, null, true);

		TextView beta_warning = (TextView) v.findViewById(R.id.beta_warning);
		// A beta warning left empty in the layout's resources is removed from the layout instead
		// of leaving blank space.
		if (beta_warning.getText().length() == 0)
			beta_warning.setVisibility(View.GONE);

		TextView txtv = (TextView) v.findViewById(R.id.version);
		if (txtv != null)
		{
			try
			{
				PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
				version = pi.versionName;
			}
			catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			NavigatorApplication application = (NavigatorApplication) mActivity.getApplication();
			// Appends the CPU ABI and then available/total memory in parentheses after the
			// version, e.g. versionName, ABI, "(avail/total)".
			version += " " + Build.CPU_ABI;
			version += " (" + SizeFormatter.format(false, application.getMemoryInfo().availMem) + "/" + SizeFormatter.format(false, application.getMemoryInfo().totalMem) + ")";
			txtv.setText(version);
			// Red text marks a device the system currently reports as low on memory.
			if (application.getMemoryInfo().lowMemory)
				txtv.setTextColor(Color.RED);
		}

		// TODO more efficient UI when updating public key
		final String oldKey;
		final TextView publicKeyTextView = (TextView) v.findViewById(R.id.key);
		if (publicKeyTextView != null)
		{
			// Captured before the key check so onFinished can tell whether the check replaced the
			// key; if the key view is missing the empty string is used, so any non-empty new key
			// then counts as changed.
			oldKey = Core.getPublicKey();
			publicKeyTextView.setText(oldKey);
		}
		else
			oldKey = "";

		{
			String text;

			TextView aboutTextView = (TextView) v.findViewById(R.id.textView3);
			TextView lic5TextView = (TextView) v.findViewById(R.id.textView5);
			TextView lic5EmailTextView = (TextView) v.findViewById(R.id.textView5Email);
			TextView lic5LicTextView = (TextView) v.findViewById(R.id.textView5License);
			TextView lic6TextView = (TextView) v.findViewById(R.id.textView6);
			TextView lic7TextView = (TextView) v.findViewById(R.id.textView7);

			text = getContext().getString(R.string.about_mpfc);
			text = Flavors.replaceCompanyName(getContext(), text);
			text = Flavors.replaceCompanyWebUrl(getContext(), text);
			aboutTextView.setText(text);

			text = getContext().getString(R.string.about_mpfc_licence_copyright);
			text = Flavors.replaceCompanyName(getContext(), text);
			lic5TextView.setText(text);

			text = getContext().getString(R.string.about_email_text) + ": " + getContext().getString(R.string.about_email_value);
			lic5EmailTextView.setText(text);

			// The licence link is shown only for the MPFC company flavour; other flavours hide the
			// view.
			if (Flavors.company() == Flavors.Company.MPFC)
				lic5LicTextView.setText(R.string.about_mpfc_licence_link);
			else
				lic5LicTextView.setVisibility(View.GONE);

			text = getContext().getString(R.string.about_ixroza_licence);
			text = Flavors.replaceProductName(getContext(), text);
			lic6TextView.setText(text);

			text = getContext().getString(R.string.about_other_licences);
			text = Flavors.replaceProductName(getContext(), text);
			lic7TextView.setText(text);
		}

		setView(v);

		String title = getContext().getString(R.string.app_name);

		// The TRUCK suffix needs both the MPFC flavour and the truck_restrictions licence right.
		if (Flavors.company() == Flavors.Company.MPFC)
			if (Core.hasLicenseRight("truck_restrictions"))
				title += " TRUCK";

		setTitle(title);
		setIcon(R.mipmap.ic_launcher);
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok), new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface paramDialogInterface, int paramInt)
			{
			}
		});

		// View, title, icon and button are all set before super.onCreate so they are in place when
		// the dialog builds its content.
		super.onCreate(savedInstanceState);

		final TextView penk = (TextView) v.findViewById(R.id.new_key);
		final ProgressBar progress = (ProgressBar) v.findViewById(R.id.progress);

		if (((NavigatorApplication) mActivity.getApplication()).isNetworkAvailable())
			((NavigatorApplication) mActivity.getApplication()).
				checkKey(false, null, null, new NavigatorApplication.CheckKeyHandler()
				{
					@Override public void onError(int status)
					{
						mActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								penk.setText(getContext().getResources().getString( R.string.about_error_new_key ) );
								progress.setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onException(Exception ex)
					{
						mActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								penk.setText(getContext().getResources().getString( R.string.about_error_new_key ) );
								progress.setVisibility(View.GONE);
							}
						});
					}

					@Override public boolean verify(String key, String sig)
					{
						return false;
					}

					@Override
					public void onFinished(final boolean ok)
					{
						mActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// ok false and an unchanged key show the same no-new-key message;
								// only a key different from oldKey updates the key view and
								// reports a new key.
								if (ok)
								{
									// check whether key changed
									final String newKey = Core.getPublicKey();
									if (!newKey.equals(oldKey))
									{
										if (publicKeyTextView != null)
											publicKeyTextView.setText(getContext().getResources().getString(R.string.about_public_key) + ": " + newKey);
										penk.setText(getContext().getResources().getString(R.string.about_got_new_key));
									}
									// key is the same
									else
									{
										penk.setText(getContext().getResources().getString(R.string.about_no_new_key));
									}
								}
								// no key obtained
								else
								{
									penk.setText(getContext().getResources().getString(R.string.about_no_new_key));
								}
								progress.setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onStart()
					{
					}
				});
		else
		{
			// Without a network the key check is skipped and the no-internet message replaces the
			// progress bar at once.
			penk.setText(getContext().getResources().getString( R.string.no_internet ) );
			progress.setVisibility(View.GONE);
		}
	}
}
