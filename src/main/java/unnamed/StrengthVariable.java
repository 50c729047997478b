package unnamed;

/**
 * A solver variable whose strength has one weight per strength level (nine levels).
 */
public final class StrengthVariable {
    public final float[] strengthVector = new float[9];
}
