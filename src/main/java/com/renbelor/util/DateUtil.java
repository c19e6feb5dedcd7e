package com.renbelor.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类，日期格式为 yyyy-MM-dd
 */
public class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd";

	private static SimpleDateFormat format() {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
		format.setLenient(false);
		return format;
	}

	/** 今天 */
	public static String getDate() {
		return format().format(new Date());
	}

	/**
	 * month is zero-based, as Calendar and DatePickerDialog give it: (2016, 0, 5) is "2016-01-05".
	 */
	public static String fillDate(int year, int month, int day) {
		return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
	}

	/** 加一个月，如 2016-01-31 为 2016-02-29 */
	public static String addOneMonth(String date) throws ParseException {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(format().parse(date));
		calendar.add(Calendar.MONTH, 1);
		return format().format(calendar.getTime());
	}

	/**
	 * "next" gives the day after date, "pre" the day before; any other option, or a date that
	 * does not parse, gives date back.
	 */
	public static String checkOption(String option, String date) {
		int offset;
		if ("next".equals(option)) {
			offset = 1;
		} else if ("pre".equals(option)) {
			offset = -1;
		} else {
			return date;
		}
		try {
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			calendar.setTime(format().parse(date));
			calendar.add(Calendar.DAY_OF_MONTH, offset);
			return format().format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
	}

	/**
	 * Opens a date picker at the date the view shows (today when it shows none) and writes the
	 * picked date back into the view.
	 */
	public static void showDateDialog(Context context, final TextView textView) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		try {
			calendar.setTime(format().parse(textView.getText().toString().trim()));
		} catch (ParseException e) {
			calendar.setTime(new Date());
		}
		DatePickerDialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						textView.setText(fillDate(year, monthOfYear, dayOfMonth));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
