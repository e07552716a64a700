// Stand-in for the outside quote and trading server (not the app's code): reply encoder.
// Writes the five reply kinds the app's transport reads (see the app's ResponseParser): a 24-byte
// header (kind, flag, frame id, page id, instance id, package id) and the body, big-endian, strings
// as an int length and UTF-8 bytes (-1 = null).
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

final class Reply {
	static final int TABLE = 0, CTRL = 1, TEXT = 2, PAYLOAD = 3, CURVE = 9;
	/** Item type of an integer table/curve item, of a list of integers; anything else carries a string. */
	static final int INT_ITEM = 0x2000, INT_LIST_ITEM = 0x3000, STRING_ITEM = 0x1000;

	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final DataOutputStream out = new DataOutputStream(bytes);

	private Reply(int kind, int flag, Request r) {
		try {
			out.writeInt(kind);
			out.writeInt(flag);
			out.writeInt(r.frame);
			out.writeInt(r.page);
			out.writeInt(r.instance);
			out.writeInt(r.packageId);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	byte[] toBytes() {
		return bytes.toByteArray();
	}

	void str(String s) throws IOException {
		if (s == null) {
			out.writeInt(-1);
			return;
		}
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}

	void item(int id, Object value) throws IOException {
		out.writeInt(id);
		if (value instanceof Integer) {
			out.writeInt(INT_ITEM);
			out.writeInt((Integer) value);
		} else if (value instanceof int[]) {
			out.writeInt(INT_LIST_ITEM);
			out.writeInt(((int[]) value).length);
			for (int v : (int[]) value) {
				out.writeInt(v);
			}
		} else {
			out.writeInt(STRING_ITEM);
			str(String.valueOf(value));
		}
	}

	/** A table: columns by field id, rows of strings with an int colour each, table-wide items. */
	static byte[] table(Request r, int flag, String title, int[] ids, String[][] rows, int[][] colors, Map<Integer, Object> items) {
		return table(r, flag, title, ids, null, rows, colors, items);
	}

	/** As above, with the column names a page shows as its header (null: the field ids). */
	static byte[] table(Request r, int flag, String title, int[] ids, String[] names, String[][] rows, int[][] colors, Map<Integer, Object> items) {
		Reply p = new Reply(TABLE, flag, r);
		try {
			p.str(title);
			p.out.writeInt(rows.length);
			p.out.writeInt(ids.length);
			for (int c = 0; c < ids.length; c++) {
				p.out.writeInt(ids[c]);
				p.str(names != null ? names[c] : String.valueOf(ids[c]));
				for (String[] row : rows) {
					p.str(row[c]);
				}
				for (int[] row : colors) {
					p.out.writeInt(row[c]);
				}
			}
			p.out.writeInt(items.size());
			for (Map.Entry<Integer, Object> e : items.entrySet()) {
				p.item(e.getKey(), e.getValue());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return p.toBytes();
	}

	/** Form values: ctrl id -> text (and an int per value, 0 here). */
	static byte[] ctrl(Request r, int code, Map<Integer, String> values) {
		return ctrl(r, code, values, Collections.emptyMap());
	}

	/** Form values with the int of each value that types gives (a list's selected index in its low byte), else 0. */
	static byte[] ctrl(Request r, int code, Map<Integer, String> values, Map<Integer, Integer> types) {
		Reply p = new Reply(CTRL, 0, r);
		try {
			p.out.writeInt(code);
			p.out.writeInt(values.size());
			for (Map.Entry<Integer, String> e : values.entrySet()) {
				p.out.writeInt(e.getKey());
				p.str(e.getValue());
				p.out.writeInt(types.getOrDefault(e.getKey(), 0));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return p.toBytes();
	}

	/** A text item: id (the priority pages test), title and content. */
	static byte[] text(Request r, int id, String title, String content) {
		Reply p = new Reply(TEXT, 0, r);
		try {
			p.out.writeInt(id);
			p.out.writeInt(0);
			p.str(title);
			p.str(content);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return p.toBytes();
	}

	static byte[] payload(Request r, int code, byte[] data) {
		Reply p = new Reply(PAYLOAD, 0, r);
		try {
			p.out.writeInt(code);
			p.out.writeInt(data.length);
			p.out.write(data);
			p.out.writeInt(-1);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return p.toBytes();
	}

	/** A curve: columns of doubles by data id, plus items. */
	static byte[] curve(Request r, int flag, Map<Integer, double[]> columns, Map<Integer, Object> items) {
		Reply p = new Reply(CURVE, flag, r);
		try {
			int count = columns.isEmpty() ? 0 : columns.values().iterator().next().length;
			p.out.writeInt(count);
			p.out.writeInt(columns.size());
			for (Map.Entry<Integer, double[]> e : columns.entrySet()) {
				p.out.writeInt(e.getKey());
				for (double v : e.getValue()) {
					p.out.writeDouble(v);
				}
			}
			p.out.writeInt(items.size());
			for (Map.Entry<Integer, Object> e : items.entrySet()) {
				p.item(e.getKey(), e.getValue());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return p.toBytes();
	}
}
