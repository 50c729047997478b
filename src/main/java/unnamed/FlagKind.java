/*
 * Gives a set of shared instances different behavior through a one-byte id, across four
 * interfaces. getFlagValue maps each id to one measurement or feature flag read, resolveValue
 * chooses between an id lookup and a type lookup for a name, get builds a fresh scheduled
 * executor, and accept only casts its arguments. The static initializer creates the shared
 * constants, and callers pick a behavior by choosing one. A standalone static method checks
 * whether a byte range is well-formed UTF-8 and reads no instance state.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// flag objects
public final class FlagKind implements FlagValueSource, ResolutionPolicy, DispatchInterfaceM, Provider3 {
	/**
	 * Selects the branch taken in getFlagValue and resolveValue; set once in the constructor and
	 * never changed.
	 */
	public final byte id;
	/**
	 * The constructor is public, so ids outside the shared constants, such as 24 and 25 that
	 * resolveValue handles, can only come from a direct call here.
	 */
	public FlagKind(byte ordinal) {
		id = ordinal;
	}
	/**
	 * Shared instances, one per id; each name carries its id, so KIND_28 holds id 28.
	 */
	public static final FlagKind KIND_0;
	public static final FlagKind KIND_1;
	public static final FlagKind KIND_2;
	public static final FlagKind KIND_3;
	public static final FlagKind KIND_4;
	public static final FlagKind KIND_5;
	public static final FlagKind KIND_6;
	public static final FlagKind KIND_7;
	public static final FlagKind KIND_8;
	public static final FlagKind KIND_9;
	public static final FlagKind KIND_10;
	public static final FlagKind KIND_11;
	public static final FlagKind KIND_12;
	public static final FlagKind KIND_13;
	public static final FlagKind KIND_14;
	public static final FlagKind KIND_15;
	public static final FlagKind KIND_16;
	public static final FlagKind KIND_17;
	public static final FlagKind KIND_18;
	public static final FlagKind KIND_19;
	public static final FlagKind KIND_20;
	public static final FlagKind KIND_21;
	public static final FlagKind KIND_22;
	public static final FlagKind KIND_23;
	public static final FlagKind KIND_28;
	public static final FlagKind KIND_29;

	/**
	 * Casts cl to CallTarget and cl2 to CompletionHandle, so an argument of another type throws
	 * ClassCastException, while null passes both casts.
	 */
	@Override
	public final void accept(Object cl, Object cl2) {
		CompletionHandle listener = (CompletionHandle) cl2;
		CallTarget target = (CallTarget) cl;
		int id = MessageSender.DEFAULT_ID;

	}
	/**
	 * Returns one flag value per id, boxed as String, Long, Integer or Boolean depending on the
	 * case, so callers must cast to the type their id yields. Ids 0 to 22 each have a case; any
	 * other id, which among the constants means KIND_23, KIND_28 and KIND_29, reads
	 * FeatureFlags.feature.
	 */
	@Override
	public final Object getFlagValue() {
		switch (id) {
			case 0 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (String) MeasurementFlags.FACTORY.createString(58, "measurement.rb.attribution.uri_path", "privacy-sandbox/register-app-conversion").get();
			}
			case 1 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.createLong(3600000L, 12, "measurement.session.engagement_interval").get();
			}
			case 2 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (String) MeasurementFlags.FACTORY.createString(80, "measurement.rb.attribution.user_properties", "_npa,npa|_fot,fot").get();
			}
			case 3 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (String) MeasurementFlags.FACTORY.createString(59, "measurement.rb.attribution.query_parameters_to_remove", "").get();
			}
			case 4 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.createLong(864000000L, 57, "measurement.rb.attribution.max_queue_time").get();
			}
			case 5 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				// A Long flag used as a count is narrowed to int by a cast that keeps only the low
				// 32 bits; ids 6, 9, 13 and 15 do the same.
				return (int) ((Long) MeasurementFlags.FACTORY.createLong(90L, 55, "measurement.rb.attribution.client.min_time_after_boot_seconds").get()).longValue();
			}
			case 6 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (int) ((Long) MeasurementFlags.FACTORY.createLong(1000L, 24, "measurement.rb.max_trigger_registrations_per_day").get()).longValue();
			}
			case 7 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (Boolean) MeasurementFlags.FACTORY.createBoolean(31, "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
			}
			case 8 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (Boolean) MeasurementFlags.FACTORY.createBoolean(10, "measurement.config.default_flag_values", true).get();
			}
			case 9 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (int) ((Long) MeasurementFlags.FACTORY.createLong(65536L, 66, "measurement.upload.max_bundle_size").get()).longValue();
			}
			case 10 -> {
				List flags = FlagList.ENTRIES;
				// Ids 10 to 14 and 20 read a static field of a flag class rather than calling a
				// factory.
				MeasurementFlags2 flagSet = (MeasurementFlags2) MeasurementFlags2Holder.INSTANCE.supplier.value;
				return (Boolean) MeasurementFlags2.refreshEventCountFiltersTimestamp.get();
			}
			case 11 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlags3 flagSet = (MeasurementFlags3) MeasurementFlags3Holder.INSTANCE.supplier.value;
				return (Boolean) MeasurementFlags3.lastDeepLinkReferrerCampaignFlag.get();
			}
			case 12 -> {
				List flags = FlagList.ENTRIES;
				BooleanFlags flagSet = (BooleanFlags) BooleanFlagsHolder.INSTANCE.supplier.value;
				return (Boolean) BooleanFlags.flag.get();
			}
			case 13 -> {
				List flags = FlagList.ENTRIES;
				CountFlags flagSet = (CountFlags) CountFlagsHolder.INSTANCE.supplier.value;
				return (int) ((Long) CountFlags.count.get()).longValue();
			}
			case 14 -> {
				List flags = FlagList.ENTRIES;
				ToggleFlags flagSet = (ToggleFlags) ToggleFlagsHolder.INSTANCE.supplier.value;
				return (Boolean) ToggleFlags.toggle.get();
			}
			case 15 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (int) ((Long) MeasurementFlags.FACTORY.createLong(1000L, 70, "measurement.upload.max_events_per_bundle").get()).longValue();
			}
			case 16 -> {
				List flags = FlagList.ENTRIES;
				AttributionFlagsHolder.INSTANCE.get();
				return (Boolean) AttributionFlags.FACTORY.createBoolean(6, "measurement.rb.attribution.service", true).get();
			}
			case 17 -> {
				List flags = FlagList.ENTRIES;
				AttributionFlagsHolder.INSTANCE.get();
				return (Boolean) AttributionFlags.FACTORY.createBoolean(8, "measurement.rb.attribution.uuid_generation", true).get();
			}
			case 18 -> {
				List flags = FlagList.ENTRIES;
				AttributionFlagsHolder.INSTANCE.get();
				return (Boolean) AttributionFlags.FACTORY.createBoolean(4, "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true).get();
			}
			case 19 -> {
				List flags = FlagList.ENTRIES;
				AttributionFlagsHolder.INSTANCE.get();
				return (Boolean) AttributionFlags.FACTORY.createBoolean(2, "measurement.rb.attribution.service.trigger_uris_high_priority", true).get();
			}
			case 20 -> {
				List flags = FlagList.ENTRIES;
				SwitchFlags flagSet = (SwitchFlags) SwitchFlagsHolder.INSTANCE.supplier.value;
				return (Boolean) SwitchFlags.enabled.get();
			}
			case 21 -> {
				List flags = FlagList.ENTRIES;
				MeasurementFlagsHolder.INSTANCE.get();
				return (Long) MeasurementFlags.FACTORY.createLong(10000L, 0, "measurement.ad_id_cache_time").get();
			}
			case 22 -> {
				// Here the flag is unboxed to a boolean and boxed again, so a null flag value
				// throws NullPointerException at this line.
				OptionFlags flagSet = (OptionFlags) OptionFlagsHolder.INSTANCE.supplier.value;
				boolean booleanValue = (Boolean) OptionFlags.option.get();
				return new Boolean(booleanValue);
			}
			default -> {
				FeatureFlags flagSet = (FeatureFlags) FeatureFlagsHolder.INSTANCE.supplier.value;
				boolean booleanValue = (Boolean) FeatureFlags.feature.get();
				return new Boolean(booleanValue);
			}
		}
	}
	/**
	 * Each call creates a new single-thread scheduled executor with NamedThreadFactory.DEFAULT, so
	 * shutting it down is up to the caller. It is returned unwrapped only if it already is a
	 * DecoratedScheduledExecutor.
	 */
	@Override
	public final Object get() {
		Object instances = ExecutorRegistry.INSTANCE;
		ScheduledExecutorService poi = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory.DEFAULT);
		return poi instanceof DecoratedScheduledExecutor decorated ? decorated : new DecoratedScheduledExecutor(poi);
	}
	/**
	 * Looks up name as an id and as a type through resolver, and records in preferred which one to
	 * use: 1 for the id, -1 for the type, 0 when the default branch finds neither. Id 24 tries the
	 * id first and id 25 the type first, each stopping at the first nonzero result. None of the
	 * shared constants has id 24 or 25, so they all take the default branch.
	 */
	@Override
	public final MapPoint resolveValue(Context ctx, String name, ResourceResolver resolver) {
		switch (id) {
			case 24 -> {
				MapPoint point = new MapPoint();
				if ((point.idValue = resolver.resolveId(ctx, name, true)) != 0) {
					point.preferred = 1;
				} else if ((point.typeValue = resolver.resolveType(ctx, name)) != 0) {
					point.preferred = -1;
				}
				// If both lookups give 0, preferred stays as MapPoint was constructed.
				return point;
			}
			case 25 -> {
				MapPoint point = new MapPoint();
				if ((point.typeValue = resolver.resolveType(ctx, name)) != 0) {
					point.preferred = -1;
				} else if ((point.idValue = resolver.resolveId(ctx, name, true)) != 0) {
					point.preferred = 1;
				}
				return point;
			}
			default -> {
				MapPoint point = new MapPoint();
				point.typeValue = resolver.resolveType(ctx, name);
				if ((point.idValue = resolver.resolveId(ctx, name, true)) == 0) {
					if (point.typeValue == 0) {
						// neither value is available
						point.preferred = 0;
						return point;
					}
				}
				// Both lookups have run and at least one is nonzero, so the smaller value wins.
				// typeValue 5 with idValue 9 gives 1 (id), typeValue 0 with idValue 7 also gives
				// 1, and typeValue 7 with idValue 0 gives -1. Equal values give -1.
				if (point.typeValue < point.idValue) {
					point.preferred = 1;
				} else {
					point.preferred = -1;
				}
				return point;
			}
		}
	}
	static {
		// Constants exist for ids 0 to 23, 28 and 29.
		KIND_0 = new FlagKind((byte) 0);
		KIND_1 = new FlagKind((byte) 1);
		KIND_2 = new FlagKind((byte) 2);
		KIND_3 = new FlagKind((byte) 3);
		KIND_4 = new FlagKind((byte) 4);
		KIND_5 = new FlagKind((byte) 5);
		KIND_6 = new FlagKind((byte) 6);
		KIND_7 = new FlagKind((byte) 7);
		KIND_8 = new FlagKind((byte) 8);
		KIND_9 = new FlagKind((byte) 9);
		KIND_10 = new FlagKind((byte) 10);
		KIND_11 = new FlagKind((byte) 11);
		KIND_12 = new FlagKind((byte) 12);
		KIND_13 = new FlagKind((byte) 13);
		KIND_14 = new FlagKind((byte) 14);
		KIND_15 = new FlagKind((byte) 15);
		KIND_16 = new FlagKind((byte) 16);
		KIND_17 = new FlagKind((byte) 17);
		KIND_18 = new FlagKind((byte) 18);
		KIND_19 = new FlagKind((byte) 19);
		KIND_20 = new FlagKind((byte) 20);
		KIND_21 = new FlagKind((byte) 21);
		KIND_22 = new FlagKind((byte) 22);
		KIND_23 = new FlagKind((byte) 23);
		KIND_28 = new FlagKind((byte) 28);
		KIND_29 = new FlagKind((byte) 29);
	}

	/**
	 * Checks arr from index con up to but not including ord, and returns true when those bytes are
	 * complete, well-formed UTF-8; an empty range gives true. Bytes are signed, so ASCII is 0 or
	 * above and each byte of a multi-byte sequence is negative. -65 (0xBF) is the highest
	 * continuation byte, so a test of "<= -65" checks for a continuation byte.
	 */
	public static boolean isValidUtf8(int con, int ord, byte[] arr) {
		// skip the leading ASCII run
		for (; con < ord && arr[con] >= 0; con++) {}
		// Ends as 0 for valid input, -1 for a malformed sequence, the lead byte itself when a
		// two-byte sequence is cut off, or whatever incompleteState returns. Only 0 yields true.
		int state;
		scan: {
			if (con < ord) {
				while (con < ord) {
					int next = con + 1;
					state = arr[con];
					if (state < 0) {
						// Values below -32 cover the leads 0xC0 to 0xDF and also stray
						// continuation bytes. The check state >= -62 rejects both the continuation
						// bytes and the overlong leads 0xC0 and 0xC1.
						if (state < -32) {
							// two-byte sequence
							if (next >= ord) {
								break scan;
							}
							if (state >= -62) {
								con += 2;
								// con already points past the pair, so continue resumes after it;
								// a bad second byte falls through to -1.
								if (arr[next] <= -65) {
									continue;
								}
							}
						} else if (state < -16) {
							// three-byte sequence
							if (next >= ord - 1) {
								// A three-byte sequence needs two bytes after the lead, so a
								// shorter tail before ord is handed to incompleteState.
								state = Utf8Validator.incompleteState(next, ord, arr);
								break scan;
							}
							int third = con + 2;
							byte cont = arr[next];
							// After lead 0xE0 (-32) the second byte must be at least 0xA0 (-96),
							// which excludes overlong forms. After lead 0xED (-19) it must be
							// below 0xA0, which excludes UTF-16 surrogates.
							if (cont <= -65 && (state != -32 || cont >= -96) && (state != -19 || cont < -96)) {
								con += 3;
								if (arr[third] <= -65) {
									continue;
								}
							}
						} else {
							// four-byte sequence
							if (next >= ord - 2) {
								state = Utf8Validator.incompleteState(next, ord, arr);
								break scan;
							}
							int third = con + 2;
							int cont = arr[next];
							if (cont <= -65) {
								// Adding 112 and shifting the lead's low four bits to the top lets
								// one shift check the code point range. Lead -16 (0xF0) passes
								// with second byte -112, giving 0, and fails as overlong with
								// -128, giving -1. Lead -12 (0xF4) fails above U+10FFFF with -112,
								// giving 1, and passes with -128, giving 0.
								cont += 112;
								if (cont + (state << 28) >> 30 == 0) {
									int fourth = con + 3;
									if (arr[third] <= -65) {
										con += 4;
										if (arr[fourth] <= -65) {
											continue;
										}
									}
								}
							}
						}
						state = -1;
						break scan;
					}
					// An ASCII byte inside the loop advances by one.
					con = next;
				}
			}
			// Reached when the loop has consumed every byte.
			state = 0;
		}
		return state == 0;
	}

}
