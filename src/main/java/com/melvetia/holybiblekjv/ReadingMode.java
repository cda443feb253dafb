package com.melvetia.holybiblekjv;

import android.app.Activity;

public class ReadingMode extends Activity {
}
