package unnamed;

import static java.util.concurrent.TimeUnit.*;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Measures elapsed time using a ticker. */
public final class Stopwatch {

	/** Is this stopwatch timing? */
	public boolean running;

	/** Time passed in previous "running" sessions. */
	public long accumulated;

	/** Ticker reading when the stopwatch last started. */
	public long startTime;

	/** Used to determine elapsed time. */
	public final ValueAccessor ticker;

	/** Creates a (stopped) stopwatch using the given ticker. */
	public Stopwatch(ValueAccessor ticker) {

		if (ticker == null) {
			Logger2.nullArgument("ticker");
			// Throwing null raises a NullPointerException, so a stopwatch is never built without a
			// ticker.
			throw null;
		}

		this.ticker = ticker;
	}

	/** Starts the stopwatch; fails if it is already running. */
	public void start() {

		if (!running) {
			running = true;
			startTime = ticker.read();
		} else {
			StateErrors.fail("This stopwatch is already running.");
		}
	}

	/** Returns a string representation of the current elapsed time. */
	public String toString() {

		// Adds the live session only while running; a stopped watch reports accumulated alone.
		long nanos = accumulated + (running ? (ticker.read() - startTime) : 0);
		TimeUnit unit = chooseUnit(nanos);
		// For example, 90,000,000,000 ns picks MINUTES, and dividing by 60,000,000,000 gives 1.5,
		// printed as "1.500 min".
		double value = (double) nanos / NANOSECONDS.convert(1, unit);

		// Locale.ROOT keeps '.' as the decimal separator whatever the device locale.
		return  String.format(Locale.ROOT, "%.4g", value) + " " + abbreviate(unit);
	}

	// Picks the largest unit in which the elapsed time is at least one.
	private static TimeUnit chooseUnit(long nanos) {

		if (DAYS.convert(nanos, NANOSECONDS) > 0) {
			return DAYS;
		}

		if (HOURS.convert(nanos, NANOSECONDS) > 0) {
			return HOURS;
		}

		if (MINUTES.convert(nanos, NANOSECONDS) > 0) {
			return MINUTES;
		}

		if (SECONDS.convert(nanos, NANOSECONDS) > 0) {
			return SECONDS;
		}

		if (MILLISECONDS.convert(nanos, NANOSECONDS) > 0) {
			return MILLISECONDS;
		}

		if (MICROSECONDS.convert(nanos, NANOSECONDS) > 0) {
			return MICROSECONDS;
		}

		// Zero or negative elapsed times fall through to nanoseconds.
		return NANOSECONDS;
	}

	private static String abbreviate(TimeUnit unit) {

		switch (unit) {
			case NANOSECONDS: return "ns";
			case MICROSECONDS: return "\u03bcs";
			case MILLISECONDS: return "ms";
			case SECONDS: return "s";
			case MINUTES: return "min";
			case HOURS: return "h";
			case DAYS: return "d";
			// Unreachable for every unit chooseUnit returns.
			default: throw new AssertionError();
		}
	}
}
