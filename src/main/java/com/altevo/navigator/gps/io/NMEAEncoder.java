/*
 * Declares an NMEA encoder class that has no members.
 */
package com.altevo.navigator.gps.io;

public class NMEAEncoder {}
