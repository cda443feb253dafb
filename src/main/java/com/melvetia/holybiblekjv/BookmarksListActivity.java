package com.melvetia.holybiblekjv;

import android.app.Activity;

public class BookmarksListActivity extends Activity {
}
