/*
 * One named scheme with an editable title and a fixed path. Its properties map starts empty and
 * maps string keys to Drawer objects.
 */
package com.altevo.navigator.scheme_editor.io;

import com.altevo.navigator.scheme_editor.drawers.Drawer;

import java.util.HashMap;

/**
 * One item of the Scheme { Album } list.
 */
public class Scheme
{
	public final String name;
	public String title;
	public final String path;
	public HashMap<String, Drawer> properties;

	public Scheme(String name, String title, String path)
	{
		this.name = name;
		this.title = title;
		this.path = path;
		properties = new HashMap<>();
	}
}
