// Stand-in for the maker's downloader library (not served by any registry): why a download failed.
package com.stark.downloader;

import androidx.annotation.NonNull;

public class FailCause {

    private final String mMessage;

    FailCause(String message) {
        mMessage = message;
    }

    @NonNull
    @Override
    public String toString() {
        return mMessage;
    }
}
