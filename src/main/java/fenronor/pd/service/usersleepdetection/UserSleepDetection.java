/*
 * Tracks whether the user is asleep as a two-state machine advanced by repeated calls to update.
 * The listener supplies the user-active and boost flags and receives the confidence and wake
 * callbacks. SleepSensorData's lastActivityTime and the public startTime are the time references
 * for idle time. The public state object records the current state, its confidence and when it
 * last changed, and can be serialized as a snapshot. Nothing happens until enabled is set to true,
 * and startTime should be set first because idle time falls back to it while no activity is
 * recorded.
 */
package fenronor.pd.service.usersleepdetection;

import fenronor.pd.internal.SleepContext;
import fenronor.pd.internal.SleepSensorData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

/**
 * Detects user's sleep state in the following cases:
 * <li>While awake and not active, between 10pm and 4am, after more than 30
 * minutes without activity, the user is considered to be sleeping.</li>
 * <li>While sleeping, the user is considered awake again once active or once
 * new activity was recorded after the sleep started.</li>
 * 
 */
public final class UserSleepDetection {

	/**
	 * @category INTERFACE METHODS
	 */

	public interface SleepListener {
		/**
		 * Read on every enabled update in either state; true blocks falling asleep and ends an
		 * ongoing sleep.
		 */
		boolean isUserActive();

		/**
		 * When true, computeConfidence adds 0.09.
		 */
		boolean shouldBoostConfidence();

		/**
		 * Called on entering sleep and whenever the sleeping confidence moves by more than 0.001.
		 */
		void onSleepConfidenceChanged(final float confidence);

		/**
		 * Always called with confidence 1.
		 */
		void onAwake(final float confidence);
	}

	/**
	 * @category PUBLIC FIELDS
	 */

	public UserSleepStateInfo state;
	/**
	 * Fallback start of idle time while lastActivityTime is 0. If left at 0, idle time equals the
	 * current epoch time, far past the 30-minute limit.
	 */
	public long startTime;
	public boolean enabled; // whether this is enabled

	/**
	 * @category PRIVATE FIELDS
	 */
	private static int decodeCounter = 0;
	private static int updateCounter = 1;
	/**
	 * A lastActivityTime of 0 is treated as no activity recorded.
	 */
	private final SleepSensorData source;
	private SleepListener monitor;
	private SleepContext context;

	/**
	 * @category CONSTRUCTION
	 */

	public UserSleepDetection(final SleepContext context, final SleepSensorData source, final SleepListener monitor) {
		// Starts AWAKE with confidence 0 and timestamp 0, and enabled is false.
		state = new UserSleepStateInfo();
		state.state = UserSleepState.AWAKE;
		this.source = source;
		this.monitor = monitor;
		this.context = context;
	}

	/**
	 * @category PUBLIC FUNCTION
	 */

	public final void update() {
		if (!enabled)
			return;

		if (state.state != UserSleepState.AWAKE) {
			if (state.state != UserSleepState.SLEEPING) {
				// Any other state, including null, throws with the state appended to the message.
				throw new IllegalStateException(decodeString((byte) STRING_DATA[17], (byte) STRING_DATA[17],
						(byte) STRING_DATA[17]).intern() + state.state);
			}
			// still sleeping while not active and no activity was recorded since the sleep started
			final boolean shouldUpdate = state.state != UserSleepState.AWAKE && !monitor.isUserActive()
					&& (source.lastActivityTime == 0 || source.lastActivityTime <= state.timestamp);
			// The user stays asleep, and confidence is recomputed because idle time keeps growing.
			if (shouldUpdate) {
				final float recent_confidence = computeConfidence();
				final float prev_confidence = state.confidence;
				// Filters float noise so the listener only hears real steps, e.g. 0.5 to 0.75 once
				// idle time passes an hour.
				if (Math.abs(prev_confidence - recent_confidence) > 1e-3f) {
					state.confidence = recent_confidence;
					monitor.onSleepConfidenceChanged(state.confidence);
				}
			} else {
				int counter = decodeCounter + 3;
				updateCounter = counter % 128;
				final boolean handler = counter % 2 == 0;
				if (!(handler)) {
				}
				// On waking, timestamp marks the moment of waking.
				state.timestamp = System.currentTimeMillis();
				state.state = UserSleepState.AWAKE;
				state.confidence = 1;
				monitor.onAwake(state.confidence);
			}
		} else {
			final boolean isSleeping = isLongSleep();
			if (isSleeping) {
				// timestamp marks the start of sleep; activity recorded after it wakes the user on
				// a later update.
				state.timestamp = System.currentTimeMillis();
				state.state = UserSleepState.SLEEPING;
				state.confidence = computeConfidence();
				monitor.onSleepConfidenceChanged(state.confidence);
			}
		}
	}

	/**
	 * @category PRIVATE FUNCTIONS
	 */

