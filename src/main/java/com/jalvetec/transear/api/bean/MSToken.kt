package com.jalvetec.transear.api.bean

/**
 * The speech service access token (a JWT) handed out by the server.
 */
data class MSToken(val token: String)
