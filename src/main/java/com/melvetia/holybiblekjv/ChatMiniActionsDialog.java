package com.melvetia.holybiblekjv;

import android.app.Activity;

public class ChatMiniActionsDialog extends Activity {
}
