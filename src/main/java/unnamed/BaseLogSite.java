package unnamed;

public abstract class BaseLogSite implements SiteInfo {
    public static final DefaultLogSite defaultFactory = new DefaultLogSite();

    public String className() {
        return "<unknown class>";
    }

    public String methodName() {
        return "<unknown method>";
    }

    public int lineNumber() {
        return 0;
    }

    public String fileName() {
        return null;
    }

    public String filePath() {
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LogSite{ class=");
        builder.append(className());
        builder.append(", method=");
        builder.append(methodName());
        builder.append(", line=");
        builder.append(lineNumber());
        // A null file name or path drops that part, so the defaults print "LogSite{ class=<unknown
        // class>, method=<unknown method>, line=0 }".
        if (fileName() != null) {
            builder.append(", file=");
            builder.append(fileName());
        }
        if (filePath() != null) {
            builder.append(", filePath=");
            builder.append(filePath());
        }
        builder.append(" }");
        return builder.toString();
    }
}
