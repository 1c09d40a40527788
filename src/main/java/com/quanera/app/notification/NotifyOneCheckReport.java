package com.quanera.app.notification;

/**
 * A pushed one-check report: tapping it opens the report page at url.
 */
public class NotifyOneCheckReport extends NotifyBase {
    public String deviceId;
    public String url;
}
