/*
 * Reads and writes the drawing schemes kept in an XML file. parsePattern turns a compact pattern
 * string into a core, vector or raster pattern and registers the packed form with PatternActivity.
 * readSchemes builds Scheme objects and each scheme's drawers from an XML stream. writeSchemes
 * regenerates the file by copying a template stream line by line, replacing the scheme list and
 * every drawer's props on the way. Both sides share one pipe-separated props layout per drawer
 * type, with colours in hex and sizes in decimal. Output goes to a ".temp" file that replaces the
 * target only after the copy completes.
 */
package com.altevo.navigator.scheme_editor.io;

import android.text.TextUtils;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.scheme_editor.PatternActivity;
import com.altevo.navigator.scheme_editor.Util;
import com.altevo.navigator.scheme_editor.drawers.AreaDrawer;
import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.drawers.EffectDrawer;
import com.altevo.navigator.scheme_editor.drawers.IconDrawer;
import com.altevo.navigator.scheme_editor.drawers.LineDrawer;
import com.altevo.navigator.scheme_editor.drawers.MarkDrawer;
import com.altevo.navigator.scheme_editor.drawers.OverDrawer;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.shapes.Box;
import com.altevo.navigator.scheme_editor.shapes.Circle;
import com.altevo.navigator.scheme_editor.shapes.CorePattern;
import com.altevo.navigator.scheme_editor.shapes.Line;
import com.altevo.navigator.scheme_editor.shapes.Pattern;
import com.altevo.navigator.scheme_editor.shapes.PatternUnpacked;
import com.altevo.navigator.scheme_editor.shapes.RasterPattern;
import com.altevo.navigator.scheme_editor.shapes.Shape;
import com.altevo.navigator.scheme_editor.shapes.VectorPattern;
import com.altevo.utils.log.LogCore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds only static methods, so no instance state is shared between reads and writes.
 */
public class SchemeIO extends XmlIO {
	// returns the text between the opening tag and the closing tag of a single line
	public static String extractText(String line) {
		// For a line such as <id type="area">roads</id>, the first '>' ends the opening tag and
		// the character before the first '/' is the '<' of the closing tag, giving roads. The tag
		// must sit on one line, and no '/' may come earlier in it.
		return line.substring(line.indexOf('>') + 1, line.indexOf('/') - 1);
	}

