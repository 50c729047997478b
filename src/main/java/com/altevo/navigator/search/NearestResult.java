/*
 * Holds one search result. The constructor normalizes phoneNumber by removing brackets and dashes
 * from an international prefix written as "+(" followed by a digit. equals matches on phone
 * number, label, bounds and coordinates only.
 */
package com.altevo.navigator.search;

import java.util.Arrays;
import java.util.List;

public class NearestResult
{
	public int lat, lon, sourceType;
	public String label, code, note, iconCode, timeInfo, details, phoneNumber;
	public int[] bounds;
	public int sortOrder;
	public int count;
	public boolean hasDetailIcon;
	public boolean selected = false;
	public List links;

	public NearestResult(String label, String phoneNumber, String iconCode, int lat, int lon, String details,
						 int sortOrder, int sourceType, int count, boolean hasDetailIcon, List links)
	{
		this.label = label;
		this.phoneNumber = phoneNumber;
		this.iconCode = iconCode;
		this.lat = lat;
		this.lon = lon;
		this.details = details;
		this.sortOrder = sortOrder;
		this.sourceType = sourceType;
		this.count = count;
		this.hasDetailIcon = hasDetailIcon;
		this.links = links;
		// Remove brackets and dashes from the international prefix part of phone numbers
		for (int i = 0; i < this.phoneNumber.length(); i++)
		{
			char ch = this.phoneNumber.charAt(i);
			if (ch == '+')
				if (i + 2 < this.phoneNumber.length())
					if (this.phoneNumber.charAt(i + 1) == '(')
						if ((this.phoneNumber.charAt(i + 2) >= '0') && (this.phoneNumber.charAt(i + 2) <= '9'))
						{
							// Trace for "+(44) 20": the '(' is removed, giving "+44) 20", then the
							// ')' is removed, and the scan stops at the space, leaving "+44 20".
							i++;
							while (i < this.phoneNumber.length())
							{
								ch = this.phoneNumber.charAt(i);
								// Stops at the first space, so only the prefix group is changed.
								if (ch == ' ') break;
								if ((ch == '(') || (ch == ')') || (ch == '-'))
									if (i + 1 < this.phoneNumber.length())
									{
										this.phoneNumber = this.phoneNumber.substring(0, i) + this.phoneNumber.substring(i + 1);
										// Continues without advancing, because the next character
										// has shifted into index i.
										continue;
									}
								i++;
							}
						}
		}
	}

	/**
	 * label and phoneNumber must be non-null; Arrays.equals treats two null bounds as equal, and
	 * icon, details and sort fields are ignored.
	 */
	@SuppressWarnings("EqualsHashCode")
    @Override
	public final boolean equals(Object o)
	{
		if (o instanceof NearestResult)
		{
			NearestResult anotherObj = (NearestResult) o;
			if (anotherObj.phoneNumber.equals(phoneNumber))
				if (anotherObj.label.equals(label))
					if (Arrays.equals(anotherObj.bounds, bounds))
						if ((anotherObj.lat == lat) && (anotherObj.lon == lon)) return true;
		}
		return false;
	}

	/**
	 * Leaves all strings null and skips phone normalization.
	 */
	public NearestResult() {}
}
