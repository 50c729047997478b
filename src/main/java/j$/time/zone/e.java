/*
 * Holds one yearly offset-change rule: a month, a day-of-month indicator, an optional weekday, a
 * local time with an end-of-day flag, a time definition of type d, and the standard, before and
 * after offsets. Method b writes the rule as one packed int plus up to four extra ints, and static
 * a reads that layout back and validates the fields before constructing. Java serialization writes
 * the object built by writeReplace instead of the fields, and readObject refuses direct reading.
 */
package j$.time.zone;

import j$.time.DayOfWeek;
import j$.time.LocalTime;
import j$.time.Month;
import j$.time.ZoneOffset;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;

public final class e implements Serializable {
    private static final long serialVersionUID = 6889046316657758795L;
    public final Month a_2;
    /**
     * Day-of-month indicator, which a accepts from -28 to 31 except 0. As toString spells out, -1
     * means the last day, -n counts back n-1 days from it, and a positive value with a weekday
     * means on or after that day.
     */
    public final byte b;
    /**
     * Null means no weekday; b writes it as 0 and hashCode folds it in as 7, beyond the ordinals 0
     * to 6.
     */
    public final DayOfWeek c;
    public final LocalTime d_2;
    /**
     * When true, b encodes the time as hour code 24 and toString prints 24:00; a then requires the
     * time to equal LocalTime.g.
     */
    public final boolean e;
    public final d f;
    public final ZoneOffset g;
    public final ZoneOffset h;
    public final ZoneOffset i;

    /**
     * Stores arguments unchecked and cuts the day indicator to a byte; the range and time checks
     * happen only in a.
     */
    public e(Month month, int i, DayOfWeek dayOfWeek, LocalTime time, boolean endOfDay, d timeDefinition, ZoneOffset standardOffset, ZoneOffset offsetBefore, ZoneOffset offsetAfter) {
        this.a_2 = month;
        this.b = (byte) i;
        this.c = dayOfWeek;
        this.d_2 = time;
        this.e = endOfDay;
        this.f = timeDefinition;
        this.g = standardOffset;
        this.h = offsetBefore;
        this.i = offsetAfter;
    }

    public static e a(DataInput in) throws IOException {
        LocalTime localTime;
        boolean endOfDay;
        // Bit layout from the top down: month 4 bits, day+32 6 bits, weekday 3, hour code 5,
        // definition ordinal 2, standard code 8, before code 2, after code 2.
        int i = in.readInt();
        // The unsigned shift keeps December right, since 12 << 28 is negative as an int.
        Month localValue = Month.of(i >>> 28);
        int dom = ((264241152 & i) >>> 22) - 32;
        int dowByte = (i & 3670016) >>> 19;
        DayOfWeek dow = dowByte == 0 ? null : DayOfWeek.of(dowByte);
        int timeByte = (507904 & i) >>> 14;
        d defn = d.values()[(i & 12288) >>> 12];
        int stdByte = (i & 4080) >>> 4;
        int beforeByte = (i & 12) >>> 2;
        int afterByte = i & 3;
        if (timeByte == 31) {
            // Code 31 means a full int follows, split below as seconds: 5400 gives 1 hour, 30
            // minutes and 0 seconds.
            long timeOfDay = in.readInt();
            localTime = LocalTime.e;
            j$.time.temporal.ChronoField.SECOND_OF_DAY.U(timeOfDay);
            int hours = (int) (timeOfDay / 3600);
            long timeOfDay2 = timeOfDay - (hours * 3600);
            int minutes = (int) (timeOfDay2 / 60);
            localTime = LocalTime.y(hours, minutes, (int) (timeOfDay2 - (minutes * 60)), 0);
        } else {
            // Hour code 24, the end-of-day form, becomes 00:00 here.
            localTime = LocalTime.of(timeByte % 24, 0);
        }
        // Code 255 reads a full int; otherwise the code counts 15-minute steps from 128, so 150
        // gives 22 × 900 = 19800 seconds.
        int stdOffset = stdByte == 255 ? in.readInt() : (stdByte - 128) * 900;
        ZoneOffset stdOffsetValue = ZoneOffset.ofTotalSeconds(stdOffset);
        // Codes 0 to 2 add 0, 1800 or 3600 seconds to the standard offset and code 3 reads a full
        // offset; the extra ints are read in the same order b writes them.
        ZoneOffset beforeOffset = ZoneOffset.ofTotalSeconds(beforeByte == 3 ? in.readInt() : (beforeByte * 1800) + stdOffsetValue.getTotalSeconds());
        ZoneOffset afterOffset = ZoneOffset.ofTotalSeconds(afterByte == 3 ? in.readInt() : (afterByte * 1800) + stdOffsetValue.getTotalSeconds());
        if (timeByte == 24) {
            endOfDay = true;
        } else {
            endOfDay = false;
        }
        Objects.requireNonNull(localValue, "month");
        Objects.requireNonNull(localTime, "time");
        Objects.requireNonNull(defn, "timeDefnition");
        Objects.requireNonNull(stdOffsetValue, "standardOffset");
        Objects.requireNonNull(beforeOffset, "offsetBefore");
        Objects.requireNonNull(afterOffset, "offsetAfter");
        // Raw values 0 to 3 decode to -32 to -29 and raw 32 to 0, all rejected here.
        if (dom < -28 || dom > 31 || dom == 0) {
            throw new IllegalArgumentException("Day of month indicator must be between -28 and 31 inclusive excluding zero");
        } else if (!endOfDay || localTime.equals(LocalTime.g)) {
            int nano = localTime.d;
            if (nano == 0) {
                return new e(localValue, dom, dow, localTime, endOfDay, defn, stdOffsetValue, beforeOffset, afterOffset);
            }
            throw new IllegalArgumentException("Time's nano-of-second must be zero");
        } else {
            throw new IllegalArgumentException("Time must be midnight when end of day flag is true");
        }
    }

