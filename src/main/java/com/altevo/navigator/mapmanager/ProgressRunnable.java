/*
 * Carries one progress snapshot from the removal worker to the UI thread, where it writes the
 * current file name into the fragment's status text and sets the bar's maximum and position.
 */
package com.altevo.navigator.mapmanager;

import android.widget.TextView;

import com.altevo.navigator.R;

public class ProgressRunnable implements Runnable
{
	public final RemoverData m_remover;
	public final String name;
	public final int max;
	public final int progress;

	public ProgressRunnable(RemoverData remover, String _name, int _max, int _progress)
	{
		m_remover = remover;
		name = _name;
		max = _max;
		progress = _progress;
	}

	public void run()
	{
		// Does nothing when no fragment is set on the shared state.
		if (m_remover.fragment != null)
		{
			TextView dummy = m_remover.fragment.progressTextView;
			dummy.setText(m_remover.fragment.getResources().getString(R.string.removing_files_status) + ": " + name);
			m_remover.fragment.progressBar.setMax(max);
			m_remover.fragment.progressBar.setProgress(progress);
		}
	}
}
