/*
 * Carries an array of Language values; data-class equality compares the array reference, not its
 * elements.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.lng.Language

data class RecognitionLanguageSet(val language: Array<Language>):ServiceEvent()
