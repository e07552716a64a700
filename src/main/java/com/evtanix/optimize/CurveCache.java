/*
 * Keeps up to 50 parsed curve models by string key and evicts the least recently put key when
 * full. The Hashtable holds the models and the queue holds the keys in put order, with a re-put
 * key moved to the tail. All three operations ignore null or empty keys.
 */
package com.evtanix.optimize;

import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

class CurveCache {
    LinkedBlockingQueue<String> keyOrder;
    Hashtable<String, CurveNetModel> store;
    int size;
    final int capacity;
    final CurveRepository owner;

    CurveCache(CurveRepository curveRepository) {
        this.owner = curveRepository;
        this.capacity = 50;
        this.keyOrder = new LinkedBlockingQueue();
        this.store = new Hashtable();
    }

    public CurveNetModel get(String str) {
        return (this.store == null || str == null || "".equals(str) || !this.store.containsKey(str)) ? null : this.store.get(str);
    }

    public boolean put(String str, CurveNetModel curveNetModel) {
        boolean added = false;
        if (str != null && !"".equals(str) && curveNetModel != null && this.store != null) {
            // Eviction polls the queue head before storing, so re-putting a key that is already
            // present still evicts the oldest entry when 50 are held.
            if (this.store.size() >= 50) {
                this.store.remove(this.keyOrder.poll());
            }
            this.store.put(str, curveNetModel);
            this.keyOrder.remove(str);
            this.keyOrder.offer(str);
            added = true;
        }
        return added;
    }

    public void remove(String str) {
        if (this.store != null && str != null && !"".equals(str)) {
            this.store.remove(str);
            this.keyOrder.remove(str);
        }
    }
}
