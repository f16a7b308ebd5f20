package com.jalvetec.iot.mod.innaio.bean

/**
 * Answer of api/v1/auth/getAsrToken: the speech service token, a JWT whose payload carries exp and region.
 */
data class MSToken(val token: String)
