/*
 * Checks that SPUtils keeps an int, boolean, string, long and float under their keys and falls
 * back to the given default for an absent or removed key. It also checks that cleanAllConfig
 * reports success and drops every key.
 */
package com.jalvetec.iot.base.misc.sp

import com.jalvetec.iot.base.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SPUtilsTest {

    @Test
    fun storesEachTypeUntilRemovedOrCleared() {
        SPUtils.putInt("i", 7)
        SPUtils.putBoolean("b", true)
        SPUtils.putString("s", "v")
        // 1L shl 40 is 1,099,511,627,776, which is beyond Int range, so the round trip shows the
        // long is kept at 64 bits.
        SPUtils.putLong("l", 1L shl 40)
        SPUtils.putFloat("f", 1.5f)
        assertEquals(7, SPUtils.getInt("i", 0))
        assertTrue(SPUtils.getBoolean("b", false))
        assertEquals("v", SPUtils.getString("s", "d"))
        assertEquals(1L shl 40, SPUtils.getLong("l", 0))
        assertEquals(1.5f, SPUtils.getFloat("f", 0f))
        assertEquals("d", SPUtils.getString("missing", "d"))
        // With a null default, the nullable getter returns null for a key that was never stored.
        assertNull(SPUtils.getStringNullable("missing", null))
        SPUtils.remove("s")
        assertEquals("d", SPUtils.getString("s", "d"))
        assertTrue(SPUtils.cleanAllConfig())
        assertEquals(0, SPUtils.getInt("i", 0))
    }
}
