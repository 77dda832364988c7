/*
 * Mutable holder pairing a CrColor with an integer level; a new instance starts with a null colour
 * at level 0.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

class ColorState {
    private int level = 0;
    private CrColor color = null;

    void setColor(CrColor color) {
        this.color = color;
    }

    CrColor getColor() {
        return this.color;
    }

    void setLevel(int level) {
        this.level = level;
    }

    int getLevel() {
        return this.level;
    }
}
