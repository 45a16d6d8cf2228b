package com.ralritro.mobile.event;

/**
 * Carries the unread message count as a String. Null or "0" means nothing unread.
 */
public class ReceiveMessageEvent {

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
