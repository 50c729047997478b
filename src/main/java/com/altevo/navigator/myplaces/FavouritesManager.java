/*
 * Keeps the favourites tree of groups and places in "favourites.xml" in the installation data
 * directory. load empties the root group, then either creates the file through save when it is
 * absent or parses it and fills the tree through readGroup. save builds a DOM under a "favourites"
 * element and fills it through writeGroup. readGroup and writeGroup mirror each other: a "group"
 * element carries a name and nests its children, and an "item" element carries name, lat and lon.
 * Errors are printed rather than thrown, and save also reports them by returning false.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.NavigatorApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

////////////////////////////////////////////////////////////////////////////////
///
///  Favourites database is a tree of groups and items.
///
////////////////////////////////////////////////////////////////////////////////
public class FavouritesManager
{
public final NavigatorApplication app;

public FavouritesManager(NavigatorApplication a)
{
  app = a;
  // The root group has no parent. getRootGroup recreates it if the public field has been set to
  // null.
  rootGroup = new SearchableDraggableItem.Group(null);
}


public final com.altevo.navigator.myplaces.SearchableDraggableItem.Group getRootGroup()
{
  if (rootGroup == null)
  {
    rootGroup = new SearchableDraggableItem.Group(null);
  }
  return rootGroup;
}

public com.altevo.navigator.myplaces.SearchableDraggableItem.Group rootGroup = null;

public final void load()
{
  try
  {
    // Clearing first means that calling load again replaces the tree instead of appending
    // duplicates.
    rootGroup.children.clear();
    File xmlFile = new File(app.getInstallation().getDataDir(), "favourites.xml");
    if (!xmlFile.exists()) {
      // The tree has just been emptied, so the new file holds only the root element.
      save();
      return;
    }

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document document = builder.parse(xmlFile);
    // Only the children of the document's first node are read, and its version attribute is not
    // checked.
    Node rootNode = document.getFirstChild();
    readGroup(rootNode, rootGroup);
  }
  catch (Exception e)
  {
    e.printStackTrace();
  }
}

public static void readGroup(Node groupNode, com.altevo.navigator.myplaces.SearchableDraggableItem.Group groupItem)
{
  Node child = groupNode.getFirstChild();
  // An element with no children leaves the group empty.
  if (child == null)
    return;

  do
  {
    // Text nodes, such as the indentation that save writes, are passed over.
    if (child.getNodeType() == Node.ELEMENT_NODE)
    {
      try {
      Element elem = (Element) child;
      String tagName = elem.getTagName();
      NamedNodeMap attr = child.getAttributes();

      if (tagName.equals("group")) {
        com.altevo.navigator.myplaces.SearchableDraggableItem.Group childGroup = new com.altevo.navigator.myplaces.SearchableDraggableItem.Group(groupItem);
        // A missing "name", "lat" or "lon" attribute, or a non-integer coordinate, throws here.
        // The entry is then skipped and reading continues with its siblings.
        childGroup.name = attr.getNamedItem("name").getNodeValue();
        // The group is attached before its children are read, so a bad descendant still leaves the
        // group and its earlier siblings in the tree.
        groupItem.children.add(childGroup);
        readGroup(child, childGroup);
      } else if (tagName.equals("item")) {
        com.altevo.navigator.myplaces.SearchableDraggableItem.FavouritePlace item = new com.altevo.navigator.myplaces.SearchableDraggableItem.FavouritePlace(groupItem);
        item.name = attr.getNamedItem("name").getNodeValue();
        // Coordinates are whole milliseconds of arc; writeGroup writes the same attributes.
        item.latitude = Integer.parseInt(attr.getNamedItem("lat").getNodeValue());
        item.longitude = Integer.parseInt(attr.getNamedItem("lon").getNodeValue());
        // The item is added only after all three attributes parse, so a bad item is never half
        // added.
        groupItem.children.add(item);
      }
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
    // Elements with other tag names are ignored along with everything below them.
    child = child.getNextSibling();
  }
  while (child != null);
}

public final boolean save()
{
  try
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.newDocument();
    Element root = doc.createElement("favourites");
    root.setAttribute("version", "1");
    doc.appendChild(root);

    writeGroup(doc, root, rootGroup);

    // Output goes to a string first, so the file is opened only after transformation succeeds. A
    // transform error therefore leaves the existing file untouched.
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    StringWriter strWriter = new StringWriter();
    File xmlFile = new File(app.getInstallation().getDataDir(), "favourites.xml");
    transformer.transform(new DOMSource(doc), new StreamResult(strWriter));
    FileWriter fr = new FileWriter(xmlFile);
    try {
      fr.write(strWriter.toString());
    } finally {
      // The writer is closed even if the write fails, and the exception then reaches the outer
      // catch, which returns false.
      fr.close();
    }
    strWriter.close();
    return true;
  }
  catch (Exception e)
  {
    e.printStackTrace();
    return false;
  }
}

public static void writeGroup(Document doc, Element parentElement, com.altevo.navigator.myplaces.SearchableDraggableItem.Group groupItem)
{
  int cnt = groupItem.children.size();
  for (int i = 0; i < cnt; i++)
  {
    com.altevo.navigator.myplaces.SearchableDraggableItem child = (com.altevo.navigator.myplaces.SearchableDraggableItem)groupItem.children.get(i);
    // Every child whose type is not Place is cast and written as a group. Children keep their list
    // order, so a reload rebuilds the same order.
    if (child.type == SearchableDraggableItem.Type.Place) {
      SearchableDraggableItem.FavouritePlace place = (SearchableDraggableItem.FavouritePlace)child;
      Element e = doc.createElement("item");
      e.setAttribute("name", child.name);
      e.setAttribute("lat", Integer.toString(place.latitude));
      e.setAttribute("lon", Integer.toString(place.longitude));
      parentElement.appendChild(e);
    } else {
      Element e = doc.createElement("group");
      e.setAttribute("name", child.name);
      parentElement.appendChild(e);
      writeGroup(doc, e, (com.altevo.navigator.myplaces.SearchableDraggableItem.Group)child);
    }
  }
}



} // FavouritesManager class
