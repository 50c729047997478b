package unnamed;

/**
 * Exposes the value of a {@link ValueHolder} as an animatable float property.
 */
public final class ValueAccessorAdapter extends ValueAccessor {

    public final ValueHolder holder;

    public ValueAccessorAdapter(ValueHolder holder) {
        this.holder = holder;
    }

    /**
     * The target is ignored, so every animated object reads and writes the same holder value.
     */
    @Override
    public final void setValue(AnimatedObject target, float f) {
        this.holder.value = f;
    }

    @Override
    public final float getValue(AnimatedObject target) {
        return this.holder.value;
    }
}
