/*
 * Base service that turns Bluetooth headset media-button presses into callbacks for registered
 * listeners and reports SCO audio link changes to subclasses. Enabling key listening plays a
 * bundled audio resource through a shared player. It also activates a media session reporting
 * STATE_PLAYING, and button events delivered to that session reach its callback. Each key-up event
 * fans out to every BTKeyEventListener. A receiver registered in onCreate forwards SCO connect and
 * disconnect to onSCOConnected and onSCODisconnected; a disconnect while isRecognition is set also
 * fires a key press. onDestroy stops key listening, releases the session, clears listeners,
 * unregisters the receiver and stops SCO.
 */
package com.jalvetec.iot.base.ble

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.service.BaseService

abstract class BTControlService : BaseService() {

    var openBtScoMic = true

    /**
     * One shared player; playAudio resets it and sets a data source on it each time key listening starts.
     */
    private val audioPlayer by lazy {
        MediaPlayer()
    }

    private val mediaSession by lazy {
        MediaSessionCompat(this, "media")
    }

    /**
     * A set, so registering the same listener twice still gives it one callback per press.
     */
    private val listenerList = mutableSetOf<BTKeyEventListener>()

    /**
     * Mirrors the last value passed to enableKeyListener and starts false, so a first call with
     * false does nothing.
     */
    private var enableKeyListener = false

    private val TAG = "BTControlService"

    /**
     * When true, an SCO disconnect is also treated as a key press.
     */
    protected var isRecognition = false

    override fun onCreate() {
        super.onCreate()
        registerReceiver(audioStateReceiver, IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
    }


    private val audioStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED) {
                // -1 is both the default for a missing extra and SCO_AUDIO_STATE_ERROR. Other
                // values, such as connecting, fall to else.
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                when (state) {
                    AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                        showLog("SCO Audio State: CONNECTED")
                        onSCOConnected()
                    }
                    AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                        showLog("SCO Audio State: DISCONNECTED 是否需要停止 $isRecognition")
                        onSCODisconnected()
                        // Listeners are notified only after the subclass has handled the
                        // disconnect.
                        if(isRecognition){
                            onBTKeyPressed()
                        }
                    }
                    -1 -> {
                        showLog("SCO Audio State: ERROR")
                    }
                    else -> {
                        showLog("SCO Audio State: UNKNOWN")
                    }
                }
            }
        }
    }

    /**
     * Only a real change of value does work, so repeated enable calls do not restart playback or
     * rebuild the session callback.
     */
    fun enableKeyListener(enable: Boolean) {
        if (enableKeyListener == enable) {
            return
        }
        enableKeyListener = enable
        if (enableKeyListener) {
            startMediaKey()
        } else {
            stopMediaKey()
        }
    }

    /**
     * Preparation is asynchronous: start runs in the prepared callback, after this method has
     * returned.
     */
    private fun playAudio() {
        val uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.empty_voice)
        audioPlayer.reset() // a data source can only be set on an idle player (the last one is paused)
        audioPlayer.setDataSource(this, uri)
        audioPlayer.setOnPreparedListener {
            showLog("加载完成  播放声音")
            audioPlayer.start()
        }
        audioPlayer.prepareAsync()
    }

    /**
     * Kept separate from audioPlayer, so a tip can play while the key-listening player is in use.
     */
    protected fun playTipAudio() {
        // A new player is created per call and released when playback completes.
        val tipPlayer = MediaPlayer()
        tipPlayer.setOnCompletionListener {
            showLog("播放完成  播放结束")
            tipPlayer.release()
        }
        val uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.tip_start)
        tipPlayer.setDataSource(this, uri)
        tipPlayer.setOnPreparedListener {
            tipPlayer.start()
        }
        tipPlayer.prepareAsync()
    }

    /**
     * On each enable the callback and playback state are set again, advertising play, pause, next
     * and previous at position 0 and speed 1.0.
     */
    private fun startMediaKey() {
        playAudio()
        val mState = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
            .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1.0f)
            .build()

        mediaSession.isActive = true
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {

            override fun onPlay() {
                super.onPlay()
                showLog("收到onPlay")
            }

            override fun onPrepare() {
                super.onPrepare()
                showLog("收到onPrepare")
            }

            override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
                val key = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT);
                showLog("收到媒体事件 $key")
                // Only ACTION_UP counts, so one press (down then up) yields one onKeyPress. The
                // intent still goes to the superclass, whose result is returned.
                if (key?.action == KeyEvent.ACTION_UP) {
                    showLog("分发媒体按钮事件 $key")
                    onBTKeyPressed()
                }
                return super.onMediaButtonEvent(mediaButtonEvent)
            }

        })
        mediaSession.setPlaybackState(mState)
    }

    protected fun showLog(log: String) {
    }

    private fun onBTKeyPressed() {
        // mutableSetOf keeps insertion order, so listeners run in the order they registered.
        listenerList.forEach {
            it.onKeyPress()
        }
    }

    abstract fun onSCOConnected()

    abstract fun onSCODisconnected()

    override fun onDestroy() {
        super.onDestroy()
        // Both lazy members get created here if key listening was never enabled. stopMediaKey
        // deactivates the session, so it has to run before release.
        stopMediaKey()
        mediaSession.release()
        listenerList.clear()
        unregisterReceiver(audioStateReceiver)
        enableBluetoothSco(false)
        showLog("服务销毁")
    }

    /**
     * The resulting SCO state change arrives later through audioStateReceiver, not as a return
     * value.
     */
    protected fun enableBluetoothSco(enable: Boolean) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (enable) {
            audioManager.startBluetoothSco()
        } else {
            audioManager.stopBluetoothSco()
        }
    }

    private fun stopMediaKey() {
        mediaSession.isActive = false
        // The player is paused rather than released, so playAudio's reset can reuse it on the next
        // enable.
        audioPlayer.pause()
    }

    fun registerListener(listener: BTKeyEventListener) {
        listenerList.add(listener)
    }

    fun unRegisterListener(listener: BTKeyEventListener) {
        listenerList.remove(listener)
    }

    /**
     * onKeyPress fires on each media-button key-up and, while isRecognition is true, on each SCO
     * disconnect.
     */
    interface BTKeyEventListener {
        fun onKeyPress()
    }

}
