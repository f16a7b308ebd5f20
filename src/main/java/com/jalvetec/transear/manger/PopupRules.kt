/*
 * Gates an in-app rating prompt and records each showing and each rating in SPUtils, under keys
 * suffixed with versionName so every app version has its own counters. Callers ask canShowPopup
 * first, call recordPopup after showing the prompt, and report the chosen stars to
 * recordUserRating. The checks run in this order: a prior rating, the per-version total, once per
 * day, twice per week, then a two-day gap.
 */
package com.jalvetec.transear.manger

import android.util.Log
import com.jalvetec.iot.base.misc.sp.SPUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PopupRules(private val versionName:String) {

    companion object {
        private const val TAG = "PopupRules"
        private const val KEY_RATED_BELOW_FIVE_STAR_VERSION = "rated_below_five_star_version_" //已评论5星以下的商店版本
        private const val KEY_RATED_FIVE_STAR = "rated_five_star_" //已评论5星
        private const val KEY_LAST_POPUP_DATE = "last_popup_date_" // 最后一次弹窗的日期
        private const val KEY_WEEKLY_POPUP_COUNT = "weekly_popup_count_" // 当前周的弹窗次数
        private const val KEY_TOTAL_POPUP_COUNT = "total_popup_count_" // 总弹窗次数
        private const val KEY_LAST_POPUP_WEEK = "last_popup_week_" // 弹窗所在的周
        private const val KEY_LAST_POPUP_TIMESTAMP = "last_popup_timestamp_" // 记录最后一次弹窗的时间戳，用于时间间隔检查

        /**
         * Limits apply per version: at most 5 shows in total, 2 per calendar week, and within a
         * week at least 2 whole days between shows.
         */
        private const val MAX_WEEKLY_POPUP = 2 // 每周最多弹2次
        private const val MAX_TOTAL_POPUP = 5 // 每个版本最多弹5次
        private const val MIN_INTERVAL_DAYS = 2 // 最小弹窗间隔天数
    }

    /**
     * 检查是否可以弹窗
     * @return true 可以弹窗，false 不可以
     */
    fun canShowPopup(): Boolean {
        // The five-star flag is stored under a version-suffixed key, so it suppresses prompts only
        // while versionName stays the same.
        val fiveStar = SPUtils.getBoolean(getKeyWithVersion(KEY_RATED_FIVE_STAR), false)
        if (fiveStar) {
            Log.d(TAG,"canShowPopup: 户之前评过5星")
            return false
        }
        val ratedBelow5stars = SPUtils.getString(getKeyWithVersion(KEY_RATED_BELOW_FIVE_STAR_VERSION),"")
        if (ratedBelow5stars == versionName) {
            Log.d(TAG,"canShowPopup: 用户之前对该版本评过5星以下，则当前版本不再提示")
            return false
        }
        // 1. 检查当前版本总次数限制
        val totalCount = SPUtils.getInt(getKeyWithVersion(KEY_TOTAL_POPUP_COUNT), 0)
        // Counts rise only through recordPopup, so after five recorded shows this version never
        // prompts again.
        if (totalCount >= MAX_TOTAL_POPUP) {
            Log.d(TAG,"canShowPopup: 总提示次数超过限制:${getKeyWithVersion(KEY_TOTAL_POPUP_COUNT)}")
            return false
        }

        // 2. 检查今日是否已弹
        val currentDate = getCurrentDate()
        val lastPopupDate = SPUtils.getString(getKeyWithVersion(KEY_LAST_POPUP_DATE), "")
        // Compares local calendar dates, so a show at 23:50 blocks another only until 00:00, not
        // for 24 hours.
        if (currentDate == lastPopupDate) {
            Log.d(TAG,"canShowPopup: 今天已经提示过")
            return false
        }

        // 3. 检查周限制和时间间隔
        val currentWeek = getCurrentWeekNumber()
        val lastWeek = SPUtils.getInt(getKeyWithVersion(KEY_LAST_POPUP_WEEK), -1)
        // A stored week that differs from the current one means the count belongs to an earlier
        // week and is treated as 0; -1 (nothing stored) never matches a real week number.
        val weeklyCount = if (currentWeek == lastWeek) {
            SPUtils.getInt(getKeyWithVersion(KEY_WEEKLY_POPUP_COUNT), 0)
        } else {
            0 // 新的一周，重置计数
        }

        if (weeklyCount >= MAX_WEEKLY_POPUP) {
            Log.d(TAG,"canShowPopup:本周提示次数${weeklyCount} ")
            return false
        }

        // 检查时间间隔
        if (weeklyCount > 0) {
            val lastPopupTimestamp = SPUtils.getLong(getKeyWithVersion(KEY_LAST_POPUP_TIMESTAMP), 0)
            // Integer division floors to whole days: a show 47 hours ago gives 1 and is blocked,
            // while one 48 hours ago gives 2 and passes. The gap is checked only when this week
            // already has a show.
            val daysSinceLastPopup = (System.currentTimeMillis() - lastPopupTimestamp) / (1000 * 60 * 60 * 24)
            if (daysSinceLastPopup < MIN_INTERVAL_DAYS) {
                Log.d(TAG,"canShowPopup:检查时间间隔是否至少一天 ")
                return false
            }
        }

        return true
    }

    /**
     * 记录用户评分
     * @param star 用户评分
     */
    fun recordUserRating(star: Int) {
        // Star values above 5 record no rating flag; the popup itself is counted by recordPopup.
        if (star == 5) {
            SPUtils.putBoolean(getKeyWithVersion(KEY_RATED_FIVE_STAR), true)
        }else if (star<5){
            // Any star below 5, including 0 or negative values, stores the version and blocks
            // further prompts for it.
            SPUtils.putString(getKeyWithVersion(KEY_RATED_BELOW_FIVE_STAR_VERSION), versionName)
        }
        Log.d(TAG,"recordUserRating: $star")
    }
    /**
     * 记录弹窗展示
     */
    fun recordPopup() {
        val currentDate = getCurrentDate()
        val currentWeek = getCurrentWeekNumber()
        val currentTimestamp =  System.currentTimeMillis()

        // 更新最后弹窗日期和时间戳
        SPUtils.putString(getKeyWithVersion(KEY_LAST_POPUP_DATE),currentDate)
        SPUtils.putLong(getKeyWithVersion(KEY_LAST_POPUP_TIMESTAMP),currentTimestamp)

        // 更新周计数
        val lastWeek = SPUtils.getInt(getKeyWithVersion(KEY_LAST_POPUP_WEEK), -1)
        // Mirrors the week logic in canShowPopup but counts this show: a second show in the same
        // week stores 2, and the first show in a new week stores 1.
        val weeklyCount = if (currentWeek == lastWeek) {
            SPUtils.getInt(getKeyWithVersion(KEY_WEEKLY_POPUP_COUNT), 0) + 1
        } else {
            1 // 新的一周，重置计数
        }
        SPUtils.putInt(getKeyWithVersion(KEY_LAST_POPUP_WEEK), currentWeek)
        SPUtils.putInt(getKeyWithVersion(KEY_WEEKLY_POPUP_COUNT), weeklyCount)

        // 更新总计数
        val totalCount = SPUtils.getInt(getKeyWithVersion(KEY_TOTAL_POPUP_COUNT), 0) + 1
        SPUtils.putInt(getKeyWithVersion(KEY_TOTAL_POPUP_COUNT), totalCount)

        Log.d(TAG,"recordPopup: ")
    }
    /**
     * 获取当前日期字符串 (yyyy-MM-dd)
     */
    private fun getCurrentDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    /**
     * 获取当前周数 (1-53)
     */
    private fun getCurrentWeekNumber(): Int {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
    }
    private fun getKeyWithVersion(baseKey: String): String {
        return baseKey + versionName
    }
}
