/*
 * Empty public class in the navigator package, with no members.
 */
package com.altevo.navigator;

public class BaseData {
}
