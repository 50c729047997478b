/*
 * Implements CheckKeyHandler with empty callbacks; verify always returns false, which makes the
 * key-check thread store a fetched key pair whenever it differs from the one stored.
 */
package com.altevo.navigator;

class NavigatorApplication$2 implements NavigatorApplication.CheckKeyHandler {
    @Override
    public void onError(int failureCode) {
    }

    @Override
    public boolean verify(String key, String json) {
        return false;
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onFinished(boolean success) {
    }

    @Override
    public void onStart() {
    }
}
