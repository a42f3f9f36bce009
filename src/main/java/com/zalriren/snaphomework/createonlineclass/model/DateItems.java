package com.zalriren.snaphomework.createonlineclass.model;

/**
 * One session row of a new online class. date is "yyyy-M-d" as picked and startTime/endTime are
 * "H:m". endDate and difference (the length in minutes) are worked out from them before the
 * meeting is created; the meeting fields are filled from the meeting service's answer.
 */
public class DateItems {
    public String date = "";
    public String startTime = "";
    public String endTime = "";
    public String endDate = "";
    public int difference = 0;
    public String meeting_id = "";
    public String meeting_password = "";
    public String join_url = "";
    public String startUrl = "";
    public String host_email = "";
}