    /**
     * Throwing here means a stream holding the raw fields cannot build a rule.
     */
    private void readObject(ObjectInputStream in) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization via serialization delegate");
    }

    private Object writeReplace() {
        return new a((byte) 3, this);
    }

    public final void b(DataOutput out) throws IOException {
        int timeSecs;
        byte timeByte;
        int afterByte;
        int beforeByte;
        int stdByte;
        // End of day uses 86400 instead of c0(); being a multiple of 3600, it takes hour code 24
        // rather than escape 31.
        if (this.e) {
            timeSecs = 86400;
        } else {
            timeSecs = this.d_2.c0();
        }
        int stdOffset = this.g.getTotalSeconds();
        int beforeDiff = this.h.getTotalSeconds() - stdOffset;
        int afterDiff = this.i.getTotalSeconds() - stdOffset;
        if (timeSecs % 3600 != 0) {
            timeByte = 31;
        } else if (this.e) {
            timeByte = 24;
        } else {
            timeByte = this.d_2.a_2;
        }
        // Offsets on a 15-minute step fit the byte code, e.g. +05:30 is 19800 / 900 + 128 = 150;
        // any other offset is written in full after escape 255.
        if (stdOffset % 900 == 0) {
            stdByte = (stdOffset / 900) + 128;
        } else {
            stdByte = 255;
        }
        // Before and after are coded as their difference from standard; only 0, 30 and 60 minutes
        // have codes, and other differences write the full offset, not the difference.
        if (beforeDiff == 0 || beforeDiff == 1800 || beforeDiff == 3600) {
            beforeByte = beforeDiff / 1800;
        } else {
            beforeByte = 3;
        }
        if (afterDiff == 0 || afterDiff == 1800 || afterDiff == 3600) {
            afterByte = afterDiff / 1800;
        } else {
            afterByte = 3;
        }
        DayOfWeek dayOfWeek2 = this.c;
        int dowByte = dayOfWeek2 == null ? 0 : dayOfWeek2.getValue();
        // Plain addition works because each field fits its bits; the escape ints that follow must
        // keep the order a reads them in.
        out.writeInt((this.a_2.getValue() << 28) + ((this.b + 32) << 22) + (dowByte << 19) + (timeByte << 14) + (this.f.ordinal() << 12) + (stdByte << 4) + (beforeByte << 2) + afterByte);
        if (timeByte == 31) {
            out.writeInt(timeSecs);
        }
        if (stdByte == 255) {
            out.writeInt(stdOffset);
        }
        if (beforeByte == 3) {
            out.writeInt(this.h.getTotalSeconds());
        }
        if (afterByte == 3) {
            out.writeInt(this.i.getTotalSeconds());
        }
    }

    @Override
    public final boolean equals(Object otherRule) {
        if (otherRule == this) {
            return true;
        }
        if (!(otherRule instanceof e)) {
            return false;
        }
        e other = (e) otherRule;
        if (this.a_2 != other.a_2 || this.b != other.b || this.c != other.c || this.f != other.f || !this.d_2.equals(other.d_2) || this.e != other.e || !this.g.equals(other.g) || !this.h.equals(other.h) || !this.i.equals(other.i)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = (((this.d_2.c0() + (this.e ? 1 : 0)) << 15) + (this.a_2.ordinal() << 11) + ((this.b + 32) << 5)) + ((this.c == null ? 7 : this.c.ordinal()) << 2) + this.f.ordinal();
        int stdOffset2 = this.g.b;
        int i = stdOffset2 ^ hash;
        int stdOffset3 = this.h.b;
        return (i ^ stdOffset3) ^ this.i.b;
    }

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("TransitionRule[");
        buf.append(this.i.b - this.h.b > 0 ? "Gap " : "Overlap ");
        buf.append(this.h);
        buf.append(" to ");
        buf.append(this.i);
        buf.append(", ");
        if (this.c != null) {
            byte b = this.b;
            if (b == -1) {
                buf.append(this.c.name());
                buf.append(" on or before last day of ");
                buf.append(this.a_2.name());
            } else if (b < 0) {
                buf.append(this.c.name());
                buf.append(" on or before last day minus ");
                // -b - 1 turns -3 into 2, since -1 already means the last day itself.
                buf.append((-this.b) - 1);
                buf.append(" of ");
                buf.append(this.a_2.name());
            } else {
                buf.append(this.c.name());
                buf.append(" on or after ");
                buf.append(this.a_2.name());
                buf.append(' ');
                buf.append((int) this.b);
            }
        } else {
            buf.append(this.a_2.name());
            buf.append(' ');
            buf.append((int) this.b);
        }
        buf.append(" at ");
        buf.append(this.e ? "24:00" : this.d_2.toString());
        buf.append(" ");
        buf.append(this.f);
        buf.append(", standard offset ");
        buf.append(this.g);
        buf.append(']');
        return buf.toString();
    }
}
