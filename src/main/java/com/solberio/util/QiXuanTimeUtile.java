/*
 * Static helpers that format, parse and compare date-time strings, mostly in the "yyyy-MM-dd
 * HH:mm:ss" pattern. Each call builds a new SimpleDateFormat, so no formatter is shared between
 * threads. Most methods swallow parse failures and return a default such as 0 or an empty string,
 * so callers cannot tell a failed parse from a real zero. time() supplies today's date to getAge
 * and timeIsPresupposed.
 */
package com.solberio.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 描述：时间工具类
 */
public class QiXuanTimeUtile {

    /**
     * Pattern strings for time(); the methods below mostly write their own patterns inline.
     */
    public static String yyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    public static String yyyMMddHHmm = "yyyy-MM-dd HH:mm";
    public static String yyyMMdd = "yyyy-MM-dd";
    public static String HHmmdd = "HH:mm:ss";


    // 按传入的格式返回当前时间
    public static String time(String time) {
        // The result uses the default time zone and locale, for example "2016-08-20" for the date
        // pattern.
        Date date = new Date();//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat(time);
        String dateString = formatter.format(date);
        return dateString;
    }

    /*
    获取2015-03-22 15:46:00 这种类型的时间
     */
    public static String getBackTime(int minutes) {
        Calendar c = new GregorianCalendar();
        c.setTime(new Date());
        // A negative minutes value moves back: -30 at 15:46:00 gives 15:16:00.
        c.add(Calendar.MINUTE, minutes);
        Date date = c.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String typeTime = formatter.format(date);
        return typeTime;
    }

    /**
     * 格式化成毫秒
     **/
    public static long getLongTime(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays 0 when the parse fails, which also matches the epoch instant itself.
        long l = 0;
        try {
            Date date1 = sdf.parse(data);
            l=date1.getTime();
        } catch (Exception e) {
        }
        return l;
    }

    /**
     * 求年龄
     **/
    public  static long getAge(String data) {
        long l=0;
        // the date alone: a birthday given with a time of day reads the same
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(data);
            // Only the date part of this string is read, because parsing stops once the pattern is
            // matched.
            Date date2 = sdf.parse(QiXuanTimeUtile.time(yyyMMdd) + " 00:00:00");
            // whole years: as yyyyMMdd numbers a year is 10000, less until this year's birthday has come
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            l = (Long.parseLong(day.format(date2)) - Long.parseLong(day.format(date1))) / 10000;
        }catch (Exception e){
        }
        return l;
    }

    /**
     * start 是2016-08-20 19:09:00
     * end 是2016-09-20 19:09:00
     * 这种形式如果有时分秒就计算时分秒的时间差，否则默认00:00:00
     *
     * @return 返回相差分钟
     */
    public static long timeIsPresupposed(String stTime, String endTime) {
        // Normalizes both strings to the full pattern. A time of up to 8 characters gets today's
        // date and ":00"; a 10-character date gets " 00:00:00"; a 16-character "yyyy-MM-dd HH:mm"
        // gets ":00". The order matters, because after each step the later length checks no longer
        // match.
        if (stTime.length() <= 8) {
            stTime = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd) + " " + stTime + ":00";
        }
        if (endTime.length() <= 8) {
            endTime = QiXuanTimeUtile.time(QiXuanTimeUtile.yyyMMdd) + " " + endTime + ":00";
        }
        if (stTime.length() <= 11) {
            stTime += " 00:00:00";
        }
        if (endTime.length() <= 11) {
            endTime += " 00:00:00";
        }
        if (stTime.length() <= 16) {
            stTime += ":00";
        }
        if (endTime.length() <= 16) {
            endTime += ":00";
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        Date d2;
        long diff = 0;
        long hours = 0;
        long minutes = 0;
        long l=0;
        try {
            d1 = df.parse(endTime);
            d2 = df.parse(stTime);
            diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            // Days, hours and minutes recombine into diff / 60000, truncated toward zero. From
            // "2016-08-20" to "2016-08-21 01:30" the result is 1440 + 90 = 1530. The result is
            // negative when the end comes first and 0 when either parse fails.
            long days = diff / (1000 * 60 * 60 * 24);
            hours = (diff - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
            minutes = (diff - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60))) / (1000 * 60);
            l =  ((days * 24 * 60) + (hours * 60) + minutes);
            l = (int)l;
        } catch (Exception e) {
        }
        return l;
    }
    /**
     * start是2016-08-20 12:00:00 这种类型
     *  * end是2016-08-20 12:00:00 这种类型
     * @return 返回相差毫秒数
     */
    public static int tim(String stTime, String endTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String date1=stTime;
        String date2=endTime;

        try {
            c.setTime(sdf.parse(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year1=c.get(Calendar.YEAR);
        int month1=c.get(Calendar.MONTH);

        try {
            c.setTime(sdf.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year2=c.get(Calendar.YEAR);
        int month2=c.get(Calendar.MONTH);

        int m = 0;
        int  y=Math.abs(year2-year1);
        m =  y * 12 + Math.abs(month1 - month2);

        long time1 = 0;
        long time2 = 0;
        try {
            time1 = sdf.parse(date1).getTime();
            time2 = sdf.parse(date2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns the absolute gap in milliseconds, capped at Integer.MAX_VALUE, which is about
        // 24.8 days. One hour apart gives 3600000. A failed parse prints its trace, and the time
        // it leaves at 0 skews the result.
        int day=(int)Math.min(Math.abs(time2 - time1), Integer.MAX_VALUE);

        return day;

    }

    /*
   在输入时间基础上获取2015-03-22 15:46:00 这种类型的时间
    */
    public static String getBackTime(String time, int minutes) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Returns this empty string when the input does not match the pattern.
        String typeTime = "";
        try {
            Date myDate = formatter.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(myDate);
            c.add(Calendar.MINUTE, minutes);
            myDate = c.getTime();
            typeTime = formatter.format(myDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return typeTime;
    }

    public static void main(String[] args) {

        System.out.println(getThisTimeMinus("2016-04-04 12:00:00"));
    }

    public static long getThisTimeMinus(String testtime) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = 0;
        // Formatting and reparsing now drops its milliseconds, so the difference is in whole
        // seconds. It is positive when testtime lies in the past: one minute ago gives 60.
        String nowtime = d.format(new Date());
        System.out.println("当前时间：" + nowtime);
        System.out.println("测试时间：" + testtime);
        try {
            l = ((d.parse(nowtime).getTime() - d.parse(testtime).getTime()) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }


    public static String getWeekOfDate(String data) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = "";
        try {
            Date dt = sdf.parse(data);
            String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
            // weekDays directly. For example, 2016-08-20 is a Saturday, giving 7 - 1 = 6, which is
            // "周六".
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if ((w < 0)) {
                w = 0;
            }
            s = weekDays[w];
        } catch (ParseException e) {
        }
        // Empty when the input fails to parse.
        return s;

    }

}
