/*
 * Single-method callback that runs an action given a name string.
 */
package com.altevo.navigator.auto.support;

public interface ScreenExecutable {
    void execute(String Name);
}
