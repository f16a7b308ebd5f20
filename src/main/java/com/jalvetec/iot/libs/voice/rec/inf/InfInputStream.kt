package com.jalvetec.iot.libs.voice.rec.inf

/**
 * 提供读取输入流接口
 */
interface InfInputStream {
    /**
     * 读取输入数据
     *
     * @param bytes byte 数组，开发者需要将音频数据放入此数组中
     * @return readSize 读取到的有效音频数据的大小
     */
    fun read(bytes: ByteArray): Int

    /**
     * 关闭输入流
     */
    fun close()
}
