/*
 * On the UI thread, reads cancelled under the shared lock and tells the fragment whether removal
 * finished without cancellation; nothing happens without a fragment.
 */
package com.altevo.navigator.mapmanager;

class ShowResultsRunnable implements Runnable
{
	public final RemoverData m_remover;
	public ShowResultsRunnable(RemoverData remover)
	{
		m_remover = remover;
	}

	public void run()
	{
		DeleteFragment fragment = m_remover.fragment;
		if (fragment != null)
		{
			boolean cancelled;
			synchronized (m_remover)
			{
				cancelled = m_remover.cancelled;
			}
			fragment.onRemoveFinished(!cancelled);
		}
	}
}
