/*
 * Formats epoch milliseconds and date strings, and turns a parsed date string into a relative
 * label measured against the current clock. The two public string methods differ only in the
 * pattern used to parse, then share getString, which subtracts the parsed instant from now and
 * picks a label with isSameYear and calculateDayStatus. Each call builds its own SimpleDateFormat
 * and Calendar, so the object holds no mutable state.
 */
package com.solvevio.invoiceapplication.util

import android.text.format.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 日期时间工具类
 */
object KtDateUtil {
    /**
     * Equals 60,000 ms; the hour and day constants derive from it, so it must stay declared first.
     */
    val ONE_MINUTE_MILLIONS = (1 * 60 * 1000).toLong()
    val ONE_HOUR_MILLIONS = 60 * ONE_MINUTE_MILLIONS
    val ONE_DAY_MILLIONS = 24 * ONE_HOUR_MILLIONS

    /**
     * 格式化时间
     * @param time
     * @return
     */
    fun getDate( time:Long):String{
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(Date(time))
    }
    /**
     * The pattern requires seconds; input that fails to parse returns the initial str unchanged.
     */
    fun getDate( dateStr:String):String{
        var str = ""
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return getString(dateStr, str, sdf)
    }

    /**
     * 格式化时间
     * @param time
     * @return
     */
    fun getDate(time:Long, pattern:DatePattern):String{
        val sdf = SimpleDateFormat(pattern.value)
        return sdf.format(Date(time))
    }

    /**
     *  时间格式
     * @param dateStr
     * @return
     */
    fun getZHdate (dateStr:String):String{
        var str = ""
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return getString(dateStr, str, sdf)
    }

    /**
     * 日期格式类型
     */
    enum class DatePattern (val value:String){
        ALL_TIME("yyyy-MM-dd HH:mm:ss"),
        ONLY_MONTH("yyyy-MM"),
        ONLY_DAY("yyyy-MM-dd"),
        ONLY_MINUTE("yyyy-MM-dd HH:mm"),
        ONLY_MONTH_DAY("MM-dd"),
        ONLY_MONTH_SEC("MM-dd HH:mm"),
        ONLY_TIME("HH:mm:ss"),
        ONLY_HOUR_MINUTE("HH:mm"),
        ONLY_HOUR("HH");


    }

    /**
     * Picks the first matching rule in order, so later branches assume the earlier ones were
     * false; on ParseException the caller's str is returned.
     */
    private fun getString(dateStr: String, str: String, sdf: SimpleDateFormat): String {
        var str1 = str
        try {
            /**
             * 解析时间字符串
             */
            val date = sdf.parse(dateStr)
            /**
             * 计算时间间隔，单位：毫秒
             */
            val curDate = Date()
            // Future dates give a negative value and always land in the first branch.
            val durTime = curDate.time - date.time
            /**
             * 时间间隔的天数
             */
            val dayStatus = KtDateUtil.calculateDayStatus(date, curDate)

            if (durTime <= 3 * KtDateUtil.ONE_MINUTE_MILLIONS) {
                str1 = DateFormat.format("yyyy-MM-dd HH:mm", date).toString()
            } else if (durTime < KtDateUtil.ONE_HOUR_MILLIONS) {
                str1 = (durTime / KtDateUtil.ONE_MINUTE_MILLIONS).toString() + "分钟前"
            } else if (KtDateUtil.isSameYear(date, curDate) && dayStatus == 0) {
                // A date 90 minutes earlier today gives 5,400,000 / 3,600,000 = 1, so the label
                // reads 1 plus the suffix.
                str1 = (durTime / KtDateUtil.ONE_HOUR_MILLIONS).toString() + "小时前"
            } else if (KtDateUtil.isSameYear(date, curDate) && dayStatus == -1) {
                // Compares calendar days, not 24-hour spans: 22:00 yesterday at 02:00 today falls
                // here.
                str1 = "昨天 " + DateFormat.format("HH:mm", date)
            } else if (KtDateUtil.isSameYear(date, curDate) && dayStatus < -1) {
                str1 = DateFormat.format("yyyy-MM-dd", date).toString()
            } else {
                // Reached for a different year, or a later day-of-year within the same year.
                str1 = DateFormat.format("yyyy-MM", date).toString()
            }
        }catch (e: ParseException){
                e.printStackTrace()
        }
        return str1
    }


    /**
     * 是否同年
     * @param targetTime 目标时间
     * @param compareTime 比较时间
     * @return true：同一年。 false：不同年。
     */
    fun isSameYear( targetTime: Date,  compareTime: Date): Boolean {
        val tarCalendar = Calendar.getInstance()
        tarCalendar.time = targetTime
        val tarYear = tarCalendar.get(Calendar.YEAR)
        val compareCalendar = Calendar.getInstance()
        compareCalendar.time = compareTime
        val comYear = compareCalendar.get(Calendar.YEAR)
        return tarYear == comYear
    }

    /**
     * 时间间隔的天数
     * @param targetTime 目标时间
     * @param compareTime 比较时间
     * @return
     */
    fun calculateDayStatus( targetTime: Date,  compareTime: Date):Int {
        val tarCalendar = Calendar.getInstance()
        tarCalendar.time = targetTime
        val tarDayOfYear = tarCalendar.get(Calendar.DAY_OF_YEAR)
        val compareCalendar = Calendar.getInstance()
        compareCalendar.time = compareTime
        val comDayOfYear = compareCalendar.get(Calendar.DAY_OF_YEAR)
        // Only day-of-year is compared, which is why getString checks isSameYear first.
        return tarDayOfYear - comDayOfYear
    }
}
