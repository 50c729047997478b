package com.altevo.navigator.utils;

/**
 * A version "major.minor.patch" as compared by the what's new and app version checks. Missing or
 * non-numeric parts count as 0, so "" is 0.0.0 and "2.3" is 2.3.0.
 */
public class Version
{
    public final int major;
    public final int minor;
    public final int patch;

    public Version(String version)
    {
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        major = part(parts, 0);
        minor = part(parts, 1);
        patch = part(parts, 2);
    }

    private static int part(String[] parts, int i)
    {
        if (i >= parts.length) return 0;
        try
        {
            return Integer.parseInt(parts[i].replaceAll("[^0-9].*$", ""));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
