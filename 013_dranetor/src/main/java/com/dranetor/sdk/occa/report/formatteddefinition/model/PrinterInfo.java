/*
 * Carries the printer settings a page was formatted with, as independent fields set one by one
 * through their setters, and no setter checks one field against another. Names start null, the
 * paper enums at useDefault, the paper dimensions at 0 and both flags false.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PaperSize;

/**
 * The printer a page was formatted for: driver, printer and port names, paper orientation, size
 * and dimensions, and whether the default printer and its settings were used.
 */
public class PrinterInfo {
   private String driver = null;
   private String name = null;
   private String port = null;
   /**
    * Both paper enums start at useDefault rather than null, so a PrinterInfo whose setters are
    * never called still reports an orientation and a size.
    */
   private PaperOrientation paperOrientation = PaperOrientation.useDefault;
   private PaperSize paperSize = PaperSize.useDefault;
   /**
    * Held as short, so values above 32767 cannot be stored; a caller with an int must cast, and
    * the cast wraps, e.g. (short)40000 gives -25536.
    */
   private short paperHeight = 0;
   private short paperWidth = 0;
   /**
    * The two flags are separate: useDefaultPrinterSettings may be true while useDefaultPrinter is
    * false, as nothing ties them together.
    */
   private boolean useDefaultPrinter = false;
   private boolean useDefaultPrinterSettings = false;

   public String getDriver ()   { return this.driver; }
   public void setDriver (String driver)   { this.driver = driver; }

   public String getName ()   { return this.name; }
   public void setName (String name)   { this.name = name; }

   public String getPort ()   { return this.port; }
   public void setPort (String port)   { this.port = port; }

   public PaperOrientation getPaperOrientation ()   { return this.paperOrientation; }
   public void setPaperOrientation (PaperOrientation paperOrientation)   { this.paperOrientation = paperOrientation; }

   public PaperSize getPaperSize ()   { return this.paperSize; }
   public void setPaperSize (PaperSize paperSize)   { this.paperSize = paperSize; }

   public short getPaperHeight ()   { return this.paperHeight; }
   public void setPaperHeight (short paperHeight)   { this.paperHeight = paperHeight; }

   public short getPaperWidth ()   { return this.paperWidth; }
   public void setPaperWidth (short paperWidth)   { this.paperWidth = paperWidth; }

   public boolean isUseDefaultPrinter ()   { return this.useDefaultPrinter; }
   public void setUseDefaultPrinter (boolean useDefaultPrinter)   { this.useDefaultPrinter = useDefaultPrinter; }

   public boolean isUseDefaultPrinterSettings ()   { return this.useDefaultPrinterSettings; }
   public void setUseDefaultPrinterSettings (boolean useDefaultPrinterSettings)   { this.useDefaultPrinterSettings = useDefaultPrinterSettings; }
   }
