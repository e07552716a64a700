/*
 * Pull-parses an XML stream into one ParsedData in a single pass. Every element's attributes go
 * into one properties map, so a later attribute overwrites an earlier one of the same name. Leaf
 * elements add their trimmed text under their tag name.
 */
package com.evtanix.optimize;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads an XML payload (PayloadRecord code 4, news and indicator files) into ParsedData; null
 * when the stream is no XML. The charset defaults to UTF-8; "elemRoot" is the root tag.
 */
public final class PacketParser {

	private PacketParser() {
	}

	public static NewsDataModel parse(Charset charset, InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			// A null charset falls back to UTF-8.
			parser.setInput(in, (charset == null ? Charset.forName("UTF-8") : charset).name());
			ParsedData data = new ParsedData();
			String tag = null;
			StringBuilder text = new StringBuilder();
			boolean leaf = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					// Text is reset at each start tag, so text that comes before a child element
					// is dropped.
					text.setLength(0);
					leaf = true;
					// Depth 1 is the root element, so elemRoot holds only the root tag's name.
					if (parser.getDepth() == 1) {
						data.properties.put("elemRoot", tag);
					}
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						data.properties.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					String code = parser.getAttributeValue(null, "code");
					String stockTag = parser.getAttributeValue(null, "tag");
					if (code != null && stockTag != null) {
						String market = parser.getAttributeValue(null, "market");
						// The key is code alone or "code|market", mapped to the tag attribute, and
						// only elements with both code and tag are recorded.
						data.stockTags.put(market == null ? code : code + "|" + market, stockTag);
					}
				} else if (event == XmlPullParser.TEXT) {
					text.append(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					// Only an element with no child element is added. For example, with <a><b
					// x="1">hi</b></a>, elemRoot becomes a, x becomes 1 and b is added with "hi";
					// a is not added, because b's end tag cleared leaf.
					if (leaf && tag != null) {
						data.add(tag, text.toString().trim());
					}
					leaf = false;
				}
			}
			return data;
		} catch (Exception e) {
			Logger.debug("PacketParser", "not xml: " + e);
			return null;
		}
	}
}
