/*
 * Keeps activity statistics as running totals of hours, events and active days, plus a list of
 * Week objects that each hold seven Day buckets. Callers append weeks with addWeek as time passes
 * and pass each event to recordEvent with the current Week and a day index. matchesRules then
 * tests Rules against the newest weeks, or against the days of the last week, by event count or by
 * hours. Serialization writes and reads the fields in one fixed order that both hooks must keep in
 * step.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.Rule;
import fenronor.pd.internal.Rules;
import fenronor.pd.service.userprofile.config.poi.PoiPeriod;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class BaseAttributeStatistics implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Byte table that decodeString reads to build the label text used by toString.
	 */
	private static final byte[] encodedBytes = {114, 21, 127, 24, 22, 0, -24, 6, -81, 67, 2, 1, -8, -4, -62, -31, 22, 0, -24, 6,
			-81, 81, -18, 5, -15, 6, -6, -62, -31, 42, 22, 0, -24, 6, -81, 63, -8, 19, -11, -62, -31, 22, 0, -24, 6,
			-81, 82, -23, -5, 1, 3, -62, -31};

	/**
	 * Running totals across every recorded event; addWeek does not subtract a dropped week, so
	 * these can exceed the sum of the weeks still stored.
	 */
	double totalHours = 0;
	int eventCount = 0;
	int activeDayCount = 0;
	/**
	 * Oldest week first and newest last; matchesAt counts back from the end, so start position 0
	 * means the latest week.
	 */
	LinkedList<Week> weeks = new LinkedList<Week>();

	/**
	 * Start of the week that contains the time given to the constructor, carried through
	 * serialization.
	 */
	private long startMillis;
	
	public BaseAttributeStatistics(long now) {
		super();
		// Starting with one week means weeks.getLast() in matchesAt has a week to read right after
		// construction.
		weeks.add(new Week(now));
		startMillis = startOfWeek(now);
	}

	@Override
	public String toString() {
		// Dumps the week count, active days, total hours and event count, then each week's
		// toString, with labels from decodeString between the values.
		StringBuilder sb = new StringBuilder();
		sb.append(decodeString((short) 12, (byte) 9, encodedBytes[5]));
		sb.append(weeks.size());
		sb.append(decodeString(encodedBytes[5], (byte) (encodedBytes[5] | 0x31), (byte) 37));
		byte activeDaysStart = (byte) -encodedBytes[38];
		sb.append(decodeString(activeDaysStart, (byte) (activeDaysStart - 2), (byte) -encodedBytes[38]));
		sb.append(activeDayCount);
		sb.append(decodeString(encodedBytes[5], (byte) (encodedBytes[5] | 0x31), (byte) 37));
		sb.append(decodeString((short) 12, (byte) 9, (byte) 37));
		sb.append(totalHours);
		sb.append(decodeString(encodedBytes[5], (byte) (encodedBytes[5] | 0x31), (byte) 37));
		sb.append(decodeString((short) 13, (byte) 9, (byte) 25));
		sb.append(eventCount);
		byte weeksStart = encodedBytes[11];
		byte weeksKey = (byte) (weeksStart | 0x30);
		sb.append(decodeString(weeksStart, weeksKey, (byte) (weeksKey >>> 2)));
		for (Iterator<Week> iterator = weeks.iterator(); iterator.hasNext();) {
			Week w = iterator.next();
			sb.append(w.toString());
			byte separatorKey = (byte) (encodedBytes[5] | 0x37);
			sb.append(decodeString(encodedBytes[5], separatorKey, (byte) (separatorKey & 0xed)));
		}
		sb.append(decodeString(encodedBytes[5], encodedBytes[5], (byte) (encodedBytes[5] | 0x25)));
		return sb.toString();
	}

	// Builds an obfuscated string from the encoded table
	private static String decodeString(short length, byte start, byte tableOffset) {
		// Produces length + 1 bytes: the first is 93 - start, and each later one adds the next
		// table byte plus 5 to the previous value, reading from index 41 - tableOffset onward;
		// each byte becomes one char with a zero high byte.
		byte[] table = encodedBytes;
		int size = length + 1;
		byte[] chars = new byte[size];
		int tableIndex = 40 - tableOffset;
		int value = 93 - start;
		int index = 0;
		while (true) {
			int nextIndex = index + 1;
			tableIndex++;
			chars[index] = (byte) value;
			if (nextIndex == size) {
				return new String(chars, 0).intern();
			}
			value = value + table[tableIndex] + 5;
			index = nextIndex;
		}
	}

	/**
	 * readObject must read these fields in exactly this order; weeks is written as one object, so
	 * each entry goes through Week.writeObject.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(weeks);
		out.writeDouble(totalHours);
		out.writeInt(eventCount);
		out.writeInt(activeDayCount);
		out.writeLong(startMillis);

	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		weeks = (LinkedList<Week>) in.readObject();
		totalHours = in.readDouble();
		eventCount = in.readInt();
		activeDayCount = in.readInt();
		startMillis = in.readLong();
	}

	/**
	 * @return true if all rules returned true
	 */
	public final boolean matchesRules(Rules rules) {
		// Rules are combined with AND: the first failing rule returns false, and an empty rule
		// list returns true.
		for (Rule rule : rules.items) {
			if (rule.repeatCount == 0) {
				// only the latest start position is checked
				boolean rc = matchesAt(rule, 0);
				if (rc == false) {
					return false;
				}
			} else {
				// make sure every start position matches the rule. if not fail
				boolean rc = true;
				// Start positions 0 to repeatCount - 1 are each tried; for WEEK with count 2 and
				// repeatCount 3, the windows counted back from the newest week are {0,1}, {1,2}
				// and {2,3}, and all three must hold a match.
				for (int i = 0; i < rule.repeatCount; i++) {
					if (matchesAt(rule, i) == false) {
						rc = false;
						break;
					}
				}
				if (rc == false) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean matchesAt(Rule rule, int startPosition) {
		// Within one window a single matching week or day is enough; a window that reaches past
		// the stored weeks, or any other period, gives false.
		if (rule.period.equals(PoiPeriod.WEEK)) {
			// check the last "N" Weeks
			if ((startPosition + rule.count) <= weeks.size()) {
				// as long as one week matches return true
				for (int i = 0; i < rule.count; i++) {
					// Counts back from the last element: with 5 weeks, startPosition 1 and count
					// 2, this reads indexes 3 and then 2.
					if (matchesWeek(rule, weeks.get(weeks.size()
							- (startPosition + i + 1)))) {
						return true;
					}
				}
			}
		} else if (rule.period.equals(PoiPeriod.MONTH)) {
			// check four times N weeks starting at start
			if (((rule.count << 2) + startPosition) <= weeks.size()) {
				// A month counts as four weeks: with count 2, 10 stored weeks and startPosition 1,
				// i runs from 2 to 9, so indexes 8 down to 1 are read.
				for (int i = 1 + startPosition; i <= (rule.count << 2) + startPosition; i++) {
					if (matchesWeek(rule, weeks.get(weeks.size() - i))) {
						return true;
					}
				}
			}
		} else if (rule.period.equals(PoiPeriod.DAY)) {
			// check N days of the current week, starting at the first active day
			if (rule.count + startPosition > 6) {
				return false;
			}
			int foundIndex = -1;
			Week l = weeks.getLast();
			// The window begins at the first day with nonzero hours, so days that have events but
			// no hours are passed over when finding it.
			for (int i = 0; i < 6; i++) {
				if (l.days[i].hours != 0) {
					foundIndex = i;
					break;
				}
			}
			if (foundIndex == -1) {
				return false;
			}
			// With a first active day of 3 and count 4, this checks days 3, 4 and 5 and then stops
			// before index 6.
			for (int i = 0; i < rule.count; i++) {
				if (foundIndex + i >= 6) {
					break;
				}
				if (matchesDay(rule, weeks.getLast().days[foundIndex + i])) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean matchesWeek(Rule rule, Week week) {
		// The threshold is a minimum: EVENTS compares eventCount and HOURS compares hours, both
		// with >=; any other measure never matches.
		if (rule.measure.equals(PoiPeriod.EVENTS)) {
			if (week.eventCount < rule.threshold) {
				return false;
			}
		} else if (rule.measure.equals(PoiPeriod.HOURS)) {
			if (!(week.hours >= rule.threshold)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	private static boolean matchesDay(Rule rule, Day day) {
		// Applies the same threshold test as matchesWeek to a single Day.
		if (rule.measure.equals(PoiPeriod.EVENTS)) {
			if (day.eventCount < rule.threshold) {
				return false;
			}
		} else if (rule.measure.equals(PoiPeriod.HOURS)) {
			if (!(day.hours >= rule.threshold)) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * @param durationMillis
	 *            the duration to add, in milliseconds
	 */
	final void recordEvent(long durationMillis, Week currentWeek, int currentDayIndex) {
		// A day becomes active only on an event with positive duration while its hours are still
		// zero; zero-length events raise the event counts but never mark a day active.
		int newActiveDay = (currentWeek.days[currentDayIndex].hours == 0 && durationMillis > 0 ? 1 : 0);
		currentWeek.activeDays += newActiveDay;
		activeDayCount += newActiveDay;

		// The same hours go to the day, the week and the overall total, so the three levels stay
		// consistent for this week.
		double hours = millisToHours(durationMillis);
		currentWeek.days[currentDayIndex].hours += hours;
		currentWeek.hours += hours;
		totalHours += hours;

		currentWeek.days[currentDayIndex].eventCount += 1;
		currentWeek.eventCount += 1;
		eventCount += 1;

	}

	final void addWeek(long now) {
		// Keeps at most 16 weeks by dropping the oldest before appending, which limits how far
		// back WEEK and MONTH rules can reach, for example MONTH count 4 at start position 0.
		if (weeks.size() == 16) {
			weeks.removeFirst();
		}
		weeks.add(new Week(now));

	}

	public static double millisToHours(long millis) {
		// For example, 5,400,000 ms gives 1.5 hours.
		return (double) millis / (60 * 60 * 1000);
	}

	/**
	 * Uses the default Calendar, so the first day of the week and the time zone come from the
	 * JVM's locale and zone; a Wednesday afternoon maps to midnight of that week's first day.
	 */
	public static long startOfWeek(long millis) {
		Date d = new Date();
		d.setTime(millis);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
