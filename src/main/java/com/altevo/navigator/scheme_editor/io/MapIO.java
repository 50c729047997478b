/*
 * Builds the Category tree from a map descriptor XML stream, reading categories, then their
 * models, each model's drawers and each drawer's faces. Category and model names pass through the
 * QMM translator held by DataHolder. Meaning and purpose attributes are matched case-insensitively
 * against enum labels. Each level is gathered in a Vector and turned into an array before moving
 * up.
 */
package com.altevo.navigator.scheme_editor.io;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.QMM;
import com.altevo.utils.log.LogCore;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Static methods for reading the descriptor of a map file (category structure).
 */
public class MapIO extends XmlIO
{
	public static Category[] readCategories(FileInputStream inputStream) throws IOException
	{
		if (PlayerBase.defaultMode >= 2)
			LogCore.defaultLogger.info("MapIO::read(" + inputStream.toString() + ")");
		// DataHolder.instance and its qmm must already be set, as ReadSchemesThread does before
		// calling this; otherwise a NullPointerException occurs.
		QMM qmm = DataHolder.instance.qmm;
		Document doc = parseDocument(inputStream);
		Vector<Category> categoryList = new Vector<Category>(30, 1);
		// Only the first ordered_categories element is used; without one, root is null and the
		// element lookup below throws.
		Element root = (Element) doc.getElementsByTagName("ordered_categories").item(0);
		for (Element categoryElement : getElements(root, "category")) {
			Category category = new Category();
			categoryList.add(category);
			Integer.parseInt(categoryElement.getAttribute("num_id"));
			String meaningS = categoryElement.getAttribute("meaning");
			// Labeled block: a matching label sets the meaning and breaks out, skipping the null
			// assignment. For example, "AREA" gives Meaning.Area, while an unknown label leaves
			// null.
			loop: {
				for (Category.Meaning m : Category.Meaning.values())
					if (m.label.equalsIgnoreCase(meaningS)) {
						category.meaning = m;
						break loop;
					}
				category.meaning = null;
			}
			// getElementsByTagName searches all descendants in document order, so this takes the
			// first name element anywhere below the category, which must exist.
			category.name = qmm.translate(((Element) categoryElement.getElementsByTagName("name").item(0))
			                                                        .getTextContent());
			Vector<Category.Model> modelList = new Vector<Category.Model>(5, 1);
			for (Element modelElement : new NodeListIterable(categoryElement.getElementsByTagName("model"))) {
				Category.Model model = new Category.Model();
				modelList.add(model);
				Integer.parseInt(modelElement.getAttribute("index"));
				model.name = qmm.translate(((Element) modelElement.getElementsByTagName("name").item(0))
				                                                 .getTextContent());
				Vector<Category.DrawerInfo> drawerList = new Vector<Category.DrawerInfo>(1, 1);
				for (Element drawerElement : new NodeListIterable(modelElement.getElementsByTagName("drawer"))) {
					Category.DrawerInfo drawer = new Category.DrawerInfo();
					drawerList.add(drawer);
					String typeS = drawerElement.getAttribute("type");
					loopType: {
						for (Category.DrawerInfo.Type t : Category.DrawerInfo.Type.values())
							if (t.label.equalsIgnoreCase(typeS)) {
								break loopType;
							}
					}
					String purposeS = drawerElement.getAttribute("purpose");
					// Same pattern as meaning: "fromto" yields Purpose.FromTo, and anything
					// unrecognised sets null.
					loopPurpose: {
						for (Category.DrawerInfo.Purpose p : Category.DrawerInfo.Purpose.values())
							if (p.label.equalsIgnoreCase(purposeS)) {
								drawer.purpose = p;
								break loopPurpose;
							}
						drawer.purpose = null;
					}
					String statusS = drawerElement.getAttribute("status");
					loopStatus: {
						for (Category.DrawerInfo.Status s : Category.DrawerInfo.Status.values())
							if (s.label.equalsIgnoreCase(statusS)) {
								break loopStatus;
							}
					}
					Vector<Category.DrawerInfo.Face> faceList = new Vector<Category.DrawerInfo.Face>(1, 1);
					for (Element faceElement : new NodeListIterable(drawerElement.getElementsByTagName("face"))) {
						Category.DrawerInfo.Face face = new Category.DrawerInfo.Face();
						faceList.add(face);
						face.id = faceElement.getAttribute("id");
						faceElement.getAttribute("zoom_min");
						faceElement.getAttribute("zoom_max");
					}
					// A drawer with no face elements gets an empty array, not null.
					drawer.faces = faceList.toArray(new Category.DrawerInfo.Face[0]);
				}
				model.drawers = drawerList.toArray(new Category.DrawerInfo[0]);
			}
			category.models = modelList.toArray(new Category.Model[0]);
		}
		inputStream.close();
		return (Category[]) categoryList.toArray(new Category[0]);
	}
}
