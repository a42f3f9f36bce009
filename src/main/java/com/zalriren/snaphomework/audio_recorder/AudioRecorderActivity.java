/*
 * Records audio full-screen using settings from the launching intent, or from the saved state
 * after recreation. It writes to filePath while a timer counts seconds and each pulled audio
 * chunk's level feeds the visualizer. The record button toggles: the first press starts the
 * recorder, and the second stops it and returns the path and elapsed seconds as an "audio" result.
 * The other buttons return a "skip", "video" or "photo" flag instead. isRecording is the shared
 * state checked by the buttons, Back, the timer and the chunk callback. The recorder and the timer
 * are created on start and cleared on stop.
 */
package com.zalriren.snaphomework.audio_recorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cleveroad.audiovisualization.GLAudioVisualizationView;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.audio_recorder.model.AudioChannel;
import com.zalriren.snaphomework.audio_recorder.model.AudioSampleRate;
import com.zalriren.snaphomework.audio_recorder.model.AudioSource;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import recorder.AudioChunk;
import recorder.Recorder;
import recorder.RecorderFactory;
import recorder.RecorderContracts.AudioChunkListener;
import recorder.RecorderContracts.RecorderInput;

public class AudioRecorderActivity extends BaseActivity implements AudioChunkListener {

    private Recorder recorder;
    /**
     * True only between startRecording and stopRecording.
     */
    private boolean isRecording;

    private String filePath;
    private AudioSource source;
    private AudioChannel channel;
    private AudioSampleRate sampleRate;
    private int color;

    private boolean autoStart;
    private boolean keepDisplayOn;

    private GLAudioVisualizationView visualizerView;
    private RelativeLayout contentLayout;
    private TextView timerView;
    private ImageButton recordView;

    private Timer timer;
    /**
     * Seconds counted by the timer; selectAudio must read it before stopRecording sets it to 0.
     */
    private int recorderSecondsElapsed;
    private VisualizerHandler visualizerHandler;

