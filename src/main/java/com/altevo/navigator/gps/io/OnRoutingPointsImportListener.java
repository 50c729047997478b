/*
 * Marker interface for routing-point import listeners; it declares no methods.
 */
package com.altevo.navigator.gps.io;

public interface OnRoutingPointsImportListener {
}
