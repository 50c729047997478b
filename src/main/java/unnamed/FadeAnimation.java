package unnamed;

/**
 * Timing of a fade-in that may later be followed by a fade-out.
 * Before the start time the alpha is 0.
 */
public final class FadeAnimation {

    public short fadeInDuration;
    public short holdDuration;
    public long startTime;
    public long fadeOutStartTime;
    public int fadeOutDuration;
    public long endTime;
    public float targetValue;
    public float initialValue;
    public float finalLevel;

    /**
     * The fade-in rises from 0 to 0.5 over fadeInDuration. A negative fadeOutStartTime means no
     * fade-out has been scheduled.
     */
    public final float alphaAt(final long time) {
        if (time < startTime) {
            return 0.0f;
        }

        if (fadeOutStartTime < 0 || time < fadeOutStartTime) {
            final float alpha = 0.5f * MathUtil.clamp((time - startTime) / (float) fadeInDuration, 0.0f, 1.0f);
            return alpha;
        }

        // Example: with finalLevel 0.2, halfway through the fade-out the alpha is 0.5 * 0.2 + 0.8
        // = 0.9.
        final float alpha = MathUtil.clamp((time - fadeOutStartTime) / (float) fadeOutDuration, 0.0f, 1.0f);
        return alpha * finalLevel + (1.0f - finalLevel);
    }
}
