/*
 * Bottom sheet that records microphone audio to a WAV file and passes the file's path to
 * recordCallBack when the sheet is dismissed. The capture button toggles between two actions: the
 * first tap creates a timestamped file and starts the recorder and a one-second Timer, and the
 * second tap stops both and dismisses. The Timer thread counts seconds and posts them to LiveData,
 * whose observer updates the label on the main thread while the activity is active.
 */
package com.zalriren.snaphomework.player

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.audio_recorder.Util
import com.zalriren.snaphomework.audio_recorder.model.AudioChannel
import com.zalriren.snaphomework.audio_recorder.model.AudioSampleRate
import com.zalriren.snaphomework.audio_recorder.model.AudioSource
import com.zalriren.snaphomework.constants.StorageLoaction
import com.zalriren.snaphomework.databinding.DialogAudioRecorderBinding
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.UIUtil
import recorder.AudioChunk
import recorder.Recorder
import recorder.RecorderContracts.AudioChunkListener
import recorder.RecorderContracts.RecorderInput
import recorder.RecorderFactory
import java.io.File
import java.util.Timer
import java.util.TimerTask

class AudioRecorderBS(
    val activity: BaseActivity,
    val recordCallBack: (String) -> Unit
) : BottomSheetDialog(activity), AudioChunkListener {
    /**
     * Carries timer ticks from the Timer's background thread to the UI; postValue may be called
     * from any thread.
     */
    private val timeLiveData = MutableLiveData<Int>()
    /**
     * Set only when recording starts, so the callback fires only after a recording began.
     */
    private var filePath: String = ""
    private var isRecording = false
    private var timer: Timer? = null
    private var recorder: Recorder? = null
    private var recorderSecondsElapsed = 0
    private lateinit var binding: DialogAudioRecorderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAudioRecorderBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs on every dismissal path; a repeated stopRecording call does nothing more because
        // the recorder and timer are null-checked.
        setOnDismissListener {
            stopRecording()
            if (filePath.isNotEmpty())
                recordCallBack(this.filePath)
        }

        // Handle time for recorder
        timeLiveData.observe(activity) {
            // Reads the counter field rather than the emitted value.
            binding.tvTime.text = Util.formatSeconds(recorderSecondsElapsed)
        }

        binding.ivCapture.setOnClickListener { view ->
            UIUtil.clickAlpha(view)
            if (isRecording) {
                stopRecording()
                binding.ivCaptureIcon.animate().scaleX(1f).scaleY(1f).setDuration(500).start()
                dismiss()
            } else {
                startRecording()
            }
        }
    }

    private fun startRecording() {
        isRecording = true
        // Back presses and outside taps no longer close the sheet while recording.
        setCancelable(false)
        binding.ivCaptureIcon.animate().scaleX(0.45f).scaleY(0.45f).setDuration(500).start()
        val file = File(StorageLoaction.SnapHW_Rec_Audio)
        file.mkdirs()
        filePath =
            File(file, "AUD" + UserInfo.getInstance(activity.applicationContext).userID + "_" + System.currentTimeMillis().toString() + ".wav").absolutePath
        binding.tvTime.text = "00:00:00"
        recorder = RecorderFactory.create(
            RecorderInput(
                Util.getMic(AudioSource.MIC, AudioChannel.MONO, AudioSampleRate.HZ_44100), this
            ), File(filePath)
        )
        recorder?.start()
        // Start timer
        startTimer()
    }

    private fun startTimer() {
        timer = Timer()
        // The first run has zero delay, so the counter reads 1 right after starting and then rises
        // once a second.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                if (isRecording) {
                    recorderSecondsElapsed++
                    timeLiveData.postValue(recorderSecondsElapsed)
                }
            }
        }, 0, 1000)
    }

    /**
     * Leaves filePath set so that the dismiss listener can still deliver it.
     */
    private fun stopRecording() {
        isRecording = false
        stopTimer()
        recorderSecondsElapsed = 0
        recorder?.stop()
        recorder = null
    }

    private fun stopTimer() {
        timer?.cancel()
        // Purge drops the cancelled tasks, and nulling the field makes the next start create a new
        // Timer.
        timer?.purge()
        timer = null
    }

    override fun onAudioChunkPulled(audioChunk: AudioChunk) {

    }

}
