/*
 * Date picker callback for the start date of a WeituoLsComponentBase. It formats the picked date
 * once as display text and once as a value, stores both on the component, and then shows the
 * stored text in the start date view.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;

public class StartDateListener implements DatePickerDialog.OnDateSetListener {
   final WeituoLsComponentBase component;

   public StartDateListener(WeituoLsComponentBase component) {
      this.component = component;
   }

   @Override
   public void onDateSet(DatePicker picker, int year, int month, int day) {
      WeituoLsComponentBase.setStartDateText(this.component, WeituoLsComponentBase.formatDate(this.component, year, month, day));
      WeituoLsComponentBase.setStartDateValue(this.component, WeituoLsComponentBase.formatDateValue(this.component, year, month, day));
      WeituoLsComponentBase.getStartDateView(this.component).setText(WeituoLsComponentBase.getStartDateText(this.component));
   }
}
