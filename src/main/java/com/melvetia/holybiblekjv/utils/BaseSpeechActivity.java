/*
 * Base activity that owns one shared SpeechRecognizer and turns the framework's
 * RecognitionListener callbacks into three simpler hooks (ready, error, results) for subclasses to
 * override. initRecognizer must run before startListening, which uses the static recognizer
 * directly. Because the recognizer is static, a later activity's initRecognizer destroys the one
 * an earlier activity made and takes over its callbacks.
 */
package com.melvetia.holybiblekjv.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class BaseSpeechActivity extends AppCompatActivity implements RecognitionListener {
    /**
     * Shared by every subclass instance; the activity that last called initRecognizer is the
     * listener that receives the callbacks.
     */
    public static SpeechRecognizer speechRecognizer;

    /**
     * Leaves speechRecognizer null when the device has no recognition service.
     */
    public void initRecognizer(Context context) {
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            // Releases the previous recognizer before making a new one, so only one is bound at a
            // time.
            if (speechRecognizer != null) speechRecognizer.destroy();
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            speechRecognizer.setRecognitionListener(this);
        }
    }

    /**
     * languageModel is one of the RecognizerIntent language model values and maxResults caps how
     * many alternatives come back in onResults; the language is fixed to English.
     */
    public void startListening(String languageModel, int maxResults) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
        speechRecognizer.startListening(intent);
    }

    /**
     * Hooks for subclasses; they do nothing unless overridden.
     */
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
        // The recognized strings and their confidence scores correspond by index; the scores array
        // may be missing from the bundle, in which case null is passed.
        onSpeechResults(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION),
                results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
