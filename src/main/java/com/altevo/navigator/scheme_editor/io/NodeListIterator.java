package com.altevo.navigator.scheme_editor.io;

import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * iterator for collection of DOM element.
 * Inner NodeList items should be Element.
 */
class NodeListIterator implements Iterator
{
	private final NodeListIterable owner;
	private int index;

	NodeListIterator(NodeListIterable owner)
	{
		this.owner = owner;
		index = 0;
	}

	@Override
	public boolean hasNext()
	{
		// Reads the list length on every call, so a live NodeList that changes during iteration is
		// seen.
		return index < owner.nodes.getLength();
	}

	/** Causes ClassCastException if wrong (non-Element) object is encountered. */
	@Override
	public Object next()
	{
		// item(index++) advances even if the cast fails; past the end, item returns null and null
		// is returned.
		return (Element) owner.nodes.item(index++);
	}

	/** Not supported. */
	@Override
	public void remove()
	{
		// Throws Error rather than UnsupportedOperationException.
		throw new Error("unimplemented");
	}
}
