/*
 * Plays one audio source with MediaPlayer and reports progress and state through two callback
 * properties. initializePlayer must run first: it picks a cached copy for http paths, prepares the
 * player off the main thread, and sends progress 0 and IDLE. When no cached copy exists, it then
 * starts a background download into the app cache. startAsync, pause, stop and seekTo act on that
 * player, and the isPlaying flag decides which calls take effect and keeps a 200 ms progress loop
 * alive. All coroutines share one main-dispatcher scope, which release cancels.
 */
package com.jalvetec.iot.base.utils

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import com.jalvetec.iot.base.misc.stampToHHMMSS
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPlayer(
    private val context: Context,
    private val filePath: String,
) {
    /**
     * States sent through onStateChanged and derived by getPlaybackState; COMPLETED comes from the
     * completion listener or from a position at or past the duration.
     */
    enum class PlaybackState {
        IDLE,
        PLAYING,
        PAUSED,
        COMPLETED
    }

    /**
     * Null until initializePlayer finishes, after stop until the rebuild completes, and after
     * release; player methods skip their work while it is null, and getDuration returns 0.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set by startAsync and cleared by pause, stop, completion and release; MediaPlayer is not
     * asked for it, and the progress loop runs only while it is true.
     */
    private var isPlaying = false

    // 进度更新回调
    var onProgressUpdate: ((progress: Int, duration: Int, progressText: String, durationText: String) -> Unit)? = null
    // 播放状态改变回调
    var onStateChanged: ((PlaybackState) -> Unit)? = null

    /**
     * Main is the default dispatcher, so callbacks and the progress loop run on the main thread
     * unless a launch names IO.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * Equals filePath unless the path is remote and a cached copy already exists.
     */
    private var resolvedPath: String = filePath
    private var playbackSpeed: Float = 1.0f  // 默认播放速度

    fun initializePlayer() {
        scope.launch(Dispatchers.IO) {
            // 检查是否是网络路径
            val isNetworkPath = filePath.startsWith("http")

            // Any path starting with "http" counts as remote, https included; without a cached
            // copy the URL is handed to MediaPlayer as is.
            if (isNetworkPath) {
                // 如果是网络路径,尝试获取缓存
                resolvedPath = if (isFileCached(filePath)) {
                    getCachedFilePath(filePath)
                } else {
                    filePath
                }
            }

            println("加载音频 $resolvedPath")

            // The player is built and configured on the main thread with only the blocking prepare
            // moved to IO, so the callbacks below fire on the main thread.
            withContext(Dispatchers.Main) {
                val player = MediaPlayer()
                try {
                    mediaPlayer = player.apply {
                        setDataSource(resolvedPath)
                        // 确保 prepare() 在 IO 线程中执行
                        withContext(Dispatchers.IO) {
                            prepare()
                        }

                        // 更新初始进度
                        val duration = getDuration()
                        val progressText = formatTime(0)
                        val durationText = duration.toLong().stampToHHMMSS()
                        onProgressUpdate?.invoke(0, duration, progressText, durationText)

                        // 更新初始状态
                        onStateChanged?.invoke(PlaybackState.IDLE)
                    }

                    // 设置初始播放速度 (stored now and applied to the player when playback starts)
                    setPlaybackSpeed(playbackSpeed)

                    // 如果是网络路径且未缓存，启动异步缓存
                    if (isNetworkPath && !isFileCached(filePath)) {
                        // The download starts only after the player is ready, so this playback
                        // reads the network source; a later initialization, such as the one after
                        // stop, finds the cached file.
                        scope.launch(Dispatchers.IO) {
                            cacheRemoteFile(filePath)
                        }
                    }
                } catch (e: IOException) {
                    // If setDataSource or prepare fails, the new player is released, mediaPlayer
                    // stays as it was, and no progress or state callback is sent.
                    player.release()
                    e.printStackTrace()
                }
            }
        }
    }

    // 缓存网络文件
    private fun cacheRemoteFile(url: String): String {
        // The cache key is only the last path segment: a URL ending in /clips/intro.mp3 maps to
        // intro.mp3, so URLs sharing that segment share one file.
        val fileName = url.substringAfterLast("/")
        val cacheDir = context.cacheDir.resolve("audio_player_cache")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val cachedFile = File(cacheDir, fileName)
        println("开始缓存音频 ${url} 到 ${cachedFile.absolutePath}")
        // An existing file is never downloaded again. The copy is written to a temporary file
        // and moved into place only once it is complete.
        if (!cachedFile.exists()) {
            val partFile = File(cacheDir, "$fileName.part")
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.inputStream.use { input ->
                    FileOutputStream(partFile).use { output ->
                        input.copyTo(output)
                    }
                }
                partFile.renameTo(cachedFile)
            } catch (e: IOException) {
                partFile.delete()
                e.printStackTrace()
            }
        }

        // The path is returned whether or not the download succeeded; isFileCached later decides
        // whether it is used.
        return cachedFile.absolutePath
    }

    // 检查文件是否已缓存
    private fun isFileCached(url: String): Boolean {
        val cacheDir = context.cacheDir.resolve("audio_player_cache")
        val fileName = url.substringAfterLast("/")
        return File(cacheDir, fileName).exists()
    }

    // 获取缓存文件路径
    private fun getCachedFilePath(url: String): String {
        val cacheDir = context.cacheDir.resolve("audio_player_cache")
        val fileName = url.substringAfterLast("/")
        return File(cacheDir, fileName).absolutePath
    }

    fun setPlaybackSpeed(speed: Float) {
        // Speed is clamped to 1x–2x, so 0.5 becomes 1.0 and 3.0 becomes 2.0; it is stored even
        // with no player, and startAsync applies it.
        playbackSpeed = speed.coerceIn(1f..2f)
        mediaPlayer?.let { player ->
            try {
                if (isPlaying) {
                    // 如果正在播放，直接设置速度并保持播放状态
                    player.setPlaybackParams(PlaybackParams().setSpeed(playbackSpeed))
                } else {
                    // 未播放时只保存速度，startAsync 开始播放前再应用
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getPlaybackSpeed(): Float = playbackSpeed

    /**
     * Speed is set on an IO thread and start runs on the main thread; any exception is passed to
     * onError on the main thread. With no player, or while already playing, neither callback is
     * called.
     */
    fun startAsync(onStart: () -> Unit = {}, onError: (Exception) -> Unit = {}) {
        scope.launch(Dispatchers.IO) {
            try {
                mediaPlayer?.let { player ->
                    if (!isPlaying) {
                        // 启动播放前确保应用当前的播放速度
                        player.setPlaybackParams(PlaybackParams().setSpeed(playbackSpeed))
                        withContext(Dispatchers.Main) {
                            player.start()
                            isPlaying = true
                            onStateChanged?.invoke(PlaybackState.PLAYING)
                            // The loop starts after isPlaying is set, so its condition holds on
                            // the first check.
                            startProgressUpdate()
                            onStart()
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onError(e)
                }
            }
        }
    }

    /**
     * Clearing isPlaying ends the progress loop at its next check, within 200 ms.
     */
    fun pause() {
        mediaPlayer?.let { player ->
            if (isPlaying) {
                player.pause()
                isPlaying = false
                onStateChanged?.invoke(PlaybackState.PAUSED)
            }
        }
    }

    /**
     * IDLE is sent at once, before the rebuild finishes, and initializePlayer sends IDLE again
     * when the new player is ready.
     */
    fun stop() {
        mediaPlayer?.let { player ->
            if (isPlaying) {
                player.stop()
                isPlaying = false
            }
            player.release()
            mediaPlayer = null
            // After release() the player cannot be reused, so it is rebuilt from the same path.
            // initializePlayer assigns a new mediaPlayer asynchronously; until then none is
            // referenced.
            initializePlayer()  // 重置后重新初始化
            onStateChanged?.invoke(PlaybackState.IDLE)
        }
    }

    /**
     * Progress shown by the callback catches up at the loop's next tick, or not at all while
     * paused, since the loop runs only during playback.
     */
    fun seekTo(positionMs: Int) {
        mediaPlayer?.let { player ->
            player.seekTo(positionMs)
        }
    }

    fun getDuration(): Int = mediaPlayer?.duration ?: 0

    fun isPlaying(): Boolean = isPlaying

    /**
     * A non-zero position at or past the duration reads as COMPLETED, a smaller non-zero one as
     * PAUSED, and 0 as IDLE; position 90000 with duration 90000 gives COMPLETED.
     */
    fun getPlaybackState(): PlaybackState {
        return when {
            mediaPlayer == null -> PlaybackState.IDLE
            isPlaying -> PlaybackState.PLAYING
            mediaPlayer?.currentPosition!! > 0 &&
                    mediaPlayer?.currentPosition!! >= mediaPlayer?.duration!! -> PlaybackState.COMPLETED
            mediaPlayer?.currentPosition!! > 0 -> PlaybackState.PAUSED
            else -> PlaybackState.IDLE
        }
    }

    fun release() {
        // Cancelling the scope cancels the progress loop and the instance's other coroutines;
        // later launches in the cancelled scope do not run, so the instance cannot be started
        // again.
        scope.cancel()
        mediaPlayer?.release()
        mediaPlayer = null
        isPlaying = false
        onStateChanged?.invoke(PlaybackState.IDLE)
    }

    private fun startProgressUpdate() {
        // Polls position and duration every 200 ms on the main dispatcher until isPlaying turns
        // false or the player is cleared.
        scope.launch {
            while (isPlaying && mediaPlayer != null) {
                val currentPosition = mediaPlayer!!.currentPosition
                val duration = mediaPlayer!!.duration
                val progressText = formatTime(currentPosition)
                val durationText = formatTime(duration)

                onProgressUpdate?.invoke(
                    currentPosition,
                    duration,
                    progressText,
                    durationText
                )

                delay(200)  // 进度更新频率
            }
        }
        // Set again on every start, replacing the previous listener; on completion it sends a
        // final update with progress equal to the duration.
        mediaPlayer?.setOnCompletionListener {
            isPlaying = false
            onStateChanged?.invoke(PlaybackState.COMPLETED)
            // 播放完成时更新进度为100%
            onProgressUpdate?.invoke(
                getDuration(),
                getDuration(),
                formatTime(getDuration()),
                formatTime(getDuration())
            )
        }
    }

    private fun formatTime(milliseconds: Int): String {
        // SimpleDateFormat reads the number as epoch milliseconds in the default zone, so the
        // zone's raw offset is subtracted to make 0 print as 00:00:00; 65000 ms prints as
        // 00:01:05.
        return timeFormat.format(milliseconds - TimeZone.getDefault().rawOffset)
    }
}
