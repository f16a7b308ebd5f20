package com.jalvetec.iot.base

import com.jalvetec.iot.base.base.BaseApp

/** The application for base-layer tests until TransearAPP compiles. */
class TestApp : BaseApp() {
    override fun getPlatformName() = "test"
    /**
     * Left empty so that tests start with no app-specific setup.
     */
    override fun onInit() {}
    override fun registerDeviceFeature() {}
    override fun getChannel() = "test"
}
