package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class BaseSpeechActivity extends AppCompatActivity implements RecognitionListener {
    public static SpeechRecognizer speechRecognizer;

    public void initRecognizer(Context context) {
    }

    public void startListening(String languageModel, int maxResults) {
    }

    public void onReadyForSpeech() {
    }

    public void onSpeechError(int error) {
    }

    public void onSpeechResults(ArrayList<String> matches, float[] scores) {
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        onReadyForSpeech();
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        onSpeechError(error);
    }

    @Override
    public void onResults(Bundle results) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
