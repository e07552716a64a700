// Stand-in for the outside quote server's message-centre push (not the app's code): frame 8889, to the client's
// instance 196608 (the ids the app's MsgCenterPushManager polls with), a text item whose content is two lines,
// "All=<json>" (tab2: the time of the newest message, plist: the ids of all messages pushed) and "Single=<json>" (the
// message just pushed, or {} for the answer to a poll). Messages are published by publish(id), as a test does.
package stub.server;

import java.nio.ByteBuffer;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageCentreDesk {
	static final int FRAME = 8889, PAGE = 65280, INSTANCE = 196608;

	private final Set<Integer> ids = new TreeSet<>();
	private long newest;

	static boolean handles(Request r) {
		return r.frame == FRAME;
	}

	/** A poll: the whole state with no single message. */
	synchronized byte[] answer(Request r) {
		return Reply.text(r, 0, "", "All=" + all() + "\nSingle={}");
	}

	/** A new message: the push that announces it. */
	synchronized byte[] publish(int id) {
		ids.add(id);
		newest = Math.max(newest + 1, System.currentTimeMillis() / 1000);
		String single;
		try {
			single = new JSONObject().put("tab2", String.valueOf(newest)).put("plist", String.valueOf(id)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		ByteBuffer push = ByteBuffer.allocate(21);
		push.putInt(FRAME).putInt(PAGE).putInt(INSTANCE).putInt(0).putInt(0).put((byte) 1);
		return Reply.text(new Request(push.array()), 0, "", "All=" + all() + "\nSingle=" + single);
	}

	private String all() {
		StringBuilder plist = new StringBuilder();
		for (int id : ids) {
			plist.append(plist.length() == 0 ? "" : ",").append(id);
		}
		try {
			return new JSONObject().put("tab2", String.valueOf(newest)).put("plist", plist.toString()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