	public static Pattern parsePattern(String patternStr) {
		// The five core names carry no geometry, so they become a 0x0 CorePattern whose style
		// keeps the name.
		if (patternStr.equals("solid") || patternStr.equals("25percent") || patternStr.equals("50percent") || patternStr.equals("75percent") || patternStr.equals("null")) {
			PatternActivity.addPattern(new PatternUnpacked(Pattern.PatternType.Core, patternStr));
			CorePattern pattern = new CorePattern(Pattern.PatternType.Core, 0, 0);
			pattern.style = patternStr;
			return pattern;
		}
		// Any other string holds rows split by ';' and fields split by ','. The header row starts
		// with kind, width and height, all read in decimal.
		String[] stringRows = patternStr.split(";");
		String[][] tokenStringRows = new String[stringRows.length][];
		for (int r = 0; r < tokenStringRows.length; r++) {
			tokenStringRows[r] = stringRows[r].split(",");
		}
		int width = Integer.parseInt(tokenStringRows[0][1], 10);
		int height = Integer.parseInt(tokenStringRows[0][2], 10);
		if (tokenStringRows[0][0].equals("V")) {
			// vector pattern
			int offsetX = Integer.parseInt(tokenStringRows[0][3], 10);
			int offsetY = Integer.parseInt(tokenStringRows[0][4], 10);
			VectorPattern pattern = new VectorPattern(Pattern.PatternType.Vector, width, height);
			pattern.offsetX = offsetX;
			pattern.offsetY = offsetY;
			pattern.shapes = new Vector<Shape>();
			// Each row after the header is one shape, and its first field picks the kind. Rows of
			// any other kind fall through the switch and are ignored. A missing field throws
			// ArrayIndexOutOfBoundsException and a non-numeric one throws NumberFormatException.
			for (int r = 1; r < tokenStringRows.length; r++) {
				switch (tokenStringRows[r][0]) {
				case "C":
					// circle
					int fillColor = Integer.parseInt(tokenStringRows[r][1], 10);
					int cX = Integer.parseInt(tokenStringRows[r][2], 10);
					int cY = Integer.parseInt(tokenStringRows[r][3], 10);
					int radius = Integer.parseInt(tokenStringRows[r][4], 10);
					Circle circle = new Circle(Shape.Type.Circle);
					circle.color = fillColor;
					circle.centerX = cX;
					circle.centerY = cY;
					circle.radius = radius;
					pattern.shapes.add(circle);
					break;
				case "L":
					// line
					int borderColor = Integer.parseInt(tokenStringRows[r][1], 10);
					int borderWidth = Integer.parseInt(tokenStringRows[r][2], 10);
					int p1X = Integer.parseInt(tokenStringRows[r][3], 10);
					int p1Y = Integer.parseInt(tokenStringRows[r][4], 10);
					int p2X = Integer.parseInt(tokenStringRows[r][5], 10);
					int p2Y = Integer.parseInt(tokenStringRows[r][6], 10);
					Line line = new Line(Shape.Type.Line);
					line.color = borderColor;
					line.strokeWidth = borderWidth;
					line.startX = p1X;
					line.startY = p1Y;
					line.endX = p2X;
					line.endY = p2Y;
					pattern.shapes.add(line);
					break;
				case "B":
					// box
					int boxColor = Integer.parseInt(tokenStringRows[r][1], 10);
					int box1X = Integer.parseInt(tokenStringRows[r][2], 10);
					int box1Y = Integer.parseInt(tokenStringRows[r][3], 10);
					int box2X = Integer.parseInt(tokenStringRows[r][4], 10);
					int box2Y = Integer.parseInt(tokenStringRows[r][5], 10);
					Box box = new Box(Shape.Type.Box);
					box.color = boxColor;
					box.left = box1X;
					box.top = box1Y;
					box.right = box2X;
					box.bottom = box2Y;
					pattern.shapes.add(box);
					break;
				}
			}
			PatternActivity.addPattern(new PatternUnpacked(Pattern.PatternType.Vector, patternStr));
			return pattern;
		} else if (tokenStringRows[0][0].equals("R")) {
			// raster pattern
			RasterPattern pattern = new RasterPattern(Pattern.PatternType.Raster, width, height);
			// pixels is indexed [x][y] and is filled row by row from the fourth header field.
			pattern.pixels = new int[width][height];
			int targetX = 0, targetY = 0;
			// each character encodes two neighbouring pixels, each with a value 0..2
			for (int i = 0; i < tokenStringRows[0][3].length(); i++) {
				char c = tokenStringRows[0][3].charAt(i);
				int idx = 0;
				// idx ends as the character's position in the lookup string, or 9 when the
				// character is absent.
				for (; idx < 9; idx++) {
					if (c == "024613578".charAt(idx)) {
						break;
					}
				}
				// idx is read as two base-3 digits. idx 5 gives 1 then 2, idx 7 gives 2 then 1,
				// and an absent character (9) gives 0 and 0.
				pattern.pixels[targetX++][targetY] = (idx / 3) % 3;
				pattern.pixels[targetX++][targetY] = idx % 3;
				// targetX advances by two per character, so a row wraps only when it lands exactly
				// on width. With width 4, each row takes two characters.
				if (targetX == width) {
					targetX = 0;
					targetY++;
				}
			}
			PatternActivity.addPattern(new PatternUnpacked(Pattern.PatternType.Raster, patternStr));
			return pattern;
		} else {
			// An unknown kind returns null without registering anything with PatternActivity.
			return null;
		}
	}

