/*
 * Date picker callback for the query component's end date. The picked year, month and day are
 * formatted once for display and once as a value, and both are stored on the component. The stored
 * text is then read back and shown in the end date view.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;

public class QueryEndDateListener implements DatePickerDialog.OnDateSetListener {
   final WeituoLsQueryComponentBase component;

   public QueryEndDateListener(WeituoLsQueryComponentBase component) {
      this.component = component;
   }

   @Override
   public void onDateSet(DatePicker picker, int year, int month, int day) {
      WeituoLsQueryComponentBase.setEndDateText(this.component, WeituoLsQueryComponentBase.formatDate(this.component, year, month, day));
      WeituoLsQueryComponentBase.setEndDateValue(this.component, WeituoLsQueryComponentBase.formatDateValue(this.component, year, month, day));
      WeituoLsQueryComponentBase.getEndDateView(this.component).setText(WeituoLsQueryComponentBase.getEndDateText(this.component));
   }
}
