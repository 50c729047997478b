/*
 * Five purchase outcomes: success, already purchased, canceled, failed, not connected.
 */
package com.altevo.utils.billing;

public enum PurchaseResult {
    SUCCESS,
    ALREADY_PURCHASED,
    CANCELED,
    FAILED,
    NOT_CONNECTED
}
