/*
 * Accepts a file when its name starts with a prefix; the directory argument is never consulted.
 * Mode 0 uses the target itself as the prefix string, so "nav" accepts "nav_1.txt"; any other mode
 * reads the prefix from the target LogCore's fileNamePrefix on each call, so later changes to that
 * field take effect.
 */
package unnamed;

import com.altevo.utils.log.LogCore;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNameFilter implements FilenameFilter {
    public final int mode;
    public final Object target;

    public FileNameFilter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                return name.startsWith((String) target);
            default:
                LogCore logCore = (LogCore) target;
                LogCore defaultLogger = LogCore.defaultLogger;
                return name.startsWith(logCore.fileNamePrefix);
        }
    }
}
