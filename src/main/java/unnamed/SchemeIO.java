package unnamed;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.scheme_editor.PatternActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Vector;

import lombok.SneakyThrows;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//
// Reads and writes rendering schemes stored in XML format.
//
public class SchemeIO extends XmlIoBase
{
    // Returns the text between the opening tag and the closing tag of a single-line element.
    public static String extractTagText(String line)
    {
        // Returns the text between the first '>' and the '<' that comes just before the first '/'.
        // For "<id type=\"area\">water</id>" this gives "water". The opening tag and the text must
        // contain no '/', or the cut lands too early.
        return line.substring(line.indexOf('>') + 1, line.indexOf('/') - 1);
    }

	// Converts a pattern definition string to a fill pattern object.
    public static FillPattern parsePattern(String in)
    {
        // These named patterns have no geometry, so only the name is kept and the size is zero.
        if (in.equals("solid") || in.equals("25percent") || in.equals("50percent") || in.equals("75percent") || in.equals("null"))
        {
            PatternActivity.addPattern(new PatternEvent(3, in));
            NamedPattern pattern = new NamedPattern(3, 0, 0);
            pattern.pattern = in;
            return pattern;
        }
        // Every other definition is a list of ';'-separated records made of ','-separated fields.
        // The first record is the header, for example "V,8,8,0,0;L,0,0,7,7,255,1" or "R,4,2,...".
        String[] parts = in.split(";");
        String[][] in2  = new String[parts.length][];
        int i = 0;
        for (String part : parts) in2[i++] = part.split(",");
        // Width and height are read for every header kind, so a header with fewer than three
        // fields throws here even if its kind is unknown.
        int w = Integer.parseInt(in2[0][1]);
        int h = Integer.parseInt(in2[0][2]);
        if (in2[0][0].equals("V"))
        {
            int x = Integer.parseInt(in2[0][3]);
            int y = Integer.parseInt(in2[0][4]);
            ItemListDrawer item = new ItemListDrawer(1, w, h);
            item.x = x;
            item.y = y;
            item.items = new Vector<>();
			// Extract vector pattern elements
            for (i = 1; i < in2.length; i++)
            {
                // Records with an unknown code are skipped without error. A known code with too
                // few fields throws.
                switch (in2[i][0])
                {
                    case "C":
                    {
                        int x1 = Integer.parseInt(in2[i][1]);
                        int y1 = Integer.parseInt(in2[i][2]);
                        int x2 = Integer.parseInt(in2[i][3]);
                        int y2 = Integer.parseInt(in2[i][4]);
                        CropRect o = new CropRect(1);
                        o.x1 = x1;
                        o.y1 = y1;
                        o.x2 = x2;
                        o.y2 = y2;
                        item.items.add(o);
                        break;
                    }
                    case "B":
                    {
                        int x1 = Integer.parseInt(in2[i][1]);
                        int y1 = Integer.parseInt(in2[i][2]);
                        int x2 = Integer.parseInt(in2[i][3]);
                        int y2 = Integer.parseInt(in2[i][4]);
                        int color = Integer.parseInt(in2[i][5]);
                        BoundsMessage o = new BoundsMessage(3);
                        o.x1 = x1;
                        o.y1 = y1;
                        o.x2 = x2;
                        o.y2 = y2;
                        o.color = color;
                        item.items.add(o);
                        break;
                    }
                    case "L": 
                    {
                        int x1 = Integer.parseInt(in2[i][1]);
                        int y1 = Integer.parseInt(in2[i][2]);
                        int x2 = Integer.parseInt(in2[i][3]);
                        int y2 = Integer.parseInt(in2[i][4]);
                        int color = Integer.parseInt(in2[i][5]);
                        int thickness = Integer.parseInt(in2[i][6]);
                        LayoutBounds o = new LayoutBounds(2);
                        o.x1 = x1;
                        o.y1 = y1;
                        o.x2 = x2;
                        o.y2 = y2;
                        o.color = color;
                        o.thickness = thickness;
                        item.items.add(o);
                        break;
                    }
                }
            }
            // The pattern is registered only after every record has parsed, so a definition that
            // throws is never registered.
            PatternActivity.addPattern(new PatternEvent(1, in));
            return item;
        }
		// Extract bitmap pattern elements
        if (in2[0][0].equals("R"))
        {
            BitmapPattern bitmap = new BitmapPattern(2, w, h);
            // Pixels are indexed [x][y], with one array per column.
            bitmap.pixels = new int[w][h];
            int x = 0;
            int y = 0;
            // Each character fills two cells of one row, so w must be even. With an odd w, x steps
            // from w-1 to w+1, never equals w, and the next write is out of range.
            for (i = 0; i < in2[0][3].length(); i++)
            {
                // Each character encodes the values of two neighbouring cells
                char c = in2[0][3].charAt(i);
                // The position in the table, 0..8, splits into two base-3 digits with the high
                // digit first. Position 5 gives cells 1 and 2.
                int v = "024613578".indexOf(c);
                // A character outside the table gives two empty cells instead of failing.
                if (v < 0) v = 0;
                bitmap.pixels[x++][y] = v / 3 % 3;
                bitmap.pixels[x++][y] = v % 3;
                if (x == w)
                {
                    y++;
                    x = 0;
                }
            }
            PatternActivity.addPattern(new PatternEvent(2, in));
            return bitmap;
        }
        // An unknown header kind returns null and registers nothing.
        return null;
    }


