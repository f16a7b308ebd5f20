/*
 * Maps a provider name to a speech recognition engine: "SocketIO" yields a SocketIOSpeechRecEngine
 * built from the optional bundle, and any other name throws.
 */
package com.jalvetec.iot.libs.voice.rec

import android.os.Bundle
import com.jalvetec.iot.libs.voice.rec.inf.ISpeechRecEngine
import com.jalvetec.iot.libs.voice.rec.socket.SocketIOSpeechRecEngine

object SpeechRecFactory {
     fun getSpeechRec(provider: String, bundle: Bundle?): ISpeechRecEngine =
          when (provider) {
           "SocketIO" -> SocketIOSpeechRecEngine(bundle)
          else -> {
               throw IllegalArgumentException("Unsupported Rec provider $provider")
          }
     }
}
