package com.solberio.calendar;

/**
 * Answers of the calendar pickers.
 */
public interface CallbackFunction {

    /** A picked date (PopWindowData, "yyyy-MM-dd") or time (PopWindowTime, "yyyy-MM-dd HH:mm"). */
    interface getDate {
        void success(String date);
    }

    /** A picked range of days, "yyyy-MM-dd" each; error for a rejected pick, close for cancel. */
    interface StartEndDate {
        void success(String start, String end);

        void error(String msg, Object obj);

        void close();
    }
}
