/*
 * Declares Providers, an empty class with no members.
 */
package com.altevo.navigator.search.engine;

public class Providers {
}