    @Override
    public void onBackPressed() {
        // While recording, Back is ignored, so the take can only end through the record button;
        // the transition override runs either way.
        if (!isRecording) {
            super.onBackPressed();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_audio_recording);

        // After recreation the saved bundle wins over the intent, since onSaveInstanceState wrote
        // the same keys; on first launch, missing intent extras fall back to black, no auto start
        // and display not kept on.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString(AndroidAudioRecorder.EXTRA_FILE_PATH);
            source = (AudioSource) savedInstanceState.getSerializable(AndroidAudioRecorder.EXTRA_SOURCE);
            channel = (AudioChannel) savedInstanceState.getSerializable(AndroidAudioRecorder.EXTRA_CHANNEL);
            sampleRate = (AudioSampleRate) savedInstanceState.getSerializable(AndroidAudioRecorder.EXTRA_SAMPLE_RATE);
            color = savedInstanceState.getInt(AndroidAudioRecorder.EXTRA_COLOR);
            autoStart = savedInstanceState.getBoolean(AndroidAudioRecorder.EXTRA_AUTO_START);
            keepDisplayOn = savedInstanceState.getBoolean(AndroidAudioRecorder.EXTRA_KEEP_DISPLAY_ON);
        } else {
            filePath = getIntent().getStringExtra(AndroidAudioRecorder.EXTRA_FILE_PATH);
            source = (AudioSource) getIntent().getSerializableExtra(AndroidAudioRecorder.EXTRA_SOURCE);
            channel = (AudioChannel) getIntent().getSerializableExtra(AndroidAudioRecorder.EXTRA_CHANNEL);
            sampleRate = (AudioSampleRate) getIntent().getSerializableExtra(AndroidAudioRecorder.EXTRA_SAMPLE_RATE);
            color = getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_COLOR, Color.BLACK);
            autoStart = getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_AUTO_START, false);
            keepDisplayOn = getIntent().getBooleanExtra(AndroidAudioRecorder.EXTRA_KEEP_DISPLAY_ON, false);
        }

        if (keepDisplayOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Only the presence of each key is checked; AndroidAudioRecorder.record sets neither key,
        // so the switch row stays visible for recordings started through it.
        if(this.getIntent().hasExtra(AndroidAudioRecorder.EXTRA_CREATE_NOTICE) || this.getIntent().hasExtra(AndroidAudioRecorder.ONLY_AUDIO)){
            findViewById(R.id.switchLay).setVisibility(View.INVISIBLE);
        }

        visualizerView = findViewById(R.id.visualizer_view);
        contentLayout = findViewById(R.id.content);
        timerView = findViewById(R.id.timer);
        recordView = findViewById(R.id.record);

        contentLayout.setBackgroundColor(Color.BLACK);

        View sendText = findViewById(R.id.sendText);

        // The text-only option appears only when the caller did not ask for audio alone and
        // CreateActivity's static flag is set.
        if(!getIntent().hasExtra(AndroidAudioRecorder.ONLY_AUDIO) && CreateActivity.isSHOW_TEXT_ONLY_VIEW){
            sendText.setVisibility(View.VISIBLE);
        }
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each result button acts only when not recording and returns RESULT_OK with one
                // boolean extra; the caller tells the buttons apart by which key is present.
                if(!isRecording){
                    Intent intent = new Intent();
                    intent.putExtra("skip", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });


        findViewById(R.id.leftIcon).setOnClickListener(v -> {
            onBackPressed();
        });

        findViewById(R.id.video).setOnClickListener(v -> {
            if(!isRecording){
                Intent intent = new Intent();
                intent.putExtra("video", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.photo).setOnClickListener(v -> {
            if(!isRecording){
                Intent intent = new Intent();
                intent.putExtra("photo", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops a recording that is still running when the activity is destroyed; exceptions from
        // the visualizer are ignored so super.onDestroy still runs.
        restartRecording(null);
        setResult(RESULT_CANCELED);
        try{
            visualizerView.release();
        }catch (Exception e){}
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try{
            visualizerView.onPause();
        }catch (Exception e){}
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Auto start waits until onCreate has bound the views that startRecording uses.
        if (autoStart && !isRecording) {
            toggleRecording(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            visualizerView.onResume();
        }catch (Exception e){}
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The path, audio settings, color and flags are saved.
        outState.putString(AndroidAudioRecorder.EXTRA_FILE_PATH, filePath);
        outState.putSerializable(AndroidAudioRecorder.EXTRA_SOURCE, source);
        outState.putSerializable(AndroidAudioRecorder.EXTRA_CHANNEL, channel);
        outState.putSerializable(AndroidAudioRecorder.EXTRA_SAMPLE_RATE, sampleRate);
        outState.putInt(AndroidAudioRecorder.EXTRA_COLOR, color);
        outState.putBoolean(AndroidAudioRecorder.EXTRA_AUTO_START, autoStart);
        outState.putBoolean(AndroidAudioRecorder.EXTRA_KEEP_DISPLAY_ON, keepDisplayOn);
        super.onSaveInstanceState(outState);
    }

    private void selectAudio() {
        // Copied first because stopRecording zeroes the counter; a 12-second take returns duration
        // 12.
        int duration  = recorderSecondsElapsed;
        stopRecording();
        Intent intent = new Intent();
        intent.setType("audio");
        intent.putExtra("path", filePath);
        intent.putExtra("duration", duration);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * While recording this stops the take; otherwise it links a fresh handler and then releases
     * the view and stops the handler. Either way the timer text and counter go back to zero.
     */
    public void restartRecording(View view) {
        if (isRecording) {
            stopRecording();
        } else {
            visualizerHandler = new VisualizerHandler();
            visualizerView.linkTo(visualizerHandler);
            visualizerView.release();
            if (null != visualizerHandler) visualizerHandler.stop();
        }
        timerView.setText("00:00:00");
        recorderSecondsElapsed = 0;
    }

    private void startRecording() {
        isRecording = true;
        visualizerView.setVisibility(View.VISIBLE);
        recordView.setImageResource(R.drawable.ic_btn_record);

        visualizerHandler = new VisualizerHandler();
        visualizerView.linkTo(visualizerHandler);

        // A new recorder is built per take because stopRecording nulls it; it uses the saved
        // source, channel and sample rate and writes to filePath.
        if (recorder == null) {
            timerView.setText("00:00:00");
            recorder = RecorderFactory.create(new RecorderInput(Util.getMic(
                    this.source, this.channel, this.sampleRate), this), new File(filePath)
            );
        }
        recorder.start();
        startTimer();
    }

    private void stopRecording() {
        isRecording = false;
        visualizerView.release();;

        if (null != visualizerHandler) {
            visualizerHandler.stop();
        }

        recorderSecondsElapsed = 0;

        if (null != recorder) {
            recorder.stop();
            recorder = null;
        }

        stopTimer();
    }

    public void toggleRecording(View view) {
        // Util.wait gets 100 and a task; when the task runs, isRecording decides whether to finish
        // and return the take or start a new one.
        Util.wait(100, new Runnable() {
            @Override
            public void run() {
                if (isRecording) {selectAudio();} else {startRecording();}
            }
        });
    }

    private void startTimer() {
        // Any earlier timer is cancelled first so two timers never increment the counter.
        stopTimer();
        timer = new Timer();
        // Ticks every 1000 ms with no initial delay, so the display shows 1 second right after
        // starting, 2 a second later, and so on.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimer();
            }
        }, 0, 1000);
    }

    private void updateTimer() {
        // TimerTask runs on the timer's own thread, so the counter and the TextView are updated on
        // the UI thread; the isRecording check drops ticks that arrive after a stop.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRecording) {
                    recorderSecondsElapsed++;
                    timerView.setText(Util.formatSeconds(recorderSecondsElapsed));
                }
            }
        });
    }

    private void stopTimer() {
        if (null != timer) {
            timer.cancel();
            // The field is nulled so that later startTimer and stopRecording calls find no timer
            // to cancel.
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onAudioChunkPulled(AudioChunk audioChunk) {
        // Chunks that arrive when not recording are passed to the visualizer as amplitude 0.
        float amplitude = isRecording ? (float) audioChunk.getLevel() : 0f;
        visualizerHandler.onDataReceived(amplitude);
    }
}
