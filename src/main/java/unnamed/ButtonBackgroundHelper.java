/*
 * Builds and updates the background drawable of a MaterialButton. rebuildBackground installs a
 * RippleDrawable whose content is an InsetDrawable around a two-layer LayerDrawable and whose mask
 * is rippleBackground. getRippleLayer digs back into that structure, so updateShapeAppearance and
 * updateColors can change the existing layers without rebuilding. Callers set the public fields
 * first and then call rebuildBackground or one of the update methods; until the first rebuild, the
 * update methods find no layers and change nothing.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.altevo.navigator.R;

public final class ButtonBackgroundHelper {
    public final MaterialButton button;

    public ShapeOverlay shapeOverlay;

    public AppearanceOverride shapeAppearance;

    public int cornerRadius;

    public int strokeWidth;

    public ColorStateList tintList;

    public ShapeModel shapeModel;

    public PorterDuff.Mode tintMode;

    public ColorStateList rippleColor;

    public ColorStateList backgroundTint;

    public boolean checkable;

    /**
     * When true, the stroke color of layer 0 is the theme's colorSurface; otherwise it is 0.
     */
    public boolean useSurfaceColor = false;

    /**
     * The four insets only reach the drawable when rebuildBackground next runs.
     */
    public int insetLeft;

    public int insetTop;

    public int insetRight;

    public int insetBottom;

    /**
     * While true, updatePadding stores new insets without rebuilding.
     */
    public boolean updatePending = false;

    public boolean hasBackground = false;

    /**
     * Stays null until the first rebuild; getRippleLayer returns null before then.
     */
    public RippleDrawable rippleDrawable;

    public StyledShapeDrawable rippleBackground;

    public MultiCallbackAdapter rippleListener = null;

    public boolean shouldDrawRipple = true;

    /**
     * Applied to layer 1 through applyMinWidth, only during rebuildBackground.
     */
    public int minWidth;

    public ButtonBackgroundHelper(MaterialButton button, ShapeModel shapeModel) {
        this.button = button;
        this.shapeModel = shapeModel;
    }

    /**
     * Passing false returns layer 1, which is built from tintList and rippleColor; passing true
     * returns layer 0, which carries the surface stroke. The casts rely on the layout from
     * rebuildBackground: ripple layer 0 is an InsetDrawable wrapping a LayerDrawable of
     * StyledShapeDrawables.
     */
    public final StyledShapeDrawable getRippleLayer(boolean surface) {
        LayerDrawable drawable = this.rippleDrawable;
        if (drawable != null && drawable.getNumberOfLayers() > 0) {
            Drawable inset = drawable.getDrawable(0);
            LayerDrawable layer = (LayerDrawable) ((InsetDrawable) inset).getDrawable();
            Drawable shapeLayer = layer.getDrawable(!surface ? 1 : 0);
            return (StyledShapeDrawable) shapeLayer;
        } else {
            return null;
        }
    }

    /**
     * Padding is read before the insets change and then shifted by the difference, so content
     * keeps its place inside the new background. For example, paddingTop 20 with old insetTop 6
     * and new top 10 gives 20 + 10 - 6 = 24.
     */
    public final void updatePadding(int top, int bottom) {
        int start = this.button.getPaddingStart();
        int paddingTop = this.button.getPaddingTop();
        int end = this.button.getPaddingEnd();
        int paddingBottom = this.button.getPaddingBottom();
        int insetTopOld = this.insetTop;
        int insetBottomOld = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;

        // While an update is pending, the new insets only take effect at the next rebuild.
        if (!this.updatePending) {
            this.rebuildBackground();
        }

        this.button.setPaddingRelative(start, paddingTop + top - insetTopOld, end, paddingBottom + bottom - insetBottomOld);
    }

    /**
     * Each call replaces all three shape drawables and the ripple, so any state set directly on
     * the previous layers is lost.
     */
    public final void rebuildBackground() {
        StyledShapeDrawable normalLayer = new StyledShapeDrawable(this.shapeModel);
        AppearanceOverride appearance = this.shapeAppearance;
        if (appearance != null) {
            normalLayer.applyAppearance(appearance);
        }

        ShapeOverlay overlay = this.shapeOverlay;
        if (overlay != null) {
            normalLayer.applyOverlay(overlay);
        }

        MultiCallbackAdapter listener = this.rippleListener;
        if (listener != null) {
            normalLayer.rippleListener = listener;
        }

        MaterialButton button = this.button;
        normalLayer.init(button.getContext());
        normalLayer.setTintList(this.tintList);
        PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            normalLayer.setTintMode(tintMode);
        }

        float width = this.strokeWidth;
        ColorStateList rippleColor = this.rippleColor;
        // Stroke width is always written. Stroke color is compared by reference and only
        // reassigned, with state re-applied, when it is a different ColorStateList instance.
        normalLayer.drawableState.strokeWidth = width;
        normalLayer.invalidateSelf();
        ShapeDrawableState normalState = normalLayer.drawableState;
        if (normalState.strokeColor != rippleColor) {
            normalState.strokeColor = rippleColor;
            normalLayer.onStateChange(normalLayer.getState());
        }

        StyledShapeDrawable pressedLayer = new StyledShapeDrawable(this.shapeModel);
        appearance = this.shapeAppearance;
        if (appearance != null) {
            pressedLayer.applyAppearance(appearance);
        }

        overlay = this.shapeOverlay;
        if (overlay != null) {
            pressedLayer.applyOverlay(overlay);
        }

        // Layer 0 gets fill tint 0 and a stroke color of either colorSurface or 0.
        pressedLayer.setTint(0);
        width = this.strokeWidth;
        boolean surfaceColor = this.useSurfaceColor;
        int pressedFillColor;
        if (surfaceColor) {
            pressedFillColor = Messages.resolveColor(button, R.attr.colorSurface);
        } else {
            pressedFillColor = 0;
        }

        pressedLayer.drawableState.strokeWidth = width;
        pressedLayer.invalidateSelf();
        ColorStateList pressedColors = ColorStateList.valueOf(pressedFillColor);
        ShapeDrawableState pressedState = pressedLayer.drawableState;
        if (pressedState.strokeColor != pressedColors) {
            pressedState.strokeColor = pressedColors;
            pressedLayer.onStateChange(pressedLayer.getState());
        }

        this.rippleBackground = new StyledShapeDrawable(this.shapeModel);
        appearance = this.shapeAppearance;
        if (appearance != null) {
            this.rippleBackground.applyAppearance(appearance);
        }

        overlay = this.shapeOverlay;
        if (overlay != null) {
            this.rippleBackground.applyOverlay(overlay);
        }

        // The mask is tinted -1, which is opaque white; RippleDrawable uses the mask's alpha to
        // bound the ripple.
        this.rippleBackground.setTint(-1);
        // The ripple color comes from backgroundTint, not from the rippleColor field.
        ColorStateList rippleColors = RippleColorHelper.toRippleColor(this.backgroundTint);
        // The array order sets the drawing order, with index 0 beneath index 1, and getRippleLayer
        // indexes by this same order.
        Drawable[] layers = new Drawable[]{pressedLayer, normalLayer};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        int left = this.insetLeft;
        int top = this.insetTop;
        int right = this.insetRight;
        int bottom = this.insetBottom;
        // Only the content is inset; the mask keeps the full bounds.
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, left, top, right, bottom);
        StyledShapeDrawable mask = this.rippleBackground;
        this.rippleDrawable = new RippleDrawable(rippleColors, (Drawable) insetDrawable, (Drawable) mask);
        button.setInternalBackground((Drawable) this.rippleDrawable);
        // Layer 1 takes the button's current drawable state right away, so it draws as pressed or
        // checked without waiting for the next state change.
        StyledShapeDrawable foreground = this.getRippleLayer(false);
        if (foreground != null) {
            foreground.applyMinWidth(this.minWidth);
            foreground.setState(button.getDrawableState());
        }

    }

    /**
     * Re-applies shape settings to the existing layers in place. Each content layer takes the
     * appearance override if one is set, otherwise it is reset to shapeModel, and the overlay is
     * then applied on top.
     */
    public final void updateShapeAppearance() {
        StyledShapeDrawable foreground = this.getRippleLayer(false);
        if (foreground != null) {
            AppearanceOverride appearance = this.shapeAppearance;
            if (appearance != null) {
                foreground.applyAppearance(appearance);
            } else {
                foreground.setShapeAppearanceModel(this.shapeModel);
            }

            ShapeOverlay overlay = this.shapeOverlay;
            if (overlay != null) {
                foreground.applyOverlay(overlay);
            }
        }

        foreground = this.getRippleLayer(true);
        if (foreground != null) {
            AppearanceOverride appearance = this.shapeAppearance;
            if (appearance != null) {
                foreground.applyAppearance(appearance);
            } else {
                foreground.setShapeAppearanceModel(this.shapeModel);
            }

            ShapeOverlay overlay = this.shapeOverlay;
            if (overlay != null) {
                foreground.applyOverlay(overlay);
            }
        }

        ShapeAppearanceTarget target;
        // With the two layers from rebuildBackground, index 1 is the mask; index 2 is used only
        // when a third layer exists.
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 1) {
            int layerCount = this.rippleDrawable.getNumberOfLayers();
            LayerDrawable layers = this.rippleDrawable;
            if (layerCount > 2) {
                target = (ShapeAppearanceTarget) layers.getDrawable(2);
            } else {
                target = (ShapeAppearanceTarget) layers.getDrawable(1);
            }
        } else {
            target = null;
        }

        if (target != null) {
            // shapeModel is set first and the override and overlay come after it, so the override
            // and overlay win.
            target.setShapeAppearanceModel(this.shapeModel);
            if (target instanceof StyledShapeDrawable) {
                StyledShapeDrawable shapeDrawable = (StyledShapeDrawable) target;
                AppearanceOverride appearance = this.shapeAppearance;
                if (appearance != null) {
                    shapeDrawable.applyAppearance(appearance);
                }

                ShapeOverlay overlay = this.shapeOverlay;
                if (overlay != null) {
                    shapeDrawable.applyOverlay(overlay);
                }
            }
        }

    }

    /**
     * Re-applies stroke width and stroke colors to the existing layers, just as rebuildBackground
     * does. Fill tint and ripple color are not touched here, so changes to tintList or
     * backgroundTint need a rebuild.
     */
    public final void updateColors() {
        StyledShapeDrawable foreground = this.getRippleLayer(false);
        StyledShapeDrawable background = this.getRippleLayer(true);
        ColorStateList surfaceColors;
        if (foreground != null) {
            float width = this.strokeWidth;
            surfaceColors = this.rippleColor;
            foreground.drawableState.strokeWidth = width;
            foreground.invalidateSelf();
            ShapeDrawableState foregroundState = foreground.drawableState;
            if (foregroundState.strokeColor != surfaceColors) {
                foregroundState.strokeColor = surfaceColors;
                foreground.onStateChange(foreground.getState());
            }
            // Layer 0 is updated only when layer 1 was found.
            if (background != null) {
                width = this.strokeWidth;
                int backgroundFillColor = 0;
                if (this.useSurfaceColor) {
                    backgroundFillColor = Messages.resolveColor(this.button, R.attr.colorSurface);
                }

                background.drawableState.strokeWidth = width;
                background.invalidateSelf();
                surfaceColors = ColorStateList.valueOf(backgroundFillColor);
                ShapeDrawableState backgroundState = background.drawableState;
                if (backgroundState.strokeColor != surfaceColors) {
                    backgroundState.strokeColor = surfaceColors;
                    background.onStateChange(background.getState());
                }
            }
        }
    }
}
