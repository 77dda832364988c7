/*
 * Supplies the FontEngine used when Environment.hasJava2D() is true. Its createFont forwards to
 * Java2DFontBuilder, which describes the font as a map of TextAttribute values and builds it with
 * the Font(Map) constructor.
 */
package com.dranetor.Utilities;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;

/**
 * Holds no state; it only delegates to the builder.
 */
class Java2DFontProvider extends FontResolver.FontEngine
{

    public Font createFont(String fontName, String fontName2, String fontName3,
                           float pointSize, int weight, boolean italic_flag)
    {
        return Java2DFontBuilder.createFont(fontName, fontName2, fontName3,
                                            pointSize, weight, italic_flag);
    }

    // Builds fonts from Java2D text attributes.
    //
    public static class  Java2DFontBuilder
    {

        /**
         * The family comes from fontName and the width is always regular; italic maps to oblique
         * posture. Example: size 12, weight 700 and italic give a 12-point bold oblique font in
         * that family.
         */
        public static Font createFont(String fontName, String fontName2, String fontName3,
                                      float pointSize, int weight, boolean italic_flag)
        {
            HashMap hashMap = new HashMap();

            hashMap.put(TextAttribute.FAMILY, fontName);
            // The size is stored unrounded as a Float, so fractional point sizes are kept.
            hashMap.put(TextAttribute.SIZE, new Float(pointSize));
            hashMap.put(TextAttribute.WIDTH, TextAttribute.WIDTH_REGULAR);
            hashMap.put(TextAttribute.WEIGHT, toWeight(weight));
            hashMap.put(TextAttribute.POSTURE, (italic_flag) ?
                        TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);

            return new Font(hashMap);
        }

        /**
         * Converts a weight value (100-900, light to bold) to
         * a TextAttribute weight; anything else is regular.
         */
        private static Float toWeight(int wFormatWeight)
        {
            // Only the exact codes 100 to 900, in steps of 100, match a case; 0, 450 or any other
            // value keeps this regular default. Example: 700 gives bold, while 650 gives regular.
            Float fWeight = TextAttribute.WEIGHT_REGULAR;
            switch (wFormatWeight)
            {
                case FontResolver.WEIGHT_REGULAR:
                {
                    fWeight = TextAttribute.WEIGHT_REGULAR;
                    break;
                }

                case FontResolver.WEIGHT_BOLD:
                {
                    fWeight = TextAttribute.WEIGHT_BOLD;
                    break;
                }
                case FontResolver.WEIGHT_EXTRA_LIGHT:
                {
                    fWeight = TextAttribute.WEIGHT_EXTRA_LIGHT;
                    break;
                }
                case FontResolver.WEIGHT_LIGHT:
                {
                    fWeight = TextAttribute.WEIGHT_LIGHT;
                    break;
                }
                case FontResolver.WEIGHT_DEMILIGHT:
                {
                    fWeight = TextAttribute.WEIGHT_DEMILIGHT;
                    break;
                }
                case FontResolver.WEIGHT_MEDIUM:
                {
                    fWeight = TextAttribute.WEIGHT_MEDIUM;
                    break;
                }
                case FontResolver.WEIGHT_DEMIBOLD:
                {
                    fWeight = TextAttribute.WEIGHT_DEMIBOLD;
                    break;
                }
                case FontResolver.WEIGHT_HEAVY:
                {
                    fWeight = TextAttribute.WEIGHT_HEAVY;
                    break;
                }
                case FontResolver.WEIGHT_EXTRABOLD:
                {
                    fWeight = TextAttribute.WEIGHT_EXTRABOLD;
                    break;
                }
            }
            return fWeight;
        }
    }
}
