/*
 * Adds typed getter and setter extensions on SPUtils for app switches and values, with each pair
 * sharing one key and one default.
 */
package com.jalvetec.transear.utils

import com.jalvetec.iot.base.misc.sp.SPUtils

/**
 * This key is public, unlike the others, so code outside this file can read or write the EULA
 * flag; only a getter is defined here.
 */
const val SP_EULA_STATUS = "jalvetec_eula_status"
private const val SP_MAX_RECORD_TIME = "SP_MAX_RECORD_TIME" //最大录音时间 单位：ms
private const val SP_AUTO_TTS = "auto_play_tts" //自动朗读开关状态
private const val SP_INVERT_MODE = "invert_mode" //翻转模式开关状态
private const val SP_CONFERENCE_SELECT_MEETING = "conference_select_meeting" //会议存储缓存
private const val SP_CONFERENCE_SELECT_LANGUAGE = "conference_select_language" //会议创建时候的语言存储缓存
private const val SP_ENABLE_TWS_AUDIO_TIP = "sp_enable_tws_audio_tip" //tws性能时的播放提示提示
private const val SP_LABORATORY_FUNCTION_STATUS = "sp_laboratory_function_status" //实验室功能开启状态
private const val SP_ASR_SILENCE_TIME = "asr_silence_time_out" //sp_get：Float
private const val SP_USER_DEADLINE = "useDeadline"
fun SPUtils.isCheckedEulaStatus() = getBoolean(SP_EULA_STATUS, false)

/**
 * Auto-play of TTS defaults to on when never stored, while the invert, TWS tip and laboratory
 * switches below default to off.
 */
fun SPUtils.isAutoPlayTTS() = getBoolean(SP_AUTO_TTS, true)
fun SPUtils.setAutoPlayTTS(isPlay: Boolean) = putBoolean(SP_AUTO_TTS, isPlay)

fun SPUtils.isInvertMode() = getBoolean(SP_INVERT_MODE, false)
fun SPUtils.setInvertMode(invertMode: Boolean) = putBoolean(SP_INVERT_MODE, invertMode)

fun SPUtils.isPlayTwsTip() = getBoolean(SP_ENABLE_TWS_AUDIO_TIP, false)
fun SPUtils.setPlayTwsTip(isPlay: Boolean) = putBoolean(SP_ENABLE_TWS_AUDIO_TIP, isPlay)

/**
 * Read and written as a Float, with a default of 1f when nothing is stored.
 */
fun SPUtils.getSilenceTimeout() = getFloat(SP_ASR_SILENCE_TIME, 1f)
fun SPUtils.setSilenceTimeout(timeout: Float) = putFloat(SP_ASR_SILENCE_TIME, timeout)

fun SPUtils.isEnableLaboratoryFunction() = getBoolean(SP_LABORATORY_FUNCTION_STATUS, false)
fun SPUtils.setEnableLaboratoryFunction(enable: Boolean) = putBoolean(SP_LABORATORY_FUNCTION_STATUS, enable)

/**
 * Returns 0 when no deadline has been saved.
 */
fun SPUtils.getUserDeadline() = getLong(SP_USER_DEADLINE, 0)
fun SPUtils.setUserDeadline(deadline: Long) = putLong(SP_USER_DEADLINE, deadline)
