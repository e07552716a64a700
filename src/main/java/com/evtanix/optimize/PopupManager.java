/*
 * Lets one popup show at a time, using a priority-ordered queue and a locked flag. A task shows at
 * once when the queue is empty and nothing holds the lock. Otherwise it waits until the showing
 * popup calls showNext().
 */
package com.evtanix.optimize;

import android.os.Looper;

import java.util.LinkedList;

public class PopupManager {
    private volatile boolean locked;
    private LinkedList<PopupTask> queue = new LinkedList<>();

    /**
     * Calls from any thread other than the main thread throw a RuntimeException.
     */
    public static final PopupManager getInstance() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return PopupManagerHolder.INSTANCE;
        }
        throw new RuntimeException("弹窗管理必须在主线程中");
    }

    public void enqueue(PopupTask pt) {
        if (this.queue == null) {
            this.queue = new LinkedList<>();
        }
        if (this.queue.size() == 0 && !this.locked) {
            lock();
            pt.show();
            return;
        }
        if (this.queue.size() != 0) {
            int i = 0;
            while (true) {
                // A new task goes before the first task of lower priority, else at the end, so
                // equal priorities keep arrival order: with priorities [2,1,1], a new 1 goes last
                // and a new 3 goes first.
                if (i >= this.queue.size()) {
                    break;
                } else if (pt.getPriority() > this.queue.get(i).getPriority()) {
                    this.queue.add(i, pt);
                    break;
                } else if (i == this.queue.size() - 1) {
                    this.queue.add(pt);
                    break;
                } else {
                    i++;
                }
            }
            if (!this.locked) {
                showNext();
                return;
            }
            return;
        }
        this.queue.add(0, pt);
        if (!this.locked) {
            showNext();
        }
    }

    public void showNext() {
        // Unlocks first, so with an empty queue the next enqueue shows at once.
        unlock();
        if (this.queue != null && this.queue.size() != 0) {
            PopupTask pt = this.queue.remove(0);
            lock();
            pt.show();
        }
    }

    public void lock() {
        this.locked = true;
    }

    public void unlock() {
        this.locked = false;
    }
}
