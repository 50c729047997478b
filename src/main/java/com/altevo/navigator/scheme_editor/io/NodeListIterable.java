/*
 * Wraps a DOM NodeList so for-each loops can walk it; each iterator call starts a fresh
 * NodeListIterator at index zero.
 */
package com.altevo.navigator.scheme_editor.io;

import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Helper for XmlIO
class NodeListIterable implements Iterable<Element>
{
	public final NodeList nodes;

	NodeListIterable(NodeList nodes)
	{
		this.nodes = nodes;
	}

	@Override
	public Iterator iterator()
	{
		return new NodeListIterator(this);
	}
}