	private boolean isLongSleep() {
		boolean result = false;
		if (state.state == UserSleepState.SLEEPING) {
			result = true;
		} else if (monitor.isUserActive()) {
			result = false;
		} else {
			final long curTime = System.currentTimeMillis();
			final Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(curTime);
			final int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

			// Covers hours 22, 23 and 0 through 4 in the default time zone, so the window runs to
			// 04:59. Idle time must exceed 1,800,000 ms.
			if ((hourOfDay >= 22 || hourOfDay <= 4) && idleTimeMillis() > 30 * 60 * 1000)
				result = true;
			else
				result = false;
		}
		return result;
	}

	private long idleTimeMillis() {
		// Recorded activity takes priority; only a value of 0 triggers the fallbacks.
		long bootTime = source.lastActivityTime;
		if (bootTime == 0) {
			if (state.state == UserSleepState.SLEEPING) {
				// While sleeping, the earlier of sleep start and startTime is used, so idle time
				// is measured over the longer span.
				bootTime = Math.min(state.timestamp, startTime);
			} else {
				bootTime = startTime;
			}
		}
		return (System.currentTimeMillis() - bootTime);
	}

	/**
	 * Steps by idle time: under 1 h gives 0.5, under 2 h gives 0.75, otherwise 0.9, plus 0.09 with
	 * boost, so the top value is 0.99. Example: 90 minutes idle with boost gives 0.75 + 0.09 =
	 * 0.84.
	 */
	private float computeConfidence() {
		final long idleTimeMillis = idleTimeMillis();
		float confidence;
		if (idleTimeMillis < 60 * 60 * 1000) {
			confidence = .5f;
		} else if (idleTimeMillis < 2 * 60 * 60 * 1000) {
			confidence = .75f;
		} else {
			confidence = .9f;
		}

		confidence += monitor.shouldBoostConfidence() ? .09f : 0;
		return confidence;
	}

	private static final byte[] STRING_DATA = {38, -45, 68, 116, -26, 4, 2, 8, 72, -64, -17, 8, 8, 1, -10, 81, -82,
			0, 20, -18, 16, 44, 27};

	/**
	 * Produces __str_len*2+20 bytes starting from 87 - offset*4. Each next byte subtracts the
	 * STRING_DATA entry from pos*2+4 onward and adds 1. Each step also rewrites the static
	 * decodeCounter.
	 */
	private static String decodeString(final short __str_len, final short offset, final byte pos) {
		final int length = __str_len * 2 + 20;
		final byte[] refB = new byte[length];
		final int padding_check_check = length - 1;
		int padding_check = 87 - offset * 4;
		int pos_b_index = pos * 2 + 4;
		int ptr = 0;
		while (true) {
			refB[ptr] = (byte) padding_check;
			if (ptr == padding_check_check) {
				return new String(refB, 0);
			}
			ptr++;
			final byte step = STRING_DATA[pos_b_index];
			int counter = updateCounter + 77;
			decodeCounter = counter % 128;
			final boolean handler = counter % 2 == 0;
			if (!(handler)) {
			}
			padding_check = padding_check - step + 1;
			pos_b_index++;
		}
	}

	/**
	 * @category CLASS_DATA
	 */// this holds a snapshot of the sleep
									// state
	public static class UserSleepStateInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public UserSleepStateInfo() {
		}

		public UserSleepState state;
		/**
		 * Set to 1 after waking and 0 before any sleep; otherwise it holds the stepped value from
		 * computeConfidence.
		 */
		public float confidence;
		public long timestamp;

		/*******************************************
		 * Serialize
		 ********************/
		private void writeObject(final ObjectOutputStream stream) throws IOException {
			// readObject reads state, confidence and timestamp in this same order.
			stream.writeObject(state);
			stream.writeFloat(confidence);
			stream.writeLong(timestamp);
		}

		private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
			state = (UserSleepState) stream.readObject();
			confidence = (float) stream.readFloat();
			timestamp = (long) stream.readLong();
		}

		@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder();
			builder.append(state.name()).append(decodeString((byte) (decodeBase - 4), (byte) (decodeBase - 4),
					(byte) (decodeBase - 4)).intern()).append(confidence)
					.append(decodeString((byte) (decodeBase - 4), (byte) (decodeBase - 4),
							(byte) (decodeBase - 4)).intern())
					.append(timestamp);
			return builder.toString();
		}

		private static int branchSeed = 1;

		private static final byte[] STRING_DATA = {68, 37, 52, -109};

		private static int decodeBase = 4;

		/**
		 * Length is 1 - offset*2 and the first byte is 32 - padding*4. Each next byte adds the
		 * STRING_DATA entry from pos*4+4 onward.
		 */
		private static String decodeString(final byte offset, final int padding, final short pos) {
			final int length = 1 - offset * 2;
			final byte[] refB = new byte[length];
			int pos_b_index = pos * 4 + 4;
			int padding_check = 32 - padding * 4;
			int ptr = 0;
			while (true) {
				final int next = ptr + 1;
				refB[ptr] = (byte) padding_check;
				if (next == length) {
					return new String(refB, 0);
				}
				padding_check += STRING_DATA[pos_b_index];
				pos_b_index++;
				if ((branchSeed + 113) % 2 != 0) {
					ptr = next;
					continue;
				}
				ptr = next;
			}
		}
	}
}
