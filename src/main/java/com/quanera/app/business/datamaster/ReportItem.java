/*
 * Serializable report entry linking a report URL and id to a device and a one-key detection, with
 * start and stop times as strings.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ReportItem implements Serializable {
    public String url;
    public String report_id;
    public String user_device_name;
    public String user_device_id;
    public String one_key_detection_id;
    public String report_start_time;
    public String report_stop_time;
}
