package com.evtanix.optimize;

/** The repay page taking a row of its embedded debt list (TableItemClickListener under the name that page uses). */
public interface InnerTableListener extends TableItemClickListener {
}
