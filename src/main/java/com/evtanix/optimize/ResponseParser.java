package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.plat.android.CommunicationService;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads reply bodies. The kind is the low 4 bits of the header type; every body is big-endian,
 * strings are an int length and UTF-8 bytes (length -1 = null):
 * 0 table: title, rowCount, colCount, per column {id, name, rowCount strings, rowCount int colors},
 *   then n table-wide items {id, type, value} (getExtraData/getFieldType; an item value is an int
 *   when (type & 0x7000) == 0x2000, an int count and that many ints when it is 0x3000, else a string);
 * 1 ctrl (form values): code, n {id, value, int value};
 * 2 text: text id (priority), level, title, content;
 * 3 payload: code, bytes, extra bytes (int length, -1 = none);
 * 9 curve: count, n fields {id, count doubles} (under a negative id the ARGB colours of the points of the field of
 *   that id), m items {id, type, value} (getExtData).
 */
public class ResponseParser {

	public static final int TABLE = 0;
	public static final int CTRL = 1;
	public static final int TEXT = 2;
	public static final int PAYLOAD = 3;
	public static final int CURVE = 9;

	private static ResponseParser instance;

	public static synchronized ResponseParser getInstance() {
		if (instance == null) {
			instance = new ResponseParser();
		}
		return instance;
	}

	public static QuoteBase parse(byte[] b, int off, int len, WebHeader header, PackageDeliverer deliverer) {
		return parseCached(b, off, len, header, false);
	}

	public static QuoteBase parseCached(byte[] b, int off, int len, WebHeader header, boolean wrapText) {
		if (b == null || header == null || len < 0) {
			return null;
		}
		QuoteBase reply;
		try {
			PacketInputStream in = new PacketInputStream(new ByteArrayInputStream(b, off, len));
			switch (header.getType() & 0x0F) {
				case TABLE:
					reply = readTable(in, wrapText);
					break;
				case CTRL:
					reply = readCtrl(in);
					break;
				case TEXT:
					NetErrorResponse text = new NetErrorResponse(0);
					text.priority = in.readInt();
					text.level = in.readInt();
					text.title = in.readString();
					text.subtitle = in.readString();
					reply = text;
					break;
				case PAYLOAD:
					int code = in.readInt();
					reply = new PayloadRecord(code, in.readBytes(), in.readBytes());
					break;
				case CURVE:
					StuffCurveStruct curve = readCurve(in);
					byte[] body = new byte[len];
					System.arraycopy(b, off, body, 0, len);
					curve.setContent(body);
					CommunicationService service = CommunicationService.getInstance();
					curve.setRequestId(service != null ? service.getBatchId(header.getPackageId()) : -1);
					reply = curve;
					break;
				default:
					return null;
			}
		} catch (IOException e) {
			Logger.debug("ResponseParser", "bad body: " + e);
			return null;
		}
		reply.applyHeader(header);
		reply.setStatus(header.getPackageId());
		return reply;
	}

	private static DataTableSource readTable(PacketInputStream in, boolean wrapText) throws IOException {
		DataTableSource table = new DataTableSource(wrapText);
		table.title = in.readString();
		int rows = in.readInt();
		int cols = in.readInt();
		table.rowCount = rows;
		table.colCount = cols;
		table.indices = new int[cols];
		table.names = new String[cols];
		table.stringRows = new Hashtable<>();
		table.intRows = new Hashtable<>();
		for (int c = 0; c < cols; c++) {
			int id = in.readInt();
			table.indices[c] = id;
			table.names[c] = in.readString();
			table.rowIndexMap.put(id, c);
			String[] values = new String[rows];
			for (int r = 0; r < rows; r++) {
				values[r] = in.readString();
			}
			int[] colors = new int[rows];
			for (int r = 0; r < rows; r++) {
				colors[r] = in.readInt();
			}
			table.stringRows.put(id, values);
			table.intRows.put(id, colors);
		}
		int extras = in.readInt();
		table.objects = new Hashtable<>();
		table.itemTypes = new Hashtable<>();
		for (int i = 0; i < extras; i++) {
			int id = in.readInt();
			int type = in.readInt();
			Object value = readItem(in, type);
			table.itemTypes.put(id, type);
			if (value != null) {
				table.objects.put(id, value);
			}
		}
		return table;
	}

	private static NetDataResponse readCtrl(PacketInputStream in) throws IOException {
		NetDataResponse ctrl = new NetDataResponse();
		ctrl.setCode(in.readInt());
		int n = in.readInt();
		ctrl.stringValues = new Hashtable<>();
		ctrl.intValues = new Hashtable<>();
		for (int i = 0; i < n; i++) {
			int id = in.readInt();
			String value = in.readString();
			if (value != null) {
				ctrl.stringValues.put(id, value);
			}
			ctrl.intValues.put(id, in.readInt());
		}
		return ctrl;
	}

	private static StuffCurveStruct readCurve(PacketInputStream in) throws IOException {
		StuffCurveStruct curve = new StuffCurveStruct();
		int count = in.readInt();
		int fields = in.readInt();
		for (int f = 0; f < fields; f++) {
			int id = in.readInt();
			double[] values = new double[count];
			for (int i = 0; i < count; i++) {
				values[i] = in.readDouble();
			}
			curve.putData(id, values);
		}
		int ext = in.readInt();
		for (int i = 0; i < ext; i++) {
			int id = in.readInt();
			curve.putExtData(id, readItem(in, in.readInt()));
		}
		return curve;
	}

	/** An item value: an int when (type & 0x7000) == 0x2000, an int[] when it is 0x3000 (e.g. a time-share's sessions), else a string. */
	private static Object readItem(PacketInputStream in, int type) throws IOException {
		if ((type & 0x7000) == 0x3000) {
			int[] values = new int[in.readInt()];
			for (int i = 0; i < values.length; i++) {
				values[i] = in.readInt();
			}
			return values;
		}
		return (type & 0x7000) == 0x2000 ? (Object) in.readInt() : in.readString();
	}

	/**
	 * Reads an order-detail XML stream (payload code 4): the first element carrying a title,
	 * message or level attribute gives them.
	 */
	public OrderDetailInfo parseOrderDetail(InputStream in) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && (parser.getAttributeValue(null, "title") != null
						|| parser.getAttributeValue(null, "message") != null
						|| parser.getAttributeValue(null, "level") != null)) {
					String level = parser.getAttributeValue(null, "level");
					return new OrderDetailInfo(parser.getAttributeValue(null, "title"),
							parser.getAttributeValue(null, "message"), level == null ? 0 : Integer.parseInt(level.trim()));
				}
			}
		} catch (Exception e) {
			Logger.debug("ResponseParser", "order detail: " + e);
		}
		return null;
	}
}
