package com.evtanix.optimize;

/** The repay page's hooks as a list host (ChicangItemSelectListener under the name that page uses). */
public interface ValueWrapFilter extends ChicangItemSelectListener {
}
