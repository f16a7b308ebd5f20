/*
 * Writes 16-bit PCM audio into a WAV file. The constructor opens the file, writes a 44-byte header
 * with zero sizes at the start and moves the output stream to byte 44; writeData then appends raw
 * sample bytes and counts them. close and updateWavHead rewrite the header with that count through
 * a separate RandomAccessFile. currentWriteAudioLen holds the data size last written into the
 * header, so a rewrite with the same size is skipped.
 */
package com.jalvetec.iot.libs.voice.rec.wav

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

internal class WavFileWriter(
    val filePath: String,
    private val sampleRate: Int,
    private val channels: Int,
    private val onDebug: ((String) -> Unit)? = null
) : Closeable {
    
    private var fileOutputStream: FileOutputStream? = null
    /**
     * Counts only bytes whose write succeeded; this is the data size put in the header.
     */
    private var wavPcmDataLen = 0L
    /**
     * Data size currently recorded in the header on disk; it starts at 0 after the initial header.
     */
    var currentWriteAudioLen = 0L

    /**
     * Any IOException while opening or writing the initial header is rethrown with its message, so
     * a writer exists only once the header is on disk.
     */
    init {
        try {
            // FileOutputStream truncates an existing file; the header is written through a second
            // handle, and moving the stream's channel to byte 44 keeps audio from overwriting it.
            fileOutputStream = FileOutputStream(filePath)
            // Write initial empty header
            RandomAccessFile(filePath, "rw").use { raf ->
                writeWavHeader(raf, 0L)
            }
            // Position for audio data writing
            fileOutputStream?.channel?.position(44L)
            onDebug?.invoke("WAV file initialized: $filePath")
        } catch (e: IOException) {
            throw IOException("Failed to initialize WAV file: ${e.message}")
        }
    }

    fun writeData(buffer: ByteArray, offset: Int, length: Int) {
        try {
            // On failure the count is not advanced, so the header size reflects only bytes
            // actually written.
            fileOutputStream?.write(buffer, offset, length)
            wavPcmDataLen += length
        } catch (e: IOException) {
            // Log error but don't crash
            onDebug?.invoke("Failed to write to WAV file: ${e.message}")
        }
    }

    fun writeData(buffer: ByteArray) {
        writeData(buffer, 0, buffer.size)
    }

    override fun close() {
        try {
            fileOutputStream?.flush()
            
            // Check if file has data, if not, it might have been deleted externally
            val file = File(filePath)
            // RandomAccessFile in "rw" mode would create a new file, so the header update is
            // skipped when the file is gone.
            if (!file.exists()) {
                onDebug?.invoke("WAV file was externally deleted, skipping header update: $filePath")
            } else if (wavPcmDataLen > 0) {
                // File exists and has data, update header
                RandomAccessFile(filePath, "rw").use { raf ->
                    writeWavHeader(raf, wavPcmDataLen)
                }
                onDebug?.invoke("WAV file finalized: $filePath")
            } else {
                // With no data, the header keeps the zero sizes written by the constructor.
                onDebug?.invoke("WAV file closed without data: $filePath")
            }
            fileOutputStream?.close()
            fileOutputStream = null
        } catch (e: IOException) {
            // Log error but don't crash
            onDebug?.invoke("Failed to finalize WAV file: ${e.message}")
        }
    }

    /**
     * Refreshes the header while recording continues, so a partly written file carries its current
     * size; this is skipped when the size is unchanged, the file is missing or nothing has been
     * written.
     */
    fun updateWavHead() {
        // Check if file still exists before trying to update header
        if (currentWriteAudioLen != wavPcmDataLen && File(filePath).exists() && wavPcmDataLen > 0) {
            RandomAccessFile(filePath, "rw").use { raf ->
                writeWavHeader(raf, wavPcmDataLen)
            }
            onDebug?.invoke("update WAV file - wav head info")
        }
    }

    private fun writeWavHeader(raf: RandomAccessFile, totalAudioLen: Long) {
        // A size of 0 never skips, so the constructor's initial header is always written.
        if (currentWriteAudioLen == totalAudioLen && totalAudioLen != 0L) {
            return // No update needed
        }

        // 36 is the number of header bytes after the RIFF size field (44 minus 8); for example,
        // 32000 data bytes gives a RIFF size of 32036.
        val totalDataLen = totalAudioLen + 36
        // The sample size is fixed at 16 bits, so 16000 Hz mono gives 16000 * 16 * 1 / 8 = 32000
        // bytes per second.
        val byteRate = sampleRate * 16 * channels / 8

        val header = ByteArray(44)

        // RIFF header
        header[0] = 'R'.code.toByte()
        header[1] = 'I'.code.toByte()
        header[2] = 'F'.code.toByte()
        header[3] = 'F'.code.toByte()
        writeInt(header, 4, totalDataLen.toInt()) // File size

        // WAVE header
        header[8] = 'W'.code.toByte()
        header[9] = 'A'.code.toByte()
        header[10] = 'V'.code.toByte()
        header[11] = 'E'.code.toByte()

        // fmt chunk
        header[12] = 'f'.code.toByte()
        header[13] = 'm'.code.toByte()
        header[14] = 't'.code.toByte()
        header[15] = ' '.code.toByte()
        writeInt(header, 16, 16) // Subchunk size
        writeShort(header, 20, 1) // Audio format (PCM)
        writeShort(header, 22, channels.toShort()) // Number of channels
        writeInt(header, 24, sampleRate) // Sample rate
        writeInt(header, 28, byteRate) // Byte rate
        // Bytes per frame: 2 for mono, 4 for stereo.
        writeShort(header, 32, (channels * 16 / 8).toShort()) // Block align
        writeShort(header, 34, 16) // Bits per sample

        // data chunk
        header[36] = 'd'.code.toByte()
        header[37] = 'a'.code.toByte()
        header[38] = 't'.code.toByte()
        header[39] = 'a'.code.toByte()
        writeInt(header, 40, totalAudioLen.toInt()) // Data chunk size

        // Write header at the beginning of the file
        raf.seek(0)
        raf.write(header, 0, 44)
        // Recorded only after the write, so later calls with the same size return early.
        currentWriteAudioLen = totalAudioLen
    }

    /**
     * Stores the value little-endian; for example, 16000 (0x3E80) becomes the bytes 80 3E 00 00.
     */
    private fun writeInt(header: ByteArray, offset: Int, value: Int) {
        header[offset] = (value and 0xff).toByte()
        header[offset + 1] = ((value shr 8) and 0xff).toByte()
        header[offset + 2] = ((value shr 16) and 0xff).toByte()
        header[offset + 3] = ((value shr 24) and 0xff).toByte()
    }

    /**
     * Stores the value little-endian in two bytes; for example, 1 becomes 01 00.
     */
    private fun writeShort(header: ByteArray, offset: Int, value: Short) {
        header[offset] = (value.toInt() and 0xff).toByte()
        header[offset + 1] = ((value.toInt() shr 8) and 0xff).toByte()
    }

    /**
     * Get current data length
     */
    fun getDataLength(): Long = wavPcmDataLen
}
