package com.evtanix.optimize;

/** A quote table on a page (HangQingBankuaiGGTable): it takes the page's text notifications. */
public interface HqTableComponent extends NotifyProcessor {
}
