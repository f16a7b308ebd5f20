/*
 * Pins the account-input validators, the duration and timestamp formatters and the PCM silence
 * check by example values, with each rule's accepted and rejected cases set side by side.
 */
package com.jalvetec.iot.base.ext

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

class RulesTest {

    @Test
    fun accountInputRules() {
        listOf("a@b.co", "first.last+tag@mail.example.com").forEach { assertTrue(it, it.isValidateEmail()) }
        // Rejected: no dot in the domain, an empty local part, a space, a one-letter top-level
        // domain, and a phone number.
        listOf("a@b", "@b.com", "a b@c.com", "a@b.c", "13800138000").forEach { assertFalse(it, it.isValidateEmail()) }
        // isEmail is looser than isValidateEmail, because "x@y" passes it.
        assertTrue(isEmail("x@y") && !"13800138000".isEmail())
        assertTrue("13800138000".isValidatePhone())
        // Ten digits, a leading 2, a letter, and a +86 prefix all fail, while eleven digits
        // starting with 1 pass.
        listOf("1380013800", "23800138000", "1380013800a", "+8613800138000").forEach { assertFalse(it, it.isValidatePhone()) }
        listOf("abc123", "A1b2C3d4e5f6g7h8i9j0").forEach { assertTrue(it, it.isValidatePwd()) }
        // Letters and digits only, with both present; 4 characters fail, and "a1" repeated 11
        // times is 22 characters and fails while 20 characters pass.
        listOf("ab12", "abcdefgh", "12345678", "abc 123", "abc123!", "a1".repeat(11)).forEach { assertFalse(it, it.isValidatePwd()) }
        assertTrue("012345".isValidateVerifyCode())
        listOf("12345", "1234567", "12a456").forEach { assertFalse(it, it.isValidateVerifyCode()) }
    }

    @Test
    fun timeFormats() {
        // 3 h 4 min 5 s is 11,045 s, which is 11,045,000 ms.
        val hms = (3 * 3600 + 4 * 60 + 5) * 1000L
        assertEquals("03:04:05", hms.toHHMMSS())
        assertEquals("25:00:00", toHHMMSS(25 * 3600 * 1000L))
        // toMMSS does not wrap into hours, giving 3·60+4 = 184 minutes, and 59,999 ms truncates
        // down to 00:59.
        assertEquals("184:05", hms.toMMSS())
        assertEquals("00:59", toMMSS(59_999))
        // toHMS drops the hour's leading zero and leaves the hour out entirely when it is zero.
        assertEquals("3:04:05", hms.toHMS())
        assertEquals("59:59", (3599 * 1000L).toHMS())
        val zone = TimeZone.getDefault()
        try {
            // The default zone is pinned to UTC so that the expected wall-clock strings hold on
            // any machine, and the finally block restores it.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            assertEquals("2023-11-14 22:13:20", 1_700_000_000_000L.timestampToYYYMMDDHHMMSS())
            assertEquals("1970-01-01 00:00:01", timestampToYYYMMDDHHMMSS(1000))
            // The Boolean marks the value as seconds, so 1,700,000,000 s and 1,700,000,000,000 ms
            // give the same date.
            assertEquals("2023-11-14", 1_700_000_000L.toDateString("yyyy-MM-dd", true))
            assertEquals("2023-11-14", 1_700_000_000_000L.toDateString("yyyy-MM-dd", false))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun silenceIsAQuietPcmFrame() {
        // Writes 16-bit little-endian samples, the low byte first and then the high byte.
        fun frame(vararg samples: Int) = ByteArray(samples.size * 2).also { b ->
            samples.forEachIndexed { i, s -> b[2 * i] = s.toByte(); b[2 * i + 1] = (s shr 8).toByte() }
        }
        // An empty buffer counts as silence.
        assertTrue(ByteArray(0).isSilence())
        // Amplitudes up to 300 count as quiet, while ±4000 does not.
        assertTrue(frame(0, 120, -300, 80).isSilence())
        assertFalse(frame(4000, -4000, 4000, -4000).isSilence())
        // -1 is 0xFFFF: read as a signed sample it is quiet, unsigned it would be loud
        assertTrue(frame(-1, -1, -1, -1).isSilence())
    }
}
