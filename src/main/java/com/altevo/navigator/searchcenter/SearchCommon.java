/*
 * Holds search state shared between the search center screens in one lazily created instance: the
 * search mode, whether its context is loaded, a start stage and the current SearchCenterActivity.
 */
package com.altevo.navigator.searchcenter;

import com.altevo.navigator.search.Search;

public class SearchCommon
{
	public Search.SearchMode mSearchWhat = Search.SearchMode.NONE;
	public boolean mContextLoaded = false;
	public int mStartStage = 0;
	public SearchCenterActivity mActivity = null;


	private SearchCommon()
	{
	}


	public static SearchCommon getInstance()
	{
		if (mRef == null)
			mRef = new SearchCommon();

		return mRef;
	}


	@Override
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}


	private static SearchCommon mRef = null;
}
