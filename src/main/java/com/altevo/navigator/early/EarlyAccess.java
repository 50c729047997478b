/*
 * Empty public class in the early package, declaring no members.
 */
package com.altevo.navigator.early;

public class EarlyAccess {
}
