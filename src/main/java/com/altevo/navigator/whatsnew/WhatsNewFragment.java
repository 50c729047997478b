/*
 * Builds the what's-new screen with two buttons. The dismiss button goes to DialogAnswerListener
 * with code 14. The shop button opens a product page in a browser via ACTION_VIEW, and the page's
 * locale is picked from the app language. The layout then gets insets from NightModeHelper.
 */
package com.altevo.navigator.whatsnew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.Locale;

import unnamed.NightModeHelper;
import unnamed.DialogAnswerListener;

public class WhatsNewFragment extends Fragment {

	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		String shopUrl = "https://www.altevo.com/product/mapstick-truck-maps-europe-64-gb/";

		// Czech or Slovak is checked first and wins over German. For example, a language string
		// containing the Czech code selects the cs page, one containing "de" selects the German
		// page, and anything else keeps the default page.
		final String language = NavigatorApplication.instance.getLanguage2();
		if (language.contains(getString(R.string.lang_cs)) ||
				language.contains(getString(R.string.lang_sk)))
			shopUrl = "https://www.altevo.com/cs/product/mapstick-truck-mapy-evropy-64-gb/";
		else if (language.contains(Locale.GERMAN.getLanguage()))
			shopUrl = "https://www.altevo.com/de/product/mapstick-lkw-karten-europa-64-gb/";

		// shopUrl is reassigned above, so the lambda cannot capture it; this effectively final
		// copy is captured instead.
		final String url = shopUrl;
		final View view = inflater.inflate(R.layout.fragment_whats_new, container, false);

		((Button) view.findViewById(R.id.btn_dismiss)).setOnClickListener(new DialogAnswerListener(this, 14));
		((Button) view.findViewById(R.id.btn_shop)).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));

		NightModeHelper.setupInsets(view.findViewById(R.id.fragment), view.findViewById(R.id.hor_scrollview), true,
				null, getResources());

		return view;
	}

}
