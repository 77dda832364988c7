package com.dranetor.Utilities;

import java.awt.Graphics;
import java.awt.PrintGraphics;

/**
 * Detector for graphics without Java 2D: never supported, fixed resolution
 * when it is a print graphics object.
 */
class PrintGraphicsDetector extends GraphicsCapability {

    // -- instance parts --------------------------------------------------------

    /** Never supported. */
    boolean isSupported(Graphics graphics) {
        return false;
    }


    /** True for print graphics objects. */
    boolean usesFixedResolution(Graphics graphics) {
        // Only the 1.1 print interface is checked here. The Java 2D printer interface is handled
        // in Graphics2DDetector.
        return graphics instanceof PrintGraphics;
    }


}
