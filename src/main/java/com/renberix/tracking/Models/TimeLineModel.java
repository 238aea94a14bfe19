/*
 * Holds one tracking event as plain values: message, date text, status and location, each read
 * back through a getter.
 */
package com.renberix.tracking.Models;

public class TimeLineModel {
    private String mMessage;
    private String mDate;
    private OrderStatus mStatus;
    private String mLocation;

    /**
     * @param date as dd/MM/yyyy HH:mm
     */
    public TimeLineModel(String message, String date, OrderStatus status, String location) {
        mMessage = message;
        // The date is stored as given, without parsing. The adapter tests also pass an empty
        // string and a yyyy-MM-dd value.
        mDate = date;
        mStatus = status;
        mLocation = location;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDate() {
        return mDate;
    }

    public OrderStatus getStatus() {
        return mStatus;
    }

    public String getLocation() {
        return mLocation;
    }
}
