/*
 * Builds H5 page URLs by appending a fixed path to the API base URL from InnAIOConfig. It adds
 * lng=zh only when isChineseLanguage returns true.
 */
package com.jalvetec.transear.cfg

import com.jalvetec.iot.mod.innaio.bean.isChineseLanguage
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig

/**
 * 统一管理应用中使用的所有H5 URL
 */
object UrlConfig {

    /**
     * 获取VIP服务URL（中文环境附加 lng=zh）
     */
    fun getVipServiceUrl(): String {
        // Each call rereads the language and the base URL, so a changed language setting or API
        // host shows up in the next URL built.
        if(isChineseLanguage()){
            return InnAIOConfig.getAPIUrl()+"/service-ting?lng=zh"
        }else{
            return InnAIOConfig.getAPIUrl()+"/service-ting"
        }
    }

    /**
     * 获取隐私政策URL（中文环境附加 lng=zh）
     */
    fun getPrivacyUrl(appName: String): String {
        if(isChineseLanguage()){
            return InnAIOConfig.getAPIUrl()+"/privacy-yinote?lng=zh"
        }else{
            return InnAIOConfig.getAPIUrl()+"/privacy-yinote"
        }
    }

    /**
     * 获取用户协议URL（中文环境附加 lng=zh）
     */
    fun getEULAUrl(appName: String): String {
        if(isChineseLanguage()){
            return InnAIOConfig.getAPIUrl()+"/tos-yinote?lng=zh"
        }else{
            return InnAIOConfig.getAPIUrl()+"/tos-yinote"
        }
    }
}