	public static Scheme[] readSchemes(InputStream stream) throws IOException {
		// Logging happens only at defaultMode 2 or higher; the same check guards every log line
		// here.
		if (PlayerBase.defaultMode >= 2) {
			LogCore.defaultLogger.info("SchemeIO::read(" + stream.toString() + ")");
		}

		Document doc = parseDocument(stream);
		HashMap<String, Scheme> schemes = new HashMap<>();
		// The first pass collects every scheme, keyed by the text of scheme_id, before any drawer
		// props refer to it by that key. A repeated id replaces the earlier Scheme.
		Iterable<Element> allSchemesList = getElements((Element) doc.getElementsByTagName("all_schemes").item(0), "scheme");
		for (Element e : allSchemesList) {
			String id = ((Element) e.getElementsByTagName("scheme_id").item(0)).getTextContent();
			String name = ((Element) e.getElementsByTagName("name").item(0)).getTextContent();
			Element elementId = (Element) e.getElementsByTagName("scheme_id").item(0);
			String path = "";
			// A scheme_id without a variant attribute gets an empty path.
			if (elementId != null && elementId.hasAttribute("variant")) {
				path = elementId.getAttribute("variant");
			}
			schemes.put(id, new Scheme(id, name, path));
		}

		// In the second pass, each drawer's type attribute is matched against the Drawer.Type
		// labels, ignoring case. If none matches, drawerType stays null and the switch below
		// throws NullPointerException.
		Iterable<Element> allDrawersList = getElements((Element) doc.getElementsByTagName("all_drawers").item(0), "drawer");
		for (Element e : allDrawersList) {
			Element elementId = (Element) e.getElementsByTagName("id").item(0);
			String type = elementId.getAttribute("type");
			Drawer.Type drawerType = null;
			for (Drawer.Type v : Drawer.Type.values()) {
				if (v.label.equalsIgnoreCase(type)) {
					drawerType = v;
					break;
				}
			}
			String id = elementId.getTextContent();
			// Each props element names its scheme. A name not collected in the first pass makes
			// schemes.get return null, and reading its properties throws.
			for (Element pr : new NodeListIterable(e.getElementsByTagName("props"))) {
				HashMap<String, Drawer> drawers = schemes.get(pr.getAttribute("scheme")).properties;
				String properties = pr.getTextContent();
				// this text drawer definition has one value too many; the extra value is dropped
				if (properties.compareTo("Tahoma|Regular|8|8|28|0|0|000000|000000|D06F10|no|no|center|middle|none|0|2|0") == 0) {
					properties = "Tahoma|Regular|8|8|28|0|000000|000000|D06F10|no|no|center|middle|none|0|2|0";
				}
				// split takes a regular expression, so the pipe is escaped. Trailing empty fields
				// are dropped, so the overall props written with a final '|' still read as two
				// fields.
				String[] parts = properties.split("\\|");
				Drawer d = null;
				switch (drawerType) {
				// Both overall colours are hex.
				case OverAll:
					d = new OverDrawer(id,
							Integer.parseInt(parts[0], 16), Integer.parseInt(parts[1], 16)
					);
					break;
				// Fields are zoom, opacity and enabled, where any text other than "no" counts as
				// enabled.
				case Effect:
					// "minimum" and "maximum" stand for the integer limits
					d = new EffectDrawer(id,
							Integer.parseInt(parts[0].replace("minimum", Integer.toString(Integer.MIN_VALUE)).replace("maximum", Integer.toString(Integer.MAX_VALUE))), Integer.parseInt(parts[1]), !parts[2].equals("no")
					);
					break;
				// All three numbers are decimal, and the fourth field is the icon name.
				case Icon:
					d = new IconDrawer(id,
							Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), parts[3]
					);
					break;
				case Line:
					LineDrawer.JoinType joinType = null;
					for (LineDrawer.JoinType v : LineDrawer.JoinType.values()) {
						if (v.label.equalsIgnoreCase(parts[3])) {
							joinType = v;
							break;
						}
					}
					LineDrawer.EndType endType = null;
					for (LineDrawer.EndType v : LineDrawer.EndType.values()) {
						if (v.label.equalsIgnoreCase(parts[4])) {
							endType = v;
							break;
						}
					}
					// Fields 0-2 are decimal and fields 3 and 4 name the join and end types by
					// label, each null if unmatched. Fields 5-7 are hex colours and field 8 is the
					// pattern name.
					d = new LineDrawer(id,
							Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), joinType, endType, Integer.parseInt(parts[5], 16), Integer.parseInt(parts[6], 16), Integer.parseInt(parts[7], 16), parts[8]
					);
					break;
				case Area:
					// Three hex colours followed by the pattern name.
					d = new AreaDrawer(id,
							Integer.parseInt(parts[0], 16), Integer.parseInt(parts[1], 16), Integer.parseInt(parts[2], 16), parts[3]
					);
					break;
				case Text:
					TextDrawer.HAlign horizontalAlign = null;
					for (TextDrawer.HAlign v : TextDrawer.HAlign.values()) {
						if (v.label.equalsIgnoreCase(parts[11])) {
							horizontalAlign = v;
							break;
						}
					}
					TextDrawer.VAlign verticalAlign = null;
					for (TextDrawer.VAlign v : TextDrawer.VAlign.values()) {
						if (v.label.equalsIgnoreCase(parts[12])) {
							verticalAlign = v;
							break;
						}
					}
					TextDrawer.Surrounding surrounding = null;
					for (TextDrawer.Surrounding v : TextDrawer.Surrounding.values()) {
						if (v.label.equalsIgnoreCase(parts[13])) {
							surrounding = v;
							break;
						}
					}
					// Text props have 17 fields: font family and style, four decimal sizes, three
					// hex colours, two flags set when the text contains "yes", three label-matched
					// enums and three decimal numbers.
					d = new TextDrawer(id,
							parts[0], parts[1], Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]), Integer.parseInt(parts[6], 16), Integer.parseInt(parts[7], 16), Integer.parseInt(parts[8], 16), parts[9].contains("yes"), parts[10].contains("yes"), horizontalAlign, verticalAlign, surrounding, Integer.parseInt(parts[14]), Integer.parseInt(parts[15]), Integer.parseInt(parts[16])
					);
					break;
				case Mark:
					// All three mark values are decimal.
					d = new MarkDrawer(id,
							Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])
					);
					break;
				}
				drawers.put(id, d);
			}
			// schemes without their own definition get a copy of the default scheme's drawer
			if (schemes.get("default") != null) {
				Drawer d = schemes.get("default").properties.get(id);
				for (Scheme scheme : schemes.values()) {
					if (!scheme.properties.containsKey(id)) {
						scheme.properties.put(id, d.clone());
					}
				}
			}
		}
		// The stream is closed only when parsing succeeds. An exception earlier leaves closing to
		// the caller.
		stream.close();
		if (PlayerBase.defaultMode >= 2) {
			LogCore.defaultLogger.info("SchemeIO reading finished");
		}

		// The array follows HashMap iteration order, not the order of the file.
		return schemes.values().toArray(new Scheme[0]);
	}

	/**
	 * Consumes whole lines up to and including the first one containing stringToken, or to the end
	 * of input if none does. The matching line itself is never copied.
	 */
	public static void skipUntil(Scanner scanner, String stringToken) {
		while (scanner.hasNext()) {
			if (scanner.nextLine().contains(stringToken)) {
				break;
			}
		}
	}

	/**
	 * Being static synchronized, two writes in this class never overlap. stream supplies the
	 * current file as a template and is closed along with the scanner.
	 */
	public synchronized static void writeSchemes(String path, Scheme[] schemes, FileInputStream stream) throws IOException {
		if (PlayerBase.defaultMode >= 2) {
			LogCore.defaultLogger.info("SchemeIO::write(" + path + ", " + stream.toString() + ")");
		}

		// Everything goes to a sibling ".temp" file first, so the target stays untouched while
		// writing.
		OutputStream output = new FileOutputStream(path + ".temp");
		Scanner scanner = new Scanner(stream);
		try {
		while (scanner.hasNext()) {
			// Every template line is copied before it is checked, so the opening <all_schemes> tag
			// and each drawer's id line survive. getBytes uses the platform default charset.
			String line = scanner.nextLine() + "\n";
			output.write(line.getBytes());
			// One entry is written per scheme: its name goes in scheme_id and its title in the
			// name element. After the closing tag, skipUntil drops the template's old entries
			// through the original </all_schemes>.
			if (line.contains("<all_schemes>")) {
				// the scheme list is written anew
				for (Scheme scheme : schemes) {
					String schemeDeclaration;
					// The variant attribute is written only for a non-empty path, which reads back
					// as the empty default.
					if (scheme.path == null || scheme.path.isEmpty()) {
						schemeDeclaration = "    <scheme>\n      <scheme_id>" + TextUtils.htmlEncode(scheme.name) + "</scheme_id>\n";
					} else {
						schemeDeclaration = "    <scheme>\n      <scheme_id variant=\"" + TextUtils.htmlEncode(scheme.path) + "\">" + TextUtils.htmlEncode(scheme.name) + "</scheme_id>\n";
					}
					schemeDeclaration += "      <name tr=\"yes\">" + TextUtils.htmlEncode(scheme.title) + "</name>\n";
					schemeDeclaration += "    </scheme>\n";
					output.write(schemeDeclaration.getBytes());
				}
				output.write("  </all_schemes>\n".getBytes());
				skipUntil(scanner, "</all_schemes>");
			}
			// On each drawer id line, the old props are replaced by one props line per scheme, in
			// the field order readSchemes splits. The drawer taken from each scheme is used
			// directly, so every scheme must hold this id.
			if (line.contains("<id type=\"area\">")) {
				String targetDrawerId = extractText(line);
				StringBuilder builder = new StringBuilder();
				for (Scheme scheme : schemes) {
					AreaDrawer drawer = (AreaDrawer) scheme.properties.get(targetDrawerId);
					builder.append("      <props scheme=\"");
					builder.append(TextUtils.htmlEncode(scheme.name));
					builder.append("\">");
					builder.append(Util.toHex(drawer.fillColor));
					builder.append("|");
					builder.append(Util.toHex(drawer.borderColor));
					builder.append("|");
					builder.append(Util.toHex(drawer.patternColor));
					builder.append("|");
					builder.append(drawer.patternName);
					builder.append("</props>\n");
				}
				output.write(builder.toString().getBytes());
				output.write("    </drawer>\n".getBytes());
				skipUntil(scanner, "</drawer>");
			}
			if (line.contains("<id type=\"line\">")) {
				String targetDrawerId = extractText(line);
				StringBuilder builder = new StringBuilder();
				for (Scheme scheme : schemes) {
					LineDrawer drawer = (LineDrawer) scheme.properties.get(targetDrawerId);
					builder.append("      <props scheme=\"");
					builder.append(TextUtils.htmlEncode(scheme.name));
					builder.append("\">");
					builder.append(drawer.widthMin);
					builder.append("|");
					builder.append(drawer.width);
					builder.append("|");
					builder.append(drawer.shrinking);
					builder.append("|");
					// readSchemes matches join and end types against each enum label, ignoring
					// case. The round trip depends on toString yielding that label.
					builder.append(drawer.joinType.toString());
					builder.append("|");
					builder.append(drawer.endType);
					builder.append("|");
					builder.append(Util.toHex(drawer.fillColor));
					builder.append("|");
					builder.append(Util.toHex(drawer.frameColor));
					builder.append("|");
					builder.append(Util.toHex(drawer.patternColor));
					builder.append("|");
					builder.append(drawer.patternName);
					builder.append("</props>\n");
				}
				output.write(builder.toString().getBytes());
				output.write("    </drawer>\n".getBytes());
				skipUntil(scanner, "</drawer>");
			}
			if (line.contains("<id type=\"icon\">")) {
				String targetDrawerId = extractText(line);
				StringBuilder builder = new StringBuilder();
				for (Scheme scheme : schemes) {
					IconDrawer drawer = (IconDrawer) scheme.properties.get(targetDrawerId);
					// Icon is the only type that skips schemes lacking the drawer instead of
					// dereferencing it.
					if (drawer != null) {
						builder.append("      <props scheme=\"");
						builder.append(TextUtils.htmlEncode(scheme.name));
						builder.append("\">");
						builder.append(drawer.shrinking);
						builder.append("|");
						builder.append(drawer.widthMin);
						builder.append("|");
						builder.append(drawer.width);
						builder.append("|");
						builder.append(drawer.iconName);
						builder.append("</props>\n");
					}
				}
				output.write(builder.toString().getBytes());
				output.write("    </drawer>\n".getBytes());
				skipUntil(scanner, "</drawer>");
			}
			if (line.contains("<id type=\"effect\">")) {
				String targetDrawerId = extractText(line);
				StringBuilder builder = new StringBuilder();
				for (Scheme scheme : schemes) {
					EffectDrawer drawer = (EffectDrawer) scheme.properties.get(targetDrawerId);
					builder.append("      <props scheme=\"");
					builder.append(TextUtils.htmlEncode(scheme.name));
					builder.append("\">");
					// The integer limits go back to the words readSchemes turns into MIN_VALUE and
					// MAX_VALUE, so zoom survives a round trip.
					if (drawer.zoom == Integer.MIN_VALUE) {
						builder.append("minimum|");
					} else if (drawer.zoom == Integer.MAX_VALUE) {
						builder.append("maximum|");
					} else {
						builder.append(drawer.zoom);
						builder.append("|");
					}
					builder.append(drawer.opacity);
					builder.append("|");
					// A disabled effect is written as "no", as the read side takes it.
					builder.append(drawer.enabled ? "yes" : "no");
					builder.append("</props>\n");
				}
				output.write(builder.toString().getBytes());
				output.write("    </drawer>\n".getBytes());
				skipUntil(scanner, "</drawer>");
			}
			if (line.contains("<id type=\"overall\">")) {
				String targetDrawerId = extractText(line);
				StringBuilder builder = new StringBuilder();
				for (Scheme scheme : schemes) {
					OverDrawer drawer = (OverDrawer) scheme.properties.get(targetDrawerId);
					builder.append("      <props scheme=\"");
					builder.append(TextUtils.htmlEncode(scheme.name));
					builder.append("\">");
					builder.append(Util.toHex(drawer.backgroundColor));
					builder.append("|");
					builder.append(Util.toHex(drawer.horizonColor));
					builder.append("|");
					builder.append("</props>\n");
				}
				output.write(builder.toString().getBytes());
				output.write("    </drawer>\n".getBytes());
				skipUntil(scanner, "</drawer>");
			}
			if (line.contains("<id type=\"text\">")) {
				String targetDrawerId = extractText(line);
				StringBuilder builder = new StringBuilder();
				for (Scheme s : schemes) {
					TextDrawer drawer = (TextDrawer) s.properties.get(targetDrawerId);
					builder.append("      <props scheme=\"");
					builder.append(s.name);
					builder.append("\">");
					builder.append(drawer.fontFamily);
					builder.append("|");
					builder.append(drawer.fontStyle);
					builder.append("|");
					builder.append(drawer.fontSize);
					builder.append("|");
					builder.append(drawer.sizeMin);
					builder.append("|");
					builder.append(drawer.ratio);
					builder.append("|");
					builder.append(drawer.shrinking);
					builder.append("|");
					builder.append(Util.toHex(drawer.fontColor));
					builder.append("|");
					builder.append(Util.toHex(drawer.fillColor));
					builder.append("|");
					builder.append(Util.toHex(drawer.borderColor));
					builder.append("|");
					// The two flags are read back with contains("yes"), so "no" reads as false.
					builder.append(drawer.strikeout ? "yes" : "no");
					builder.append("|");
					builder.append(drawer.underline ? "yes" : "no");
					builder.append("|");
					// These three enums are read back by label, ignoring case, just like the line
					// join and end types.
					builder.append(drawer.horizontalAlign.toString());
					builder.append("|");
					builder.append(drawer.verticalAlign.toString());
					builder.append("|");
					builder.append(drawer.surrounding.toString());
					builder.append("|");
					builder.append(drawer.diffX);
					builder.append("|");
					builder.append(drawer.diffY);
					builder.append("|");
					builder.append(drawer.outline);
					builder.append("</props>\n");
				}
				output.write(builder.toString().getBytes());
				output.write("    </drawer>\n".getBytes());
				skipUntil(scanner, "</drawer>");
			}
			if (line.contains("<id type=\"mark\">")) {
				String targetDrawerId = extractText(line);
				StringBuilder builder = new StringBuilder();
				for (Scheme scheme : schemes) {
					MarkDrawer textDrawer = (MarkDrawer) scheme.properties.get(targetDrawerId);
					builder.append("      <props scheme=\"");
					builder.append(TextUtils.htmlEncode(scheme.name));
					builder.append("\">");
					builder.append(textDrawer.shrinking);
					builder.append("|");
					builder.append(textDrawer.widthMin);
					builder.append("|");
					builder.append(textDrawer.width);
					builder.append("</props>\n");
				}
				output.write(builder.toString().getBytes());
				output.write("    </drawer>\n".getBytes());
				skipUntil(scanner, "</drawer>");
			}
		}
		} finally {
			// Closing the Scanner also closes the template stream. Both close even when a write
			// throws.
			scanner.close();
			output.close();
		}
		// prepíšem cieľový súbor obsahom dočasného
		synchronized (PlayerBase.lock) {
			Util.renameFile(path + ".temp", path);
		}

		if (PlayerBase.defaultMode >= 2) {
			LogCore.defaultLogger.info("SchemeIO writing finished");
		}
	}
}
