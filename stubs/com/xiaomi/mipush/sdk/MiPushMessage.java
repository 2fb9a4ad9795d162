/*
 * Stand-in for the Xiaomi push SDK message (com.xiaomi.mipush.sdk.MiPushMessage), which is not
 * served: a pushed message's title, description and content as MiPushClient's send methods give them.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String title;
    private final String description;
    private final String content;

    MiPushMessage(String title, String description, String content) {
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", content=" + content + "}";
    }
}
