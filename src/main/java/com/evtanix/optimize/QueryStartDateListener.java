/*
 * Date picker callback for the query component's start date. The picked year, month and day are
 * formatted once for display and once as a value, and both are stored on the component. The stored
 * text is then read back and shown in the start date view.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;

public class QueryStartDateListener implements DatePickerDialog.OnDateSetListener {
   final WeituoLsQueryComponentBase component;

   public QueryStartDateListener(WeituoLsQueryComponentBase component) {
      this.component = component;
   }

   @Override
   public void onDateSet(DatePicker picker, int year, int month, int day) {
      WeituoLsQueryComponentBase.setStartDateText(this.component, WeituoLsQueryComponentBase.formatDate(this.component, year, month, day));
      WeituoLsQueryComponentBase.setStartDateValue(this.component, WeituoLsQueryComponentBase.formatDateValue(this.component, year, month, day));
      WeituoLsQueryComponentBase.getStartDateView(this.component).setText(WeituoLsQueryComponentBase.getStartDateText(this.component));
   }
}
