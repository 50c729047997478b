/*
 * Builds one shared set of colour-appearance viewing parameters from ColorMath's white point,
 * luminance and matrix, once, when the class loads. The static block turns the white point into
 * RGB responses, derives a clamped adaptation degree and per-channel adaptation factors, then a
 * luminance-level factor and background terms. It then compresses the adapted white to get its
 * achromatic response. Instances are plain immutable holders, except that the whiteRgbFactors
 * array is kept by reference, not copied.
 */
package unnamed;

/**
 * This group of viewing conditions is the one typical for real-world applications.
 *
 */
public final class ViewingConditions
{
    /**
     * A default instance of this class.
     */
    public static final ViewingConditions DEFAULT_CONDITIONS;

    public final float adaptingLuminance, achromaticBrightness, chromaticFactor, surroundInduction, discountFactor, chromaticInduction,
            luminanceFactor, luminanceFactorRoot, backgroundInduction;
    public final float[] whiteRgbFactors;

    /**
     * Arguments bind by position, and the static block passes n, a, nbb, ncb, 0.69, 1.0, rgbD, fl,
     * fl^0.25 and z in that order. So, for example, fl ends up in luminanceFactor and z in
     * backgroundInduction.
     */
    public ViewingConditions(final float adaptingLuminance, final float nbb, final float fl, final float c, final float nc, final float fl_root,
                                 final float[] rgbd, final float n, final float z, final float ncb)
    {
        this.adaptingLuminance = adaptingLuminance;
        this.achromaticBrightness = nbb;
        this.chromaticFactor = fl;
        this.surroundInduction = c;
        this.discountFactor = nc;
        this.chromaticInduction = fl_root;
        this.whiteRgbFactors = rgbd;
        this.luminanceFactor = n;
        this.luminanceFactorRoot = z;
        this.backgroundInduction = ncb;
    }

    static
    {
        {
            final float[] WHITE_POINT = ColorMath.whitePoint; //The illuminant used;
            final float adaptingLuminance = (float) (ColorMath.getLuminance() * 63.66197723675813 / 100.0);
            float[][] matrix = ColorMath.matrix;
            float whiteRgbR = WHITE_POINT[0] * matrix[0][0] + WHITE_POINT[1] * matrix[0][1] + WHITE_POINT[2] * matrix[0][2];
            float whiteRgbG = WHITE_POINT[0] * matrix[1][0] + WHITE_POINT[1] * matrix[1][1] + WHITE_POINT[2] * matrix[1][2];
            float whiteRgbB = WHITE_POINT[0] * matrix[2][0] + WHITE_POINT[1] * matrix[2][1] + WHITE_POINT[2] * matrix[2][2];

            // Degree of adaptation, clamped to [0, 1]
            float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
            // Example: with adaptingLuminance 50 the exponent is (-50 - 42) / 92 = -1, so degree
            // is 1 - 0.368 * 0.278 ≈ 0.898, already inside the range.
            if (degree > 1.0)
                degree = 1.0F;
            else if (degree < 0.0)
                degree = 0.0F;

            // Each channel blends full adaptation (100 divided by the white response) with no
            // adaptation (1), weighted by degree; at degree 1 a white response of 80 gives 1.25.
            final float[] rgbD = new float[]{
                    100.0F / whiteRgbR * degree + 1.0F - degree,
                    100.0F / whiteRgbG * degree + 1.0F - degree,
                    100.0F / whiteRgbB * degree + 1.0F - degree
            };

            // k shrinks as adaptingLuminance grows, so k4 fades out the linear term and fl leans
            // on the cube-root term at bright levels.
            float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
            float k4 = k * k * k * k;
            float k4F = 1.0F - k4;
            float fl = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;

            float n = ColorMath.getLuminance() / WHITE_POINT[1];
            float z = (float) Math.sqrt(n) + 1.48F;
            float nbb = 0.725F / (float) Math.pow(n, 0.2);
            float ncb = nbb;

            // The adapted white is scaled by fl and raised to 0.42. The next step compresses it as
            // 400x / (27.13 + x), which approaches 400 for large x.
            float[] rgbAfactors = new float[]{
                    (float) Math.pow(rgbD[0] * fl * whiteRgbR / 100.0, 0.42),
                    (float) Math.pow(rgbD[1] * fl * whiteRgbG / 100.0, 0.42),
                    (float) Math.pow(rgbD[2] * fl * whiteRgbB / 100.0, 0.42)
            };

            float[] rgbA = new float[]{
                    (400.0F * (rgbAfactors[0])) / (27.13F + rgbAfactors[0]),
                    (400.0F * (rgbAfactors[1])) / (27.13F + rgbAfactors[1]),
                    (400.0F * (rgbAfactors[2])) / (27.13F + rgbAfactors[2])
            };

            // Weights 2, 1 and 0.05 combine the compressed white channels, and nbb scales the sum
            // into the achromatic response of white.
            float a = (2 * rgbA[0] + rgbA[1] + 0.05F * rgbA[2]) * nbb;

            DEFAULT_CONDITIONS = new ViewingConditions(n, a, nbb, ncb, 0.69F, 1.0F, rgbD, fl, (float) Math.pow(fl, 0.25), z);
        }
    }
}
