/*
 * Holds the device manufacturer and model in shared static fields.
 */
package com.altevo.navigator.utils;

public class HwInfo
{
    public static String manufacturer;
    public static String model;

    public interface HwInfoListener
    {

    }
}
