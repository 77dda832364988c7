/*
 * Checks Environment's rules about the running Java and about the graphics objects it is given. A
 * DebugGraphics subclass that also implements PrintGraphics acts as printer graphics, which must
 * report 72 pixels per inch and must not count as Graphics2D. Version and vendor rules are driven
 * by setting system properties, which are restored afterwards. The remembered print permission in
 * bCanPrint is set and restored around its check.
 */
package com.dranetor.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.image.BufferedImage;

import javax.swing.DebugGraphics;

import org.junit.jupiter.api.Test;

/**
 * The viewer scales pages by the resolution of the graphics it draws on (72 per inch when
 * printing) and picks its drawing paths by the Java environment.
 */
class EnvironmentTest
{
  /** A 1.1-style print graphics. */
  static class PrintingGraphics extends DebugGraphics implements PrintGraphics
  {
    /**
     * DebugGraphics extends Graphics, not Graphics2D, so the wrapper takes the non-2D path.
     */
    PrintingGraphics(Graphics g) { super(g); }
    /**
     * No job is needed, because only the PrintGraphics type is checked.
     */
    public PrintJob getPrintJob() { return null; }
  }

  @Test
  void printerGraphicsUseSeventyTwoPerInch()
  {
    // Graphics from a BufferedImage is a Graphics2D.
    Graphics screen = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
    Graphics printer = new PrintingGraphics(screen);
    assertTrue(Environment.isGraphics2D(screen));
    assertFalse(Environment.isGraphics2D(printer));
    assertFalse(Environment.isPrinterGraphics(screen));
    assertTrue(Environment.isPrinterGraphics(printer));
    // Printer graphics report 72 per inch whatever screen graphics they wrap.
    assertEquals(72, Environment.getNPixelsPerInch(printer));
  }

  @Test
  void aPresentJavaTakesTheJava2DPathsAndSendsParametersInTheUrl()
  {
    // These results hold for the JVM running the tests, with its real properties.
    assertFalse(Environment.isAWT10x());
    assertTrue(Environment.hasJava2D());
    assertTrue(Environment.java2DCanAntiAliasText());
    assertFalse(Environment.canReliablyPostData());
    assertTrue(Environment.canReliablyGetResponseHeaderFields());
  }

  @Test
  void versionAndVendorRules()
  {
    String vendor = System.getProperty("java.vendor");
    String version = System.getProperty("java.version");
    String arch = System.getProperty("os.arch");
    // Properties are changed inside try so that finally puts the real values back for other tests.
    try
    {
      System.setProperty("java.vendor", "Netscape Communications Corporation");
      System.setProperty("os.arch", "x86");
      System.setProperty("java.version", "1.1.2");
      // Under this vendor on x86, 1.1.2 counts as AWT 1.0.x but 1.1.3 does not, while on ppc 1.1.3
      // still does.
      assertTrue(Environment.isAWT10x());
      System.setProperty("java.version", "1.1.3");
      assertFalse(Environment.isAWT10x());
      System.setProperty("os.arch", "ppc");
      assertTrue(Environment.isAWT10x());
      System.setProperty("java.version", "1.1.5");
      // Under this vendor, hasPrintPageResolutionBug holds for 1.1.5 and not for 1.1.6.
      assertTrue(Environment.hasPrintPageResolutionBug());
      System.setProperty("java.version", "1.1.6");
      assertFalse(Environment.hasPrintPageResolutionBug());

      System.setProperty("java.vendor", "Sun Microsystems Inc.");
      System.setProperty("java.version", "1.2.2");
      // Under the Sun vendor, printing adds a margin for 1.2.2 but not for 1.3.0.
      assertTrue(Environment.printingAddsMargin());
      System.setProperty("java.version", "1.3.0");
      assertFalse(Environment.printingAddsMargin());
      System.setProperty("java.version", "1.1.3_01");
      // A version with an update suffix still matches the 1.1.3 scroll-bar rule. With the Sun
      // vendor it is not AWT 1.0.x, even though os.arch is still ppc.
      assertTrue(Environment.doesNotUpdateScrollBar());
      assertFalse(Environment.isAWT10x());
    }
    finally
    {
      System.setProperty("java.vendor", vendor);
      System.setProperty("java.version", version);
      System.setProperty("os.arch", arch);
    }
  }

  @Test
  void printingPermissionIsAskedOnceAndRemembered()
  {
    Boolean saved = Environment.bCanPrint;
    try
    {
      // Null means not yet asked, so canPrint asks, gets TRUE here and stores the answer.
      Environment.bCanPrint = null;
      assertTrue(Environment.canPrint());
      assertEquals(Boolean.TRUE, Environment.bCanPrint);
      // A stored FALSE is returned without asking again.
      Environment.bCanPrint = Boolean.FALSE;
      assertFalse(Environment.canPrint());
    }
    finally
    {
      // Puts back the value the field had before the test, so other tests start from it.
      Environment.bCanPrint = saved;
    }
  }
}
