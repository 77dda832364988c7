/*
 * Checks that ManageImage loads an icon resource by class-path name and reports its width and
 * height under headless AWT. Two routes are compared: the constructor that takes a name, and
 * loadImage with a class loader, whose result is wrapped by the Image constructor. Both must give
 * the same size. A name that matches no resource gives a null image from either route and a width
 * of -1.
 */
package com.dranetor.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The group tree loads its drill-down icon through ManageImage, from the class path, before it is
 * first drawn.
 */
class ManageImageTest
{
  private static final String ICON = "com/torvevia/priterio/viewer/applet/DrillDown.gif";

  @BeforeAll
  static void headless()
  {
    // Set before the tests run so that AWT image loading works on a machine without a display.
    System.setProperty("java.awt.headless", "true");
  }

  @Test
  void iconIsLoadedFullyFromTheClassPath()
  {
    ManageImage icon = new ManageImage(null, ICON);
    assertNotNull(icon.getImage());
    assertTrue(icon.getWidth() > 0);
    assertTrue(icon.getHeight() > 0);
  }

  @Test
  void byteLoaderReadsTheSameIconAndAMissingOneGivesNoImage()
  {
    ManageImage icon = new ManageImage(null, ICON);
    Image bytes = icon.loadImage(getClass().getClassLoader(), ICON);
    ManageImage loaded = new ManageImage(bytes);
    // Equal sizes from both routes show that loadImage returns a fully loaded image.
    assertEquals(icon.getWidth(), loaded.getWidth());
    assertEquals(icon.getHeight(), loaded.getHeight());
    assertNull(icon.loadImage(getClass().getClassLoader(), "no/such/Icon.gif"));
    ManageImage missing = new ManageImage(null, "no/such/Icon.gif");
    assertNull(missing.getImage());
    assertEquals(-1, missing.getWidth());
  }
}
