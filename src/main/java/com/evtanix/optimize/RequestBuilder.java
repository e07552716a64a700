/*
 * Collects control values, unique by id and kept in first-insertion order, plus free key=value
 * lines, and renders them as one newline-separated body. Every static factory and every
 * build-style alias ends in put, putExtras or build.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a request body: the ctrl values as "ctrlcount=N\nctrlid_i=<id>\nctrlvalue_i=<value>",
 * then the extra key=value lines.
 */
public class RequestBuilder {

	/**
	 * ids and values are parallel lists: entry i of one pairs with entry i of the other, and build
	 * relies on that.
	 */
	private final List<Integer> ids = new ArrayList<>();
	private final List<String> values = new ArrayList<>();
	private final List<String> extras = new ArrayList<>();

	/** Sets a ctrl value (replacing an earlier one under the same id). */
	public RequestBuilder put(int id, String value) {
		// indexOf compares the boxed id by equals, so a repeated id keeps its first slot. For
		// example, put(5,"a"), put(7,"b"), put(5,"c") gives ctrlcount=2 with ctrlvalue_0=c.
		int index = this.ids.indexOf(id);
		if (index >= 0) {
			this.values.set(index, value);
		} else {
			this.ids.add(id);
			this.values.add(value);
		}
		return this;
	}

	public RequestBuilder addParam(int id, String value) {
		return put(id, value);
	}

	public void putControls(int[] ids, String[] values) {
		// Stops at the shorter array; a null array adds nothing.
		for (int i = 0; ids != null && values != null && i < ids.length && i < values.length; i++) {
			put(ids[i], values[i]);
		}
	}

	public void putExtras(String[] keys, String[] values) {
		for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
			// Extras get no duplicate check; a null key is skipped and a null value is written as
			// empty.
			if (keys[i] != null) {
				this.extras.add(keys[i] + "=" + (values[i] == null ? "" : values[i]));
			}
		}
	}

	public String build() {
		// The i in ctrlid_i is the list position, not the id, so the numbering starts at 0 with no
		// gaps.
		StringBuilder body = new StringBuilder("ctrlcount=").append(this.ids.size());
		for (int i = 0; i < this.ids.size(); i++) {
			String value = this.values.get(i);
			body.append("\nctrlid_").append(i).append('=').append(this.ids.get(i));
			body.append("\nctrlvalue_").append(i).append('=').append(value == null ? "" : value);
		}
		for (String extra : this.extras) {
			body.append('\n').append(extra);
		}
		return body.toString();
	}

	/**
	 * Each alias renders the lists anew, so later put calls show up in the next result.
	 */
	public String toRequestString() {
		return build();
	}

	public String toCommandString() {
		return build();
	}

	public String toRequestText() {
		return build();
	}

	public String getRequest() {
		return build();
	}

	public String getRequestString() {
		return build();
	}

	@Override
	public String toString() {
		return build();
	}

	/** A body of the given ctrl ids and values. */
	public static RequestBuilder from(int[] ids, String[] values) {
		RequestBuilder builder = new RequestBuilder();
		builder.putControls(ids, values);
		return builder;
	}

	public static RequestBuilder create() {
		return new RequestBuilder();
	}

	/** A body with the request's type or control line ("reqtype=..." or "reqctrl=..."; NULL: none). */
	public static RequestBuilder create(RequestType type, String value) {
		RequestBuilder builder = new RequestBuilder();
		// The key is the enum constant's name in lower case.
		if (type != RequestType.NULL) {
			builder.putExtras(new String[] {type.name().toLowerCase()}, new String[] {value});
		}
		return builder;
	}

	public static RequestBuilder create(int[] ids, String[] values) {
		RequestBuilder builder = new RequestBuilder();
		builder.putControls(ids, values);
		return builder;
	}

	public static RequestBuilder build(int[] ids, String[] values) {
		return create(ids, values);
	}

	public static RequestBuilder of(int[] ids, String[] values) {
		return create(ids, values);
	}
}
