package com.draritia.app;

import android.content.Intent;

/** Reads parcelable extras the SDK 33 way. */
public final class IntentExtras {

    private IntentExtras() {}

    /** The intent's {@link Intent#EXTRA_INTENT}, or null when it has none. */
    public static Intent parcelable(Intent intent) {
        // The two-argument, typed getParcelableExtra exists only from API 33.
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
