/*
 * Lists the delivery states that a timeline event can carry.
 */
package com.renberix.tracking.Models;

public enum OrderStatus {
    OUT_FOR_DELIVERY,
    DELIVERED,
    POD_UPLOADED,
    UNDELIVERED,
    RTO
}
