/*
 * Checks under Robolectric that CLSLogger, once given an identity and started, sends its queued
 * lines on uploadNow with the info parameters placed before the text, leaves a blank line out, and
 * empties its local queue.
 */
package com.jalvetec.cls

import android.app.Application
import com.tencentcloudapi.cls.android.producer.AsyncProducerClient
import com.tencentcloudapi.cls.android.producer.common.LogContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CLSLoggerTest {

    @Test
    fun uploadNowSendsTheQueuedLogsWithTheInfoParams() {
        CLSLogger.uploadNow() // what earlier tests in this JVM queued goes out (or is dropped) first
        CLSLogger.setIdentity("id", "key", "topic-1", "ap-guangzhou.cls.tencentcs.com")
        CLSLogger.start(RuntimeEnvironment.getApplication())
        CLSLogger.setInfoParam(CLSLogger.KEY_UID, "u1")
        // A blank line; the single() check below shows that it goes out as nothing of its own.
        CLSLogger.writeToLog(" ")
        CLSLogger.writeToLog("opened", hashMapOf(CLSLogger.KEY_PAGE_NAME to "Main"))
        CLSLogger.uploadNow()
        assertTrue(CLSLogger.getLogs().isEmpty())
        CLSLogger.close()
        // The producer client records what it received per topic: exactly one log reached topic-1,
        // with uid first, then the page name, then the text under __CONTENT__.
        val sent = AsyncProducerClient.received.getValue("topic-1").single()
        assertEquals(
            listOf(LogContent("uid", "u1"), LogContent("pageName", "Main"), LogContent("__CONTENT__", "opened")),
            sent.contents
        )
    }
}
