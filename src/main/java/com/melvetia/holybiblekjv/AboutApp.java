package com.melvetia.holybiblekjv;

import android.app.Activity;

public class AboutApp extends Activity {
}
