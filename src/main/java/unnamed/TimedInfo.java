/*
 * Plain data holder for two Time stamps, a count, flags and two text fields.
 */
package unnamed;

import android.text.format.Time;

public class TimedInfo {
    public Time created;
    public int count;
    public Time updated;
    public int flags;
    public String label;
    public String summary;
}
