package com.altevo.utils;

public final class BuildConfig {
}
