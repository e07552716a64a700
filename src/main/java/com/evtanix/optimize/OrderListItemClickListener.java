package com.evtanix.optimize;

/** Told which row of an OrderList the user tapped (the chart's indicator picker listens). */
public interface OrderListItemClickListener {

    void onOrderItemClick(int position);
}
