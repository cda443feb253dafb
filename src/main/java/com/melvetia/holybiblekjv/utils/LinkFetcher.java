package com.melvetia.holybiblekjv.utils;

import android.content.Context;

public class LinkFetcher {
    public static String getAudioLink(String key) {
        return "";
    }

    public static void downloadAudio(String folder, Context context) {
    }

    public static void cancelDownload() {
    }
}
