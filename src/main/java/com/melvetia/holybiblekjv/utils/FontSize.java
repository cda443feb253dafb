package com.melvetia.holybiblekjv.utils;

import android.app.Activity;

public class FontSize extends Activity {
}
