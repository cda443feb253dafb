package com.melvetia.holybiblekjv;

import android.app.Activity;

public class SearchResults extends Activity {
}
