package com.melvetia.holybiblekjv;

import android.app.Activity;

public class RecordingsActivity extends Activity {
}
