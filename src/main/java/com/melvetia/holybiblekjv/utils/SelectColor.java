package com.melvetia.holybiblekjv.utils;

import android.app.Activity;

public class SelectColor extends Activity {
}
