/*
 * Implements several small callback interfaces in one class. Only build and getFlagValue branch on
 * the type byte, and shared constants exist for types 18 and 23 to 29. Static helpers map a view's
 * visibility to a Visibility value, compute and interpolate tab indicator bounds, replace an
 * immutable proto list or frozen map with a mutable copy before writing to it, and test for the
 * main thread. Instances hold no state besides the type.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.List;

/**
 * Shared implementation of several small callbacks; the type byte selects the variant where a method has several.
 */
public class VisibilityHelper implements TimeSource, ScrollCallbacks, ModelLoaderFactory, DataSourceSetter, Marker, ResultHandler, ComponentFactory, FlagValueProvider, Tagged {

	/**
	 * Read only by build, where 5 differs from every other value, and getFlagValue, where 24 to 28
	 * each differ from the rest.
	 */
	public final byte type;

	public static final VisibilityHelper variant18 = new VisibilityHelper((byte) 18);
	public static final VisibilityHelper variant23 = new VisibilityHelper((byte) 23);
	public static final VisibilityHelper variant24 = new VisibilityHelper((byte) 24);
	public static final VisibilityHelper variant25 = new VisibilityHelper((byte) 25);
	public static final VisibilityHelper variant26 = new VisibilityHelper((byte) 26);
	public static final VisibilityHelper variant27 = new VisibilityHelper((byte) 27);
	public static final VisibilityHelper variant28 = new VisibilityHelper((byte) 28);
	public static final VisibilityHelper variant29 = new VisibilityHelper((byte) 29);
	public static VisibilityHelper defaultInstance;
	public static VisibilityHelper fallbackInstance;

	/**
	 * The view is not kept, and the type is always 3.
	 */
	public VisibilityHelper(View view) {

		type = 3;
	}

	public VisibilityHelper(byte type) {

		this.type = type;
	}

	/**
	 * Gets a visibility instance for the specified View; a fully transparent visible view counts as invisible.
	 */
	public static Visibility visibilityOf(View view) {

		// Alpha 0 changes only VISIBLE to INVISIBLE; a transparent GONE view still maps to GONE.
		if (view.getAlpha() == 0 && view.getVisibility() == View.VISIBLE) {
			return Visibility.INVISIBLE;
		}
		return fromVisibility(view.getVisibility());
	}

	public static RectF boundsOf(TabLayout layout, View view) {

		// A null view gives an empty RectF with all edges 0.
		if (view == null) {
			return new RectF();
		}
		int left;
		int right;
		// The view's full edges are used when layout.S is set or the view is not a ContentView.
		if (layout.S || !(view instanceof ContentView)) {
			left = view.getLeft();
			right = view.getRight();
			int top = view.getTop();
			int bottom = view.getBottom();
			return new RectF(left, top, right, bottom);
		}
		ContentView contentView = (ContentView) view;
		int contentWidth = contentView.getContentWidth();
		int contentHeight = contentView.getContentHeight();
		// Otherwise a box of the content's size, at least 24dp wide, is centred on the view. For
		// edges 100,0,300,48, content 30x20 and 24dp = 48px, the result is RectF(176,14,224,34).
		// The height is not raised to a minimum.
		int minWidth = (int) Dimensions.dpToPx(contentView.getContext(), 24);
		left = contentWidth < minWidth ? minWidth : contentWidth;
		contentWidth = contentView.getLeft();
		int centerX = (contentView.getRight() + contentWidth) / 2;
		int top = contentView.getTop();
		int centerY = (contentView.getBottom() + top) / 2;
		left /= 2;
		right = centerX + left;
		contentHeight /= 2;
		top = centerY - contentHeight;
		centerY += contentHeight;
		return new RectF((float) (centerX - left), (float) top, (float) right, (float) centerY);
	}

	public static Visibility fromVisibility(int visibility) {

		switch (visibility) {
			case View.VISIBLE:
				return Visibility.VISIBLE;
			case View.INVISIBLE:
				return Visibility.INVISIBLE;
			case View.GONE:
				return Visibility.GONE;
			default:
				// An unknown value is passed to AppLog.fail, and if that returns, the result is
				// null.
				AppLog.fail(CommonUtils.concat(visibility, "Unknown visibility "));
				return null;
		}
	}

	/**
	 * Reads the list stored at offset in target. If that list is immutable, it is replaced in the
	 * target by a mutable copy with capacity 10 when empty, or twice the size otherwise (4 items
	 * give 8), so later additions land in the stored field.
	 */
	public static final ProtoList ensureMutableList(long offset, Object target) {

		ProtoList list = (ProtoList) DebugFlags.getObject(offset, target);
		if (!((AbstractProtoList) list).isMutable) {
			int size = list.size();
			list = list.mutableCopyWithCapacity(size == 0 ? 10 : size + size);
			DebugFlags.putObject(target, offset, list);
		}
		return list;
	}

