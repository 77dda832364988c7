package com.dranetor.Utilities;

import java.awt.Graphics;

/** Detector that recognizes nothing. */
class NullGraphicsDetector extends GraphicsCapability {

    // -- instance parts ------------------------------------------------------

    /** Never supported. */
    boolean isSupported(Graphics graphics) {
        // Both answers are constant, so every graphics, even null, is reported as unsupported
        // screen output.
        return false;
    }


    /** Never fixed resolution. */
    boolean usesFixedResolution(Graphics graphics) {
        return false;
    }


}
