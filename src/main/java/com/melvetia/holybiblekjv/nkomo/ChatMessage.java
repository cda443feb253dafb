/*
 * Holds the mutable state of one chat entry: its text, sender, draft, last input, time and extra
 * data, flags for active, selected, own-message and downloaded, and the container layout and send
 * and mic buttons tied to it. Each method reads or writes a single field, so callers own any
 * ordering and any null checks.
 */
package com.melvetia.holybiblekjv.nkomo;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatMessage {

    public LinearLayout container;
    private String sender;
    private boolean active;
    private boolean selected;
    /**
     * draft and lastInput start as empty strings, not null, so their getters return a non-null
     * value until a caller sets null.
     */
    private String draft = "";
    /**
     * text is public and also backs getMessage and setMessage, so both accessor pairs and direct
     * writes change the same value.
     */
    public String text;
    public ImageButton sendButton;
    public ImageButton micButton;
    private String lastInput = "";
    /**
     * These fields have package access, so code in this package can read them directly.
     */
    boolean isMe;
    String time;
    String extraInfo;
    String megaData;
    /**
     * downloaded starts true, and only setNotDownloaded and setDownloaded change it.
     */
    boolean downloaded = true;

    public ImageButton getMicButton() {
        return micButton;
    }

    public String getLastInput() {
        return lastInput;
    }

    public ImageButton getSendButton() {
        return sendButton;
    }

    public String getText() {
        return text;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSelected() {
        return selected;
    }

    public LinearLayout getContainer() {
        return container;
    }

    public String getSender() {
        return sender;
    }

    public String getDraft() {
        return draft;
    }

    public void setMicButton(ImageButton micButton) {
        this.micButton = micButton;
    }

    public void setLastInput(String lastInput) {
        this.lastInput = lastInput;
    }

    public void setSendButton(final ImageButton sendButton) {
        this.sendButton = sendButton;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void bindView(TextView view) {
        // Nothing is bound to the view.
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void deactivate() {

        active = false;
    }

    public void activate() {

        active = true;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    public void setMessage(String message) {
        this.text = message;
    }

    public String getMessage() {
        return text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMegaData(String megaData) {
        this.megaData = megaData;
    }

    public void setNotDownloaded() {
        downloaded = false;
    }

    public void setDownloaded() {
        downloaded = true;
    }

}
