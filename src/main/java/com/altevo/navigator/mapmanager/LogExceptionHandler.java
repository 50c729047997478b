/*
 * Logs each uncaught exception through the given Log; if the Log is null, the exception is ignored
 * and nothing else happens.
 */
package com.altevo.navigator.mapmanager;

/**
 * Exception handler for logging uncaught exceptions.
 */
public class LogExceptionHandler implements Thread.UncaughtExceptionHandler
{
  private Log mLog = null;


  LogExceptionHandler(Log log)
  {
    mLog = log;
  }


  public void uncaughtException(Thread t, Throwable e)
  {
    if (mLog == null)
      return;

    mLog.logException(e);
  }
}
