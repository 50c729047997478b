/*
 * Serves one bitmap in either of two forms, chosen by the type byte each constructor sets. Type 0
 * holds a raw bitmap in value and a pool in pool. Type 1 holds Resources in value and a wrapped
 * resource in pool, and presents it as a BitmapDrawable. Each Resource method switches on type:
 * type 0 acts on the bitmap directly, while any other value delegates to the wrapped resource or
 * builds a drawable around its bitmap.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapResource implements Resource, Preparable {

    /**
     * Set to 0 by the bitmap constructor and 1 by the resource constructor; every switch treats
     * any non-zero value like 1.
     */
    public final byte type;
    public final Object pool;
    public final Object value;

    public BitmapResource(Resources resources, Resource resource) {
        this.type = 1;
        ByteUtils.checkNotNull(resources, "Argument must not be null");
        this.value = resources;
        ByteUtils.checkNotNull(resource, "Argument must not be null");
        this.pool = resource;
    }

    /**
     * Returns null for a null bitmap instead of letting the constructor's null check throw.
     */
    public static BitmapResource of(NearestPoiAdapter pool, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapResource(pool, bitmap);
    }

    @Override
    public final void prepare() {
        switch (this.type) {
            case 0:
                Bitmap bitmap = (Bitmap)this.value;
                bitmap.prepareToDraw();
                break;
            default:
                Resource wrapped = (Resource)this.pool;
                if (wrapped instanceof Preparable) {
                    Preparable preparable = (Preparable)wrapped;
                    preparable.prepare();
                }
        }

    }

    @Override
    public final void recycle() {
        switch (this.type) {
            case 0:
                ((NearestPoiAdapter)this.pool).put((Bitmap)this.value);
                break;
            default:
                ((Resource)this.pool).recycle();
        }

    }

    @Override
    public final Class getResourceClass() {
        switch (this.type) {
            case 0:
                return Bitmap.class;
            default:
                return BitmapDrawable.class;
        }
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return (Bitmap)this.value;
            default:
                // Builds a new drawable on every call, around the bitmap the wrapped resource
                // returns at that moment.
                return new BitmapDrawable((Resources)this.value, (Bitmap)((Resource)this.pool).get());
        }
    }

    @Override
    public final int getSize() {
        switch (this.type) {
            case 0:
                // The size is computed from the bitmap itself rather than stored.
                return ResultSink.getBitmapByteSize((Bitmap)this.value);
            default:
                // The drawable form reports the wrapped resource's size, because the drawable is
                // created on demand around that same bitmap.
                return ((Resource)this.pool).getSize();
        }
    }

    public BitmapResource(NearestPoiAdapter pool, Bitmap value) {
        this.type = 0;
        ByteUtils.checkNotNull(value, "Bitmap must not be null");
        this.value = value;
        this.pool = pool;
    }
}
