/*
 * Supplies Picker with the title, the preference key and five action labels; the chat screen acts
 * on the row index it gets back.
 */
package com.melvetia.holybiblekjv;

import com.melvetia.holybiblekjv.utils.Picker;

/**
 * Actions for a long-pressed chat bubble. Returns the row index as the int extra "prefAction":
 * 0 delete, 1 share, 2 copy, 3 clear chat, 4 save as note.
 */
public class ChatMiniActionsDialog extends Picker {

    public ChatMiniActionsDialog() {
        super("Message", "prefAction", false, "Delete message", "Share", "Copy", "Clear chat", "Save as note");
    }
}