	public static final boolean isMainThread() {

		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static final FrozenLinkedMap mergeMaps(Object target, Object other) {

		FrozenLinkedMap targetMap = (FrozenLinkedMap) target;
		AbstractMap otherMap = (FrozenLinkedMap) other;
		// An empty other map returns target as it was, even when it is immutable; otherwise an
		// immutable target is first replaced by its frozenCopy, then the entries are added.
		if (!otherMap.isEmpty()) {
			if (!targetMap.mutable) {
				targetMap = targetMap.frozenCopy();
			}
			targetMap.checkMutable();
			if (!otherMap.isEmpty()) {
				targetMap.putAll(otherMap);
			}
		}
		return targetMap;
	}

	@Override
	public long now() {

		return System.currentTimeMillis();
	}

	@Override
	public void onScrollProgress(int deltaX, int deltaY, int position, int offset) {}

	@Override
	public void onScrollLimit(int position, int offset, int dimensionDelta, boolean isFifthDimension) {}

	@Override
	public void setDataSource(MediaMetadataRetriever retriever, Object func) {

		// Only the descriptor's window, from its start offset for its length, is given to the
		// retriever.
		AssetFileDescriptor afd = (AssetFileDescriptor) func;
		retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}

	@Override
	public Object create(ComponentContainer container) {

		return AnalyticsConnectorRegistrar.zza(container);
	}

	public boolean isMarked(CharSequence sequence) {

		return sequence instanceof MarkedText;
	}

	/**
	 * Moves the indicator bounds horizontally between the two tab views by the given fraction.
	 */
	public void updateIndicatorBounds(TabLayout layout, View startView, View endView, float fraction, Drawable indicator) {

		// Both edges come from boundsOf, so a null view contributes 0.
		RectF startBounds = boundsOf(layout, startView);
		RectF endBounds = boundsOf(layout, endView);
		// Only left and right move, each passed to Interpolation.lerp with its start edge, the
		// fraction and its end edge; top and bottom keep the indicator's current values.
		indicator.setBounds(Interpolation.lerp((int) startBounds.left, fraction, (int) endBounds.left), indicator.getBounds().top,
				Interpolation.lerp((int) startBounds.right, fraction, (int) endBounds.right), indicator.getBounds().bottom);
	}

	@Override
	public ModelLoader build(FileCallback f) {

		// Type 5 wraps a Uri to ParcelFileDescriptor loader as variant 0; every other type wraps a
		// UrlWrapper to InputStream loader as variant 1.
		switch (type) {
			case 5:
				// Uri, ParcelFileDescriptor
				ModelLoader m1 = f.build(Uri.class, ParcelFileDescriptor.class);
				return new UrlOrPathLoader(m1, (byte) 0);
			default:
				// UrlWrapper, InputStream
				ModelLoader m2 = f.build(UrlWrapper.class, InputStream.class);
				return new UrlOrPathLoader(m2, (byte) 1);
		}
	}

	@Override
	public Task then(Object input) {

		Bundle bundle = (Bundle) input;
		int counter = MessagingAdapter.counter;
		// A bundle holding the "google.messenger" key completes with null; a null bundle or any
		// other bundle is passed on unchanged.
		if (bundle != null && bundle.containsKey("google.messenger")) {
			return Tasks.forResult(null);
		}
		return Tasks.forResult(bundle);
	}

	@Override
	public Object getFlagValue() {

		// Types 24 and 25 return a Boolean, 26 a Long, 27 and 28 a String, and any other type an
		// Integer.
		switch (type) {

			case 24: {
				FlagHolderA holder1 = (FlagHolderA) FlagRegistryA.instance.supplier.value;
				boolean bool1 = (Boolean) FlagHolderA.flag.get();
				return new Boolean(bool1);
			}

			case 25: {
				FlagHolderB holder2 = (FlagHolderB) FlagRegistryB.instance.supplier.value;
				boolean bool2 = (Boolean) FlagHolderB.flag.get();
				return new Boolean(bool2);
			}

			// returns Long
			case 26: {
				List categories = FlagNames.all;
				FlagSourceB.instance.get();
				return (Long) FlagStoreA.factory.longFlag(3600000L, 1, "measurement.app_uninstalled_additional_ad_id_cache_time").get();
			}

			// returns String
			case 27: {
				List categories2 = FlagNames.all;
				FlagSourceB.instance.get();
				return (String) FlagStoreA.factory.stringFlag(
					14,
					"measurement.edpb.events_cached_in_no_data_mode",
					"_f,_v,_cmp"
				).get();
			}

			case 28: {
				List categories3 = FlagNames.all;
				FlagHolderC holder3 = (FlagHolderC) FlagRegistryC.instance.supplier.value;
				return (String) FlagHolderC.flag.get();
			}

			default: {
				List categories4 = FlagNames.all;
				FlagSourceB.instance.get();
				// The long flag value is narrowed to int by the cast, so values outside the int
				// range wrap.
				return (int) ((Long) FlagStoreA.factory.longFlag(1000L, 69, "measurement.upload.max_error_events_per_day").get())
						.longValue();
			}
		}
	}
}
