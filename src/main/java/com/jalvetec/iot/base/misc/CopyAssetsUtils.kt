/*
 * Copies a tree of bundled asset entries onto the file system by recursing through the asset
 * listing. copyAssetFolder treats an entry whose listing is empty as a file and hands it to
 * copyAssetFile; otherwise it creates the destination directory and recurses into each child,
 * joining both paths with the platform separator. IOExceptions are printed and swallowed, so a
 * partly copied tree can remain.
 */
package com.jalvetec.iot.base.misc

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object CopyAssetsUtils {
    fun copyAssetFolder(context: Context,srcName: String, dstName: String) {
        try {
            val fileList: Array<String>? = context.assets.list(srcName) //获取assets目录下的所有文件及目录名
            fileList?.run {
                // An asset file lists no children, so an empty array means copy the entry itself,
                // e.g. "cfg/a.txt".
                if (isEmpty()) {
                    copyAssetFile(context, srcName, dstName)
                } else {
                    File(dstName).mkdirs()
                    for (elm in this) {
                        copyAssetFolder(context, srcName + File.separator + elm, dstName + File.separator + elm)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun copyAssetFile(context: Context, srcName: String, dstName: String) {
        var `is`: InputStream? = null
        var os: OutputStream? = null
        try {
            val file = File(dstName)
            if (file.isDirectory) {
                file.mkdirs() //创建目录(包括父目录)
            } else {
                if (file.parentFile?.exists() == false) {
                    file.parentFile?.mkdirs() //如果父目录不存在，则创建所有必需的父目录
                }
            }
            `is` = context.assets.open(srcName)
            if (file.parentFile?.exists() == false) file.parentFile?.mkdirs()
            os = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var read: Int
            // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
            // read each time.
            while (`is`.read(buffer).also { read = it } != -1) {
                os.write(buffer, 0, read)
            }
            `is`.close()
            os.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
