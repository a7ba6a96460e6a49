/*
 * The constructor parses both files once with a pull parser that reacts only to Brush start tags.
 * After that the picker looks up or appends entries, and the two ToXml methods give back text in
 * the same element and attribute names, so a write and a later read round-trip. order is never
 * empty after construction.
 */
package app.studio.paint.settings;

import android.content.Context;
import android.util.Xml;

import app.brush.BrushSettings;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The brush picker's stored settings (size, flow and opacity of each brush type) and brush order,
 * read back from the private files brushsetting.xml and brushorder.xml that the picker writes with
 * settingsToXml and orderToXml.
 */
public class BrushSettingsStore {
	/** The order before the picker has stored one: the eraser first, then the picker's list. */
	public static final int[] defaultOrder = {112, 272, 256, 257, 258, 259, 263, 266, 265, 55, 270, 271,
			262, 260, 268, 261, 269, 80, 81};

	public ArrayList<Integer> order = new ArrayList<Integer>();
	/**
	 * Entries in file order; findSettings returns the first of a type, and addSettings appends
	 * without looking for one.
	 */
	public ArrayList<BrushSettings> settings = new ArrayList<BrushSettings>();

	public BrushSettingsStore(Context context) {
		// A missing file throws from openFileInput; a parse error midway keeps the entries already
		// added.
		try (InputStream stream = context.openFileInput("brushsetting.xml")) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Brush")) {
					BrushSettings info = new BrushSettings();
					for (int i = 0; i < parser.getAttributeCount(); i++)
						info.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
					settings.add(info);
				}
			}
		} catch (Exception e) {
			// no stored settings yet: each brush starts from the current brush's settings
		}
		try (InputStream stream = context.openFileInput("brushorder.xml")) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				// Integer.valueOf throws on a missing or non-numeric BrushType, sending the whole
				// read to the catch.
				if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Brush"))
					order.add(Integer.valueOf(parser.getAttributeValue(null, "BrushType")));
			}
		} catch (Exception e) {
			// Drops types read before the failure, so a partial order is replaced by defaultOrder,
			// not kept short.
			order.clear();
		}
		// Also covers a readable file with no Brush tags.
		if (order.isEmpty()) {
			for (int i = 0; i < defaultOrder.length; i++)
				order.add(Integer.valueOf(defaultOrder[i]));
		}
	}

	// Returns the settings of the given brush type, or null
	public BrushSettings findSettings(int brushType) {
		for (BrushSettings info : settings) {
			if (info.brushType == brushType)
				return info;
		}
		return null;
	}

	public BrushSettings addSettings(int brushType) {
		BrushSettings info = new BrushSettings();
		info.brushType = brushType;
		settings.add(info);
		return info;
	}

	/**
	 * One self-closing Brush element per entry, carrying BrushType, Size, Flow and Opacity.
	 */
	public String settingsToXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BrushSettings>\n");
		for (BrushSettings info : settings) {
			xml.append("<Brush BrushType=\"").append(info.brushType).append("\" Size=\"").append(info.size)
					.append("\" Flow=\"").append(info.flow).append("\" Opacity=\"").append(info.opacity).append("\"/>\n");
		}
		return xml.append("</BrushSettings>\n").toString();
	}

	public String orderToXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BrushOrder>\n");
		for (Integer brushType : order)
			xml.append("<Brush BrushType=\"").append(brushType).append("\"/>\n");
		return xml.append("</BrushOrder>\n").toString();
	}
}
