/*
 * Nineteen presets, each a single call to apply with per-channel scales, one shared offset and a
 * saturation. apply builds one ColorMatrix from these and sets it as the view's colour filter,
 * which replaces any earlier filter, so effects never stack. EditorTest finds applyEffect0 to
 * applyEffect18 by name through reflection, requires all nineteen matrices to differ and requires
 * effect 0 to equal the identity, so a new or changed preset must keep them distinct.
 */
package dalnotro.bikephotoframe.activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects: each gives the view its own colour filter.
 */
public class EffectFilters {

    /** The photo as it is. */
    public static void applyEffect0(ImageView imageView) {
        // Saturation 1 and unit scales give exactly the identity matrix, which the tests compare
        // with new ColorMatrix().
        apply(imageView, 1, 1, 1, 0, 1);
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        apply(imageView, 1, 1, 1, 0, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, 1.07f, 0.95f, 0.8f, 0, 0);
    }

    /** Inverted. */
    public static void applyEffect3(ImageView imageView) {
        // A scale of -1 plus an offset of 255 maps each channel c to 255 - c, so 200 becomes 55.
        apply(imageView, -1, -1, -1, 255, 1);
    }

    /** Warmer. */
    public static void applyEffect4(ImageView imageView) {
        apply(imageView, 1.2f, 1, 0.8f, 0, 1);
    }

    /** Cooler. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, 0.8f, 1, 1.2f, 0, 1);
    }

    /** Vivid. */
    public static void applyEffect6(ImageView imageView) {
        apply(imageView, 1, 1, 1, 0, 2);
    }

    /** Muted. */
    public static void applyEffect7(ImageView imageView) {
        apply(imageView, 1, 1, 1, 0, 0.4f);
    }

    /** Red tint. */
    public static void applyEffect8(ImageView imageView) {
        apply(imageView, 1.3f, 0.9f, 0.9f, 0, 1);
    }

    /** Green tint. */
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, 0.9f, 1.3f, 0.9f, 0, 1);
    }

    /** Blue tint. */
    public static void applyEffect10(ImageView imageView) {
        apply(imageView, 0.9f, 0.9f, 1.3f, 0, 1);
    }

    /** More contrast. */
    public static void applyEffect11(ImageView imageView) {
        // 1.5c - 64 keeps 128 at 128 and spreads the other values: 200 becomes 236 and 60 becomes
        // 26.
        apply(imageView, 1.5f, 1.5f, 1.5f, -64, 1);
    }

    /** Less contrast. */
    public static void applyEffect12(ImageView imageView) {
        // 0.6c + 51 keeps 128 near 128 (127.8) and pulls the ends in: 255 becomes 204 and 0
        // becomes 51.
        apply(imageView, 0.6f, 0.6f, 0.6f, 51, 1);
    }

    /** Brighter. */
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, 1, 1, 1, 40, 1);
    }

    /** Darker. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, 0.7f, 0.7f, 0.7f, 0, 1);
    }

    /** Purple tint. */
    public static void applyEffect15(ImageView imageView) {
        apply(imageView, 1.2f, 0.8f, 1.2f, 0, 1);
    }

    /** Grey negative. */
    public static void applyEffect16(ImageView imageView) {
        apply(imageView, -1, -1, -1, 255, 0);
    }

    /** Faded warm. */
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, 1.2f, 1.1f, 0.7f, 10, 0.3f);
    }

    /** Faded cold. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, 0.8f, 1.1f, 1.1f, 0, 0.5f);
    }

    /**
     * Sets the saturation, then scales red, green and blue and adds the offset to each.
     */
    private static void apply(ImageView imageView, float red, float green, float blue, float offset,
                              float saturation) {
        // setSaturation followed by postConcat applies saturation first and scaling second. In
        // sepia, a grey level g from saturation 0 becomes red 1.07g, green 0.95g and blue 0.8g;
        // results outside 0..255 are clamped.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        // Row-major 4x5 matrix: each colour row has its scale on the diagonal and the offset in
        // the fifth column, and the last row leaves alpha unchanged.
        colorMatrix.postConcat(new ColorMatrix(new float[]{red, 0, 0, 0, offset, 0, green, 0, 0, offset,
                0, 0, blue, 0, offset, 0, 0, 0, 1, 0}));
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }
}
