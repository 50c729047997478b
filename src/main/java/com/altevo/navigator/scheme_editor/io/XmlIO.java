package com.altevo.navigator.scheme_editor.io;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Common XML definitions.
 */
public class XmlIO
{
	/**
	 * Parse and configuration errors are printed and rethrown as IOException with the original
	 * cause.
	 */
	public static Document parseDocument(InputStream is) throws IOException
	{
		Document doc = null;

		try {
			// Building factory gets the parser
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Build document gets this XML file
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(is);
		}
		catch (SAXException e) {
			e.printStackTrace();
			throw new IOException(e);
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new IOException(e);
		}
		// Normalizing merges adjacent text nodes, so getTextContent returns a single joined
		// string.
		doc.getDocumentElement().normalize();
		return doc;
	}

	/**
	 * Matches every descendant with the tag, at any depth.
	 */
	public static Iterable<Element> getElements(Element parent, String tagName)
	{
		NodeList nodeList = parent.getElementsByTagName(tagName);
		return new NodeListIterable(nodeList);
	}
}
