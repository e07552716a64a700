package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Gives each DataReceiver a routing id (the instance id sent with its requests and echoed by every
 * reply) and finds the receivers of a reply by that id. Ids start at 1; 0 means "no client".
 * The callers name each operation in many ways; the aliases below all run one of three methods.
 */
public class InstanceRegistry {

	private static final Map<Integer, Vector<DataReceiver>> clients = new HashMap<>();

	private static final Map<DataReceiver, Integer> ids = new HashMap<>();

	private static int nextId = 1;

	protected InstanceRegistry() {
	}

	/** Returns the receiver's id, giving it a new one when it has none. */
	public static synchronized int register(DataReceiver receiver) throws RequestException {
		if (receiver == null) {
			throw new NetException("receiver is null");
		}
		Integer id = ids.get(receiver);
		if (id != null) {
			return id;
		}
		while (clients.containsKey(nextId) || nextId <= 0) {
			nextId = nextId <= 0 ? 1 : nextId + 1;
		}
		int newId = nextId++;
		register(receiver, newId);
		return newId;
	}

	/** Registers the receiver under an existing id, beside the receivers already there. */
	public static synchronized void register(DataReceiver receiver, int id) {
		if (receiver == null) {
			return;
		}
		unregister(receiver);
		Vector<DataReceiver> list = clients.get(id);
		if (list == null) {
			list = new Vector<>();
			clients.put(id, list);
		}
		list.add(receiver);
		ids.put(receiver, id);
	}

	/** Releases the receiver; returns the id it had, or -1. */
	public static synchronized int unregister(DataReceiver receiver) {
		Integer id = receiver == null ? null : ids.remove(receiver);
		if (id == null) {
			return -1;
		}
		Vector<DataReceiver> list = clients.get(id);
		if (list != null) {
			list.remove(receiver);
			if (list.isEmpty()) {
				clients.remove(id);
			}
		}
		return id;
	}

	/** Releases every receiver registered under the id. */
	public static synchronized int unregister(int id) {
		Vector<DataReceiver> list = clients.remove(id);
		if (list == null) {
			return -1;
		}
		for (DataReceiver receiver : list) {
			ids.remove(receiver);
		}
		return id;
	}

	/** The receivers registered under the id (a copy), or null when there are none. */
	public static synchronized Vector<DataReceiver> getClients(int id) {
		Vector<DataReceiver> list = clients.get(id);
		return list == null ? null : new Vector<>(list);
	}

	public static int getInstanceId(DataReceiver r) throws RequestException { return register(r); }
	public static int getId(DataReceiver r) throws RequestException { return register(r); }
	public static int findInstanceId(DataReceiver r) throws RequestException { return register(r); }
	public static int obtainInstanceId(DataReceiver r) throws RequestException { return register(r); }
	public static int allocate(DataReceiver r) throws RequestException { return register(r); }
	public static int resolveId(DataReceiver r) throws RequestException { return register(r); }
	public static int resolve(DataReceiver r) throws RequestException { return register(r); }
	public static int registerInstance(DataReceiver r) throws RequestException { return register(r); }
	public static int subscribe(DataReceiver r) throws RequestException { return register(r); }
	public static int getInstanceIdOf(DataReceiver r) throws RequestException { return register(r); }

	public static int removeInstance(DataReceiver r) { return unregister(r); }
	public static int remove(DataReceiver r) { return unregister(r); }
	public static int release(DataReceiver r) { return unregister(r); }
	public static int releaseInstanceId(DataReceiver r) { return unregister(r); }
	public static int removeInstanceId(DataReceiver r) { return unregister(r); }
	public static int removeClient(DataReceiver r) { return unregister(r); }
	public static int unregisterInstance(DataReceiver r) { return unregister(r); }
	public static int remove(int id) { return unregister(id); }
	public static int release(int id) { return unregister(id); }
}
