/*
 * Date picker callback for the end date of a WeituoLsComponentBase. It formats the picked date
 * twice, once as display text and once as a value, stores both on the component, and then shows
 * the stored text in the end date view.
 */
package com.evtanix.optimize;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;

public class EndDateListener implements DatePickerDialog.OnDateSetListener {
   final WeituoLsComponentBase component;

   public EndDateListener(WeituoLsComponentBase component) {
      this.component = component;
   }

   @Override
   public void onDateSet(DatePicker picker, int year, int month, int day) {
      WeituoLsComponentBase.setEndDateText(this.component, WeituoLsComponentBase.formatDate(this.component, year, month, day));
      WeituoLsComponentBase.setEndDateValue(this.component, WeituoLsComponentBase.formatDateValue(this.component, year, month, day));
      WeituoLsComponentBase.getEndDateView(this.component).setText(WeituoLsComponentBase.getEndDateText(this.component));
   }
}
