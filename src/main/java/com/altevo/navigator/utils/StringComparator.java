package com.altevo.navigator.utils;

import android.content.Context;

import java.text.Collator;
import java.text.Normalizer;
import java.util.Comparator;
import java.util.Locale;

/**
 * Compares names in the order of the user's language, and normalizes them for searching.
 */
public class StringComparator implements Comparator<String>
{
	public final Locale locale;
	public final Collator collator;

	public StringComparator(Context context)
	{
		locale = context.getResources().getConfiguration().getLocales().get(0);
		collator = Collator.getInstance(locale);
	}

	/**
	 * Lower case without accents, so "Žilina" and "zilina" match; null gives an empty string.
	 */
	public static String normalize(String text)
	{
		if (text == null)
			return "";
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
		return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}

	@Override
	public int compare(String first, String second)
	{
		return collator.compare(first.toLowerCase(locale), second.toLowerCase(locale));
	}
}
