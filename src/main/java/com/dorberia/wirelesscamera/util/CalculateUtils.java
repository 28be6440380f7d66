/*
 * Builds date and time strings from the local Calendar or from values received as bytes or
 * strings, turns GPS coordinates into degree-minute-second strings, and maps UI values to protocol
 * values. Each clock method reads a fresh Calendar in the default time zone. The display forms use
 * month/day/year, a three-letter weekday and a 12-hour clock with AM or PM. The compact forms join
 * zero-padded fields with no separators. getSyncDate relies on BinaryUtils.byteToInt, and
 * getUsbDeviceSyncDate relies on getWeek for the weekday.
 */
package com.dorberia.wirelesscamera.util;

import android.widget.RadioButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalculateUtils {
    private static final String TAG = "CalculateUtils";
    /**
     * 方法功能：获取本机当前时间
     */
    public static String getCurrentDate() {
        // Produces "MM/dd/yyyy  Www  hh:mm:ss AM" with two spaces around the weekday.
        String day, month, year, weekDate, chinaWeekDate = "", timeAM = "", hourStr, minuteStr, secondStr;
        Calendar c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added before padding to two digits.
        month = String.valueOf((c.get(Calendar.MONTH) + 1) < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1));
        day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : c.get(Calendar.DAY_OF_MONTH));
        weekDate = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        System.out.println("day: " + weekDate);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        switch (weekDate) {
            case "1":
                chinaWeekDate = "Sun";
                break;
            case "2":
                chinaWeekDate = "Mon";
                break;
            case "3":
                chinaWeekDate = "Tue";
                break;
            case "4":
                chinaWeekDate = "Wed";
                break;
            case "5":
                chinaWeekDate = "Thu";
                break;
            case "6":
                chinaWeekDate = "Fri";
                break;
            case "7":
                chinaWeekDate = "Sat";
                break;
            default:
                break;
        }

        // Hour 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes 1 PM. The hour is then padded to
        // two digits.
        int timeClock = c.get(Calendar.HOUR_OF_DAY);
        if (timeClock >= 12) {
            timeAM = "PM";
            if (timeClock > 12) {
                timeClock = timeClock - 12;
            }
        } else {
            if (timeClock == 0) {
                timeClock = 12;
            }
            timeAM = "AM";
        }

        hourStr = timeClock < 10 ? "0" + timeClock : String.valueOf(timeClock);

        int minuteInt = c.get(Calendar.MINUTE);
        minuteStr = minuteInt < 10 ? "0" + minuteInt : String.valueOf(minuteInt);

        int secondInt = c.get(Calendar.SECOND);
        secondStr = secondInt < 10 ? "0" + secondInt : String.valueOf(secondInt);

        String timeStr = month + "/" + day + "/" + year + "  " + chinaWeekDate + "  " +
                hourStr + ":" + minuteStr + ":" + secondStr + " " + timeAM;
        return timeStr;
    }

    /**
     * Returns the 14-character 24-hour form yyyyMMddHHmmss, which is the same output as
     * getCurrentDateStr.
     */
    public static String getCurrentDate2() {
        String day, month, year, hourStr, minuteStr, secondStr;
        Calendar c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));
        month = String.valueOf((c.get(Calendar.MONTH) + 1) < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1));
        day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : c.get(Calendar.DAY_OF_MONTH));

        int timeClock = c.get(Calendar.HOUR_OF_DAY);

        hourStr = timeClock < 10 ? "0" + timeClock : String.valueOf(timeClock);

        int minuteInt = c.get(Calendar.MINUTE);
        minuteStr = minuteInt < 10 ? "0" + minuteInt : String.valueOf(minuteInt);

        int secondInt = c.get(Calendar.SECOND);
        secondStr = secondInt < 10 ? "0" + secondInt : String.valueOf(secondInt);

        String timeStr = year + month + day + hourStr + minuteStr + secondStr;
        return timeStr;
    }

    public static String getCurrentDateStr() {
        String day, month, year, hourStr, minuteStr, secondStr;
        Calendar c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));
        month = String.valueOf((c.get(Calendar.MONTH) + 1) < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1));
        day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : c.get(Calendar.DAY_OF_MONTH));

        int timeClock = c.get(Calendar.HOUR_OF_DAY);
        hourStr = timeClock < 10 ? "0" + timeClock : String.valueOf(timeClock);

        int minuteInt = c.get(Calendar.MINUTE);
        minuteStr = minuteInt < 10 ? "0" + minuteInt : String.valueOf(minuteInt);

        int secondInt = c.get(Calendar.SECOND);
        secondStr = secondInt < 10 ? "0" + secondInt : String.valueOf(secondInt);

        String timeStr = year + month + day + hourStr + minuteStr + secondStr;
        return timeStr;
    }

    /**
     * Returns yyyyMMdd, the date form that getUsbDeviceSyncDate accepts.
     */
    public static String getUsbCurrentDate() {
        String day, month, year;
        Calendar c = Calendar.getInstance();
        year = String.valueOf(c.get(Calendar.YEAR));
        month = String.valueOf((c.get(Calendar.MONTH) + 1) < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1));
        day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + c.get(Calendar.DAY_OF_MONTH) : c.get(Calendar.DAY_OF_MONTH));

        String timeStr = year + month + day;
        return timeStr;
    }

    /**
     * Returns HHmmss in 24-hour time, the time form that getUsbDeviceSyncDate accepts.
     */
    public static String getUsbCurrentClock() {
        String hourStr, minuteStr, secondStr;
        Calendar c = Calendar.getInstance();

        int timeClock = c.get(Calendar.HOUR_OF_DAY);
        hourStr = timeClock < 10 ? "0" + timeClock : String.valueOf(timeClock);

        int minuteInt = c.get(Calendar.MINUTE);
        minuteStr = minuteInt < 10 ? "0" + minuteInt : String.valueOf(minuteInt);

        int secondInt = c.get(Calendar.SECOND);
        secondStr = secondInt < 10 ? "0" + secondInt : String.valueOf(secondInt);

        String timeStr = hourStr + minuteStr + secondStr;
        return timeStr;
    }

    /**
     * 方法功能：获取到的远程日期时间
     */
    public static String getSyncDate(byte[] data1) {
        // The weekday comes from the local clock, not from data1. Only the date and time fields
        // come from the received bytes.
        String weekDate, chinaWeekDate = "", timeAM = "", hourStr;
        Calendar c = Calendar.getInstance();
        weekDate = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        System.out.println("day: " + weekDate);
        switch (weekDate) {
            case "1":
                chinaWeekDate = "Sun";
                break;
            case "2":
                chinaWeekDate = "Mon";
                break;
            case "3":
                chinaWeekDate = "Tue";
                break;
            case "4":
                chinaWeekDate = "Wed";
                break;
            case "5":
                chinaWeekDate = "Thu";
                break;
            case "6":
                chinaWeekDate = "Fri";
                break;
            case "7":
                chinaWeekDate = "Sat";
                break;
            default:
                break;
        }
        // data1 must hold exactly 7 bytes. Fewer fail when indexes 4 to 6 are read, and more
        // overflow this array.
        int[] data = new int[7];
        for (int i = 0; i < data1.length; i++) {
            data[i] = BinaryUtils.byteToInt(data1[i]);
        }
        // The hour is read as a signed byte, which equals the unsigned value for hours 0 to 23.
        int timeClock = data1[4];

        if (timeClock >= 12) {
            timeAM = "PM";
            if (timeClock > 12) {
                timeClock = timeClock - 12;
            }
        } else {
            if (timeClock == 0) {
                timeClock = 12;
            }
            timeAM = "AM";
        }

        hourStr = timeClock < 10 ? "0" + timeClock : String.valueOf(timeClock);

        // Fields are printed as plain decimal numbers with no padding. The two year bytes are
        // written back to back, and the minute and second come from the signed bytes.
        String timeStr = data[2] + "/" + data[3] + "/" + data[0] + data[1] + "  " + chinaWeekDate + "  " + hourStr + ":" + data1[5] + ":" + data1[6] + "  " + timeAM;
        return timeStr;
    }

    // date为yyyyMMdd, time为HHmmss
    public static String getUsbDeviceSyncDate(String date,String time) {
        // Wrong lengths return null. A null argument throws instead.
        if (date.length() != 8) return null;
        if (time.length() != 6) return null;
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);
        String week = getWeek(date);
        // A non-digit hour throws NumberFormatException. Unlike getCurrentDate, the hour is not
        // padded, so "093005" gives "9:30:05 AM" and "000000" gives "12:00:00 AM".
        int hour = Integer.parseInt(time.substring(0, 2));
        String minute = time.substring(2, 4);
        String second = time.substring(4, 6);
        String timeAM = "";
        if (hour >= 12) {
            timeAM = "PM";
            if (hour > 12) {
                hour = hour - 12;
            }
        } else {
            if (hour == 0) {
                hour = 12;
            }
            timeAM = "AM";
        }
        return month + "/" + day + "/" + year + "  " + week + "  " + hour + ":" + minute + ":" + second + " " + timeAM;
    }

    public static String getWeek(String timeStr) {
        String weekStr = "";
        // A new SimpleDateFormat is built on each call. If parsing fails, the trace is printed and
        // the calendar keeps the current time, so today's weekday is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();//获取一个日历的实例
        try {
            calendar.setTime(format.parse(timeStr));//设置时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int week = calendar.get(Calendar.DAY_OF_WEEK);//获取星期
        switch (week) {
            case 1:
                weekStr = "Sun";
                break;
            case 2:
                weekStr = "Mon";
                break;
            case 3:
                weekStr = "Tue";
                break;
            case 4:
                weekStr = "Wed";
                break;
            case 5:
                weekStr = "Thu";
                break;
            case 6:
                weekStr = "Fri";
                break;
            case 7:
                weekStr = "Sat";
                break;
        }
        return weekStr;
    }

    /**
     * 方法功能：得到RadioButton选项中的文本数字内容
     */
    public static String getSubText(RadioButton radioButton) {
        // Drops the last character of the trimmed text, so "30s" gives "30". Empty text throws
        // because the end index becomes -1.
        String modeText = radioButton.getText().toString().trim();
        int len = modeText.length();
        String modeString = modeText.substring(0, len - 1);
        return modeString;
    }

    /**
     * 方法功能：得到GPS longitude的字符串
     */
    public static String getLongitudeStr(double longitude) {
        // Returns a hemisphere letter, three degree digits, then two minute and two second digits,
        // all truncated rather than rounded. For example, 113.5 gives "E1133000". Zero and
        // negative values are labelled W.
        String longitudeType = "";
        if (longitude > 0) {
            longitudeType = "E";
        } else {
            longitudeType = "W";
        }
        longitude = Math.abs(longitude);

        int longitudeDeg = (int) longitude;
        String longitudeDegStr = String.valueOf(longitudeDeg);
        // Padded to three digits, so a 1-digit degree such as 5 becomes "005".
        if (longitudeDegStr.length() < 3) {
            longitudeDegStr = String.format("%03d", longitudeDeg);
        }

        System.out.println("longitude度 double: " + longitude + " longitude int: " + longitudeDeg);
        // Each stage takes the fractional remainder times 60, and casting to int truncates.
        longitude = (longitude - longitudeDeg) * 60;
        int longitudeMinute = (int) longitude;
        String longitudeMinuteStr = "";
        if (longitudeMinute < 10) {
            longitudeMinuteStr = "0" + longitudeMinute;
        } else {
            longitudeMinuteStr = longitudeMinute + "";
        }
        System.out.println("longitude分 double: " + longitude + " longitudeMinute int: " + longitudeMinute + "  longitudeMinuteStr: " + longitudeMinuteStr);
        longitude = (longitude - longitudeMinute) * 60;
        int longitudeSecond = (int) longitude;
        String longitudeSecondStr = "";
        if (longitudeSecond < 10) {
            longitudeSecondStr = "0" + longitudeSecond;
        } else {
            longitudeSecondStr = longitudeSecond + "";
        }
        System.out.println("longitude秒 double: " + longitude + " longitudeSecond int: " + longitudeSecond + "  longitudeSecondStr: " + longitudeSecondStr);

        return longitudeType + longitudeDegStr + longitudeMinuteStr
                + longitudeSecondStr;
    }

    /**
     * 方法功能：得到GPS latitude的字符串
     */
    public static String getLatitudeStr(double latitude) {
        // Same scheme as getLongitudeStr but with N or S and two degree digits. For example,
        // -22.25 gives "S221500", and 0 gives "S000000".
        String latitudeType = "";
        if (latitude > 0) {
            latitudeType = "N";
        } else {
            latitudeType = "S";
        }
        latitude = Math.abs(latitude);

        int latitudeDeg = (int) latitude;
        String latitudeDegStr = String.format("%02d", latitudeDeg);

        System.out.println("latitude度 double: " + latitude + " latitudeDeg int: " + latitudeDeg);
        latitude = (latitude - latitudeDeg) * 60;
        int latitudeMinute = (int) latitude;
        String latitudeMinuteStr = "";
        if (latitudeMinute < 10) {
            latitudeMinuteStr = "0" + latitudeMinute;
        } else {
            latitudeMinuteStr = latitudeMinute + "";
        }
        System.out.println("latitude分 double: " + latitude + " latitudeMinute int: " + latitudeMinute + "  latitudeMinuteStr: " + latitudeMinuteStr);
        latitude = (latitude - latitudeMinute) * 60;
        int latitudeSecond = (int) latitude;
        String latitudeSecondStr = "";
        if (latitudeSecond < 10) {
            latitudeSecondStr = "0" + latitudeSecond;
        } else {
            latitudeSecondStr = latitudeSecond + "";
        }
        System.out.println("latitude秒 double: " + latitude + " latitudeMinute int: " + latitudeSecond + "  latitudeSecondStr: " + latitudeSecondStr);

        return latitudeType + latitudeDegStr + latitudeMinuteStr
                + latitudeSecondStr;
    }


    /**
     * 方法功能：转化视频储存格式
     */
    public static byte getVideoSizeMode(String mode) {
        // Any string not listed below keeps 0x03. A null mode throws, because switching on a
        // String dereferences it.
        byte videoSize = 0x03;
        switch (mode) {
            case "320*240":
                videoSize = 0x01;
                break;
            case "640*360":
                videoSize = 0x02;
                break;
            case "720*480":
                videoSize = 0x04;
                break;
            case "1280*720":
                videoSize = 0x05;
                break;
            case "1920*1080":
                videoSize = 0x06;
                break;
        }
        return videoSize;
    }

    /**
     * Parses each of the first four characters as a single digit, and each digit becomes its own
     * byte, so "1234" gives {1, 2, 3, 4}. Fewer than four characters or a non-digit throws, and
     * characters after the fourth are ignored.
     */
    public static byte[] getPasswordByte(String password) {
        //password 1
        String key1Str = password.substring(0, 1);
        int key1 = Integer.parseInt(key1Str);

        //password 2
        String key2Str = password.substring(1, 2);
        int key2 = Integer.parseInt(key2Str);

        //password 3
        String key3Str = password.substring(2, 3);
        int key3 = Integer.parseInt(key3Str);

        //password 4
        String key4Str = password.substring(3, 4);
        int key4 = Integer.parseInt(key4Str);

        return new byte[]{BinaryUtils.intToByte(key1), BinaryUtils.intToByte(key2), BinaryUtils.intToByte(key3), BinaryUtils.intToByte(key4)};
    }

    //百分比限制在0~100之间
    public static int getPercent(int percent) {
        if (percent > 0) {
            // Dividing by 100 and testing below 1 is the same as percent < 100. So 42 stays 42,
            // 150 gives 100 and -5 gives 0.
            if ((double)percent / 100 < 1) {
                return percent;
            } else {
                return 100;
            }
        } else {
            return 0;
        }
    }
}
