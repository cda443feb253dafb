package com.melvetia.holybiblekjv;

import android.app.Activity;

public class NotesListActivity extends Activity {
}
