/*
 * Static helpers for formatting timestamps, checking numeric text, converting between dp and px,
 * merging list data and masking the middle of a string. The date helpers share the static
 * SimpleDateFormat instances. The dp/px conversions depend on the static scale being set before
 * use.
 */
package com.caltevia.utils;

import android.content.Context;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonTool {
    // 定义时间格式
    public static SimpleDateFormat yyyyMMddHHmmSS = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    public static SimpleDateFormat MMddHHmm = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
    public static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm", Locale.US);
    public static float scale;

    // 获取大致时间
    public static String getTimeStrForMessage(String time) {
        String dateStr = "";
        try {
            // time must be in yyyyMMddHHmmss form; a parse failure is printed and an empty string
            // is returned. If the day matches today's yyyyMMdd number the result is "HH:mm", e.g.
            // "14:05"; otherwise it is "MM-dd HH:mm", e.g. "03-02 14:05".
            Date date = yyyyMMddHHmmSS.parse(time);
            int nowDate = Integer.parseInt(yyyyMMdd.format(new Date()));
            int tDate = Integer.parseInt(yyyyMMdd.format(date));

            if (nowDate == tDate) {
                dateStr = HHmm.format(date);
            } else {
                dateStr = MMddHHmm.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateStr;
    }

    /**
     * 将date转换成 多长时间之前的文本
     * 
     * @param date
     * @return
     */
    public static String getTimeBeforeStr(Date date) {
        String ret = "";
        Date cur = new Date();
        // diff is in whole seconds, and a future date falls into the first branch. Under an hour
        // gives minutes, so 125 s gives "2分前" and 30 s gives "0分前". Under a day gives hours;
        // anything longer gives days, so 90000 s gives "1日前".
        long diff = (cur.getTime() - date.getTime()) / 1000;
        if (diff < 0) {
            ret = "1分前";
        } else if (diff < 60 * 60) {
            long mm = diff / 60;
            ret = mm + "分前";
        } else if (diff < 24 * 60 * 60) {
            long hh = diff / (60 * 60);
            ret = hh + "時間前";
        } else {
            long dd = diff / (24 * 60 * 60);
            ret = dd + "日前";
        }
        return ret;
    }

    /**
     * 验证是否为数字
     * 
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // The whole string must match and needs at least two characters: "12" and "3.5" match,
        // while a single digit such as "7" does not.
        Pattern pattern = Pattern.compile("[0-9]+.?[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }

        return true;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * 
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        // Only the static scale is read, not context. Adding 0.5 before truncation rounds to the
        // nearest value, so 15 dp at scale 1.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * 
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dp(Context context, float pxValue) {
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将search的数据加入到result中
     * 
     * @param result
     * @param search
     * @param isAddToLast 是否把数据加在后面
     */
    public static void afterExecute(List result, List search, boolean isAddToLast) {
        // A null result is left untouched. A null search still clears result when replacing, so
        // replacing with nothing empties the list.
        if (result == null) {
            return;
        }
        if (search == null) {
            if (!isAddToLast) {
                result.clear();
            }
            return;
        }

        if (isAddToLast) {
            result.addAll(search);
        } else {
            result.clear();
            result.addAll(search);
        }
    }

    /**
     * 在handler的线程上并入列表（适配器的数据只在UI线程上修改），之后发给handler的消息再通知适配器
     */
    public static void afterExecute(Handler handler, final List result, final List search, final boolean isAddToLast) {
        // Posting runs the merge later on the handler's thread, after this call has already
        // returned.
        handler.post(new Runnable() {
            public void run() {
                afterExecute(result, search, isAddToLast);
            }
        });
    }

    /**
     * 将str中间数位加*
     */
    public static String changeWithStar(String str) {
        if (str == null) {
            str = "";
        } else {
            int length = str.length();
            // Strings shorter than nine characters are returned unchanged. Longer ones keep four
            // characters at each end, so "ABCDEFGHIJK" becomes "ABCD***HIJK". Null becomes an
            // empty string.
            if (length < 9)
                return str;
            StringBuffer sb = new StringBuffer();
            sb.append(str.substring(0, 4));
            for (int i = 0; i < length - 8; i++) {
                sb.append("*");
            }
            sb.append(str.substring(length - 4, length));
            return sb.toString();
        }
        return str;
    }
}
