package com.melvetia.holybiblekjv;

import android.app.Activity;

public class AudioScrollSpeed extends Activity {
}
