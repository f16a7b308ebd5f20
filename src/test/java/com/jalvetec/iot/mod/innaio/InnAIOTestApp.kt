package com.jalvetec.iot.mod.innaio

import com.jalvetec.iot.base.base.BaseApp
import com.jalvetec.iot.mod.innaio.api.InnAIOAPI
import com.jalvetec.iot.mod.innaio.bean.UserInfo
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import standin.StandIns

/** The application of the module tests, until TransearAPP compiles. */
class InnAIOTestApp : BaseApp() {
    override fun getPlatformName() = "android"
    override fun onInit() {}
    override fun registerDeviceFeature() {}
    override fun getChannel() = "test"
}

/** Registers [mail] at the API stand-in and signs in through the app's own API; the user is stored. */
suspend fun signUpAndIn(mail: String): UserInfo {
    // Cleared first, so no earlier test's user is kept while this account signs up and signs in.
    UserInfoManager.clear()
    val api = createAuthedApi<InnAIOAPI>()
    api.sendCode(hashMapOf("email" to mail, "type" to "register"))
    // The code StandIns.api holds for this mail and "register"; `!!` ends the test when no code
    // was sent.
    val code = StandIns.api.code(mail, "register")!!
    api.registerByMail(hashMapOf("email" to mail, "code" to code, "password" to "pw123456"))
    // Signs in with the password the account was registered with.
    return api.loginByMail(hashMapOf("email" to mail, "password" to "pw123456")).data!!.also { UserInfoManager.save(it) }
}
