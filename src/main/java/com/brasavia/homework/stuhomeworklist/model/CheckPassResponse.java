package com.brasavia.homework.stuhomeworklist.model;

/**
 * Reply of the token check (/base/register/checkPass), read whole. responsetime is the server's
 * clock in ms, which the homework countdowns run on.
 */
public class CheckPassResponse {
    public int code;
    public String msg;
    public long responsetime;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getResponsetime() {
        return responsetime;
    }
}
