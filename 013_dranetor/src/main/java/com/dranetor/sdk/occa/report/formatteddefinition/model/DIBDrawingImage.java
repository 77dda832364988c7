package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.sdk.occa.report.definition.ImageFormat;

/**
 * A picture delivered as a device independent bitmap.
 */
public class DIBDrawingImage extends DrawingImage {
   private DeviceIndependentBitmap bitmap;

   public DIBDrawingImage (DeviceIndependentBitmap bitmap) {
      super (ImageFormat.dib);
      this.bitmap = bitmap;
      }

   public int getBitmapWidth ()   { return this.bitmap.getWidth(); }
   public int getBitmapHeight ()   { return this.bitmap.getHeight(); }

   /**
    * @return The pixels row by row from the top, one int (ARGB) a pixel.
    */
   public int[] getPixelData ()   { return this.bitmap.getPixelData(); }
   }
