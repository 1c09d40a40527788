package com.quanera.app.notification;

/**
 * A pushed device warning: the device and its readings that crossed a limit (empty when not).
 * Tapping it opens the device's data screen, which shows the readings in its warning dialog.
 */
public class NotifyDeviceWarning extends NotifyBase {
    public String deviceId;
    public String temperature;
    public String humidity;
    public String pm25;
    public String noise;
}
