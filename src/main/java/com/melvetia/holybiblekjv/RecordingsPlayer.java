package com.melvetia.holybiblekjv;

import android.app.Activity;

public class RecordingsPlayer extends Activity {
}
