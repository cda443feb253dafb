/*
 * An adapter that builds a fresh chat bubble view for every getView call and does not reuse
 * convertView. Each bubble shows the message's HTML and its time and reports long presses with its
 * position. Bubbles whose extraInfo starts with "scrip:" also get Open, Play/Stop and Download
 * buttons. Every action is passed to the context, which must implement SpeechListener. The message
 * list is the caller's own list, so the caller changes it and then calls notifyDataSetChanged.
 */
package com.melvetia.holybiblekjv.nkomo;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetia.holybiblekjv.BooksDialogActivity;

import java.util.ArrayList;

/**
 * One bubble per chat message, the user's on the right and the assistant's on the left. Scripture
 * bubbles get buttons to open the passage again and to play, stop or download its audio. The
 * context must implement SpeechListener.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Cast to SpeechListener in every getView, so a context that does not implement it fails with
     * a ClassCastException when the first row is drawn.
     */
    private Context context;
    /**
     * The caller's list itself, held by reference; positions in it are the row positions sent to
     * the listener.
     */
    private ArrayList<ChatMessage> messages;

    public interface SpeechListener {
        void onMessageLongClick(String message, String timing, int index);

        void onOpenScripture(boolean isKjv, String extraInfo);

        void onDownloadAudio(ChatMessage chatMessage, String megaData, String extraInfoData);

        void onPlayAudio(String path, String extraInfo);

        void onStopAudio();

        boolean isAudioPlaying(String fPath);
    }

    public MessageAdapter(Context context, ArrayList<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * The number only, for example "4" for Ruth.
     */
    static String getChapterCount(String bookName) {
        // Takes the first word of "<n> chapters", so "4 chapters" gives "4".
        return BooksDialogActivity.getChapterCount(bookName).split(" ")[0];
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
        // The position is the id, so ids change when messages are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMessage chatMessage = messages.get(position);
        final SpeechListener listener = (SpeechListener) context;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Right for the user's messages and left for the assistant's; the bubble colours below
        // tell them apart too.
        row.setGravity(chatMessage.isMe ? Gravity.RIGHT : Gravity.LEFT);
        row.setPadding(16, 8, 16, 8);

        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(20, 12, 20, 12);
        bubble.setBackgroundColor(chatMessage.isMe ? Color.rgb(220, 237, 200) : Color.rgb(238, 238, 238));
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is passed so that an action chosen for this bubble, such as delete,
                // can find the message in the list.
                listener.onMessageLongClick(chatMessage.getMessage(), chatMessage.getTime(), position);
                return true;
            }
        });

        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        // The message is stored as HTML and displayed with its markup rendered.
        text.setText(Html.fromHtml(chatMessage.getMessage()));
        bubble.addView(text);

        TextView time = new TextView(context);
        time.setTextColor(Color.GRAY);
        time.setTextSize(11);
        time.setText(chatMessage.getTime());
        bubble.addView(time);

        if (chatMessage.extraInfo != null && chatMessage.extraInfo.startsWith("scrip:")) {
            final String extraInfo = chatMessage.extraInfo;
            final String megaData = chatMessage.megaData;
            LinearLayout actions = new LinearLayout(context);

            Button open = new Button(context);
            open.setText("Open");
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The version is the text after "X6:" in extraInfo, and only "KJV" gives true:
                    // "...X6:KJV" opens the KJV text, "...X6:NIV" the other.
                    listener.onOpenScripture(extraInfo.substring(extraInfo.indexOf("X6:") + 3).equals("KJV"), extraInfo);
                }
            });
            actions.addView(open);

            // Verse replies carry no audio file.
            if (!megaData.equals("oldTestaNoVerses")) {
                // Read when the row is built, and the click handler keeps this value;
                // notifyDataSetChanged rebuilds the rows, so the label and the captured state
                // refresh after every toggle.
                final boolean playing = listener.isAudioPlaying(megaData);
                Button play = new Button(context);
                play.setText(playing ? "Stop" : "Play");
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playing) listener.onStopAudio();
                        else listener.onPlayAudio(megaData, extraInfo);
                        notifyDataSetChanged();
                    }
                });
                actions.addView(play);

                // The Download button is left out once the message is marked as downloaded; Play
                // is offered either way.
                if (!chatMessage.downloaded) {
                    Button download = new Button(context);
                    download.setText("Download");
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDownloadAudio(chatMessage, megaData, extraInfo);
                        }
                    });
                    actions.addView(download);
                }
            }
            bubble.addView(actions);
        }

        row.addView(bubble);
        return row;
    }
}
