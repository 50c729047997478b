/*
 * Collects inset values into a platform WindowInsets.Builder, seeded from an existing pv2's
 * WindowInsets when there is one and empty otherwise. Each override converts an et0 with d() and
 * passes it to one builder setter. b() builds the WindowInsets, wraps it with pv2.h, and copies
 * the parent's array b and the fields c and d onto the wrapper's a.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilder extends dv2 {

    public final WindowInsets.Builder builder;

    public WindowInsetsBuilder(pv2 insets) {
        super(insets);
        final WindowInsets src = insets.g();
        // Without source WindowInsets, the builder starts empty instead of copying.
        if (src != null) {
            builder = qm2.b(src);
        } else {
            builder = qm2.a();
        }
    }

    public WindowInsetsBuilder() {
        builder = qm2.a();
    }

    @Override
    public void h(et0 insets) {
        builder.setSystemWindowInsets(insets.d());
    }

    @Override
    public void g(et0 insets) {
        builder.setSystemGestureInsets(insets.d());
    }

    @Override
    public void e(et0 insets) {
        builder.setMandatorySystemGestureInsets(insets.d());
    }

    @Override
    public void i(et0 insets) {
        builder.setTappableElementInsets(insets.d());
    }

    @Override
    public pv2 b() {
        // The parent's a() runs before build(), so anything it sets on this builder is included in
        // the result.
        a();
        pv2 windowInsetsCompat =
                pv2.h(null, builder.build());
        et0[] insets = this.b;
        mv2 impl = windowInsetsCompat.a;
        impl.t(insets);
        // s always receives null here, while t, x and y get the parent's stored values.
        impl.s(null);
        impl.x(c);
        impl.y(d);
        return windowInsetsCompat;
    }

    @Override
    public void f(et0 insets) {
        builder.setStableInsets(insets.d());
    }
}
