package ru.fenvavo.store.status;

import ru.fenvavo.store.R;

/**
 * Notifications the store posts, each with the string resources of its title and text. UNKNOWN is
 * never shown.
 */
public enum StatusNotification {

    UNKNOWN(R.string.notification_unknown_title, R.string.notification_unknown_text),

    /**
     * A new app is available for download.
     */
    DOWNLOAD(R.string.notification_download_title, R.string.notification_download_text),

    /**
     * A newer build of an installed app is available.
     */
    UPDATE(R.string.notification_update_title, R.string.notification_update_text),

    /**
     * A newer build of the store itself is available.
     */
    UPDATE_SELF(R.string.notification_update_self_title, R.string.notification_update_self_text);

    private final int title;
    private final int text;

    StatusNotification(int title, int text) {
        this.title = title;
        this.text = text;
    }

    public int getTitle() {
        return title;
    }

    public int getText() {
        return text;
    }
}
