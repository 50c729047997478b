package unnamed;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.otis.Otis;

/**
 * A thread that runs in one of three modes, chosen by the constructor.<br>
 * Mode 0 calls Otis while holding the shared lock.<br>
 * Mode 1 runs the given task at background priority.<br>
 * Mode 2 waits at the lowest priority until it is interrupted.
 */
public final class ModeThread extends Thread
{
    public final byte mode;

    // in case of <i>mode</i> 1 this thread run method executes the task
    public ModeThread(Runnable runnable, String name)
    {
        super(runnable, name);
        mode = 1;
    }

    public ModeThread(String name)
    {
        super(name);
        mode = 0;
    }

    public ModeThread(ThreadGroup group, String name)
    {
        super(group, name);
        mode = 2;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
            {
                synchronized (PlayerBase.lock)
                {
                	Otis.scheduleCurrentView();
                }
            }
            break;

            case 1:
            {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                super.run();
            }
            break;

            default:
            {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

                // we have no work so wait until interrupted
                synchronized (this)
                {
                    while (true)
                    {
                        try
                        {
                            wait();
                        }
                        catch (InterruptedException e)
                        {
                            break;
                        }
                    }
                }
            }
        }
    }
}
