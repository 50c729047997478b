/*
 * Empty outer class holding two empty inner classes, neither with members.
 */
package com.altevo.navigator;

public class LosTodos {
    class _1_2_50 {}

    class _1_2_48 {}
}
