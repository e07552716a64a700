package com.evtanix.optimize;

/**
 * The form-values (ctrl) reply under its other name. The parser builds ctrl replies as this
 * class, so both TableQuote and NetDataResponse receivers see them.
 */
public class NetDataResponse extends TableQuote {
}
