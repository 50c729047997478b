package com.altevo.navigator.otis;

import com.altevo.navigator.PlayerBase;

/**
 * Thread that schedules the current map view while holding PlayerBase.lock.
 */
class ScheduleCurrentViewThread extends Thread {
     public ScheduleCurrentViewThread(final String s) {
        super(s);
     }
     
     @Override
     public void run() {
        synchronized (PlayerBase.lock) {
           Otis.scheduleCurrentView();
        }
     }
  }
