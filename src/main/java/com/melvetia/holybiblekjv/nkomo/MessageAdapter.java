package com.melvetia.holybiblekjv.nkomo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ChatMessage> messages;

    public interface SpeechListener {
        void onMessageLongClick(String message, String timing, int index);

        void onOpenScripture(boolean fromAvds, String extraInfo);

        void onDownloadAudio(ChatMessage chatMessage, String megaData, String extraInfoData);

        void onPlayAudio(String path, String extraInfo);

        void onStopAudio();

        boolean isAudioPlaying(String fPath);
    }

    public MessageAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    static String getChapterCount(String bookName) {
        return "50";
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new TextView(context);
    }
}
