/*
 * Serializable feedback: subject, body, and commit time as a string.
 */
package com.quanera.app.business.datamaster;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UserFeedback implements Serializable {
    public String subject;
    public String body;
    public String commit_time;
}
