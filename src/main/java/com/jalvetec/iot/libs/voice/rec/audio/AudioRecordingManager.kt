/*
 * Captures 16-bit mono PCM audio from either the device microphone or an InfInputStream. It can
 * also write the audio to a WAV file, and it hands the audio in chunks to onAudioData. Each start
 * method stores the scope, sets state to RECORDING, creates the writer and launches one coroutine.
 * That coroutine reads, writes and emits until state leaves RECORDING or the job is cancelled.
 * Pausing is shared between callers and the loop through isPaused and a CompletableDeferred: the
 * loop awaits it, and resumeRecording or stopRecording completes it. stopRecording joins the loop
 * before closing the WAV file.
 */
package com.jalvetec.iot.libs.voice.rec.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.jalvetec.iot.libs.voice.rec.inf.InfInputStream
import com.jalvetec.iot.libs.voice.rec.wav.WavFileWriter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class AudioRecordingManager(
    private val sampleRate: Int = DEFAULT_SAMPLE_RATE,
    private val onDebug: ((String) -> Unit)? = null,
    private val onAudioData: ((ByteArray) -> Unit)? = null  // 音频数据回调
) {
    companion object {
        const val DEFAULT_SAMPLE_RATE = 16000
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        private const val CHANNEL_COUNT = 1

        /**
         * 64 * 100 = 6400 bytes: the smallest chunk emitted from the microphone and the fixed read
         * size for external streams.
         */
        private const val MAGIC_NUMBER = 64 * 100
    }

    /**
     * Pausing does not change state, so state stays RECORDING while paused and isRecording stays
     * true.
     */
    private enum class State {
        IDLE,
        RECORDING,
        PAUSED,
        STOPPING
    }

    private var scope: CoroutineScope? = null
    private var recordingJob: Job? = null
    private var wavFileWriter: WavFileWriter? = null
    private var audioRecord: AudioRecord? = null
    private var audioRecordBufferSize: Int = 0
    private var state = State.IDLE
    private var isPaused = false
    /**
     * Non-null only while paused; the loop suspends on it until resumeRecording or stopRecording
     * completes it.
     */
    private var pauseLock: CompletableDeferred<Unit>? = null

    /**
     * 开始录音
     * @param coroutineScope 协程作用域
     * @param outputFilePath 可选的输出文件路径（WAV格式）
     */
    suspend fun startMicrophoneRecording(coroutineScope: CoroutineScope, outputFilePath: String? = null) {
        // A start while RECORDING returns quietly and leaves the running job in place.
        if (state == State.RECORDING) {
            onDebug?.invoke("Recording already started")
            return
        }

        try {
            scope = coroutineScope
            // State is set before the loop is launched, because the loop exits at once if state is
            // not RECORDING.
            state = State.RECORDING

            initWavFileIfNeeded(outputFilePath)
            setupAudioRecord()
            startMicrophoneCapture()

            onDebug?.invoke("Microphone recording started")
        } catch (e: Exception) {
            // Resetting to IDLE allows a later start; the cause is rethrown as a new Exception
            // that carries only its message.
            state = State.IDLE
            throw Exception("Failed to start microphone recording: ${e.message}")
        }
    }

    /**
     * 开始外部录音流录音
     * @param coroutineScope 协程作用域
     * @param input 外部音频输入流
     * @param outputFilePath 可选的输出文件路径（WAV格式）
     */
    suspend fun startExternalRecording(coroutineScope: CoroutineScope, input: InfInputStream, outputFilePath: String? = null) {
        if (state == State.RECORDING) {
            onDebug?.invoke("Recording already started")
            return
        }

        try {
            scope = coroutineScope
            state = State.RECORDING

            initWavFileIfNeeded(outputFilePath)
            startExternalCapture(input)

            onDebug?.invoke("External audio recording started")
        } catch (e: Exception) {
            state = State.IDLE
            throw Exception("Failed to start external recording: ${e.message}")
        }
    }

    /**
     * This only raises the flag; the loop sees it on its next pass, so a read already in progress
     * still completes. A second call keeps the first deferred.
     */
    fun pauseRecording() {
        if (!isPaused) {
            isPaused = true
            pauseLock = CompletableDeferred()
            onDebug?.invoke("Audio recording paused")
        }
    }

    fun resumeRecording() {
        if (isPaused) {
            isPaused = false
            pauseLock?.complete(Unit)
            pauseLock = null
            onDebug?.invoke("Audio recording resumed")
        }
    }

    /**
     * 停止录音
     */
    suspend fun stopRecording() {
        if (state != State.RECORDING) {
            onDebug?.invoke("Not recording, nothing to stop")
            return
        }

        // STOPPING is set first so that the loop, once woken, breaks at its state check instead of
        // reading again.
        state = State.STOPPING
        // A paused loop is suspended in await, so the deferred is completed to let it reach that
        // check.
        if (isPaused) {
            pauseLock?.complete(Unit)
            pauseLock = null
        }
        isPaused = false

        try {
            try {
                // Order matters: releasing the recorder makes the loop's recordingState check
                // fail. Then cancel and join wait for the final flush. Only after that is the WAV
                // file closed, so no write comes after the close.
                releaseAudioRecord()
                recordingJob?.cancel()
                recordingJob?.join()
                closeWavFile()
                onDebug?.invoke("Audio recording stopped")
            } catch (e: Exception) {
                onDebug?.invoke("Error during stopping recording: ${e.message}")
            }
        } finally {
            // Whatever failed above, the manager ends in IDLE and can be started again.
            state = State.IDLE
            pauseLock = null
        }
    }

    /**
     * 资源释放
     */
    suspend fun release() {
        stopRecording()
        pauseLock = null
        scope = null
    }

    /**
     * 检查是否正在录音
     */
    fun isRecording(): Boolean = state == State.RECORDING

    /**
     * 初始化 WAV 文件
     */
    private fun initWavFileIfNeeded(outputFilePath: String?) {
        // With a null path no writer is created, and every wavFileWriter?.writeData call is
        // skipped.
        outputFilePath?.let {
            wavFileWriter = WavFileWriter(it, sampleRate, CHANNEL_COUNT, { msg ->
                onDebug?.invoke(msg)
            })
        }
    }

    /**
     * 初始化麦克风录音
     */
    private fun setupAudioRecord() {
        audioRecordBufferSize = AudioRecord.getMinBufferSize(sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT)
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            CHANNEL_CONFIG,
            AUDIO_FORMAT,
            audioRecordBufferSize
        ).apply {
            // 启动录音硬件
            startRecording()
        }
    }

    /**
     * 开始麦克风音频捕获
     */
    private fun startMicrophoneCapture() {
        recordingJob = scope?.launch {
            // For example, a minimum buffer of 1280 bytes gives chunkSize 6400, while a minimum
            // buffer larger than 6400 becomes the chunk size itself.
            val chunkSize = kotlin.math.max(audioRecordBufferSize, MAGIC_NUMBER)
            val buffer = ByteArray(audioRecordBufferSize)
            val tempBuffer = ByteArray(chunkSize)

            var bufferIndex = 0
            var pausedSilenceFlushed = false

            main@ while (isActive) {
                if (state != State.RECORDING) break
                // This check also ends the loop once releaseAudioRecord nulls audioRecord, since a
                // null state is not RECORDSTATE_RECORDING.
                if (audioRecord?.recordingState != AudioRecord.RECORDSTATE_RECORDING) break

                if (isPaused) {
                    // This runs once per pause: the partial chunk is emitted first so audio from
                    // before the pause is not held back, and one second of zero bytes follows.
                    if (!pausedSilenceFlushed) {
                        wavFileWriter?.updateWavHead()
                        if (bufferIndex > 0) {
                            onAudioData?.invoke(tempBuffer.copyOf(bufferIndex))
                            bufferIndex = 0
                        }
                        // At 16000 Hz this is 16000 * 1 * 2 = 32000 bytes, sent as five 6400-byte
                        // zero buffers. The silence goes only to onAudioData, not to the WAV file.
                        val oneSecondOfSilence = sampleRate * CHANNEL_COUNT * (16 / 8)
                        var silenceWritten = 0
                        while (silenceWritten < oneSecondOfSilence) {
                            val len = minOf(chunkSize, oneSecondOfSilence - silenceWritten)
                            val silenceBuffer = ByteArray(len)
                            onAudioData?.invoke(silenceBuffer)
                            silenceWritten += len
                        }
                        pausedSilenceFlushed = true
                    }

                    try {
                        // If the job is cancelled while it waits here, the exception ends the
                        // loop, and the trailing flush below still runs.
                        pauseLock?.await()
                    } catch (_: Exception) {
                        break@main
                    }
                } else {
                    // The flag is reset so the next pause emits silence again.
                    if (pausedSilenceFlushed) {
                        pausedSilenceFlushed = false
                    }

                    val read = audioRecord?.read(buffer, 0, buffer.size) ?: 0
                    if (read > 0) {
                        wavFileWriter?.writeData(buffer, 0, read)

                        var pos = 0
                        while (pos < read) {
                            // For example, with bufferIndex 6000, a 6400-byte chunk and a read of
                            // 1280, 400 bytes complete the chunk and emit it, and the remaining
                            // 880 bytes start the next chunk.
                            val len = minOf(read - pos, tempBuffer.size - bufferIndex)
                            System.arraycopy(buffer, pos, tempBuffer, bufferIndex, len)
                            bufferIndex += len
                            pos += len

                            // 当缓冲区满时，发送音频数据
                            if (bufferIndex == tempBuffer.size) {
                                // A copy is sent because tempBuffer is reused for the next chunk.
                                onAudioData?.invoke(tempBuffer.copyOf(tempBuffer.size))
                                bufferIndex = 0
                            }
                        }
                    }
                }
            }

            // Any partial chunk left when the loop ends is sent so trailing audio is delivered.
            if (bufferIndex > 0) {
                onAudioData?.invoke(tempBuffer.copyOf(bufferIndex))
                bufferIndex = 0
            }
        }
    }

    /**
     * 开始外部音频流捕获
     */
    private fun startExternalCapture(input: InfInputStream) {
        recordingJob = scope?.launch {
            // Each successful read is emitted as its own chunk; reads are not combined.
            val buffer = ByteArray(MAGIC_NUMBER)
            var pausedSilenceFlushed = false

            while (isActive) {
                if (state != State.RECORDING) break

                // A paused external stream emits no silence; the loop only waits on the deferred.
                if (isPaused) {
                    if (!pausedSilenceFlushed) {
                        pausedSilenceFlushed = true
                    }
                    try {
                        pauseLock?.await()
                    } catch (_: Exception) {
                        break
                    }
                } else {
                    if (pausedSilenceFlushed) {
                        pausedSilenceFlushed = false
                    }

                    val read = input.read(buffer)
                    if (read > 0) {
                        wavFileWriter?.writeData(buffer, 0, read)
                        // The buffer is reused by the next read, so a copy trimmed to the bytes
                        // read is sent.
                        val chunk = if (read == buffer.size) buffer.copyOf() else buffer.copyOf(read)
                        // 外部流也发送给处理管道
                        onAudioData?.invoke(chunk)
                    } else {
                        // A zero or negative count does not end the loop; it polls again after 10
                        // ms until stopped or cancelled.
                        delay(10)
                    }
                }
            }
        }
    }

    /**
     * 释放麦克风资源
     */
    private fun releaseAudioRecord() {
        try {
            audioRecord?.apply {
                // 如果正在录音则停止
                if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    stop()
                }
                // 释放硬件资源
                release()
            }
        } catch (e: Exception) {
            onDebug?.invoke("Error releasing AudioRecord: ${e.message}")
        } finally {
            // audioRecord is cleared even if stop or release throws, so a later start creates a
            // fresh recorder.
            audioRecord = null
        }
    }

    /**
     * 关闭 WAV 文件
     */
    private fun closeWavFile() {
        try {
            // The reference is cleared only after close succeeds; if close throws, the error is
            // reported and the writer is kept.
            wavFileWriter?.close()
            wavFileWriter = null
        } catch (e: Exception) {
            onDebug?.invoke("Error closing WAV file: ${e.message}")
        }
    }
}
