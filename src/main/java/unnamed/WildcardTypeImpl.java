/*
 * A serializable WildcardType with exactly one upper bound and at most one lower bound, both
 * normalized through TypeUtil. Equality is delegated to TypeUtil.typesEqual, so it also matches
 * other WildcardType implementations.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Objects;

public final class WildcardTypeImpl implements WildcardType, Serializable
{
	public final Type lowerBound;

	public final Type upperBound;

	public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds)
	{
		Messages.check(lowerBounds.length <= 1);
		Messages.check(upperBounds.length == 1);

		// A lower bound requires the upper bound to be Object.class, as in ? super Integer.
		// Otherwise the single upper bound is kept and the lower bound stays null.
		if (lowerBounds.length == 1)
		{
			Objects.requireNonNull(lowerBounds[0]);
			TypeUtil.checkType(lowerBounds[0]);
			Messages.check(upperBounds[0] == Object.class);
			lowerBound = TypeUtil.normalize(lowerBounds[0]);
			upperBound = Object.class;
		}
		else
		{
			Objects.requireNonNull(upperBounds[0]);
			TypeUtil.checkType(upperBounds[0]);
			lowerBound = null;
			upperBound = TypeUtil.normalize(upperBounds[0]);
		}
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof WildcardType && TypeUtil.typesEqual(this, (WildcardType) other);
	}

	@Override
	public Type[] getLowerBounds()
	{
		return lowerBound != null ? new Type[]{lowerBound} : TypeUtil.EMPTY_TYPES;
	}

	@Override
	public Type[] getUpperBounds()
	{
		return new Type[]{upperBound};
	}

	@Override
	public int hashCode()
	{
		// An absent lower bound contributes the constant 1, so two wildcards with the same upper
		// bound hash alike.
		int lowerHash = lowerBound != null ? lowerBound.hashCode() + 31 : 1;
		return (upperBound.hashCode() + 31) ^ lowerHash;
	}

	@Override
	public String toString()
	{
		// Prints "? super T" for a lower bound, a bare "?" for an Object upper bound, and "?
		// extends T" otherwise.
		if (lowerBound != null)
		{
			return "? super " + TypeUtil.typeToString(lowerBound);
		}
		else if (upperBound == Object.class)
		{
			return "?";
		}
		else
		{
			return "? extends " + TypeUtil.typeToString(upperBound);
		}
	}
}
