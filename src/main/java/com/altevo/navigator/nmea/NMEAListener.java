/*
 * Replay callbacks: start with the line count, then each position, then cancel or finish.
 */
package com.altevo.navigator.nmea;

public interface NMEAListener
{
	void onNMEAStart(int len);
	void onNMEAFinish();
	void onNMEACancel();
	void onNMEAPosition(int line, NMEAPosition nmea);	
}
