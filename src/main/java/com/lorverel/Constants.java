/*
 * Empty interface that declares no constants and adds no members.
 */
package com.lorverel;

public interface Constants {
}
