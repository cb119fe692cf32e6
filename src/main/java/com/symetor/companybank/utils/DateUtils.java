package com.symetor.companybank.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String dateFormatTimeStamp = "yyyyMMddHHmmss";
    /** Dates as the OCR reads them off an ID card. */
    public static final String dateFormatYMD3 = "yyyy年MM月dd日";

    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** The date, or null if it is not written in format. */
    public static Calendar strToCalendar(String date, String format) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The number with at least two digits. */
    public static String fillZero(int number) {
        return String.format(Locale.US, "%02d", number);
    }
}
