package com.dranetor.Utilities;

import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * Selects a drawing-capability detector that matches the running AWT environment.
 */
abstract class GraphicsCapability {

    static GraphicsCapability instance;

    /**
     * Created on first call and reused afterwards. AWT 1.0.x is tested first, then Java2D, with
     * the print detector as the fallback.
     */
    static GraphicsCapability getInstance() {
        if (instance == null) {
            if (Environment.isAWT10x())
                instance = new NullGraphicsDetector();
            else if (Environment.hasJava2D())
                instance = new Graphics2DDetector();
            else
                instance = new PrintGraphicsDetector();
        }
        
        return instance;
    }

    /**
     * Test to see whether g's implementation supports new 1.2-style drawing.
     */
    abstract boolean isSupported(Graphics g);

    /**
     * Test whether this is the sort of graphics object that uses fixed
     * resolution units as opposed to screen pixels.  (One example is
     * PrintGraphics, which uses 72 pts/inch.)
     */
    abstract boolean usesFixedResolution(Graphics g);

    /**
     * For graphics contexts where this is relevant, return the resolution
     * in pixels per inch.
     */
    int getResolution(Graphics g) {
        // If the Graphics object uses fixed resolution units, use 72 dpi.
        // Otherwise, use the default toolkit's resolution, meaning a screen pixel.
        return usesFixedResolution(g) ? 72 : Toolkit.getDefaultToolkit().getScreenResolution();
    }
}
