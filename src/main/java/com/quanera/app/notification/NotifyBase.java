/*
 * NotificationUtil.show reads getTitle and getContent as the notification's title and text; both
 * stay null until set.
 */
package com.quanera.app.notification;

/**
 * The title and text a pushed notification shows.
 */
public class NotifyBase {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
