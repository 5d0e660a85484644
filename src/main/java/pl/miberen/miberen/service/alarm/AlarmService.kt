/*
 * Plays a looping bundled sound as an alarm and raises the music stream volume in steps while it
 * plays. onCreate prepares the player, and onStartCommand starts playback once. onDestroy tells
 * AlarmManager to restart its reminder timing, then stops and releases the player.
 */
package pl.miberen.miberen.service.alarm

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import pl.miberen.miberen.di.application.ApplicationComponent
import pl.miberen.miberen.di.base.BaseService
import pl.miberen.miberen.service.background.AlarmManager

import timber.log.Timber

class AlarmService : BaseService() {

    @Inject
    lateinit var alarmManager: AlarmManager
    @Inject
    lateinit var audio: AudioManager

    /**
     * Keeps a repeated start command from starting playback and the volume job a second time.
     */
    private var isStarted = false

    private var max: Int = 0
    private lateinit var player: MediaPlayer
    private var volumeJob: Job? = null

    override fun handleInjection(component: ApplicationComponent) {
        component.plusAlarmService().inject(this)
    }

    override fun onCreate() {
        super.onCreate()
        max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val file = assets.openFd("sound/noise.mp3")
        player = MediaPlayer().apply {
            setDataSource(file.fileDescriptor, file.startOffset, file.length)
            isLooping = true
            prepare()
        }
        file.close()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isStarted) {
            start()
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    fun start() {
        volume(0, max)
        player.start()
        // raise the volume step by step up to the maximum
        volumeJob = GlobalScope.launch {
            var counter = 0
            // The counter runs from 0 to 10, giving eleven steps three seconds apart, so the
            // volume reaches its maximum after about 30 seconds unless the job is cancelled.
            while (isActive && counter <= 10) {
                volume(counter, max)
                counter++
                delay(3000L)
            }
        }
        isStarted = true
    }

    override fun onDestroy() {
        super.onDestroy()
        alarmManager.resetAlarmReminders()
        stop()
    }

    private fun stop() {
        stopPlayer()
        isStarted = false
        volumeJob?.cancel()
    }

    private fun stopPlayer() {
        // release runs in finally so the player is freed even if stop throws.
        try {
            try {
                player.stop()
            } catch (e: Exception) {
                Timber.w(e, "Error while stopping media player")
            }
        } finally {
            player.release()
        }
    }

    private fun volume(counter: Int, max: Int) {
        // Integer division by 10 gives the level. With max 15 and counter 3 the level is 3*15/10 =
        // 4, and counter 10 gives exactly max.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, counter * max / 10, 0)
    }
}
