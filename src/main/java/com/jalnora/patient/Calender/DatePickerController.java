/*
 * Callback contract that a calendar picker uses to get its year limit and to report a chosen day
 * or range of days.
 */
package com.jalnora.patient.Calender;

public interface DatePickerController
{
  public abstract int getMaxYear();

  public abstract void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> days);

  public abstract void onDayOfMonthSelected(int year, int month, int day);

}
