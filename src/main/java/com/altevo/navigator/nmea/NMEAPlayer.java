/*
 * Replays an NMEA log on a background thread. The whole file is read first, keeping each line's
 * text from its first '$', and the sentences are then parsed in order. The inner Parser sleeps for
 * the gap between position timestamps, divided by m_scale, before it notifies listeners, so
 * playback keeps the recorded timing. Cancel and seek are posted as a message that the thread
 * reads once per sentence under its own lock. The listener list is also the lock for mFirstPos and
 * mActualTime. play() stops any earlier thread and waits for it, so only one runs at a time.
 */
package com.altevo.navigator.nmea;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.GPS2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class NMEAPlayer
{
	private Vector<NMEAListener>			mListeners = null;
	
	private NMEAThread						mThread = null;
	
	private NMEAPosition mFirstPos = null;
	/** Time in miliseconds from first to actual position */
	private long mActualTime = -1;
	
	/**
	 * Stays -1 until the second position after a start has been sent.
	 */
	public long timeFromStart()
	{
		synchronized (mListeners)
		{
			return mActualTime;
		}
	}
	
	
	private float							m_scale = 1.0f;	
	
	public enum Msg {NONE, CANCEL, SEEK};
	
	public NMEAPlayer()
	{
		mListeners = new Vector<NMEAListener>();
	}

	private void fireNMEAStart(int len)
	{
		synchronized (mListeners)
		{
			mFirstPos = null;
			mActualTime = -1; 
			for (NMEAListener l : mListeners)
				l.onNMEAStart(len);
		}
	}

	private void fireNMEAFinish()
	{
		synchronized (mListeners)
		{
			for (NMEAListener l : mListeners)
				l.onNMEAFinish();
		}
	}

	private void fireNMEACancel()
	{
		synchronized (mListeners)
		{
			for (NMEAListener l : mListeners)
				l.onNMEACancel();
		}
	}

	private void fireNMEAPosition(int line, NMEAPosition gps)
	{
		synchronized (mListeners)
		{
			// The first position sent is the anchor. For example, an anchor at 12:00:00 and a
			// position at 12:00:05 give 5000.
			if( mFirstPos == null )
				mFirstPos = gps;
			else
				mActualTime = gps.time.getTimeInMillis() - mFirstPos.time.getTimeInMillis();
								
			for (NMEAListener l : mListeners)
				l.onNMEAPosition(line, gps);
		}
	}

	public void addListener(NMEAListener listener)
	{
		synchronized (mListeners)
		{
			mListeners.add(listener);
		}
	}

	public void removeListener(NMEAListener listener)
	{
		synchronized (mListeners)
		{
			mListeners.remove(listener);
		}
	}

	public int lines()
	{
		// Gives -1 before play() and while the file is still being read.
		return mThread!=null?mThread.lines():-1;
	}

	public void seek(int line)
	{
		if (mThread != null)
			mThread.seek(line);
	}

	private void sleep(int millis)
	{
		try 
		{
			Thread.sleep(millis);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void play(File f)
	{
		stop();
		mThread = new NMEAThread(f);
		mThread.start();
	}

	public boolean isPlaying()
	{
		return mThread!=null?mThread.isAlive():false;
	}
	
	
	public void stop()
	{
		if (mThread != null)
		{
			mThread.cancel();
			// The thread checks the cancel flag only between sentences, so this wait can last
			// through a whole timing sleep in handlePosition.
			while (mThread.isAlive())
				sleep(100);
			mThread = null;
		}
	}
	
	private class NMEAThread extends Thread
	{
		private File							mFile = null;
		private Msg								mMsg = null;
		private Object							mMsgData = null;
		private int								mLines = -1;
		private int								mLine = -1;
		
		/**
		 * This variable is true after seek. Then we don't have to wait between NMEA sentences till the same time.
		 */
		private boolean mResetPos = false;
		
		public NMEAThread(File f)
		{
			mFile = f;
			mMsg = Msg.NONE;
		}

		public int lines()
		{
			return mLines;
		}

		public void cancel()
		{
			synchronized (this)
			{
				mMsg = Msg.CANCEL;				
			}
		}

		public void seek(int line)
		{
			synchronized(this)
			{
				mMsg = Msg.SEEK;
				mMsgData = line;
			}
		}
		
		
		public void run()
		{
			// Set here and undone in finally, so it is reset on normal end, on error and on
			// cancel.
			GPS2.getInstance(null).adjustBlock(true);
			try
			{
				Parser p = new Parser();
				BufferedReader r = new BufferedReader(new FileReader(mFile));
				Vector<String> lines = new Vector<String>(100, 10);
				while (true)
				{
					String line = r.readLine();					
					if (line == null)
					{
						break;
					} else
					{
						// Text before '$' is dropped and lines without '$' are skipped, so counts
						// and seek indexes refer to kept sentences, not to file lines.
						int index = line.indexOf('$');
						if (index != -1)
							lines.add(line.substring(index));
					}
				}
				r.close();

				mLines = lines.size();
				fireNMEAStart(mLines);
				
				for (mLine = 0; mLine < mLines; mLine++)
				{ 
					synchronized (this)
					{
						// The message is read and cleared under the same lock that cancel() and
						// seek() use. A later request overwrites an earlier one that has not been
						// handled yet.
						switch (mMsg)
						{
							case CANCEL:
								fireNMEACancel();
								return;
								
							case SEEK:
								RtgNav.getInstance().resetPosition();
								// The loop goes on from the requested index. An index outside
								// 0..mLines-1 makes lines.get throw, which ends playback through
								// the outer catch.
								mLine = (Integer)mMsgData;
								mResetPos = true;
								break;								
							default:
								break;
						}
						mMsg = Msg.NONE;
					}
					String line = lines.get(mLine);
					try
					{
						// A bad sentence, for example one with an unparsable number, is logged and
						// skipped, so playback goes on.
						p.parseSentence(line);
					} catch (RuntimeException e)
					{
						e.printStackTrace();
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				GPS2.getInstance(null).adjustBlock(false);				
			}
			// Finish is sent after a normal end or an exception, but not after a cancel, because
			// that path returns early.
			fireNMEAFinish();
		}
	}	

	private class Parser extends NMEAParser
	{
		private NMEAPosition m_last = null;

		@Override
		public void onGGA(NMEAPosition gps)
		{
			handlePosition(gps);
		}

		@Override
		public void onRMC(NMEAPosition gps)
		{
			handlePosition(gps);
		}		

		private void handlePosition(NMEAPosition gps)
		{
			// The first valid position only sets the timing reference and is not sent. Invalid
			// ones before it are dropped, but invalid ones after it are sent.
			if (m_last == null)
			{
				if (gps.valid)
				{
					m_last = gps;
				}				
				return;
			}
			
			// After a seek, one position is sent at once with no wait, because the gap to m_last,
			// taken before the seek, would be meaningless.
			if (mThread.mResetPos == false)
			{
				// For example, a previous time of 12:00:00 and this one at 12:00:02 give 2000 ms,
				// divided by m_scale. A GGA and an RMC with the same second give 0. A negative gap
				// makes Thread.sleep throw, which sleep() catches and logs.
				int delay = (int)(gps.time.getTime().getTime() - m_last.time.getTime().getTime());
				sleep((int)(delay / m_scale));
			} else
			{
				mThread.mResetPos = false;
			}
			
			fireNMEAPosition(mThread.mLine, gps);
			
			m_last = gps;
		}		
	}
}
