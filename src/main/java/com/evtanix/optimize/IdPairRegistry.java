/*
 * Keeps a process-wide list of int key/value pairs in a copy-on-write list, so lookups iterate a
 * snapshot while other threads add or clear. Keys are not unique: add always appends, and lookups
 * take the first match in insertion order.
 */
package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class IdPairRegistry {
    private static IdPairRegistry instance;
    private CopyOnWriteArrayList<IdPair> pairs;

    private IdPairRegistry() {
        this.pairs = new CopyOnWriteArrayList();
    }

    /**
     * Creates the single instance on the first call, under the class lock.
     */
    public static synchronized IdPairRegistry getInstance() {
        IdPairRegistry obj;
        synchronized (IdPairRegistry.class) {
            if (instance == null) {
                instance = new IdPairRegistry();
            }
            obj = instance;
        }
        return obj;
    }

    /**
     * Returns -1 when no pair has the key, so a stored value of -1 looks the same as a miss. After
     * add(5, 10) and add(5, 20), getValue(5) gives 10.
     */
    public int getValue(int x) {
        int i = -1;
        Iterator it = this.pairs.iterator();
        while (it.hasNext()) {
            IdPair pair = (IdPair) it.next();
            if (pair.key == x) {
                i = pair.value;
                break;
            }
        }
        return i;
    }

    public void add(int key, int value) {
        IdPair item = new IdPair(this, key, value);
        this.pairs.add(item);
    }

    /**
     * Duplicates are kept: the two adds above give [5, 5].
     */
    public ArrayList<Integer> getKeys() {
        ArrayList<Integer> keys = new ArrayList<Integer>();
        Iterator it = this.pairs.iterator();
        while (it.hasNext()) {
            keys.add(Integer.valueOf(((IdPair) it.next()).key));
        }
        return keys;
    }

    public void clear() {
        this.pairs.clear();
    }
}
