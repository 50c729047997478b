/*
 * Holds mutable, chainable settings for loading an image resource: cache use, priority, target
 * size, signature, resource class, per-class transformations and keyed options. Each setter
 * records the setting it touched as a bit in flags. apply copies from another instance only the
 * settings whose bits are set there, then ORs in its flags. When autoClone is true, every mutator
 * runs on a clone and returns it, leaving this instance unchanged; clone resets autoClone so that
 * the redirected call changes the copy in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class BaseRequestOptions implements Cloneable {
	/**
	 * True when any bit of flag is set in flags: with flag 4, flags 12 (8|4) gives true and flags
	 * 8 gives false.
	 */
	public static boolean isFlagSet(int flags, int flag) {
		return (flags & flag) != 0;
	}

	/**
	 * Bits used here and by the setters: 4 disk cache, 8 priority, 256 memory cache, 512 override
	 * size, 1024 signature, 2048 transformations, 4096 resource class, 131072 transformation
	 * required, 1048576 cache-only.
	 */
	public BaseRequestOptions apply(BaseRequestOptions other) {
		if (autoClone) {
			return clone().apply(other);
		}
		if (isFlagSet(other.flags, 1048576)) {
			onlyRetrieveFromCache = other.onlyRetrieveFromCache;
		}
		if (isFlagSet(other.flags, 4)) {
			diskCacheStrategy = other.diskCacheStrategy;
		}
		if (isFlagSet(other.flags, 8)) {
			priority = other.priority;
		}
		// Bits 16/32, 64/128 and 8192/16384 come in pairs. When other carries one bit of a pair,
		// the partner is cleared here before the OR below adds the carried bit. For example, other
		// with 16 leaves this instance with 16 set and 32 clear.
		if (isFlagSet(other.flags, 16)) {
			flags &= ~0x20;
		}
		if (isFlagSet(other.flags, 32)) {
			flags &= ~0x10;
		}
		if (isFlagSet(other.flags, 64)) {
			flags &= ~0x80;
		}
		if (isFlagSet(other.flags, 128)) {
			flags &= ~0x40;
		}
		if (isFlagSet(other.flags, 256)) {
			memoryCacheable = other.memoryCacheable;
		}
		if (isFlagSet(other.flags, 512)) {
			overrideWidth = other.overrideWidth;
			overrideHeight = other.overrideHeight;
		}
		if (isFlagSet(other.flags, 1024)) {
			signature = other.signature;
		}
		if (isFlagSet(other.flags, 4096)) {
			resourceClass = other.resourceClass;
		}
		if (isFlagSet(other.flags, 8192)) {
			flags &= ~0x4000;
		}
		if (isFlagSet(other.flags, 16384)) {
			flags &= ~0x2000;
		}
		if (isFlagSet(other.flags, 131072)) {
			transformationRequired = other.transformationRequired;
		}
		if (isFlagSet(other.flags, 2048)) {
			transformations.putAll(other.transformations);
			transformationsEnabled = other.transformationsEnabled;
		}
		flags |= other.flags;
		// Keyed options have no flag bit and are merged whatever other's flags are.
		options.values.putAll(other.options.values);
		checkLocked();
		return this;
	}
	/**
	 * The copy gets its own options and transformation containers, so changes to it do not reach
	 * this instance's containers; other fields are copied by Object.clone. Clearing locked and
	 * autoClone makes the copy editable and lets clone().setX() change the copy directly instead
	 * of cloning again. On CloneNotSupportedException the error is reported and null is returned.
	 */
	@Override
	public BaseRequestOptions clone() {
		BaseRequestOptions copy;
		try {
			copy = (BaseRequestOptions) super.clone();
			copy.options = new Options();
			copy.options.values.putAll(options.values);

			copy.transformations = new TransformationMap(0);
			copy.transformations.putAll(transformations);

			copy.locked = false;
			copy.autoClone = false;
		} catch (CloneNotSupportedException e) {
			ErrorReporter2.report(e);
			copy = null;
		}

		return copy;
	}
	public final BaseRequestOptions setResourceClass(Class resourceClass) {
		if (autoClone) {
			return clone().setResourceClass(resourceClass);
		}
		this.resourceClass = resourceClass;
		this.flags |= 4096;
		checkLocked();
		return this;
	}
	public final BaseRequestOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
		if (autoClone) {
			return clone().setDiskCacheStrategy(strategy);
		}
		this.diskCacheStrategy = strategy;
		this.flags |= 4;
		checkLocked();
		return this;
	}
	/**
	 * Equality uses memory cacheability, override size, the required flag, disk cache strategy,
	 * priority, options, transformations, resource class and signature. flags, locked, autoClone,
	 * onlyRetrieveFromCache and transformationsEnabled are not compared.
	 */
	@Override
	public final boolean equals(Object o) {
		if ((o instanceof BaseRequestOptions)) {
			BaseRequestOptions other = (BaseRequestOptions) o;
			if (Float.compare(1.0F, 1.0F) == 0 && memoryCacheable == other.memoryCacheable && overrideHeight == other.overrideHeight && overrideWidth == other.overrideWidth && transformationRequired == other.transformationRequired && diskCacheStrategy.equals(other.diskCacheStrategy) && priority == other.priority && options.equals(other.options) && transformations.equals(other.transformations) && resourceClass.equals(other.resourceClass) && signature.equals(other.signature)) {
				return true;
			}
		}
		return false;
	}
	public final BaseRequestOptions transform(DownsampleStrategy downsampleStrategy, Transformation transformation) {
		if (autoClone) {
			return clone().transform(downsampleStrategy, transformation);
		}
		set(DownsampleStrategy.OPTION, downsampleStrategy);
		return transformInternal(transformation, false);
	}
	public final BaseRequestOptions override(int width, int height) {
		if (autoClone) {
			return clone().override(width, height);
		}
		this.overrideWidth = width;
		this.overrideHeight = height;
		this.flags |= 512;
		checkLocked();
		return this;
	}
	public final BaseRequestOptions lowPriority() {
		if (autoClone) {
			return clone().lowPriority();
		}
		priority = Priority.LOW;
		flags |= 8;
		checkLocked();
		return this;
	}
	/**
	 * Hashes the same fields equals compares, starting from 17 and folding in constant terms
	 * first, so equal instances get equal hashes.
	 */
	@Override
	public final int hashCode() {
		int hashCode = HashCodes.combineObject(HashCodes.combine(0, HashCodes.combineObject(HashCodes.combine(0, HashCodes.combineObject(HashCodes.combine(0, HashCodes.combine(Float.floatToIntBits(1), 17)), null)), null)), null);

		hashCode = HashCodes.combine(memoryCacheable ? 1 : 0, hashCode);
		hashCode = HashCodes.combine(overrideHeight, hashCode);
		hashCode = HashCodes.combine(overrideWidth, hashCode);

		hashCode = HashCodes.combine(0,
				HashCodes.combine(0,
						HashCodes.combine(1,
								HashCodes.combine(transformationRequired ? 1 : 0, hashCode))));

		return HashCodes.combineObject(HashCodes.combineObject(HashCodes.combineObject(
				HashCodes.combineObject(HashCodes.combineObject(HashCodes.combineObject(HashCodes.combineObject(hashCode, diskCacheStrategy), priority), options), transformations), resourceClass), signature), null);
	}
	/**
	 * Only logs when locked; it neither throws nor undoes the change the calling setter has
	 * already made.
	 */
	public final void checkLocked() {
		if (!locked) {
			return;
		}
		Logger2.error("You cannot modify locked T, consider clone()");
	}
	/**
	 * key must be non-null. No flag bit is set, since apply merges keyed options unconditionally.
	 */
	public final BaseRequestOptions set(Option key, Object value) {
		if (autoClone) {
			return clone().set(key, value);
		}
		ByteUtils.checkNotNull(key);
		options.values.put(key, value);
		checkLocked();
		return this;
	}
	public final BaseRequestOptions setSignature(ObjectKey value) {
		if (autoClone) {
			return clone().setSignature(value);
		}
		signature = value;
		flags |= 1024;
		checkLocked();
		return this;
	}
	public final BaseRequestOptions disableMemoryCache() {
		if (autoClone) {
			return clone().disableMemoryCache();
		}
		memoryCacheable = false;
		flags |= 256;
		checkLocked();
		return this;
	}
	/**
	 * Stores the CENTER_CROP downsample option and registers dm as a required transformation,
	 * whereas transform registers its transformation as optional.
	 */
	public final BaseRequestOptions centerCrop(CenterCropStrategy dm) {
		DownsampleStrategy cs = DownsampleStrategy.CENTER_CROP;
		if (autoClone) {
			return clone().centerCrop(dm);
		}
		set(DownsampleStrategy.OPTION, cs);
		return transformInternal(dm, true);
	}
	/**
	 * Registers wrapped for Bitmap directly, one shared DrawableTransformation for both Drawable
	 * and BitmapDrawable, and a GifDrawableTransformation for GifDrawable, so one call covers all
	 * four resource classes.
	 */
	public final BaseRequestOptions transformInternal(ResourceTransformation wrapped, boolean isRequired) {
		if (autoClone) {
			return clone().transformInternal(wrapped, isRequired);
		}
		DrawableTransformation asDrawable = new DrawableTransformation(wrapped, isRequired);
		transformWith(Bitmap.class, wrapped, isRequired);
		transformWith(Drawable.class, asDrawable, isRequired);
		transformWith(BitmapDrawable.class, asDrawable, isRequired);
		transformWith(GifDrawable.class, new GifDrawableTransformation(wrapped), isRequired);
		checkLocked();
		return this;
	}
	public final BaseRequestOptions transformWith(Class resourceClass, ResourceTransformation transformation, boolean isRequired) {
		if (this.autoClone) {
			return clone().transformWith(resourceClass, transformation, isRequired);
		}
		transformations.put(resourceClass, transformation);
		// 67584 is 65536 | 2048; when isRequired is set, 198656 adds 131072 to those two bits.
		flags |= 67584;
		transformationsEnabled = false;
		if (isRequired) {
			flags |= 198656;
			transformationRequired = true;
		}
		checkLocked();
		return this;
	}
	public final BaseRequestOptions onlyRetrieveFromCacheEnabled() {
		if (autoClone) {
			return clone().onlyRetrieveFromCacheEnabled();
		}
		onlyRetrieveFromCache = true;
		flags |= 1048576;
		checkLocked();
		return this;
	}
	/**
	 * When set, every mutator returns a modified clone instead of changing this instance.
	 */
	public boolean autoClone;
	public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
	public int flags;
	public boolean locked;
	public boolean transformationRequired;
	public boolean onlyRetrieveFromCache;
	public boolean memoryCacheable = true;
	/**
	 * overrideHeight and overrideWidth stay -1 until override sets them.
	 */
	public int overrideHeight = -1;
	public int overrideWidth = -1;
	public CacheKey signature = EmptySignature.EMPTY;
	public Priority priority = Priority.NORMAL;
	public Options options = new Options();
	public TransformationMap transformations = new TransformationMap(0);
	public Class resourceClass = Object.class;
	public boolean transformationsEnabled = true;


}
