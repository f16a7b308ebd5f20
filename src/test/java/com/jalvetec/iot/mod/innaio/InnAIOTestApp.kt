package com.jalvetec.iot.mod.innaio

import com.jalvetec.iot.base.base.BaseApp

/** The application of the module tests, until TransearAPP compiles. */
class InnAIOTestApp : BaseApp() {
    override fun getPlatformName() = "android"
    override fun onInit() {}
    override fun registerDeviceFeature() {}
    override fun getChannel() = "test"
}
