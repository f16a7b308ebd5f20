package com.jalvetec.transear

import com.jalvetec.iot.mod.innaio.bean.UserInfo
import com.jalvetec.iot.mod.innaio.createAuthedApi
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.api.UserAPI
import standin.StandIns

/** Registers a new account at the API stand-in through the app's UserAPI and keeps it as the app's user. */
suspend fun signInNewUser(phone: String): UserInfo {
    val api = createAuthedApi<UserAPI>()
    api.getRegisterCode(hashMapOf("phone" to phone))
    // The code StandIns.api holds for this phone; `!!` ends the test when none was sent.
    val code = StandIns.api.code(phone, "register")!!
    // Registering returns the user; no separate sign-in follows.
    val user = api.register(hashMapOf("phone" to phone, "code" to code, "password" to "pw123456")).data!!
    UserInfoManager.save(user)
    return user
}
