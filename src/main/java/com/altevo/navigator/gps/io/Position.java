/*
 * Empty class; it declares no fields or methods.
 */
package com.altevo.navigator.gps.io;

public class Position {
}
