/*
 * Holds the title, message body and type of one push notification as three immutable, nullable
 * strings, with value equality over all three. The type field also serves as the notification
 * channel.
 */
package com.zaldezo.provider.service.gcm;

import kotlin.jvm.internal.Intrinsics;

public final class FcmMessage {
    private final String message;
    private final String title;
    private final String type;
    public FcmMessage(String title, String message, String type) {
        this.title = title;
        this.message = message;
        this.type = type;
    }


    public final String getTitle() {
        return this.title;
    }


    public final String getMessage() {
        return this.message;
    }


    /**
     * Returns the same field as getMessage, so content and message can never differ.
     */
    public final String getContent() {
        return message;
    }

    /** The notification channel: the message type (the app name for local notifications). */
    public final String getChannelId() {
        return type;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FcmMessage)) {
            return false;
        }
        FcmMessage fCMMessage = (FcmMessage) obj;
        // Intrinsics.areEqual tolerates null on either side, so two messages whose fields are all
        // null compare equal.
        if (!Intrinsics.areEqual(this.title, fCMMessage.title) || !Intrinsics.areEqual(this.message, fCMMessage.message) || !Intrinsics.areEqual(this.type, fCMMessage.type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.title;
        int i = 0;
        // Combines the fields as ((title * 31) + message) * 31 + type, with a null field counting
        // as 0; for example, all three null gives 0.
        int hashCode = (title != null ? title.hashCode() : 0) * 31;
        String message = this.message;
        int hashCode2 = (hashCode + (message != null ? message.hashCode() : 0)) * 31;
        String type = this.type;
        if (type != null) {
            i = type.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        // The label reads FCMMessage, not the class name, so log searches must match that
        // spelling.
        return "FCMMessage(title=" + this.title + ", message=" + this.message + ", type=" + this.type + ")";
    }
}
