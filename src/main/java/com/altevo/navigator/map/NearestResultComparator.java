/*
 * Orders nearest-search results for display, grouped by icon code. Icons flagged in secondaryFlags
 * go last, icons flagged in primaryFlags go first, and other icons are ordered by the collator.
 * Within one icon, named results come before unnamed ones, and each group is then sorted by label
 * with the collator.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.search.NearestResult;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

public final class NearestResultComparator implements Comparator {
    public final Collator collator;
    public final HashMap primaryFlags;
    public final HashMap secondaryFlags;

    public NearestResultComparator(MapFragment$31 outer, Collator collator, HashMap primaryFlags, HashMap secondaryFlags) {
        this.collator = collator;
        this.primaryFlags = primaryFlags;
        this.secondaryFlags = secondaryFlags;
    }

    @Override
    public final int compare(Object firstObject, Object secondObject) {
        NearestResult first = (NearestResult) firstObject;
        NearestResult second = (NearestResult) secondObject;
        String firstIcon = first.iconCode;
        // Null icon codes and labels become empty strings, so nulls compare like empty values
        // instead of throwing.
        if (firstIcon == null) {
            firstIcon = "";
        }
        String firstLabel = first.label;
        if (firstLabel == null) {
            firstLabel = "";
        }
        String secondIcon = second.iconCode;
        if (secondIcon == null) {
            secondIcon = "";
        }
        String secondLabel = second.label;
        if (secondLabel == null) {
            secondLabel = "";
        }
        if (firstIcon.equals(secondIcon)) {
            // Results with a real label sort before those without one or labelled only by "ID="
            boolean isEmpty = firstLabel.isEmpty();
            boolean firstNamed = !isEmpty && !firstLabel.contains("ID=");
            boolean secondNamed = (secondLabel.isEmpty() || secondLabel.contains("ID=")) ? false : true;
            if (!firstNamed && secondNamed) {
                return 1;
            }
            // Reached when both results are named or both unnamed. For example, the labels
            // "Bakery" and "Cafe" compare by collator, so "Bakery" sorts first.
            if (!firstNamed || secondNamed) {
                return this.collator.compare(firstLabel, secondLabel);
            }
            return -1;
        }
        // Secondary-flagged icons sort last, primary-flagged icons first
        Boolean trueValue = Boolean.TRUE;
        Boolean falseValue = Boolean.FALSE;
        // A missing map entry or any value other than TRUE counts as false.
        boolean firstPrimary = trueValue.equals(this.primaryFlags.getOrDefault(firstIcon, falseValue));
        boolean firstSecondary = trueValue.equals(this.secondaryFlags.getOrDefault(firstIcon, falseValue));
        boolean secondPrimary = trueValue.equals(this.primaryFlags.getOrDefault(secondIcon, falseValue));
        boolean secondSecondary = trueValue.equals(this.secondaryFlags.getOrDefault(secondIcon, falseValue));
        // Secondary outranks primary: an icon flagged in both maps still sorts after an unflagged
        // one. For example, with first in both maps and second in neither, the result is 1.
        if (firstSecondary || !secondSecondary) {
            if (!firstSecondary || secondSecondary) {
                if (!firstPrimary || secondPrimary) {
                    // When both icons or neither are primary, the icon codes themselves are
                    // compared by the collator.
                    return (!firstPrimary && secondPrimary) ? 1 : this.collator.compare(firstIcon, secondIcon);
                }
                return -1;
            }
            return 1;
        }
        return -1;
    }
}
