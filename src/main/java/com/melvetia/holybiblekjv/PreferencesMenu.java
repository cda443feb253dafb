package com.melvetia.holybiblekjv;

import android.app.Activity;

public class PreferencesMenu extends Activity {
}
