package com.ixsatix.okscreen.beans;

/**
 * Server time answer; time_stamp is milliseconds as text.
 */
public class ServerTimeEntity {
    private String time_stamp;

    public String getTime_stamp() {
        return time_stamp;
    }
}
