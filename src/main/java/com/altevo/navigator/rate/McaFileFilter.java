/*
 * Selects plain files whose names end in .mca, skipping directories and any name containing sound.
 */
package com.altevo.navigator.rate;

import java.io.File;
import java.io.FileFilter;

class McaFileFilter implements FileFilter
{
    public McaFileFilter()
    {
    }

    @Override
    public boolean accept(File file)
    {
        // Both name checks are case-sensitive, so a file named A.MCA or Sound.mca still fails or
        // passes accordingly.
        return !file.isDirectory()
                && file.getName().endsWith(".mca")
                && !file.getName().contains("sound");
    }
}
