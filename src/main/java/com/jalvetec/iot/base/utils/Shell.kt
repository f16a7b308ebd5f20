/*
 * Runs commands through a root shell started with "su" and collects what it prints. The
 * array-based exec starts one su process, writes each command and then "exit" to its stdin, and
 * reads stdout and stderr at the same time, all under a single timeout. Results go out through
 * callbacks. The two string-returning overloads join those callbacks into one text, and
 * executeShellCmd pairs that text with maybeError's keyword check.
 */
package com.jalvetec.iot.base.utils

import java.io.DataOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object Shell {
    const val TAG = "JALVETEC_SHELL"
    suspend fun exec(cmd: String): String {
        // StringBuffer is used because the output and error callbacks run in separate coroutines
        // on IO threads and may append at the same time.
        val buffer = StringBuffer()
        exec(arrayOf(cmd), {
            buffer.append(it).append("\n")
        }, {
            buffer.append("Error:").append(it).append("\n")
        }, {
            buffer.append("timeout").append("\n")
        })
        return buffer.toString()
    }
    /**
     * All commands run in order inside one su session, so state such as the current directory
     * carries from one command to the next.
     */
    suspend fun exec(commands:List<String>): String {
        val buffer = StringBuffer()
        exec(commands.toTypedArray(), {
            buffer.append(it).append("\n")
        }, {
            buffer.append("Error:").append(it).append("\n")
        }, {
            buffer.append("timeout").append("\n")
        })
        return buffer.toString()
    }

    suspend fun exec(
        cmds: Array<String>,
        onMessage: ((String) -> Unit)? = null,
        onError: ((String) -> Unit)? = null,
        onTimeout: (() -> Unit)? = null,
        timeoutMs: Long = 10 * 1000//10秒超时
    ) {
        try {
            withTimeout(timeoutMs) {
                withContext(Dispatchers.IO) {
                    println("$TAG:执行命令SU")
                    val process = Runtime.getRuntime().exec("su")
                    println("$TAG:执行命令SU finish")
                    // Blocking reads and waitFor do not react to cancellation, so the process is
                    // destroyed as soon as the scope is cancelled, which lets them return.
                    val watcher = launch {
                        try {
                            delay(Long.MAX_VALUE)
                        } finally {
                            process.destroy()
                        }
                    }
                    // Both streams are drained at once so that neither pipe fills up and stalls
                    // the shell. readText returns only at end of stream, when the shell exits or
                    // is destroyed.
                    val messageTask = async(Dispatchers.IO) {
                        try {
                            val messageText = process.inputStream.reader().readText()
                            println("$TAG:执行命令I:$messageText")
                            onMessage?.invoke(messageText)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    val errorTask = async(Dispatchers.IO) {
                        try {
                            val errorText = process.errorStream.reader().readText()
                            println("$TAG:执行命令E:$errorText")
                            onError?.invoke(errorText)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    val writeTask = async(Dispatchers.IO) {
                        DataOutputStream(process.outputStream).use {
                            for (cmd in cmds) {
                                // Once the scope is cancelled, the remaining commands are skipped,
                                // but "exit" is still written and flushed.
                                if(isActive){
                                    it.writeBytes(cmd)
                                    it.writeBytes("\n")
                                    println("$TAG:往设备发送:$cmd")
                                }
                            }
                            // Without "exit" the shell would keep waiting for input, the readers
                            // would never reach end of stream, and the call would always time out.
                            it.writeBytes("exit\n")
                            it.flush()
                        }
                        // After the shell exits, the process is destroyed and the readers are
                        // cancelled. Cancelling does not interrupt a blocking read; destroying the
                        // process is what ends it.
                        process.waitFor()
                        delay(100L)
                        process.destroy()
                        delay(100L)
                        messageTask.cancel()
                        errorTask.cancel()
                    }
                    // Output is awaited first, then the writer, so waitFor and cleanup finish
                    // before the watcher is cancelled.
                    awaitAll(messageTask, errorTask)
                    //输出读取结束后再等待写入任务结束
                    awaitAll(writeTask)
                    watcher.cancel()
                    println("$TAG:执行所有均结束")
                }
            }
        } catch (e:Throwable) {
            // withTimeout throws TimeoutCancellationException, which goes to onTimeout. Any other
            // failure, such as exec("su") throwing when su is absent, goes to onError.
            when (e) {
                is TimeoutCancellationException -> {
                    println("$TAG:执行命令超时")
                    onTimeout?.invoke()
                }
                else -> {
                    println("$TAG:执行命令失败$e")
                    onError?.invoke(e.localizedMessage ?:e.toString())
                }
            }
        }
    }

    /**
     * A case-insensitive substring check where any match counts. For example, "ls: /x: No such
     * file or directory" returns true. The "Error:" and "timeout" markers that exec adds also
     * match.
     */
    fun maybeError(shellResult: String): Boolean {
        return shellResult.contains("Error", true) ||
                shellResult.contains("Exception", true) ||
                shellResult.contains("Failed", true) ||
                shellResult.contains("permission", true) ||
                shellResult.contains("timeout", true) ||
                shellResult.contains("PackageManager", true) ||
                shellResult.contains("not allowed", true) ||
                shellResult.contains("Cannot", true) ||
                shellResult.contains("su:", true) ||
                shellResult.contains("No such file", true) ||
                shellResult.contains("Out of Memory", true) ||
                shellResult.contains("Invalid", true) ||
                shellResult.contains("fault", true)
    }

    /**
     * The first value is true when the output looks like a failure; the second is the raw
     * collected text.
     */
    suspend fun executeShellCmd(cmd: String): Pair<Boolean, String> {
        return withContext(Dispatchers.IO) {
            val result = Shell.exec(cmd)
            println("Shell 执行命令$cmd,结果 $result")
            Pair(Shell.maybeError(result),result)
        }
    }
}
