/*
 * Holds the recognition and translation language arrays and turns them into JSONArray objects,
 * reusing the built arrays until the languages change. setLanguages and changeLanguages store the
 * arrays and drop every cache, so the next getOrCreate call rebuilds. The getOrCreate methods also
 * compare against a private copy of the last arrays, so they rebuild after in-place edits to an
 * array the caller still holds. Fields are volatile for visibility, and each check-and-rebuild
 * runs without a lock.
 */
package com.jalvetec.iot.libs.voice.rec.socket.manager

import com.jalvetec.xlog.JalvetecLogger
import org.json.JSONArray

/**
 * 语言配置管理器
 * 负责管理语言设置和缓存优化
 */
class LanguageConfigManager {
    // 存储识别语言和翻译语言
    @Volatile
    private var storedRecognitionLanguages: Array<String>? = null

    @Volatile
    private var translationLanguages: Array<String>? = null

    // 性能优化：缓存语言数组，避免重复创建
    @Volatile
    private var cachedLanguagesArray: JSONArray? = null

    @Volatile
    private var cachedTargetLangsArray: JSONArray? = null

    @Volatile
    private var lastRecognitionLanguages: Array<String>? = null

    @Volatile
    private var lastTranslationLanguages: Array<String>? = null

    /**
     * 设置语言配置
     * @param recognitionLanguage 识别语言
     * @param translationLanguage 翻译语言
     */
    fun setLanguages(recognitionLanguage: Array<String>, translationLanguage: Array<String>?) {
        this.storedRecognitionLanguages = recognitionLanguage
        this.translationLanguages = translationLanguage
        // 语言配置改变时立即清除缓存
        clearCache()
    }

    /**
     * 切换语言配置
     * @param recognitionLanguage 识别语言
     * @param translationLanguage 翻译语言
     */
    fun changeLanguages(recognitionLanguage: Array<String>, translationLanguage: Array<String>?) {
        setLanguages(recognitionLanguage, translationLanguage)
    }

    /**
     * 获取识别语言配置
     * @return 识别语言数组
     */
    fun getRecognitionLanguages(): Array<String> {
        // Falls back to Chinese and English defaults only while nothing has been set; a stored
        // empty array is returned unchanged.
        return storedRecognitionLanguages ?: arrayOf("zh-CN", "en-US") // 默认值
    }

    /**
     * 获取翻译语言配置
     * @return 翻译语言数组
     */
    fun getTranslationLanguages(): Array<String>? {
        return translationLanguages
    }

    /**
     * 获取或创建缓存的识别语言JSONArray
     * @return 识别语言的JSONArray
     */
    fun getOrCreateLanguagesArray(): JSONArray {
        val currentLanguages = getRecognitionLanguages()

        // 如果缓存的语言数组不存在或者源语言改变了，重新创建
        if (cachedLanguagesArray == null || !currentLanguages.contentEquals(lastRecognitionLanguages)) {
            cachedLanguagesArray = JSONArray().apply {
                currentLanguages.forEach { put(it) }
            }
            lastRecognitionLanguages = currentLanguages.copyOf()
            JalvetecLogger.d("重新设置识别语言 $cachedLanguagesArray")
        }

        // The branch above assigns the cache whenever it was null, so the assertion holds when a
        // single thread runs this method.
        return cachedLanguagesArray!!
    }

    /**
     * 获取或创建缓存的翻译语言JSONArray
     * @return 翻译语言的JSONArray，如果没有翻译语言则返回null
     */
    fun getOrCreateTargetLangsArray(): JSONArray? {
        val currentTargetLangs = translationLanguages

        // A null translation list means no translation, so both translation caches are cleared and
        // null is returned. An empty array instead yields an empty JSONArray.
        if (currentTargetLangs == null) {
            // 如果没有目标语言，清除缓存
            cachedTargetLangsArray = null
            lastTranslationLanguages = null
            return null
        }

        // 如果缓存的目标语言数组不存在或者目标语言改变了，重新创建
        if (cachedTargetLangsArray == null || !currentTargetLangs.contentEquals(
                lastTranslationLanguages
            )
        ) {
            cachedTargetLangsArray = JSONArray().apply {
                currentTargetLangs.forEach { put(it) }
            }
            lastTranslationLanguages = currentTargetLangs.copyOf()
            JalvetecLogger.d("重新设置翻译语言 $cachedTargetLangsArray")
        }

        return cachedTargetLangsArray
    }

    /**
     * 清除缓存的语言数组（供外部需要时调用）
     */
    fun clearCache() {
        cachedLanguagesArray = null
        cachedTargetLangsArray = null
        lastRecognitionLanguages = null
        lastTranslationLanguages = null
    }

    /**
     * 检查是否有识别语言配置
     * @return 是否有识别语言配置
     */
    fun hasRecognitionLanguages(): Boolean {
        // Counts only explicitly set languages, so this returns false while
        // getRecognitionLanguages is still supplying its defaults.
        return !storedRecognitionLanguages.isNullOrEmpty()
    }

    /**
     * 检查是否有翻译语言配置
     * @return 是否有翻译语言配置
     */
    fun hasTranslationLanguages(): Boolean {
        return !translationLanguages.isNullOrEmpty()
    }
}
