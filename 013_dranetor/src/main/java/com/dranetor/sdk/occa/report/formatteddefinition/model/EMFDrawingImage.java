/*
 * Holds a picture as an enhanced metafile: the constructor fixes the format through the
 * DrawingImage constructor, and getMetafile returns the stored metafile.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.MetafileRenderer.Metafile;
import com.dranetor.sdk.occa.report.definition.ImageFormat;

/**
 * A picture delivered as an enhanced metafile.
 */
public class EMFDrawingImage extends DrawingImage {
   private Metafile metafile;

   public EMFDrawingImage (Metafile metafile) {
      super (ImageFormat.enhancedMetafile);
      this.metafile = metafile;
      }

   public Metafile getMetafile ()   { return this.metafile; }
   }
