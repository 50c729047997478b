package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.AttributeHost;
import fenronor.pd.internal.AttributeRecord;
import fenronor.pd.internal.Logger;
import fenronor.pd.internal.PoiKeys;
import fenronor.pd.internal.ProfileConfig;
import fenronor.pd.internal.ProfileContext;
import fenronor.pd.internal.ProfileEntry;
import fenronor.pd.internal.ProviderEntry;
import fenronor.pd.service.ServiceLoggingSettings;
import fenronor.pd.service.api.poi.POI;
import fenronor.pd.service.api.userprofile.PropertyProvider;
import fenronor.pd.service.api.userprofile.PropertyType;
import fenronor.pd.service.api.userprofile.UserProperty;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class for all the user attributes.
 */
public class BaseAttribute implements Serializable {
    /**
     * The host object that this guy runs on.
     */
    public transient AttributeHost host = null;
    /**
     * The object containing the cached user properties.
     */
    public transient ProfileConfig dataStore = null;
    /**
     * The meta store containing the model of the attributes' properties.
     */
    public ProfileContext metaStore;
    /**
     * The keys whose cached data make up the property of this attribute.
     */
    private HashSet excludedKeys = new HashSet();
    /**
     * The name of this attribute.
     */
    private String attributeName;
    /**
     * The timeseries of the statistics for this attribute.
     */
    private Map<String, BaseAttributeStatistics> statisticsByKey;
    /**
     * The latest confidence of the property of this attribute.
     */
    private float lastConfidence;
    /**
     * Should this attribute infer more than one type.
     */
    private boolean exclusive = false;
    /**
     * The revision of the attributo model
     */
    public int revision = 1;
    /**
     * The latest cached value of the property.
     */
    private UserProperty cachedProperty;
    /**
     * The statistics property for this attribute.
     */
    private UserProperty statisticsProperty;
    /**
     * default serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The default constructor of the BaseAttribute.
     *
     * @param name      the name of the attribute.
     * @param dataStore the data store context that contains the cached data for this attribute.
     * @param metaStore the data store context that contains the model data for this attribute.
     * @param host      the host object this object runs on.
     * @param exclusive false if this object should infer at most 1 type for this attribute
     */
    public BaseAttribute(String name, ProfileConfig dataStore, ProfileContext metaStore, AttributeHost host,
                         boolean exclusive) {
        this.host = host;
        this.metaStore = metaStore;
        this.dataStore = dataStore;
        this.attributeName = name;
        this.exclusive = exclusive;
        this.statisticsByKey = new HashMap<String, BaseAttributeStatistics>();
    }

    /**
     * Write the objects fields to the {@code ObjectOutputStream}
     *
     * @param stream the stream to write on
     * @throws IOException if the writing fails
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // The write order here must match the read order in readObject exactly. Only these eight
        // fields are written. host and dataStore are transient, and metaStore is not written
        // either, so all three are null after deserialization until a caller sets them again.
        stream.writeObject(excludedKeys);
        stream.writeObject(attributeName);
        stream.writeFloat(lastConfidence);
        stream.writeBoolean(exclusive);
        stream.writeObject(statisticsByKey);
        stream.writeInt(revision);
        stream.writeObject(cachedProperty);
        stream.writeObject(statisticsProperty);
    }

    /**
     * reads the object from the {@code ObjectInputStream}
     *
     * @param stream the stream to read from
     * @throws IOException            if the reading fails
     * @throws ClassNotFoundException if the reading fails
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // This reads the fields back in the same order writeObject wrote them. Any field added to
        // one method must be added at the same position in the other.
        excludedKeys = (HashSet) stream.readObject();
        attributeName = (String) stream.readObject();
        lastConfidence = stream.readFloat();
        exclusive = stream.readBoolean();
        statisticsByKey = (Map<String, BaseAttributeStatistics>) stream.readObject();
        revision = stream.readInt();
        cachedProperty = (UserProperty) stream.readObject();
        statisticsProperty = (UserProperty) stream.readObject();
    }

    /**
     * The generic query method for the attribute.
     * Depending on the first argument it either collects the property from a set of cached keys
     * or computes it for a POI over a timeframe.
     *
     * @param params a vararg object containing the arguments to the query (depending on the method used).
     * @return the resulting property.
     */
    public UserProperty queryProperty(Object... params) {
        Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
                decode((byte) encodedBytes[67], (byte) -encodedBytes[4], (short) (-encodedBytes[4] | 0x60)),
                decode((byte) -encodedBytes[159], (byte) encodedBytes[74], (short) -encodedBytes[120]) + attributeName,
                decode((byte) (seedValue & 0x6b), (byte) -encodedBytes[4], 107) + params[0]);

