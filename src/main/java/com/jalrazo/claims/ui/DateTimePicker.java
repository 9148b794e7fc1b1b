/*
 * A compound view built from the datetimepicker layout, read back as one Calendar in the default
 * time zone.
 */
package com.jalrazo.claims.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.jalrazo.claims.R;

import java.util.Calendar;

/**
 * A date picker and a time picker in one view; getDateTime joins what they show.
 */
public class DateTimePicker extends RelativeLayout {

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching the layout to this view makes both pickers its children, so getDateTime's
		// lookups find them.
		LayoutInflater.from(context).inflate(R.layout.datetimepicker, this, true);
	}

	public Calendar getDateTime() {
		DatePicker date = (DatePicker) findViewById(R.id.DatePicker);
		TimePicker time = (TimePicker) findViewById(R.id.TimePicker);
		Calendar calendar = Calendar.getInstance();
		// DatePicker months start at 0, as Calendar's do, so March 5, 2024 at 14:30 passes
		// unchanged as (2024, 2, 5, 14, 30, 0).
		calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute(), 0);
		return calendar;
	}
}
