/*
 * Unchecked exception carrying only a message, so callers need not declare or catch it.
 */
package com.altevo.navigator;

public class NativeException extends RuntimeException {
    public NativeException(String message) {
        super(message);
    }
}
