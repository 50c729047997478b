package com.altevo.navigator;

/**
 * Callbacks are made from the simulation's looper thread, not the UI thread.
 */
public interface SimulationListener {

    /**
     * If simulation was started.
     */
    void onSimStart();
    
    /**
     * If simulation was stopped.
     */
    void onSimStop();
    
    /** 
     * Simulation progress.
     * 
     * @param i New segment number for progress bar.
     * @param n Total number of segments for progress bar.
     */
    void onSimProgress(int i, int n);
}
