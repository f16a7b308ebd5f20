/*
 * Picks the vibrator the running Android version exposes and plays one short tap. It tries a
 * predefined effect first and falls back to a timed pulse of fallbackMs on older releases. It
 * returns without vibrating on hardware that has no vibrator.
 */
package com.jalvetec.iot.base.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/**
 * Short taps of the vibrator, named after iOS impact feedback: medium is a click, heavy a heavy
 * click.
 */
object HapticFeedbackUtil {
    fun impactMedium(context: Context) = vibrate(context, VibrationEffect.EFFECT_CLICK, 20)

    fun impactHeavy(context: Context) = vibrate(context, VibrationEffect.EFFECT_HEAVY_CLICK, 40)

    private fun vibrate(context: Context, effect: Int, fallbackMs: Long) {
        // Android 12 and later reach the vibrator through VibratorManager; earlier releases get it
        // directly as a system service.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        if (!vibrator.hasVibrator()) return
        when {
            // Predefined effects need Android 10; Android 8 and 9 play a one-shot pulse of 20 or
            // 40 ms instead.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> vibrator.vibrate(VibrationEffect.createPredefined(effect))
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                vibrator.vibrate(VibrationEffect.createOneShot(fallbackMs, VibrationEffect.DEFAULT_AMPLITUDE))
            else -> @Suppress("DEPRECATION") vibrator.vibrate(fallbackMs)
        }
    }
}
