/*
 * Parses an XML stream into an array of Category objects, each with models, each model with
 * drawers and each drawer with faces. Category elements under the first ordered_categories element
 * are read in document order. Meaning, type, purpose and status attributes are matched
 * case-insensitively against fixed word lists, and name texts go through the QMM translate call.
 * The stream is closed on both success and failure, and any error is rethrown without being
 * wrapped.
 */
package unnamed;

import java.io.FileInputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.altevo.navigator.LoaderActivity;
import com.altevo.navigator.QMM;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.navigator.scheme_editor.io.Category;

public class CategoryReader extends XmlIoBase {
    public static Category[] readCategories(FileInputStream in) {
        try {
            // Debug logging runs only when defaultMode is 2 or higher.
            if (LoaderActivity.defaultMode >= 2) {
                FileLogger.LOGGER.dump("MapIO::read(" + in.toString() + ')');
            }
            QMM encoding = DataHolder.instance.qmm;
            Document dom = XmlIoBase.parse(in);
            Vector cats = new Vector(30, 1);
            NodeList list = (NodeList) XmlIoBase.childElements((Element) dom.getElementsByTagName("ordered_categories").item(0), "category").nodes;
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                Category cat = new Category();
                cats.add(cat);
                // A num_id that is missing or not numeric throws NumberFormatException, which ends
                // the whole read.
                Integer.parseInt(e.getAttribute("num_id"));
                String meaningAttr = e.getAttribute("meaning");
                int[] meanings = StringUtils.ordinals(4);
                int length = meanings.length;
                int m = 0;
                int meaning;
                // This is a linear search over the ordinals for the first meaning whose name
                // matches the attribute. If nothing matches, meaning falls back to 0.
                while (true) {
                    if (m >= length) {
                        meaning = 0;
                        break;
                    }
                    meaning = meanings[m];
                    if (StringUtils.meaningName(meaning).equalsIgnoreCase(meaningAttr)) {
                        break;
                    } else {
                        m++;
                    }
                }
                cat.meaning = meaning;
                // getElementsByTagName searches all descendants in document order, so the
                // category's own name element must come before any model's name element, or a
                // model name is taken.
                cat.name = encoding.translate(((Element) e.getElementsByTagName("name").item(0)).getTextContent());
                NodeList list2 = e.getElementsByTagName("model");
                Vector models = new Vector(5, 1);
                for (int j = 0; j < list2.getLength(); j++) {
                    Element e2 = (Element) list2.item(j);
                    Category.Model model = new Category.Model();
                    models.add(model);
                    Integer.parseInt(e2.getAttribute("index"));
                    model.name = encoding.translate(((Element) e2.getElementsByTagName("name").item(0)).getTextContent());
                    NodeList list3 = e2.getElementsByTagName("drawer");
                    Vector drawers = new Vector(1, 1);
                    for (int k = 0; k < list3.getLength(); k++) {
                        Element e3 = (Element) list3.item(k);
                        Category.Drawer drawer = new Category.Drawer();
                        drawers.add(drawer);
                        String typeAttr = e3.getAttribute("type");
                        int[] types = StringUtils.ordinals(7);
                        int length2 = types.length;
                        int typeIndex = 0;
                        while (true) {
                            if (typeIndex >= length2) {
                                break;
                            }
                            int type = types[typeIndex];
                            // The words map 1 to text, 2 to icon, 3 to line, 4 to area, 5 to mark,
                            // 6 to effect and 7 to overall.
                            String lowerCase = type != 1 ? type != 2 ? type != 3 ? type != 4 ? type != 5 ? type != 6 ? type != 7 ? null : "overall" : "effect" : "mark" : "area" : "line" : "icon" : "text";
                            if (lowerCase.equalsIgnoreCase(typeAttr)) {
                                break;
                            } else {
                                typeIndex++;
                            }
                        }
                        String purposeAttr = e3.getAttribute("purpose");
                        int[] purposes = StringUtils.ordinals(7);
                        int length3 = purposes.length;
                        int purposeIndex = 0;
                        int purpose;
                        while (true) {
                            if (purposeIndex >= length3) {
                                purpose = 0;
                                break;
                            }
                            purpose = purposes[purposeIndex];
                            // The words map 1 to main, 2 to fromto, 3 to tofrom, 4 to closed, 5 to
                            // streetname, 6 to housenumber and 7 to roadnumber. For example, an
                            // attribute of Closed yields 4 when that ordinal is present, and an
                            // unmatched attribute yields 0.
                            String lowerCase2 = purpose != 1 ? purpose != 2 ? purpose != 3 ? purpose != 4 ? purpose != 5 ? purpose != 6 ? purpose != 7 ? null : "roadnumber" : "housenumber" : "streetname" : "closed" : "tofrom" : "fromto" : "main";
                            if (lowerCase2.equalsIgnoreCase(purposeAttr)) {
                                break;
                            }
                            purposeIndex++;
                        }
                        drawer.purpose = purpose;
                        String statusAttr = e3.getAttribute("status");
                        for (int status : StringUtils.ordinals(4)) {
                            String lowerCase3 = status != 1 ? status != 2 ? status != 3 ? status != 4 ? null : "blinking" : "visible" : "loaded" : "hidden";
                            if (lowerCase3.equalsIgnoreCase(statusAttr)) {
                                break;
                            }
                        }
                        Vector faces = new Vector(1, 1);
                        NodeList list4 = e3.getElementsByTagName("face");
                        for (int f = 0; f < list4.getLength(); f++) {
                            Element e4 = (Element) list4.item(f);
                            Category.Drawer.Face face = new Category.Drawer.Face();
                            faces.add(face);
                            face.id = e4.getAttribute("id");
                            e4.getAttribute("zoom_min");
                            e4.getAttribute("zoom_max");
                        }
                        // Passing a zero-length typed array makes toArray allocate a correctly
                        // sized array of that element type, which the cast requires.
                        drawer.faces = (Category.Drawer.Face[]) faces.toArray(new Category.Drawer.Face[0]);
                    }
                    model.drawers = (Category.Drawer[]) drawers.toArray(new Category.Drawer[0]);
                }
                cat.models = (Category.Model[]) models.toArray(new Category.Model[0]);
            }
            // The success path closes the stream here. The catch also closes it and ignores close
            // errors, so the original failure is the one that surfaces.
            in.close();
            return (Category[]) cats.toArray(new Category[0]);
        } catch (Throwable th) {
            try {
                in.close();
            } catch (Throwable closeError) {
            }
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable propagate without a throws clause. The
     * method never returns normally, and the returned type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
