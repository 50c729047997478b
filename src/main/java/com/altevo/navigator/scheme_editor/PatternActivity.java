/*
 * Keeps a static registry of unpacked patterns and shows a filtered, sorted subset of them as a
 * single-choice list. addPattern appends a pattern unless one with equal data is already present.
 * filterPatterns rebuilds filteredPatterns for a pattern type code, and onCreate sorts that list
 * and gives it to a MultiModeAdapter. The lists are static, so they are shared with other code and
 * outlive the activity.
 */
package com.altevo.navigator.scheme_editor;

import android.os.Bundle;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.shapes.PatternUnpacked;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.NightModeHelper;
import com.altevo.navigator.scheme_editor.drawers.Drawer;
import unnamed.KeyComparator;
import unnamed.MultiModeAdapter;
import unnamed.PatternPickListener;

public class PatternActivity extends NightModeHelper
{
	public static Drawer selectedPattern;
	public static PatternPickListener patternListener;
	public static final ArrayList allPatterns = new ArrayList();
	public static final ArrayList filteredPatterns = new ArrayList();
	public static int patternFilter = 0;

	/**
	 * Patterns are compared by a linear scan with equals on data. A pattern whose data matches an
	 * entry is dropped, so the first one added is kept.
	 */
	public static void addPattern(PatternUnpacked pattern)
	{
		for (Object existing: allPatterns)
		if (((PatternUnpacked)existing).data.equals(pattern.data))
			return;

		allPatterns.add(pattern);
	}

	public static void filterPatterns(int type)
	{
		// The list is rebuilt on every call, so it holds only the result of the latest filter.
		// EditActivity calls this in its own onCreate.
		filteredPatterns.clear();
		// patterns of type 3 are offered for every drawer type
		for (int i = 0; i < allPatterns.size(); ++i)
			if (((PatternUnpacked)allPatterns.get(i)).type.code == type ||
				((PatternUnpacked)allPatterns.get(i)).type.code == 3)
				filteredPatterns.add((PatternUnpacked)allPatterns.get(i));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		setTheme(NightModeHelper.getThemeResId(this));
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scheme_list);
		ListView lv = this.findViewById(R.id.list);
		// The shared filtered list is sorted in place each time the activity is created, before
		// the adapter is attached.
		Collections.sort(filteredPatterns, new KeyComparator((byte) 8));
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(new MultiModeAdapter(this, this, (byte) 2));
	}
}