     // Skips lines up to and including the first one containing the given marker.
     public static void skipUntil(Scanner sc, String end) {
         // The line holding the marker is consumed too. If the marker never appears, the rest of
         // the input is consumed.
         while (sc.hasNext()) {
             String line = sc.nextLine();
             if (line.contains(end)) break;
         }
     }

     /**
      * Checked exceptions from parsing and closing propagate without being declared.
      */
     @SneakyThrows
     public static NamedEntry[] read2(InputStream stream) {
         if (PlayerBase.defaultMode >= 2)
             LogUtils.LOGGER.dump("SchemeIO::read(" + stream.toString() + ")");

         Document document = XmlIoBase.parseXml(stream);
         HashMap<String, NamedEntry> schemes = new HashMap<>();

         // Only the first all_schemes element is read.
         NodeList schemesList = (NodeList) XmlIoBase.getChildren((Element) document.getElementsByTagName("all_schemes").item(0), "scheme").nodes;

         for (int i = 0; i < schemesList.getLength(); i++) {
             Element schemeElem = (Element) schemesList.item(i);

             // Both child elements are required. If one is missing, item(0) is null and the call
             // throws.
             String scheme_id = schemeElem.getElementsByTagName("scheme_id").item(0).getTextContent();
             String name = schemeElem.getElementsByTagName("name").item(0).getTextContent();

             String url = ""; 
             Element schemeId = (Element) schemeElem.getElementsByTagName("scheme_id").item(0);
             // Without a variant attribute the url stays empty, and write2 then writes no
             // attribute.
             if (schemeId != null && schemeId.hasAttribute("variant")) {
                 url = schemeId.getAttribute("variant");
             }

             NamedEntry objScheme = new NamedEntry(scheme_id, name, url);

             // A repeated scheme_id replaces the earlier entry.
             schemes.put(scheme_id, objScheme);
         }

         NodeList drawersList = (NodeList) XmlIoBase.getChildren((Element) document.getElementsByTagName("all_drawers").item(0), "drawer").nodes;

         for (int i = 0; i < drawersList.getLength(); i++) {
             Element oneDrawer = (Element) drawersList.item(i);
             Element idElem = (Element) oneDrawer.getElementsByTagName("id").item(0);
             String type = idElem.getAttribute("type");
             int styleType = 0;
             // Type names match without regard to case, and an unmatched type leaves styleType at
             // 0. An id outside 1..7 reaches throw null, which throws a NullPointerException.
             for (int id : MessageFormatter2.typeIds(7)) {
                 String label;
                 switch (id) {
                     case 1:
                         label = "overall";
                         break;
                     case 2:
                         label = "effect";
                         break;
                     case 3:
                         label = "icon";
                         break;
                     case 4:
                         label = "line";
                         break;
                     case 5:
                         label = "area";
                         break;
                     case 6:
                         label = "text";
                         break;
                     case 7:
                         label = "mark";
                         break;
                     default:
                         throw null;
                 }
                 if (label.equalsIgnoreCase(type)) {
                     styleType = id;
                     break;
                 }
             }

             String name = idElem.getTextContent();
             NodeList propesLists = oneDrawer.getElementsByTagName("props");
             for (int j = 0; j < propesLists.getLength(); j++) {
                 Element propes = (Element) propesLists.item(j);
                 // Props that name a scheme missing from all_schemes make schemeObj null, and the
                 // next line throws.
                 NamedEntry schemeObj = schemes.get(propes.getAttribute("scheme"));
                 HashMap<String, Descriptor> scheme = schemeObj.extras;
                 String params = propes.getTextContent();
                 // Repairs a default text definition that carries one field too many
                 if (params.compareTo("Tahoma|Regular|8|8|28|0|0|000000|000000|D06F10|no|no|center|middle|none|0|2|0") == 0)
                     params = "Tahoma|Regular|8|8|28|0|000000|000000|D06F10|no|no|center|middle|none|0|2|0";
                 // The '|' is escaped because split takes a regex. Trailing empty fields are
                 // dropped, so the trailing '|' that write2 writes for overall styles reads back
                 // as two fields.
                 String[] p = params.split("\\|");
                 Descriptor style = null;
                 // A kind without a case here leaves style null, and that null is stored under the
                 // name.
                 switch (MessageFormatter2.styleKind(styleType)) {
                     case 0:
                         // Colours are hex without a prefix. For example, "D06F10" parses to
                         // 0xD06F10.
                         int primary = Integer.parseInt(p[0], 16);
                         int secondary = Integer.parseInt(p[1], 16);
                         style = new OverallStyle(name, primary, secondary);
                         break;
                     case 1: 
                         // The two words stand for Integer.MIN_VALUE and Integer.MAX_VALUE, the
                         // same markers that write2 writes.
                         int effect = Integer.parseInt(p[0].replace("minimum", "-2147483648").replace("maximum", "2147483647"));
                         int strength = Integer.parseInt(p[1]);
                         // write2 writes "no" for a disabled effect, so the value survives a round
                         // trip.
                         boolean disabled = p[2].equals("no");
                         style = new EffectStyle(name, effect, strength, disabled);
                         break;
                     case 2: 
                         int width = Integer.parseInt(p[0]);
                         int height = Integer.parseInt(p[1]);
                         int priority = Integer.parseInt(p[2]);
                         String iconName = p[3];
                         style = new IconStyle(name, width, height, priority, iconName);
                         break;
                     case 3: 
                         int lineWidth = Integer.parseInt(p[0]);
                         int outlineWidth = Integer.parseInt(p[1]);
                         int spacing = Integer.parseInt(p[2]);
                         String stroke_join = p[3];
                         int join = 0;
                         // A join or cap name that matches nothing leaves the value at 0.
                         for (int joinValue : MessageFormatter2.typeIds(2)) {
                             if (CommonUtils.strokeJoinLabel(joinValue).equalsIgnoreCase(stroke_join)) {
                                 join = joinValue;
                                 break;
                             }
                         }
                         String line_cap = p[4];
                         int cap = 0;
                         for (int capValue : MessageFormatter2.typeIds(4)) {
                             String candidate;
                             switch (capValue) {
                                 case 1:
                                     candidate = "round";
                                     break;
                                 case 2:
                                     candidate = "square";
                                     break;
                                 case 3:
                                     candidate = "flat";
                                     break;
                                 case 4:
                                     candidate = "trapezium";
                                     break;
                                 default:
                                     throw null;
                             }
                             if (candidate.equalsIgnoreCase(line_cap)) {
                                 cap = capValue;
                                 break;
                             }
                         }
                         int lineColor = Integer.parseInt(p[5], 16);
                         int lineOutlineColor = Integer.parseInt(p[6], 16);
                         int drawer_color = Integer.parseInt(p[7], 16);
                         String image = p[8];
                         style = new LineStyle(name, lineWidth, outlineWidth, spacing, join, cap, lineColor, lineOutlineColor, drawer_color, image);
                         break;
                     case 4:
                         int fill = Integer.parseInt(p[0], 16);
                         int patternColor = Integer.parseInt(p[1], 16);
                         int areaBorder = Integer.parseInt(p[2], 16);
                         String pattern = p[3];
                         style = new AreaStyle(name, fill, patternColor, areaBorder, pattern);
                         break;
                     // A text definition needs at least 17 fields, p[0] to p[16]. The repair above
                     // cuts the known 18-field default down to 17.
                     case 5: 
                         String font = p[0];
                         String fontStyle = p[1];
                         int size = Integer.parseInt(p[2]);
                         int border_dist = Integer.parseInt(p[3]);
                         int maxSize = Integer.parseInt(p[4]);
                         int angle = Integer.parseInt(p[5]);
                         int color2 = Integer.parseInt(p[6], 16);
                         int color3 = Integer.parseInt(p[7], 16);
                         int color4 = Integer.parseInt(p[8], 16);
                         // Any field containing "yes" counts as true.
                         boolean bold = p[9].contains("yes");
                         boolean italic = p[10].contains("yes");
                         String halign = p[11];
                         int hAlign = 0;
                         for (int h_id : MessageFormatter2.typeIds(3))
                             if (CommonUtils.textAlignLabel(h_id).equalsIgnoreCase(halign)) {
                                 hAlign = h_id;
                                 break;
                             }
                         String valign = p[12];
                         int vAlign = 0;
                         for (int v_id : MessageFormatter2.typeIds(3))
                             if (MathUtil.verticalLabel(v_id).equalsIgnoreCase(valign)) {
                                 vAlign = v_id;
                                 break;
                             }
                         String border_color = p[13];
                         // A border name that matches nothing leaves border null.
                         LabelStyle border = null;
                         for (LabelStyle border_id : LabelStyle.values())
                             if (border_id.value.equalsIgnoreCase(border_color)) {
                                 border = border_id;
                                 break;
                             }
                         // Unlike the colours, these last three fields are decimal.
                         int background = Integer.parseInt(p[14]);
                         int margin = Integer.parseInt(p[15]);
                         int shift = Integer.parseInt(p[16]);
                         style = new TextDrawer(name, font, fontStyle, size, border_dist, maxSize, angle, color2, color3, color4, bold, italic, hAlign, vAlign, border, background, margin, shift);
                         break;
                     case 6: 
                         int scaleX = Integer.parseInt(p[0]);
                         int scaleY = Integer.parseInt(p[1]);
                         int weight = Integer.parseInt(p[2]);
                         style = new MarkStyle(name, scaleX, scaleY, weight);
                         break;
                 }
                 // If one drawer has several props for the same scheme, the last one wins.
                 scheme.put(name, style);
             }
             // Fills gaps from the "default" scheme, so every scheme holds every drawer, which the
             // casts in write2 rely on. Each scheme gets its own copy() instead of the default
             // instance. Without a "default" scheme the gaps stay.
             if (schemes.get("default") != null) {
                 Descriptor style = (Descriptor) schemes.get("default").extras.get(name);
                 for (NamedEntry scheme : schemes.values()) {
                     if (!scheme.extras.containsKey(name)) {
                         scheme.extras.put(name, style.copy());
                     }
                 }
             }
         }
         // The caller's stream is closed here, but only when parsing succeeds.
         stream.close();
         if (PlayerBase.defaultMode >= 2)
             LogUtils.LOGGER.dump("SchemeIO reading finished");
         // The order comes from the HashMap, not from the file.
         return schemes.values().toArray(new NamedEntry[0]);
     }

