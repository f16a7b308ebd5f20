/*
 * Carries the recognizer's Language array; data-class equality compares the array reference, not
 * its elements.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.lng.Language

data class RequestSetRecognizerLanguage(val language: Array<Language>):ServiceEvent()