        // The first parameter selects the mode. One mode expects a Set of keys in params[1]. The
        // other expects a POI, a start in millis and a duration in millis in params[1..3]; the two
        // Longs are unboxed, so they must not be null. Any other selector returns null.
        if (params[0].equals(decode((byte) -encodedBytes[41], (byte) encodedBytes[68], 50))) {
            return collectPropertyFromKeys((Set) params[1]);
        }
        if (params[0].equals(decode((byte) encodedBytes[25], (byte) encodedBytes[68], (short) -encodedBytes[159]))) {
            return computePropertyForPoi((POI) params[1], (Long) params[2], (Long) params[3]);
        } else {
            return null;
        }
    }

    /**
     * Computes the property that describes this attribute for the given POI.
     * It returns the cached value mixed with the statistics value for the given attribute and poi.
     *
     * @param poi  the poi where the property needs to be computed
     * @param from the starting time for the timeframe to be computed.
     * @param to   the duration of the timeframe to be computed.
     * @return the computed property.
     */
    private UserProperty computePropertyForPoi(POI poi, long from, long to) {
        String poiKey = PoiKeys.getKey(poi);
        AttributeRecord aParams = (AttributeRecord) metaStore.get(poiKey, attributeName);
        if (aParams != null) {
            // The timestamp is compared in minutes, so the duration in milliseconds is divided by
            // 60,000. For example, to = 3,600,000 (one hour) gives 60.
            if (aParams.timestamp < to / (1000 * 60)) {
                String statsKey = PoiKeys.getKey(poi);
                // The statistics for a POI key are created on first use. The first week starts at
                // the current time, not at the event time.
                if (!this.statisticsByKey.containsKey(statsKey)) {
                    this.statisticsByKey.put(statsKey, new BaseAttributeStatistics(System.currentTimeMillis()));
                }
                BaseAttributeStatistics statistics = this.statisticsByKey.get(statsKey);
                // 7 * 24 * 3600 * 1000 is 604,800,000 ms, which still fits in an int. Each added
                // week starts 604,800,000 ms (seven days) after the previous week's start. Weeks
                // keep being added until the event start falls within the last week.
                while (from > statistics.weeks.getLast().startMillis + 7 * 24 * 3600 * 1000) {
                    // need to extend the timeseries
                    statistics.addWeek(statistics.weeks.getLast().startMillis + 7 * 24 * 3600 * 1000);
                }
                Date start = new Date();
                Date end = new Date();
                start.setTime(from);
                end.setTime(from + to);
                Calendar fromCal = Calendar.getInstance();
                Calendar toCal = Calendar.getInstance();
                fromCal.setTime(start);
                toCal.setTime(end);
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so after
                // subtracting 1, Sunday is 0 and Saturday is 6. Both calendars use the default
                // time zone.
                int dayFrom = fromCal.get(Calendar.DAY_OF_WEEK) - 1;
                // dayFrom should be between 0 and 6
                int dayTo = toCal.get(Calendar.DAY_OF_WEEK) - 1;
                // dayTo should be between 0 and 6
                if (dayFrom == dayTo) {
                    // events ends on the same day as start
                    statistics.recordEvent(to, statistics.weeks.getLast(), dayFrom);
                } else {
                    // event starts on one day and finishes on another
                    long rest = ((toCal.get(Calendar.HOUR_OF_DAY) * 60L + toCal.get(Calendar.MINUTE)) * 60L
                            + toCal.get(Calendar.SECOND)) * 1000L + toCal.get(Calendar.MILLISECOND);
                    // rest is the part of the span after midnight of the end day in the default
                    // time zone. onPreviousDay is the remaining duration.
                    // For example, a 5 h span ending at 02:00 local time gives rest = 7,200,000 and
                    // onPreviousDay = 10,800,000.
                    long onPreviousDay = to - rest;
                    long onEndingDay = from + onPreviousDay + 1;
                    // A larger end day means the span stays inside the current week. Otherwise it
                    // wrapped from Saturday (6) to Sunday (0) and continues in a new week.
                    if (dayFrom < dayTo) {
                        // all on the same week
                        statistics.recordEvent(onPreviousDay, statistics.weeks.getLast(), dayFrom);
                        Week week = statistics.weeks.getLast();
                        // add the remainder to dayTo of the same week
                        int previousActiveDays = statistics.activeDayCount;
                        // A day counts as active only when it had no hours before this remainder,
                        // so adding to an already active day does not inflate activeDays or
                        // activeDayCount. An empty remainder leaves the day inactive.
                        boolean addActiveDay = week.days[dayTo].hours == 0 && rest > 0;
                        week.activeDays += addActiveDay ? 1 : 0;
                        statistics.activeDayCount = addActiveDay ? previousActiveDays + 1 : previousActiveDays;
                        double previousStatTotalHours = statistics.totalHours;
                        double restHours = BaseAttributeStatistics.millisToHours(rest);
                        week.days[dayTo].hours += restHours;
                        week.hours += restHours;
                        statistics.totalHours = previousStatTotalHours + restHours;
                    } else {
                        // different weeks
                        statistics.recordEvent(onPreviousDay, statistics.weeks.getLast(), dayFrom);
                        statistics.addWeek(onEndingDay);
                        // The remainder always goes to day 0 of the newly added week, because a
                        // wrapping span can only end on Sunday.
                        statistics.recordEvent(rest, statistics.weeks.getLast(), 0);
                        // recordEvent was called twice for one span, and eventCount is lowered by
                        // one after the second call.
                        statistics.eventCount--;
                    }
                }
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
                        decode((byte) encodedBytes[52], (byte) encodedBytes[117], (short) encodedBytes[115]),
                        statisticsByKey.get(statsKey).toString());
                UserProperty property = buildPropertyFromRecord(poiKey, aParams);
                this.statisticsProperty = mergeProperties(this.statisticsProperty, property);
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
                        decode((byte) encodedBytes[74], (byte) encodedBytes[117], (short) -encodedBytes[24]),
                        decode((byte) -encodedBytes[159], (byte) encodedBytes[74], (short) -encodedBytes[120]) + this.attributeName,
                        this.cachedProperty == null ? decode((byte) -encodedBytes[97], (byte) -encodedBytes[41], (short) (-encodedBytes[41] << 2)) : this.cachedProperty.toString()
                );
                // With no statistics property there is nothing to report for the POI, even if a
                // cached property exists.
                if (this.statisticsProperty == null) {
                    return null;
                }
                return mergeProperties(this.cachedProperty, this.statisticsProperty);
            }
        }
        return null;
    }

    /**
     * Merge the @{code}other{code} property with the specified @{code}one{code} according to the confidence.
     *
     * @param one   an UserProperty object
     * @param other the other UserProperty object
     * @return the merged property.
     */
    private static UserProperty mergeProperties(UserProperty one, UserProperty other) {
        // A property with zero confidence is treated the same as a missing one. When both are
        // absent in this sense, the result is null.
        if ((one == null || one.getConfidence() == 0) && (other == null || other.getConfidence() == 0)) {
            Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode((byte) -encodedBytes[24], (byte) encodedBytes[17], (short) encodedBytes[104]), decode((byte) encodedBytes[33], (byte) encodedBytes[31], (short) (seedValue & 0x3ce)), decode((byte) encodedBytes[33], (byte) -encodedBytes[41], (short) (-encodedBytes[41] | 0x63)));
            return null;
        }
        if (one == null || one.getConfidence() == 0) {
            if (other != null && other.getConfidence() > 0) {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode((byte) -encodedBytes[24], (byte) encodedBytes[17], (short) encodedBytes[104]), decode((byte) encodedBytes[33], (byte) encodedBytes[31], (short) (seedValue & 0x3ce)),
                        other.toString());
                return other;
            }
        }

        if (one != null && one.getConfidence() > 0) {
            if (other == null || other.getConfidence() == 0) {
                Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode((byte) -encodedBytes[24], (byte) encodedBytes[17], (short) encodedBytes[104]), decode((byte) encodedBytes[33], (byte) encodedBytes[31], (short) (seedValue & 0x3ce)), one.toString());
                return one;
            }
        }

        UserProperty toReturn;
        // On equal confidence, the second argument wins. The winner is deep-copied first, so
        // updateTypes and updateProviders do not change the objects passed in.
        if (one.getConfidence() > other.getConfidence()) {
            toReturn = one.deepCopy();
            toReturn.updateTypes(other.getPropertyTypes());
            toReturn.updateProviders(other.getPropertyProviders());
        } else {
            toReturn = other.deepCopy();
            toReturn.updateTypes(one.getPropertyTypes());
            toReturn.updateProviders(one.getPropertyProviders());
        }
        Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG, decode((byte) -encodedBytes[24], (byte) encodedBytes[17], (short) encodedBytes[104]), decode((byte) encodedBytes[117], (byte) encodedBytes[25], 83), toReturn.toString());
        return toReturn;
    }

    /**
     * Builds the user property object according to the attribute model and the poi keys and the statistic for that poi.
     *
     * @param poiKey       the key for the current poi.
     * @param attr         the model attribute params.
     * @return UserProperty the property
     */
    private UserProperty buildPropertyFromRecord(String poiKey, AttributeRecord attr) {
        ArrayList<PropertyType> typesForBookingPlace = new ArrayList<PropertyType>();
        ArrayList<PropertyProvider> providers = new ArrayList<PropertyProvider>();
        // Each rule of the record is tested against the statistics kept under poiKey. That entry
        // must already exist in statisticsByKey, or this throws.
        for (AttributeRecord type : attr.rules) {
            if (this.statisticsByKey.get(poiKey).matchesRules(type)) {
                typesForBookingPlace.add(new PropertyType(null, null, type.name, type.confidence));
            }
        }
        // The result is null when no rule matched. The providers list is always empty here.
        return (typesForBookingPlace.isEmpty()) ? null : new UserProperty(attr.name, attr.confidence, typesForBookingPlace, providers);
    }

    /**
     * Updates the set of keys this attribute is built from according to their cached data and then
     * builds the property from them.
     *
     * @param params the keys to check
     * @return a UserProperty object describing this attribute according to the cached data.
     */
    private UserProperty collectPropertyFromKeys(Set<String> params) {
        try {
            for (Iterator<String> keyIt = params.iterator(); keyIt.hasNext(); ) {
                String poiKey = keyIt.next();
                // The set named excludedKeys holds the keys the cached property is built from. A
                // key whose marker field is missing, or equals the first value, is added. A key
                // whose marker equals the second value is removed. Any other value leaves the set
                // unchanged.
                JSONObject keyValue = host.metaStore.entries.get(poiKey);
                if (!keyValue.has(decode((byte) encodedBytes[139], (byte) -encodedBytes[24], (short) encodedBytes[74]))
                        || keyValue.getString(decode((byte) encodedBytes[139], (byte) -encodedBytes[24], (short) encodedBytes[74])).equalsIgnoreCase(decode(44, (byte) encodedBytes[31], 140))) {
                    this.excludedKeys.add(poiKey);
                } else if (keyValue.getString(decode((byte) encodedBytes[139], (byte) -encodedBytes[24], (short) encodedBytes[74])).equalsIgnoreCase(decode((byte) -encodedBytes[32], (byte) encodedBytes[74], 122))) {
                    if (this.excludedKeys.contains(poiKey)) {
                        this.excludedKeys.remove(poiKey);
                    }
                }
            }
            // The cached property is rebuilt from the whole tracked set, not just from the keys
            // passed in.
            this.cachedProperty = buildCachedProperty();
            Logger.getInstance().log(ServiceLoggingSettings.LogType.DEBUG,
                    decode((byte) encodedBytes[74], (byte) encodedBytes[52], (short) (encodedBytes[52] | 0x94)),
                    decode((byte) -encodedBytes[159], (byte) encodedBytes[74], (short) -encodedBytes[120]) + this.attributeName,
                    this.cachedProperty == null ? decode((byte) (encodedBytes[170] + 1), (byte) -encodedBytes[45], (short) encodedBytes[49]) : this.cachedProperty.toString());
            return mergeProperties(this.cachedProperty, this.statisticsProperty);
        } catch (JSONException ex) {
            // A JSONException abandons the call and returns null. Keys already added or removed
            // before the failure stay that way.
            Logger.getInstance().log(ServiceLoggingSettings.LogType.ERROR, decode((byte) -encodedBytes[32], (byte) encodedBytes[46], 171), decode((byte) encodedBytes[6], (byte) encodedBytes[6], (short) (seedValue & 0x6b)), decode((byte) encodedBytes[33], (byte) -encodedBytes[41], (short) (-encodedBytes[41] | 0x63)));
            return null;
        }
    }

    /**
     * Builds the property from the cached data of the tracked keys, merging the types and the
     * providers found there by their highest confidence.
     *
     * @return a UserProperty object describing this attribute according to the cached data.
     */
    private UserProperty buildCachedProperty() {
        HashMap<String, PropertyType> types = new HashMap<String, PropertyType>();
        Map<String, PropertyProvider> providers = new HashMap<String, PropertyProvider>();
        float confidence = 0.0F;
        try {
            for (Iterator keyIt = this.excludedKeys.iterator(); keyIt.hasNext(); ) {
                String poiKey = (String) keyIt.next();
                JSONObject keyValue = host.metaStore.entries.get(poiKey);
                // Keys with no entry in the meta store are skipped rather than failing the build.
                if (keyValue == null) {
                    continue;
                }
                // some marked keys are skipped
                if (keyValue.has(decode((byte) encodedBytes[139], (byte) -encodedBytes[24], (short) encodedBytes[74]))
                        && keyValue.getString(decode((byte) encodedBytes[139], (byte) -encodedBytes[24], (short) encodedBytes[74])).equalsIgnoreCase(decode((byte) -encodedBytes[32], (byte) encodedBytes[74], 122))) {
                    continue;
                }

                // check the data store
                ProfileEntry present = (ProfileEntry) dataStore.get(poiKey, this.attributeName);
                // The property confidence is the highest entry confidence among the tracked keys.
                if (present.confidence > confidence) {
                    confidence = present.confidence;
                }
                if (present.providers.size() > 0) {
                    // merge the types keeping the highest confidence
                    for (int i = 0; i < present.providers.size(); i++) {
                        String name = present.providers.get(i).typeName;
                        // The first provider seen for a type name creates the type. Later ones
                        // only raise its confidence and, except for one type name, add their
                        // provider.
                        if (!types.containsKey(name)) {
                            ProviderEntry provider = present.providers.get(i);
                            ArrayList<PropertyProvider> propertyProviders = new ArrayList<PropertyProvider>();
                            PropertyProvider propertyProvider = createProvider(provider);
                            if (propertyProvider != null) {
                                propertyProviders.add(propertyProvider);
                            }
                            // The PropertyType gets an empty provider list when the provider entry
                            // has no provider name.
                            types.put(name, new PropertyType(propertyProviders, null, provider.typeName, provider.confidence));
                        } else {
                            if (types.get(name).getConfidence() < present.providers.get(i).confidence) {
                                types.get(name).setConfidence(present.providers.get(i).confidence);
                            }
                            // the provider is not added for one type name
                            if (!name.equalsIgnoreCase(decode((byte) encodedBytes[10], (byte) -encodedBytes[4], 101))) {
                                PropertyProvider provider = createProvider(present.providers.get(i));
                                if (provider != null) {
                                    types.get(name).addProvider(provider);
                                }
                            }
                        }
                    }
                }
                // providers are keyed by the entry name, entries without one are skipped
                if (!TextUtils.isEmpty(present.name)) {
                    if (!providers.containsKey(present.name)) {
                        providers.put(present.name, new PropertyProvider(new ArrayList<PropertyType>(), present.name, present.confidence));
                    } else if (providers.get(present.name).getConfidence() < present.confidence) {
                        providers.get(present.name).setConfidence(present.confidence);
                    }
                }
            }
        } catch (JSONException ex) {
            // keep what was collected before the malformed entry
        }

        // lastConfidence records the maximum before type selection, so it can stay non-zero even
        // when the returned confidence is set to 0.
        this.lastConfidence = confidence;

        HashMap selected;
        // When exclusive is true, every collected type is kept. Otherwise only a single best type
        // is kept. If no unique best exists, the returned confidence becomes 0 while the providers
        // are still returned.
        if (this.exclusive) {
            selected = types;
        } else {
            selected = selectBestType(types);
            if (selected.isEmpty()) {
                confidence = 0.0F;
            }
        }
        return new UserProperty(
                this.attributeName,
                confidence,
                new ArrayList<PropertyType>(selected.values()),
                new ArrayList<PropertyProvider>(providers.values())
        );
    }

    /**
     * Choose the best type from a collection.
     *
     * @param collection the collection of types.
     * @return a collection where only the best type (with the highest probability)
     * is inside.
     */
    private static HashMap selectBestType(HashMap<String, PropertyType> collection) {
        // Because best starts at 0, a type with confidence 0 or below is never selected.
        float best = 0;
        PropertyType bestType = null;

        for (PropertyType type : collection.values()) {
            if (type.getConfidence() > best) {
                best = type.getConfidence();
                bestType = type;
            } else if (type.getConfidence() == best) {
                bestType = null; // ties
            }
        }

        HashMap toReturn = new HashMap<String, PropertyType>();
        if (bestType != null) {
            toReturn.put(bestType.getName(), bestType);
        }
        return toReturn;
    }

    /**
     * Rebuilds the statistics property from the statistics of every known key.
     */
    public final void refreshStatisticsProperty() {
        // Each key's statistics property is merged into the existing statisticsProperty, which is
        // not reset first. Every key must have a record in metaStore.
        if (this.statisticsByKey != null && !this.statisticsByKey.isEmpty()) {
            for (Map.Entry<String, BaseAttributeStatistics> e : this.statisticsByKey.entrySet()) {
                AttributeRecord aParams = (AttributeRecord) metaStore.get(e.getKey(), this.attributeName);
                this.statisticsProperty = mergeProperties(this.statisticsProperty, buildPropertyFromRecord(e.getKey(), aParams));
            }
        }
    }

    /**
     * Returns null when the provider name is null or empty, so callers must check the result
     * before adding it.
     */
    private static PropertyProvider createProvider(ProviderEntry providerEntry) {
        return !TextUtils.isEmpty(providerEntry.providerName) ?
                new PropertyProvider(new ArrayList<PropertyType>(), providerEntry.providerName, providerEntry.confidence) : null;
    }

    /**
     * Returns the latest aggregated property of this attribute.
     *
     * @return the latest UserProperty
     */
    public UserProperty getProperty() {
        // Both parts are built lazily on first access and reused afterwards. They are only rebuilt
        // through the query paths.
        if (this.cachedProperty == null) {
            this.cachedProperty = buildCachedProperty();
        }
        if (this.statisticsProperty == null) {
            this.refreshStatisticsProperty();
        }
        return mergeProperties(this.cachedProperty, this.statisticsProperty);
    }

    private static final byte[] encodedBytes = {
            63, -118, -60, -58, -17, -3, 6, -12,
            -10, 4, 14, -24, -19, -2, -4, -4,
            -10, 9, -38, 14, -24, -6, -3, 2,
            -18, 5, -13, 2, 16, -36, 1, 15,
            -32, 7, -2, -24, 10, -19, -4, 73,
            -70, -20, -5, 75, -74, -22, 12, -14,
            -11, 79, -78, -10, 0, -16, 53, -20,
            -5, -4, 1, -56, -5, -3, 4, 2,
            -24, -4, 10, 38, 21, 0, 7, -2,
            -24, 10, 13, -38, 14, -24, 6, -15,
            -6, 6, 1, -21, -7, -38, -4, 4,
            3, -18, 6, -3, 11, -35, 9, -18,
            29, -39, -2, -6, 6, -18, -7, 6,
            -1, -19, -3, -14, 4, -18, 12, -16,
            -42, 4, 6, 64, -18, 8, -36, 36,
            -54, 12, -14, -11, -12, 4, -5, -30,
            0, -10, -10, -6, 14, -16, -5, 2,
            -4, -6, -10, 34, -29, -18, 6, -3,
            -4, -42, -10, -6, 14, -16, -5, 2,
            -4, 2, -18, 5, -13, 2, 31, -52,
            -5, -1, -2, 1, -3, -24, 6, -11,
            -4, -10, 25, -32, 7, -2, -24, 10,
            -35, 9, -18, 77, -53, -39, -2, 4,
            -8, -8, 2
    };

    /**
     * Decodes a string from the encoded table.
     */
    private static String decode(int seedShort, byte cursorNextByte, int seedMix) {
        final byte encoded[] = encodedBytes;
        // The result length is 24 minus the cursor byte. The first byte is 117 minus the seed, and
        // each following byte subtracts the next table byte and then 5.
        final byte result[] = new byte[24 - cursorNextByte];
        final int count = result.length;
        byte seedVal = (byte) (117 - seedShort);
        int searchAt = 4 + seedMix;
        int writeAt = 0;
        for (; ; ) {
            result[writeAt++] = seedVal;
            if (writeAt == count) {
                break;
            }
            seedVal -= encoded[++searchAt];
            seedVal -= 5;
        }
        final String cached = new String(result, 0);
        // Interning lets repeated decodes of the same string share a single instance.
        return cached.intern();
    }

    private static int seedValue = 181;
}
