package com.melvetia.holybiblekjv;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

public class SimpleRecsActivity extends Activity {
    public static String recordingTitle;
    public static AnimationDrawable recordingAnimation;
    public static TextView timerText;
}
