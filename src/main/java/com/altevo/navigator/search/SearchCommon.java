package com.altevo.navigator.search;

/**
 * Singleton holding search state shared across activities.
 */
public class SearchCommon
{
	public static SearchCommon instance;

	public boolean			active		= false;
	public int				index		= 0;

	public Search.SearchMode	searchMode	= Search.SearchMode.NONE;

	/**
	 * Restricted constructor used to instantiate Search class. Kept private to
	 * force instance creation from within the class - singleton.
	 */
	private SearchCommon()
	{
		// restrict the constructor from being instantiated
	}

	/**
	 * Creates instance of SearchCommon class if it has not been already
	 * instantiated.
	 * 
	 * @return - Pointer to instance of the class.
	 */
	public static SearchCommon getInstance()
	{
		// The instance is created lazily without synchronization, so calls are expected from one
		// thread.
		if (instance == null)
			instance = new SearchCommon();
		return instance;
	}

	/**
	 * clone method is overridden to make sure
	 * that developer won't try to make a copy of the singleton instance.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Always throws, so the single instance cannot be duplicated by cloning.
		throw new CloneNotSupportedException();
	}
}
