// Stand-in for the outside quote and trading server (not the app's code): one decoded request.
// Frame: ints frame id, page id, instance id, packet type, package id, a byte (0 = UTF-8 text,
// 1 = bytes), then the body. A text body is key=value lines ("\n" or "\r\n"); ctrlid_i/ctrlvalue_i
// pairs become ctrl values by id.
package stub.server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Request {
	final int frame, page, instance, type, packageId;
	final boolean binary;
	final byte[] body;
	final Map<String, String> fields = new HashMap<>();
	final Map<Integer, String> ctrls = new HashMap<>();

	Request(byte[] frameBytes) {
		ByteBuffer in = ByteBuffer.wrap(frameBytes);
		frame = in.getInt();
		page = in.getInt();
		instance = in.getInt();
		type = in.getInt();
		packageId = in.getInt();
		binary = in.get() == 1;
		body = new byte[in.remaining()];
		in.get(body);
		// A binary body (the login packet) is read as key=value lines too.
		String text = new String(body, StandardCharsets.UTF_8);
		Map<String, String> ids = new HashMap<>();
		Map<String, String> values = new HashMap<>();
		for (String line : text.split("\r?\n")) {
			int eq = line.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if (key.startsWith("ctrlid_")) {
				ids.put(key.substring(7), value);
			} else if (key.startsWith("ctrlvalue_")) {
				values.put(key.substring(10), value);
			} else {
				fields.put(key.toLowerCase(), value);
			}
		}
		for (Map.Entry<String, String> e : ids.entrySet()) {
			try {
				ctrls.put(Integer.parseInt(e.getValue()), values.getOrDefault(e.getKey(), ""));
			} catch (NumberFormatException ignored) {
				// not a field id
			}
		}
	}

	/** The same request under another instance id (a login packet names the page to answer in its "instanceid" line). */
	Request withInstance(int id) {
		ByteBuffer out = ByteBuffer.allocate(21 + body.length);
		out.putInt(frame).putInt(page).putInt(id).putInt(type).putInt(packageId).put((byte) (binary ? 1 : 0)).put(body);
		return new Request(out.array());
	}

	String field(String key) {
		return fields.get(key);
	}

	int intField(String key, int def) {
		try {
			return Integer.parseInt(fields.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The value of a ctrl id, else of a key. */
	String value(int ctrlId, String key) {
		String v = ctrls.get(ctrlId);
		return v != null ? v : (key == null ? null : fields.get(key));
	}
}
