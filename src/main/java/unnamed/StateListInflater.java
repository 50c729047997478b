/*
 * Reads the direct item children of a state-list XML element into the parallel arrays stateSets
 * and stateValues. For each item, a dimension or fraction attribute becomes a StateValue. Every
 * other attribute except widthChange joins a state set as a positive id for true or a negative id
 * for false. Both are appended, and the arrays grow by ten when full. The first item, or a later
 * one with no states, becomes defaultState. Both arrays must be allocated before inflate is
 * called.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;

import com.altevo.navigator.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class StateListInflater
{

	public int[][] stateSets;
	public int count;

	public DispatchAdapter2[] stateValues;
	public DispatchAdapter2 defaultState;

	public final void inflate(Context context, XmlResourceParser parser, AttributeSet atts, Resources.Theme themeContext) throws IOException, XmlPullParserException
	{
		// Only tags one level below the starting element are handled. Deeper tags are skipped, and
		// an end tag above that level ends the loop.
		final int innerDepth = parser.getDepth() + 1;

		while (true)
		{
			final int type = parser.next();
			if (type == XmlPullParser.END_DOCUMENT)
			{
				return;
			}
			final int outerDepth = parser.getDepth();
			if (outerDepth < innerDepth && type == XmlPullParser.END_TAG)
			{
				break;
			}

			if (type != XmlPullParser.START_TAG)
			{
				continue;
			}

			if (outerDepth > innerDepth || !parser.getName().equals("item"))
			{
				continue;
			}

			final Resources ressourcesInstance = context.getResources();
			final int[] attrs = StyleableAttrs.STATE_LIST_ITEM;
			final TypedArray sa;
			if (themeContext == null)
			{
				sa = ressourcesInstance.obtainAttributes(atts, attrs);
			}
			else
			{
				sa = themeContext.obtainStyledAttributes(atts, attrs, 0, 0);
			}

			StateValue dispatchValue = null;
			// A dimension at index 0 becomes a StateValue of 2 and its pixel size, a fraction
			// becomes 1 and the fraction at base 1, and any other type leaves the value null.
			final TypedValue dispatchAttr = sa.peekValue(0);
			if (dispatchAttr != null)
			{
				if (dispatchAttr.type == TypedValue.TYPE_DIMENSION)
				{
					dispatchValue = new StateValue(2,
							TypedValue.complexToDimensionPixelSize(dispatchAttr.data, sa.getResources().getDisplayMetrics()));
				}
				else if (dispatchAttr.type == TypedValue.TYPE_FRACTION)
				{
					dispatchValue = new StateValue(1, dispatchAttr.getFraction(1.0f, 1.0f));
				}
			}

			sa.recycle();

			int j = 0;
			final int numattrs = atts.getAttributeCount();
			final int[] stateSet = new int[numattrs];
			for (int i = 0; i < numattrs; i++)
			{
				final int attrResId = atts.getAttributeNameResource(i);
				if (attrResId != R.attr.widthChange)
				{
					// Example: state_pressed="true" stores +id and state_pressed="false" stores
					// -id, while widthChange is skipped and leaves j behind numattrs.
					stateSet[j++] = atts.getAttributeBooleanValue(i, false) ? attrResId : -attrResId;
				}
			}
			// Trimming keeps only the j filled entries, dropping the unused slots at the end.
			final int[] trimmedStateSet = StateSet.trimStateSet(stateSet, j);

			DispatchAdapter2 stateValueRef = new DispatchAdapter2((byte) 17);
			stateValueRef.setTarget(dispatchValue);
			// defaultState is set by the first item and replaced by any later item with an empty
			// state set. That item is still appended to the arrays.
			if (count == 0 || trimmedStateSet.length == 0)
			{
				defaultState = stateValueRef;
			}

			if (count >= stateSets.length)
			{
				// Example: with count 10 and 10 slots, both arrays grow to 20 and keep the first
				// 10 entries.
				final int newSize = count + 10;

				final int[][] ints = new int[newSize][];
				System.arraycopy(stateSets, 0, ints, 0, count);
				stateSets = ints;

				final DispatchAdapter2[] values = new DispatchAdapter2[newSize];
				System.arraycopy(stateValues, 0, values, 0, count);
				stateValues = values;
			}

			stateSets[count] = trimmedStateSet;
			stateValues[count] = stateValueRef;
			count++;
		}
	}

}