    /**
     * Copies the template stream line by line into filename + ".temp". The all_schemes list and
     * each drawer's props are replaced with values from schemes, then the result is copied over
     * filename. Because the method is static synchronized, two calls never write the same temp
     * file at once.
     */
    public static synchronized void write2(String filename, NamedEntry[] schemes, FileInputStream stream) throws IOException {

        if (PlayerBase.defaultMode >= 2)
            LogUtils.LOGGER.dump("SchemeIO::write(" + filename + ", " + stream.toString() + ")");

        // The target file is left untouched until the temp file is complete.
        OutputStream file = new FileOutputStream(filename + ".temp");
        Scanner sc = new Scanner(stream);
        String name;
        String params = "";
        while (sc.hasNext()) {
            // nextLine strips the line ending, so every line is written back with '\n'. getBytes
            // uses the platform default charset.
            String line = sc.nextLine() + "\n";
            file.write(line.getBytes());
            // The opening line is already written. The new entries and a closing tag follow it,
            // and the old entries up to </all_schemes> are skipped.
            if (line.contains("<all_schemes>")) {
                for (NamedEntry o : schemes) {
                    // The variant attribute is written only for a non-empty url, matching read2's
                    // empty default.
                    if (o.url != null && !o.url.isEmpty())
                        params = "    <scheme>\n      <scheme_id variant=\"" + o.url + "\">" + o.name + "</scheme_id>\n";
                    else
                        params = "    <scheme>\n      <scheme_id>" + o.name + "</scheme_id>\n";
                    params += "      <name tr=\"yes\">" + o.title + "</name>\n";
                    params += "    </scheme>\n";
                    file.write(params.getBytes());
                }

                file.write("  </all_schemes>\n".getBytes());
                skipUntil(sc, "</all_schemes>");
            }
            // A drawer is found by its exact opening id tag on one line, and its text must meet
            // the extractTagText rules. The old props are dropped and rewritten once per scheme,
            // in array order, followed by </drawer>. The rest of the original drawer is then
            // skipped. Every scheme must hold a style under this name, or the field access throws.
            if (line.contains("<id type=\"area\">")) {
                name = extractTagText(line);
                StringBuilder buf = new StringBuilder();
                for (NamedEntry ro : schemes) {
                    AreaStyle o = (AreaStyle) ro.extras.get(name);
                    buf.append("      <props scheme=\"");
                    buf.append(ro.name).append("\">");
                    buf.append(ImageUtils.formatRgb(o.fillColor)).append("|");
                    buf.append(ImageUtils.formatRgb(o.patternColor)).append("|");
                    buf.append(ImageUtils.formatRgb(o.borderColor)).append("|");
                    buf.append(o.pattern).append("</props>\n");
                }
                file.write(buf.toString().getBytes());
                file.write("    </drawer>\n".getBytes());
                skipUntil(sc, "</drawer>");
            }
            if (line.contains("<id type=\"line\">")) {
                name = extractTagText(line);
                StringBuilder buf = new StringBuilder();
                for (NamedEntry ro : schemes) {
                    LineStyle o = (LineStyle) ro.extras.get(name);
                    buf.append("      <props scheme=\"");
                    buf.append(ro.name).append("\">");
                    buf.append(o.width).append("|");
                    buf.append(o.outlineWidth).append("|");
                    buf.append(o.spacing).append("|");
                    buf.append(CommonUtils.strokeJoinName(o.join)).append("|");
                    buf.append(CommonUtils.shapeName(o.cap)).append("|");
                    buf.append(ImageUtils.formatRgb(o.color)).append("|");
                    buf.append(ImageUtils.formatRgb(o.outlineColor)).append("|");
                    buf.append(ImageUtils.formatRgb(o.secondColor)).append("|");
                    buf.append(o.image).append("</props>\n");
                }
                file.write(buf.toString().getBytes());
                file.write("    </drawer>\n".getBytes());
                skipUntil(sc, "</drawer>");
            }
            if (line.contains("<id type=\"icon\">")) {
                name = extractTagText(line);
                StringBuilder buf = new StringBuilder();
                for (NamedEntry ro : schemes) {
                    IconStyle o = (IconStyle) ro.extras.get(name);
                    // Only icon drawers allow a scheme without an entry. That scheme simply gets
                    // no props line.
                    if (o == null) continue;
                    buf.append("      <props scheme=\"");
                    buf.append(ro.name).append("\">");
                    buf.append(o.width).append("|");
                    buf.append(o.height).append("|");
                    buf.append(o.priority).append("|");
                    buf.append(o.iconName).append("</props>\n");
                }
                file.write(buf.toString().getBytes());
                file.write("    </drawer>\n".getBytes());
                skipUntil(sc, "</drawer>");
            }
            if (line.contains("<id type=\"effect\">")) {
                name = extractTagText(line);
                StringBuilder buf = new StringBuilder();
                for (NamedEntry ro : schemes) {
                    EffectStyle o = (EffectStyle) ro.extras.get(name);
                    buf.append("      <props scheme=\"");
                    buf.append(ro.name).append("\">");
                    // These markers are the ones read2 turns back into the int range ends.
                    if (o.threshold == 0x80000000) {
                        buf.append("minimum|");
                    } else if (o.threshold == 0x7fffffff) {
                        buf.append("maximum|");
                    } else {
                        buf.append(o.threshold).append("|");
                    }
                    buf.append(o.strength).append("|");
                    // This is written the same way round as read2 reads it.
                    buf.append(o.disabled ? "no" : "yes").append("</props>\n");
                }
                file.write(buf.toString().getBytes());
                file.write("    </drawer>\n".getBytes());
                skipUntil(sc, "</drawer>");
            }
            if (line.contains("<id type=\"overall\">")) {
                name = extractTagText(line);
                StringBuilder buf = new StringBuilder();
                for (NamedEntry ro : schemes) {
                    OverallStyle o = (OverallStyle) ro.extras.get(name);
                    buf.append("      <props scheme=\"");
                    buf.append(ro.name).append("\">");
                    buf.append(ImageUtils.formatRgb(o.primaryColor)).append("|");
                    // The trailing '|' leaves an empty last field, which read2's split drops.
                    buf.append(ImageUtils.formatRgb(o.secondaryColor)).append("|").append("</props>\n");
                }
                file.write(buf.toString().getBytes());
                file.write("    </drawer>\n".getBytes());
                skipUntil(sc, "</drawer>");
            }
            if (line.contains("<id type=\"text\">")) {
                name = extractTagText(line);
                StringBuilder buf = new StringBuilder();
                for (NamedEntry ro : schemes) {
                    TextDrawer o = (TextDrawer) ro.extras.get(name);
                    buf.append("      <props scheme=\"");
                    buf.append(ro.name).append("\">");
                    buf.append(o.fontName).append("|");
                    buf.append(o.fontStyle).append("|");
                    buf.append(o.size).append("|");
                    buf.append(o.minSize).append("|");
                    buf.append(o.maxSize).append("|");
                    buf.append(o.angle).append("|");
                    buf.append(ImageUtils.formatRgb(o.color)).append("|");
                    buf.append(ImageUtils.formatRgb(o.outlineColor)).append("|");
                    buf.append(ImageUtils.formatRgb(o.backgroundColor)).append("|");
                    buf.append(o.bold ? "yes" : "no").append("|");
                    buf.append(o.italic ? "yes" : "no").append("|");
                    buf.append(CommonUtils.textAlignName(o.hAlign)).append("|");
                    buf.append(MathUtil.verticalName(o.vAlign)).append("|");
                    buf.append(o.border.toString()).append("|");
                    buf.append(o.borderWidth).append("|");
                    buf.append(o.margin).append("|");
                    buf.append(o.shift).append("</props>\n");
                }
                file.write(buf.toString().getBytes());
                file.write("    </drawer>\n".getBytes());
                skipUntil(sc, "</drawer>");
            }
            if (line.contains("<id type=\"mark\">")) {
                name = extractTagText(line);
                StringBuilder buf = new StringBuilder();
                for (NamedEntry ro : schemes) {
                    MarkStyle o = (MarkStyle) ro.extras.get(name);
                    buf.append("      <props scheme=\"");
                    buf.append(ro.name).append("\">");
                    buf.append(o.scaleX).append("|");
                    buf.append(o.scaleY).append("|");
                    buf.append(o.weight).append("</props>\n");
                }
                file.write(buf.toString().getBytes());
                file.write("    </drawer>\n".getBytes());
                skipUntil(sc, "</drawer>");
            }
        }
        // Closing the Scanner also closes the template stream.
        sc.close();
        file.close();
        // The temp file is closed before the copy, and only the copy runs under PlayerBase.lock.
        // The temp file is left in place afterwards.
        synchronized(PlayerBase.lock) {
            ImageUtils.copyFile(filename + ".temp", filename);
        }
        if (PlayerBase.defaultMode >= 2)
            LogUtils.LOGGER.dump("SchemeIO writing finished");
    }
}
