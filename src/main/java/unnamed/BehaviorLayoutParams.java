/*
 * Holds the per-child layout data for a CoordinatorLayout child. It keeps margins and size from
 * the base class, plus gravity, anchor, keyline, inset-edge and dodge settings, and an optional
 * object built by reflection from a class name given in XML. The XML constructor reads these
 * attributes by index and resolves and instantiates the named class through a per-thread
 * constructor cache. It then recycles the attribute array and hands the finished params to that
 * object. The copy constructors carry over only the base margin and size fields. Runtime fields
 * such as anchorView, offsets and the two flags read by getFlag start at their defaults.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

// CoordinatorLayout'un alt öğelerine gereken davranış ve gruplama gereksinimlerini bildiren layout parametresi.
public final class BehaviorLayoutParams extends ViewGroup.MarginLayoutParams {
    public ut behavior;

    /**
     * -1 is also the fallback when the attribute is absent, so an unset XML value and a
     * default-built instance agree.
     */
    public int insetEdge = -1;

   public int dodgeInsetEdges = 0;

    public final Rect insetsRect = new Rect();
    public boolean inflatedBehavior = false;

    public BehaviorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position from the styleable array yq1.b. Index 3 holds the class
        // name, and the others map to the numeric fields set below.
        TypedArray a = context.obtainStyledAttributes(attrs, yq1.b);
        this.gravity = a.getInteger(0, 0);
        this.anchorId = a.getResourceId(1, View.NO_ID);
        this.keyline = a.getInteger(2, 0);
        this.insetEdge = a.getInteger(6, -1);
        this.dodgeInsetEdges = a.getInt(5, 0);
        this.anchorGravity = a.getInt(4, 0);
        // This is true whenever index 3 is present, even when it is empty, in which case behavior
        // stays null.
        this.inflatedBehavior = a.hasValue(3);
        if (this.inflatedBehavior) {
            String value = a.getString(3);
            String str = CoordinatorLayout.G;
            if (TextUtils.isEmpty(value)) {
                this.behavior = null;
            } else {
                // Kısa sınıf adlarını tam adlara genişlet
                if (value.startsWith(".")) {
                    value = context.getPackageName() + value;
                } else if (value.indexOf('.') < 0) {
                    String str2 = CoordinatorLayout.G;
                    if (!TextUtils.isEmpty(str2)) {
                        value = str2 + '.' + value;
                    }
                }
                try {
                    // The constructor cache is a per-thread map keyed by the resolved class name,
                    // so each thread fills its own map and no locking is needed.
                    ThreadLocal threadLocal = CoordinatorLayout.I;
                    Map javaLang = (Map) threadLocal.get();
                    if (javaLang == null) {
                        javaLang = new HashMap();
                        threadLocal.set(javaLang);
                    }
                    Constructor constructor = (Constructor) javaLang.get(value);
                    if (constructor == null) {
                        // forName with false loads the class without initializing it yet. The
                        // constructor is looked up with the parameter types in CoordinatorLayout.H
                        // and is invoked below with (context, attrs), so those must match.
                        constructor = Class.forName(value, false, context.getClassLoader()).getConstructor(CoordinatorLayout.H);
                        constructor.setAccessible(true);
                        javaLang.put(value, constructor);
                    }
                    this.behavior = (ut) constructor.newInstance(context, attrs);
                } catch (Exception e) {
                    // Any reflection failure, such as an unknown class, no matching constructor or
                    // a throwing constructor, is logged with the name, and the constructor does
                    // not complete.
                    Logger2.logException("Could not inflate Behavior subclass ".concat(value), e);
                    throw null;
                }
            }
        }
        // Recycled only after every attribute read, including the string at index 3. The array
        // must not be touched afterwards.
        a.recycle();
        ut behavior2 = this.behavior;
        if (behavior2 != null) {
            // Runs after all fields are assigned, so g sees the fully initialized params.
            behavior2.g(this);
        }
    }

    public BehaviorLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        super(-2, -2);
    }

    public BehaviorLayoutParams(BehaviorLayoutParams params) {
        // Only the MarginLayoutParams part is copied. The source's behavior, anchor, gravity and
        // inset settings are not carried over and keep their defaults here.
        super((ViewGroup.MarginLayoutParams) params);
    }

    public BehaviorLayoutParams(ViewGroup.MarginLayoutParams params) {
        super(params);
    }

    public BehaviorLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
    }

    public int offsetX;
    public int offsetY;
    public boolean insetApplied;
    public int anchorGravity = 0;

    public boolean didChangeAnchor;

    public boolean blocksInteraction;

    /**
     * NO_ID means no anchor, and it is also the fallback when the attribute is missing.
     */
    public int anchorId = View.NO_ID;

    public int keyline = 0;

    public int gravity = 0;

    public View anchorView;
    public View dependentView;

    /**
     * 0 reads blocksInteraction and 1 reads didChangeAnchor. Any other flag number returns false.
     */
    public final boolean getFlag(int flag) {
        switch (flag) {
            case 0:
                return blocksInteraction;
            case 1:
                return this.didChangeAnchor;
            default:
                return false;
        }
    }
}
