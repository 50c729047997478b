/*
 * Reads a named file's bytes through a native call; one shared instance is created on first
 * request, and every read is serialized on the inherited lock.
 */
package com.altevo.navigator;

public class FileDriver extends PlayerBase
{
	//-- Native methods (hidden) --

	private native byte[] jniRead(String name);

	//-- Public methods --

	// thread safe
	public byte[] read(String filename) {
		synchronized (lock) { return jniRead(filename); }
	}

	private static FileDriver m_instance = null;

	private FileDriver() {}

	public static FileDriver getInstance()
	{
		if(m_instance == null)
		{
			m_instance = new FileDriver();
		}
		return m_instance;
	}

}
