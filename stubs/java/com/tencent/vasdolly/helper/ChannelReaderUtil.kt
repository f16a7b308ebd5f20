/*
 * Stand-in for com.tencent.vasdolly:helper (not served here): reads the channel string that a
 * packaging step wrote as an id-value pair into the installed APK's signing block; null when the
 * APK carries none (as here), so callers use their own fallback.
 */
package com.tencent.vasdolly.helper

import android.content.Context
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ChannelReaderUtil {
    private const val CHANNEL_ID = 0x881155ff.toInt()

    @JvmStatic
    fun getChannel(context: Context): String? = runCatching {
        RandomAccessFile(context.applicationInfo.sourceDir, "r").use { f ->
            // End of central directory (no zip comment): its offset field gives the central directory.
            val eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN)
            f.seek(f.length() - 22); f.readFully(eocd.array())
            if (eocd.getInt(0) != 0x06054b50) return@runCatching null
            val cd = eocd.getInt(16).toLong() and 0xffffffffL
            val footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
            f.seek(cd - 24); f.readFully(footer.array())
            if (String(footer.array(), 8, 16, Charsets.US_ASCII) != "APK Sig Block 42") return@runCatching null
            val size = footer.getLong(0).toInt()
            val block = ByteBuffer.allocate(size - 24).order(ByteOrder.LITTLE_ENDIAN)
            f.seek(cd - size); f.readFully(block.array())
            while (block.remaining() >= 12) {
                val len = block.long.toInt(); val id = block.int
                if (id == CHANNEL_ID) return@runCatching String(block.array(), block.position(), len - 4, Charsets.UTF_8)
                block.position(block.position() + len - 4)
            }
            null
        }
    }.getOrNull()
}
