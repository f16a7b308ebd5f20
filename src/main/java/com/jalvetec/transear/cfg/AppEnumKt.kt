/*
 * Shared constants: a socket scene key and the API app identifier.
 */
package com.jalvetec.transear.cfg

const val SOCKET_SEND_VOICE_SCENE_KEY = "appScene"

val API_APP_NAME: String = "yinote"
