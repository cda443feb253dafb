package com.melvetia.holybiblekjv;

import android.app.Activity;

public class AudioLanguage extends Activity {
}
