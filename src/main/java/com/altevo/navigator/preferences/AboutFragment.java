/*
 * Fills the About screen. It shows a version line made from the app version name, the CPU ABI and
 * the available and total memory, in red when the system reports low memory. It also shows the
 * public key from Core, the app name with " TRUCK" added when the truck_restrictions right is
 * held, a privacy policy line when the flavor config has a URL, and fixed license texts. When the
 * network is available, an AboutPanelHolder carrying the key and the key, new-key and progress
 * views goes to NavigatorApplication.loadAboutPanel. Otherwise the new-key view shows a
 * no-internet message and the progress bar is hidden.
 */
package com.altevo.navigator.preferences;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import unnamed.AboutPanelHolder;
import unnamed.CommonUtils;
import unnamed.DelegatingClickListener;
import unnamed.FlavorConfig;
import unnamed.SizeFormatter;
import unnamed.StringUtils;

public class AboutFragment extends Fragment
{
	public static int updateCount = 0;
	public static long lastUpdateTime = 0;

	public HeaderFragment headerFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.fragment_about, container, false);

		TextView beta_warning = (TextView) rootView.findViewById(R.id.beta_warning);
		beta_warning.setVisibility(View.GONE);

		TextView version = (TextView) rootView.findViewById(R.id.version);

		if (version != null)
		{
			String versionName = null;

			try	{
				// A lookup failure is only printed; versionName then stays null and the fallback
				// text below is used.
				versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			} catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String versionDescription;
			if (versionName == null || versionName.isEmpty()) {
				// The fallback puts the version label before a fixed notice, so the line always
				// has text even without package info.
				versionDescription = getResources().getString(R.string.version_text) + " Unable to retrieve version info";
			} else {
				versionDescription = versionName;
			}

			// The steps below build a line of the form "<version> <ABI> (<available>/<total>
			// free)", where each memory part becomes "NA" when no MemoryInfo is returned.
			versionDescription = CommonUtils.concatPair(versionDescription, " ").toString();

			versionDescription = versionDescription + Build.CPU_ABI;

			versionDescription = CommonUtils.concatPair(versionDescription, " (").toString();

			ActivityManager.MemoryInfo memoryInfo = NavigatorApplication.instance.getMemoryInfo();
			String availMem;
			if (memoryInfo != null) {
				availMem = SizeFormatter.format(false, memoryInfo.availMem);
			} else {
				availMem = "NA";
			}

			versionDescription = versionDescription + availMem + "/";

			// MemoryInfo is fetched again for each part, and each fetch has its own null fallback,
			// so one part can show a size while another shows "NA".
			memoryInfo = NavigatorApplication.instance.getMemoryInfo();
			String totalMem;
			if (memoryInfo != null) {
				totalMem = SizeFormatter.format(false, memoryInfo.totalMem);
			} else {
				totalMem = "NA";
			}

			versionDescription = versionDescription + totalMem + " free)";

			version.setText(versionDescription);

			memoryInfo = NavigatorApplication.instance.getMemoryInfo();
			boolean lowMemory;
			if (memoryInfo != null) {
				lowMemory = memoryInfo.lowMemory;
			} else	{
				// Missing memory info is treated as not low, so the text keeps its normal color.
				lowMemory = false;
			}

			if (lowMemory) {
				final int WarningRed = 0xFFFF0000;
				version.setTextColor(WarningRed);
			}
		}

		// A one-element array that starts as ""; it stays that way when the key view is missing,
		// and that value is what AboutPanelHolder then receives.
		final String[] publicKey = {""};

		final TextView key = (TextView) rootView.findViewById(R.id.key);

		if (key != null)
		{
			publicKey[0] = Core.getPublicKey();
			key.setText(publicKey[0]);
		}

		String name = getString(R.string.app_name);

		if (Core.hasLicenseRight("truck_restrictions")) {
			name = StringUtils.appendSuffix(name, " TRUCK");
		}

		TextView nameView = (TextView) rootView.findViewById(R.id.name);
		TextView mpfcView = (TextView) rootView.findViewById(R.id.textView3);
		TextView privacyPolicy = (TextView) rootView.findViewById(R.id.privacy_policy_textview);
		TextView licenseView = (TextView) rootView.findViewById(R.id.textView5);
		TextView emailView = (TextView) rootView.findViewById(R.id.textView5Email);
		TextView licenseLinkView = (TextView) rootView.findViewById(R.id.textView5License);
		TextView ixrozaView = (TextView) rootView.findViewById(R.id.textView6);
		TextView curlView = (TextView) rootView.findViewById(R.id.textView7);
		TextView otherView = (TextView) rootView.findViewById(R.id.textView8);

		String mpfcName = getString(R.string.about_mpfc);

		mpfcView.setText(mpfcName);
		nameView.setText(name);

		nameView.setOnClickListener(new DelegatingClickListener(this, (byte) 0));

		// The null default means a missing config key hides the line in the same way as an empty
		// URL.
		String privacyPolicyUrl = FlavorConfig.getConfigValue(rootView.getContext(), "privacy_policy_url", null);
		if (privacyPolicyUrl != null && !privacyPolicyUrl.isEmpty())
		{
			privacyPolicy.setText(rootView.getContext().getString(R.string.ios_privacy_policy) + ": " + privacyPolicyUrl);
		}
		else
		{
			privacyPolicy.setVisibility(View.GONE);
		}

		licenseView.setText(getString(R.string.about_mpfc_licence_copyright));

		emailView.setText(getString(R.string.about_email_text) + ": " + getString(R.string.about_email_value));
		licenseLinkView.setText(R.string.about_mpfc_licence_link);
		ixrozaView.setText(getString(R.string.about_ixroza_licence));
		curlView.setText(getString(R.string.about_curl_licence));
		otherView.setText(getString(R.string.about_other_licences));

		final TextView newKeyText = (TextView) rootView.findViewById(R.id.new_key);
		final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

		// The panel load is started only when the network is reported available; the holder gets
		// the views it needs to show the new key and end the progress.
		if(NavigatorApplication.instance.isNetworkAvailable())
		{
			NavigatorApplication.instance.loadAboutPanel(new AboutPanelHolder(this, publicKey[0], key, newKeyText, progressBar));
		}
		else
		{
			newKeyText.setText(getResources().getString(R.string.no_internet));
			progressBar.setVisibility(View.GONE);
		}

		return rootView;
	}
}
