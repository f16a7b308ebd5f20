/*
 * Plays a generated WAV through AudioPlayer under Robolectric's ShadowMediaPlayer, extended to
 * record each speed passed to setPlaybackParams. The file's duration is registered as media info
 * so the shadow can prepare it. The test checks that a speed set before initialization is applied
 * only when playback starts, and that a seek shows up in progress callbacks. It also checks that
 * out-of-range speeds reach the player clamped, and that the states run IDLE, PLAYING, PAUSED.
 */
package com.jalvetec.iot.base.utils

import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Looper
import com.jalvetec.iot.base.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class, shadows = [AudioPlayerTest.SpeedRecordingMediaPlayer::class])
class AudioPlayerTest {

    /** Robolectric's player plus the speeds it is given. */
    @Implements(MediaPlayer::class)
    class SpeedRecordingMediaPlayer : ShadowMediaPlayer() {
        @Implementation
        protected fun setPlaybackParams(params: PlaybackParams) {
            speeds.add(params.speed)
        }

        companion object {
            /**
             * Kept in the companion so the test can read it without holding the shadow instance.
             */
            val speeds = ArrayList<Float>()
        }
    }

    /** Two seconds of 8 kHz 16-bit mono silence as a WAV file; returns its duration in ms. */
    private fun writeWav(file: File): Int {
        // Two seconds at 8000 samples per second and two bytes per sample gives 32,000 bytes.
        val data = ByteArray(2 * 8000 * 2)
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVEfmt ".toByteArray())
            // The fmt chunk: size 16, PCM format 1, one channel, 8000 Hz, byte rate 16000 (8000 ×
            // 2), block align 2 and 16 bits per sample.
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data.size)
        }
        file.writeBytes(header.array() + data)
        // 32,000 bytes × 1000 / 16,000 bytes per second = 2000 ms.
        return data.size * 1000 / 16000
    }

    private fun waitFor(condition: () -> Boolean) {
        // At most 500 rounds of an idle plus a 10 ms sleep, about five seconds, before failing;
        // the sleep lets work on other threads advance between idles.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun playsSeeksAndChangesSpeedOnAWavFile() {
        val context = RuntimeEnvironment.getApplication()
        val wav = File(context.cacheDir, "tone.wav")
        val duration = writeWav(wav)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.absolutePath), ShadowMediaPlayer.MediaInfo(duration, 0))

        val player = AudioPlayer(context, wav.absolutePath)
        val states = ArrayList<AudioPlayer.PlaybackState>()
        player.onStateChanged = { states.add(it) }
        player.setPlaybackSpeed(1.5f)
        player.initializePlayer()
        waitFor { player.getDuration() == 2000 }
        // the speed chosen before the player existed reaches it when playback starts, not before
        assertEquals(emptyList<Float>(), SpeedRecordingMediaPlayer.speeds)

        player.startAsync()
        waitFor { player.isPlaying() }
        assertEquals(listOf(1.5f), SpeedRecordingMediaPlayer.speeds)
        assertEquals(AudioPlayer.PlaybackState.PLAYING, player.getPlaybackState())
        var position = -1
        player.onProgressUpdate = { progress, _, _, _ -> position = progress }
        player.seekTo(1500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // After seeking to 1500 of 2000 ms and running the looper for 250 ms, the reported
        // position must lie between the seek target and the end.
        assertTrue("position $position", position in 1500..2000)

        player.setPlaybackSpeed(0.5f)
        player.setPlaybackSpeed(3f)
        // 0.5 and 3 reach the player as 1 and 2, so speeds are held to the range 1 to 2.
        assertEquals(listOf(1f, 2f), SpeedRecordingMediaPlayer.speeds.takeLast(2))
        player.pause()
        assertEquals(AudioPlayer.PlaybackState.PAUSED, player.getPlaybackState())
        assertEquals(listOf(AudioPlayer.PlaybackState.IDLE, AudioPlayer.PlaybackState.PLAYING, AudioPlayer.PlaybackState.PAUSED), states)
        player.release()
    }
}
