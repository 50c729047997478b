package unnamed;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Immutable wrapper around a {@link LocaleList}.
 */
public final class LocaleListCompat {

    /**
     * Shared instance holding a list with no locales; returned for null or empty input instead of
     * a new object.
     */
    public static final LocaleListCompat EMPTY = new LocaleListCompat(
            new LocaleListHolder(new LocaleList(new Locale[0])));

    public final LocaleListHolder impl;

    public LocaleListCompat(LocaleListHolder locales) {
        this.impl = locales;
    }

    /**
     * Returns a LocaleListCompat object for the provided language tags, or {@link #EMPTY} if there are none.
     *
     * @param languageTags a string of language tags separated by the ',' character
     */
    public static LocaleListCompat forLanguageTags(String languageTags) {
        if (languageTags == null || languageTags.isEmpty()) {
            return EMPTY;
        }
        // A limit of -1 keeps trailing empty strings, so "en,de," gives three tags, not two, and
        // each one becomes a Locale.
        String[] tags = languageTags.split(",", -1);
        Locale[] locales = new Locale[tags.length];
        for (int i = 0; i < locales.length; ++i) {
            locales[i] = Locale.forLanguageTag(tags[i]);
        }
        return new LocaleListCompat(new LocaleListHolder(new LocaleList(locales)));
    }

    /**
     * Compares this instance with the specified instance and indicates if they are equal.
     *
     * @param other the other locales to compare this instance with
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof LocaleListCompat)) {
            return false;
        }
        LocaleListCompat otherLocales = (LocaleListCompat) other;
        // Equality goes through the holder while hashCode reads the wrapped list directly, so both
        // must agree for equal instances.
        return impl.equals(otherLocales.impl);
    }

    /**
     * Returns a hash code associated with the locales represented by this LocaleListCompat instance.
     */
    @Override
    public final int hashCode() {
        return impl.localeList.hashCode();
    }

    /**
     * Returns a string representation of the locales.
     */
    @Override
    public final String toString() {
        return impl.localeList.toString();
    }
}
