package com.dranetor.Utilities;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.PrintGraphics;
import java.awt.print.PrinterGraphics;

/** Detects Java 2D graphics and whether they draw to a printer. */
class Graphics2DDetector extends GraphicsCapability {

    public boolean isSupported(Graphics graphics) {
        return graphics instanceof Graphics2D;
    }


    public boolean usesFixedResolution(Graphics graphics) {
        // Both the 1.1 and the Java 2D print graphics types count as fixed resolution without
        // asking the device.
        if (graphics instanceof PrintGraphics
            || graphics instanceof PrinterGraphics)
       {
           return true;
        }

        boolean isFixedResolution= false;

        // ask a Java 2D graphics whether its device is a printer
        if (graphics instanceof Graphics2D) {
            // The configuration or the device may be null; the result then stays false.
            GraphicsConfiguration gc= ((Graphics2D) graphics).getDeviceConfiguration();

            if (gc != null) {
                GraphicsDevice device= gc.getDevice();
                if (device != null) {
                    isFixedResolution= device.getType() == GraphicsDevice.TYPE_PRINTER;
                }
            }
        }

        return isFixedResolution;
    }

}
