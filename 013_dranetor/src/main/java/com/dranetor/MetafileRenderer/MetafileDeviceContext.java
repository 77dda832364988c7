package com.dranetor.MetafileRenderer;

import com.dranetor.DIBitmap.DeviceIndependentBitmap;
import com.dranetor.Utilities.Environment;
import com.dranetor.Utilities.FontResolver;
import com.dranetor.Utilities.TextRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;

/* Centralizes all metafile state and most rendering operations.
 */
class MetafileDeviceContext implements ImageObserver
{
  // Stock object flag and stock object indices.
  public final static int SIGN_BIT = 0x80000000;
  /**
   * Each stock index is a position in stockSlots. No constant names index 9.
   */
  public final static int STOCK_WHITE_BRUSH = 0x00000000;
  public final static int STOCK_LTGRAY_BRUSH = 0x00000001;
  public final static int STOCK_GRAY_BRUSH = 0x00000002;
  public final static int STOCK_DKGRAY_BRUSH = 0x00000003;
  public final static int STOCK_BLACK_BRUSH = 0x00000004;
  public final static int STOCK_NULL_BRUSH = 0x00000005;
  public final static int STOCK_WHITE_PEN = 0x00000006;
  public final static int STOCK_BLACK_PEN = 0x00000007;
  public final static int STOCK_NULL_PEN = 0x00000008;
  public final static int STOCK_OEM_FIXED_FONT = 0x0000000A;
  public final static int STOCK_ANSI_FIXED_FONT = 0x0000000B;
  public final static int STOCK_ANSI_VAR_FONT = 0x0000000C;
  public final static int STOCK_SYSTEM_FONT = 0x0000000D;
  public final static int STOCK_DEVICE_DEFAULT_FONT = 0x0000000E;
  public final static int STOCK_DEFAULT_PALETTE = 0x0000000F;
  public final static int STOCK_SYSTEM_FIXED_FONT = 0x00000010;
  public final static int STOCK_DEFAULT_GUI_FONT = 0x00000011;
  public final static int STOCK_DC_BRUSH = 0x00000012;
  public final static int STOCK_DC_PEN = 0x00000013;

  // Mapping modes.
  public final static int MAP_MODE_TEXT = 0x00000001;
  public final static int MAP_MODE_LOMETRIC = 0x00000002;
  public final static int MAP_MODE_HIMETRIC = 0x00000003;
  public final static int MAP_MODE_LOENGLISH = 0x00000004;
  public final static int MAP_MODE_HIENGLISH = 0x00000005;
  public final static int MAP_MODE_TWIPS = 0x00000006;
  public final static int MAP_MODE_ISOTROPIC = 0x00000007;
  public final static int MAP_MODE_ANISOTROPIC = 0x00000008;

  // Stretch modes.
  public final static int STRETCH_BLACK_ON_WHITE = 0x00000001;
  public final static int STRETCH_WHITE_ON_BLACK = 0x00000002;
  public final static int STRETCH_COLOR_ON_COLOR = 0x00000003;

  // Text alignment.
  public final static int TEXT_ALIGN_NO_UPDATE_CP = 0x00000000;
  public final static int TEXT_ALIGN_UPDATE_CP = 0x00000001;
  public final static int TEXT_ALIGN_LEFT = 0x00000000;
  public final static int TEXT_ALIGN_RIGHT = 0x00000002;
  public final static int TEXT_ALIGN_CENTER = 0x00000006;
  public final static int TEXT_ALIGN_TOP = 0x00000000;
  public final static int TEXT_ALIGN_BOTTOM = 0x00000008;
  public final static int TEXT_ALIGN_BASELINE = 0x00000018;
  public final static int TEXT_ALIGN_RTL_READING = 0x00000100;
  public final static int TEXT_ALIGN_HORIZONTAL_MASK = 0x00000006;
  public final static int TEXT_ALIGN_VERTICAL_MASK = 0x00000018;
  public final static int VTEXT_ALIGN_BASELINE = 0x00000018;
  public final static int VTEXT_ALIGN_LEFT = 0x00000008;
  public final static int VTEXT_ALIGN_RIGHT = 0x00000000;
  public final static int VTEXT_ALIGN_CENTER = 0x00000006;
  public final static int VTEXT_ALIGN_BOTTOM = 0x00000002;
  public final static int VTEXT_ALIGN_TOP = 0x00000000;

  // Text output options.
  public final static int ETO_OPAQUE = 0x00000002;
  public final static int ETO_CLIPPED = 0x00000004;
  public final static int ETO_GLYPH_INDEX = 0x00000010;
  public final static int ETO_RTL_READING = 0x00000080;
  public final static int ETO_NUMERICS_LOCAL = 0x00000400;
  public final static int ETO_NUMERICS_LATIN = 0x00000800;
  public final static int ETO_IGNORE_LANGUAGE = 0x00001000;
  public final static int ETO_PDY = 0x00002000;

  // Background modes.
  public final static int TRANSPARENT = 0x00000001;
  public final static int OPAQUE = 0x00000002;

  // Binary raster operations.
  public final static int R2_BLACK = 0x00000001;
  public final static int R2_NOTMERGEPEN = 0x00000002;
  public final static int R2_MASKNOTPEN = 0x00000003;
  public final static int R2_NOTCOPYPEN = 0x00000004;
  public final static int R2_MASKPENNOT = 0x00000005;
  public final static int R2_NOT = 0x00000006;
  public final static int R2_XORPEN = 0x00000007;
  public final static int R2_NOTMASKPEN = 0x00000008;
  public final static int R2_MASKPEN = 0x00000009;
  public final static int R2_NOTXORPEN = 0x0000000A;
  public final static int R2_NOP = 0x0000000B;
  public final static int R2_MERGENOTPEN = 0x0000000C;
  public final static int R2_COPYPEN = 0x0000000D;
  public final static int R2_MERGEPENNOT = 0x0000000E;
  public final static int R2_MERGEPEN = 0x0000000F;
  public final static int R2_WHITE = 0x00000010;

  // Ternary raster operations.
  public final static int SRCCOPY = 0x00CC0020;
  public final static int SRCPAINT = 0x00EE0086;
  public final static int SRCAND = 0x008800C6;
  public final static int SRCINVERT = 0x00660046;
  public final static int SRCERASE = 0x00440328;
  public final static int NOTSRCCOPY = 0x00330008;
  public final static int NOTSRCERASE = 0x001100A6;
  public final static int MERGECOPY = 0x00C000CA;
  public final static int MERGEPAINT = 0x00BB0226;
  public final static int PATCOPY = 0x00F00021;
  public final static int PATPAINT = 0x00FB0A09;
  public final static int PATINVERT = 0x005A0049;
  public final static int DSTINVERT = 0x00550009;
  public final static int BLACKNESS = 0x00000042;
  public final static int WHITENESS = 0x00FF0062;

  // Polygon fill modes.
  public final static int ALTERNATE = 0x00000001;
  public final static int WINDING = 0x00000002;

  // Path point types.
  public final static int PT_CLOSEFIGURE = 0x00000001;
  public final static int PT_LINETO = 0x00000002;
  public final static int PT_BEZIERTO = 0x00000004;
  public final static int PT_MOVETO = 0x00000006;
  public final static int PT_LINETYPEMASK = 0x00000006;

  // World transform modification modes.
  public final static int MWT_IDENTITY = 0x00000001;
  public final static int MWT_LEFTMULTIPLY = 0x00000002;
  public final static int MWT_RIGHTMULTIPLY = 0x00000003;
  public final static int MWT_SET = 0x00000004;

  // Arc directions.
  public final static int AD_COUNTERCLOCKWISE = 0x00000001;
  public final static int AD_CLOCKWISE = 0x00000002;

  // Region combine modes.
  public final static int RGN_AND = 0x00000001;
  public final static int RGN_OR = 0x00000002;
  public final static int RGN_XOR = 0x00000003;
  public final static int RGN_DIFF = 0x00000004;
  public final static int RGN_COPY = 0x00000005;

  // Graphics modes.
  public final static int GM_COMPATIBLE = 0x00000001;
  public final static int GM_ADVANCED = 0x00000002;

  // DIB color usage.
  public final static int DIB_RGB_COLORS = 0x00000000;
  public final static int DIB_PAL_COLORS = 0x00000001;
  /*============================================================================*\
   * Constants
  \*============================================================================*/


  /*============================================================================*\
   * Attributes
  \*============================================================================*/

  private
    final int RGB_MASK = 0x00ffffff;
  private
    final int ALPHA_MASK = 0xff000000;
  /**
   * RGB values without alpha, for comparing pixels whose alpha may vary.
   */
  final
    int blackRgb = Color.black.getRGB() & RGB_MASK;
  /**
   * Color.gray is 128, 128, 128, so this is 0x808080, the destination value assumed by applyRop.
   */
  final
    int grayRgb = Color.gray.getRGB() & RGB_MASK;
  final
    int whiteRgb = Color.white.getRGB() & RGB_MASK;

  /** What we're ultimately rendering into. */
  final
    Graphics2D graphics;

  /** Stores state information at any given moment. */
  private
    DrawState state;

  /** Allocatted object slots */
  private
    GdiObject[] slots;

  /** Number of allocated slots in slots array */
  private
    final int slotCount;

  /** Metafile window size */
  private
    final DoubleSize windowSize;

  /** Metafile resolution, in dots per inch */
  private
    final DoubleSize viewportSize;

  /** Output device size */
  private
    final DoubleSize deviceSize;

  /** The original Graphics2D transform prior to any changes. */
  private
    final AffineTransform baseTransform;

  /** Scales the metafile window to the device bounds. */
  private
    final AffineTransform viewTransform;

  /** Compensates for the difference between the metafile DPI and our hardcoded DPI. */
  private
    final AffineTransform pageScaleTransform;

  /** Accounts for world transforms and viewport origin and extent. */
  private
    AffineTransform objectTransform;

  /**
   * Each cache is built on demand and cleared by invalidateTransforms.
   */
  private
    AffineTransform baseTransformCache;

  private
    AffineTransform windowTransformCache;

  private
    AffineTransform deviceTransformCache;

  private
    AffineTransform scaleTransformCache;

  private
    final AffineTransform inverseOriginalTransform;

  private
    final AffineTransform inverseViewTransform;

  private
    final AffineTransform inversePageScaleTransform;

  private
    AffineTransform inverseObjectTransformCache;

  private
    AffineTransform inverseBaseTransformCache;

  private
    AffineTransform inverseWindowTransformCache;

  private
    AffineTransform inverseDeviceTransformCache;

  private
    AffineTransform inverseScaleTransformCache;

  /**
   * Device clip after the constructor's clip and translate; every clip rebuild starts from it.
   */
  private
    final Shape originalClip;

  private
    final TextRenderer textRenderer;

  /**
   * Reference resolution; metafiles are scaled from their own resolution to this one.
   */
  static final
    int DEFAULT_DPI = 96;
  /*============================================================================*\
   * Attributes
  \*============================================================================*/


  /*============================================================================*\
   * Predefined GDI objects and stock slots
  \*============================================================================*/

  final
    PenObject whiteSolidPen = new PenObject(PenObject.PEN_TYPE_COSMETIC, PenObject.PEN_STYLE_SOLID, PenObject.PEN_CAP_ROUND, PenObject.PEN_JOIN_ROUND, 0, Color.white);

  final
    PenObject blackSolidPen = new PenObject(PenObject.PEN_TYPE_COSMETIC, PenObject.PEN_STYLE_SOLID, PenObject.PEN_CAP_ROUND, PenObject.PEN_JOIN_ROUND, 0, Color.black);

  final
    PenObject nullPen = new PenObject(PenObject.PEN_TYPE_COSMETIC, PenObject.PEN_STYLE_NULL, PenObject.PEN_CAP_ROUND, PenObject.PEN_JOIN_ROUND, 0, Color.black);

  final
    PenObject dcPen = new PenObject(PenObject.PEN_TYPE_COSMETIC, PenObject.PEN_STYLE_SOLID, PenObject.PEN_CAP_ROUND, PenObject.PEN_JOIN_ROUND, 0, Color.white);


  final
    BrushObject whiteBrush = new BrushObject(BrushObject.BRUSH_STYLE_SOLID, Color.white, BrushObject.HATCH_HORIZONTAL);

  final
    BrushObject lightGrayBrush = new BrushObject(BrushObject.BRUSH_STYLE_SOLID, Color.lightGray, BrushObject.HATCH_HORIZONTAL);

  final
    BrushObject grayBrush = new BrushObject(BrushObject.BRUSH_STYLE_SOLID, Color.gray, BrushObject.HATCH_HORIZONTAL);

  final
    BrushObject darkGrayBrush = new BrushObject(BrushObject.BRUSH_STYLE_SOLID, Color.darkGray, BrushObject.HATCH_HORIZONTAL);

  final
    BrushObject blackBrush = new BrushObject(BrushObject.BRUSH_STYLE_SOLID, Color.black, BrushObject.HATCH_HORIZONTAL);

  final
    BrushObject nullBrush = new BrushObject(BrushObject.BRUSH_STYLE_HOLLOW, Color.white, BrushObject.HATCH_HORIZONTAL);

  final
    BrushObject dcBrush = new BrushObject(BrushObject.BRUSH_STYLE_SOLID, Color.white, BrushObject.HATCH_HORIZONTAL);


  final
    FontObject monospaceFont = new FontObject("Monospaced", 0, 12, FontObject.WEIGHT_REGULAR, false, false, false, 0, 0, 8, 3, 0);

  final
    FontObject ansiFixedFont = new FontObject("Monospaced", 0, 12, FontObject.WEIGHT_REGULAR, false, false, false, 0, 0, 8, 0, 0);

  final
    FontObject sansSerifFont = new FontObject("SansSerif", 0, 12, FontObject.WEIGHT_REGULAR, false, false, false, 0, 0, 2, 0, 0);

  final
    FontObject systemFont = new FontObject("SansSerif", 0, 16, FontObject.WEIGHT_BOLD, false, false, false, 0, 0, 2, 2, 0);

  final
    FontObject deviceDefaultFont = new FontObject("SansSerif", 0, 16, FontObject.WEIGHT_BOLD, false, false, false, 0, 0, 2, 2, 0);

  final
    FontObject systemFixedFont = new FontObject("Monospaced", 0, 15, FontObject.WEIGHT_REGULAR, false, false, false, 0, 0, 8, 3, 0);

  final
    FontObject defaultGuiFont = new FontObject("Dialog", 0, -11, FontObject.WEIGHT_REGULAR, false, false, false, 0, 0, 0, 0, 0);


  final
    NullObject nullObject = new NullObject();

  final
    ClipRegionObject defaultClip = new ClipRegionObject(null);

  /**
   * Indexed by the STOCK_* constants, so the order here must match them. Index 9 holds null, so
   * selecting it from stock fails. STOCK_DEFAULT_PALETTE maps to nullObject.
   */
  private
    GdiObject[] stockSlots = {whiteBrush, lightGrayBrush, grayBrush, darkGrayBrush, blackBrush, nullBrush, whiteSolidPen, blackSolidPen, nullPen, null, monospaceFont, ansiFixedFont, sansSerifFont, systemFont, deviceDefaultFont, nullObject, systemFixedFont, defaultGuiFont, dcBrush, dcPen};
  /*============================================================================*\
   * Predefined GDI objects and stock slots
  \*============================================================================*/


  /*============================================================================*\
   * Constructors
  \*============================================================================*/
  public MetafileDeviceContext(Graphics2D graphics, int slotCount, Rectangle windowBounds, Dimension pageSize, Rectangle deviceBounds, boolean keepAspect)
  {
    this.graphics = graphics;
    this.slotCount = slotCount;
    textRenderer = new TextRenderer(this.graphics);
    // Index slotCount is itself valid, so the table holds slotCount + 1 entries, numbered 0 to
    // slotCount.
    slots = new GdiObject[this.slotCount + 1];
    state = new DrawState();
    // Without window bounds, the metafile window equals the device rectangle.
    if (windowBounds == null)
      windowBounds = deviceBounds;
    windowSize = new DoubleSize(windowBounds.width, windowBounds.height);
    if (pageSize == null)
    {
      // No page size means the metafile is taken as already at DEFAULT_DPI, so the page scale
      // becomes identity.
      viewportSize = new DoubleSize(DEFAULT_DPI, DEFAULT_DPI);
    }
    else
    {
      viewportSize = new DoubleSize(pageSize.width, pageSize.height);
    }

    // The clip is applied before the translate, so it is in the caller's coordinates.
    // originalClip, read after the translate, is in the translated device space that every later
    // clip rebuild starts from.
    this.graphics.clip(deviceBounds);
    this.graphics.translate(deviceBounds.x, deviceBounds.y);
    // baseTransform keeps the translate, so later setTransform calls always place output relative
    // to deviceBounds.
    baseTransform = this.graphics.getTransform();
    inverseOriginalTransform = invert(baseTransform);

    originalClip = this.graphics.getClip();

    /* Adjust for the difference between the metafile DPI and the default DPI. */
    pageScaleTransform = new AffineTransform();
    // Example: a page size of 300 x 300 gives 96 / 300 = 0.32 on each axis.
    double scaleX = DEFAULT_DPI / viewportSize.width;
    double scaleY = DEFAULT_DPI / viewportSize.height;
    pageScaleTransform.scale(scaleX, scaleY);
    inversePageScaleTransform = invert(pageScaleTransform);
    /* Adjust for differences between logical and device sizes. */
    DoubleSize scaledWindow = new DoubleSize(windowSize.width * scaleX, windowSize.height * scaleY);
    viewTransform = new AffineTransform();
    // Scale that fits the page-scaled window into the device. A window 3000 units wide at 0.32 is
    // 960 wide; in a device 480 wide that gives 0.5.
    double viewScaleX = deviceBounds.width / scaledWindow.width;
    double viewScaleY = deviceBounds.height / scaledWindow.height;
    if (keepAspect)
    {
      // Isotropic fitting uses the smaller factor on both axes, so the whole window stays visible
      // without distortion.
      viewScaleX = viewScaleY = Math.min(viewScaleX, viewScaleY);
    }
    viewTransform.scale(viewScaleX, viewScaleY);
    inverseViewTransform = invert(viewTransform);
    // Device size in page-scaled units; with the numbers above, 480 / 0.5 = 960. setMapMode
    // derives fixed-unit window extents from it.
    deviceSize = new DoubleSize(deviceBounds.width / viewScaleX, deviceBounds.height / viewScaleY);

    // The map mode and window origin are set before invalidateTransforms, which builds the object
    // transform from them. applyClip then depends on those fresh transforms.
    state.mapMode = keepAspect ? MAP_MODE_ISOTROPIC : MAP_MODE_ANISOTROPIC;
    state.windowOrigin = new Point2D.Double(windowBounds.x, windowBounds.y);

    invalidateTransforms();
    applyClip();

    // Text antialiasing takes priority. General antialiasing is turned on only when text
    // antialiasing is not available.
    if (Environment.java2DCanAntiAliasText())
    {
      this.graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    else if (Environment.java2DShouldAntiAliasEverything(this.graphics))
    {
      this.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

  }
  /*============================================================================*\
   * Constructors
  \*============================================================================*/


  /*============================================================================*\
   * Helper/Support routines
  \*============================================================================*/
  private
    static AffineTransform invert(AffineTransform transform)
  {
    // Never returns null. A singular transform, such as one built from a zero extent, is reported
    // and replaced by identity, so coordinates mapped through it come back unchanged.
    try
    {
      return transform.createInverse();
    }
    catch (NoninvertibleTransformException e)
    {
      System.err.println("Unable to invert the transform: " + transform);
                          return new AffineTransform();
    }
  }
  /*============================================================================*\
   * Helper/Support Routines
  \*============================================================================*/


  /*============================================================================*\
   * Modification of GDI Objects
  \*============================================================================*/
  public void createPen(int index, int typeStyle, int widthStyle, int endCapStyle, int joinStyle, int penWidth, Paint color)
  {
    // An index of -1 asks for the first free slot. Any other index overwrites that slot, and
    // indexes outside 0 to slotCount are reported and ignored.
    int slot = index;
    if (slot == -1)
    {
      slot = findEmptySlot();
    }
    if (!isValidSlot(slot))
    {
      return;
    }
    slots[slot] = new PenObject(typeStyle, widthStyle, endCapStyle, joinStyle, penWidth, color);

  }

  public void createBrushSlot(int index, int iStyle, Paint paint, int iHatch)
  {
    // Same slot rules as createPen.
    int slot = index;
    if (slot == -1)
    {
      slot = findEmptySlot();
    }
    if (!isValidSlot(slot))
    {
      return;
    }
    slots[slot] = new BrushObject(iStyle, paint, iHatch);
  }

  public BrushObject newBrush(int iStyle, Paint paint, int iHatch)
  {
    return new BrushObject(iStyle, paint, iHatch);
  }

  public Paint createTexturePaint(DeviceIndependentBitmap idb) {
  try{
    // An invalid bitmap yields plain gray instead of a pattern.
    if (!idb.isValidBitmap()) {
      return Color.gray;
    }
    int imgWidth = idb.getWidth();
    int imgHeight = idb.getHeight();
    Image image = null;
    /* Monochrome patterns take the text and background colors. */
    if (idb.getNBitsPerPixel() == 1) {
      ColorModel model = idb.getColourModel();
                         // Works on a copy, so recoloring leaves the bitmap's data as it was.
                         int[] pixels = idb.getPixelData().clone();
                                        // Text or background paints that are not Colors fall back
                                        // to black and white. Both colors are forced opaque.
                                        int patColor = (ALPHA_MASK) | blackRgb;
                                                       if (state.textColor instanceof Color) {
                                                         patColor = ALPHA_MASK | ((Color) state.textColor).getRGB();
    } int bgColor = (ALPHA_MASK) | whiteRgb;
    if (state.backgroundColor instanceof Color) {
      bgColor = ALPHA_MASK | ((Color) state.backgroundColor).getRGB();
    }
    for (int i = 0;
         i < pixels.length;
                    ++i) {
      // Only pure black pixels, with alpha ignored, take the text color; every other pixel takes
      // the background color.
      pixels[i] = (pixels[i] & RGB_MASK) == blackRgb ? patColor :
          bgColor;
    }
    image = DeviceIndependentBitmap.createImage(imgWidth, imgHeight, model, pixels);
  }
  else {
    image = idb.getImage();
  }

  // Drawing into an ARGB buffer gives TexturePaint the BufferedImage it needs. The anchor tiles
  // one copy of the bitmap per width x height logical units, starting from the origin.
  BufferedImage patternBmp = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
                             Graphics patternGfx = patternBmp.createGraphics();
                                                   patternGfx.drawImage(image, 0, 0, imgWidth, imgHeight, this);
                                                   patternGfx.dispose();
  return(  new TexturePaint(patternBmp, new Rectangle2D.Double(0, 0, imgWidth, imgHeight)));
}

catch(Throwable _ex)
  {
    // Errors pass through unwrapped, without being declared.
    throw rethrow(_ex);
  }}

  public void createFont(int iIndex, String szName, int iWidth, int iHeight, int iWeight, boolean bItalic, boolean bUnderline, boolean bStrikeOut, int CEscapement, int COrientation, int iFaceFamily, int iFontPrecision, int iFontPitch)
  {
    int slot = iIndex;
    if (slot == -1)
    {
      slot = findEmptySlot();
    }
    if (!isValidSlot(slot))
    {
      return;
    }
    // If no height given, provide a default.
    if (iHeight == 0)
    {
      // A zero height becomes 12 device pixels converted into the current map mode's logical
      // units, using integer division. That gives 31 in LOMETRIC, 317 in HIMETRIC, 12 in LOENGLISH,
      // 125 in HIENGLISH and 180 in TWIPS.
      iHeight = 12;
      switch (state.mapMode)
      {
      case MAP_MODE_LOMETRIC:
        iHeight = iHeight * 254 / DEFAULT_DPI;
        break;
      case MAP_MODE_HIMETRIC:
        iHeight = iHeight * 2540 / DEFAULT_DPI;
        break;
      case MAP_MODE_LOENGLISH:
        iHeight = iHeight * 100 / DEFAULT_DPI;
        break;
      case MAP_MODE_HIENGLISH:
        iHeight = iHeight * 1000 / DEFAULT_DPI;
        break;
      case MAP_MODE_TWIPS:
        iHeight = iHeight * 1440 / DEFAULT_DPI;
        break;
      // The scalable modes and MAP_MODE_TEXT fall through to the default and keep 12 unchanged.
      case MAP_MODE_ISOTROPIC:
        ;
      case MAP_MODE_ANISOTROPIC:
        ;
      case MAP_MODE_TEXT:
        ;
      default:
        // Do nothing.

      }
    }
    slots[slot] = new FontObject(szName, iWidth, iHeight, iWeight, bItalic, bUnderline, bStrikeOut, CEscapement, COrientation, iFaceFamily, iFontPrecision, iFontPitch);
  }

  public void selectNullObject(int index)
  {
    int slot = index;
    if (slot == -1)
    {
      slot = findEmptySlot();
    }
    if (!isValidSlot(slot))
    {
      return;
    }
    slots[slot] = nullObject;
  }

  public void createClipObject(int index, Area clip)
  {
    int slot = index;
    if (slot == -1)
    {
      slot = findEmptySlot();
    }
    if (!isValidSlot(slot))
    {
      return;
    }
    slots[slot] = new ClipRegionObject(clip);
  }

  public void createStockObject(int index)
  {
    int slot = index;
    if (slot == -1)
    {
      slot = findEmptySlot();
    }
    if (!isValidSlot(slot))
    {
      return;
    }
    // Each call makes a new StockObject instance.
    slots[slot] = new StockObject();
  }

  public void deleteObject(int nSlot)
  {
    if (!isValidSlot(nSlot))
    {
      return;
    }
    // Only the table entry is cleared. An object already selected into the current or a saved
    // state stays in use there.
    slots[nSlot] = null;
  }

  /** Reports whether the index refers to an allocated object slot. */
  private boolean isValidSlot(int slot)
  {
    if (slot < 0 || slot >= slots.length)
    {
      System.err.println("DeviceContext: Invalid object slot " + slot + '.');
      return false;
    }
    return true;
  }
  /*============================================================================*\
   * Modification of GDI Objects
  \*============================================================================*/


  /*============================================================================*\
   * Saving and Restoring of DC State
  \*============================================================================*/

  /** Returns the first available (null) GDI object slot. */
  private int findEmptySlot()
  {
    for (int i = 0;
         i < slots.length;
                    i++)
    {
      if (slots[i] == null)
      {
        return i;
      }
    }
    // When the table is full this returns 0, so the new object overwrites whatever is in slot 0.
    System.err.println("DeviceContext: Couldn't find an empty object slot!");
    return 0;
  }

  /** Saves all dynamic state attributes. */
  public void saveState()
  {
    state = new DrawState(state);
  }

  /** Restores all dynamic state attributes to the nth state. */
  public void restoreState(int depth)
  {
    // restoreDepth treats 0 and the current depth as no change. A negative value counts levels up,
    // so -1 is the saved parent. A positive value is an absolute depth, where the root is 1. An
    // unreachable depth yields null, and the current state is kept.
    DrawState restore = state.restoreDepth(depth);
    if (restore == state) /* Already at the requested state. */
      return;
    if (restore == null)
    {
      System.err.println("DeviceContext: Unable to restore DC to state " + depth + '.');
    }
    else
    {
      state = restore;
    }

    // Reached on both the restored and the failed path. The Graphics2D transform and clip are
    // rebuilt from whatever state is current.
    invalidateTransforms();
    applyClip();
  }
  /*============================================================================*\
   * Saving and Restoring of DC State
  \*============================================================================*/


  /*============================================================================*\
   * Forming the base transform
  \*============================================================================*/

  /** Sets the units of the pen for subsequent actions. */
  public boolean setMapMode(int iMapMode)
  {
    // Fixed-unit modes size the window to the device in that unit and the viewport to the device
    // in metafile units, and negate the viewport's y extent, so logical y grows upward. Example in
    // LOENGLISH at 192 dpi: a device 960 units wide gets a window 960 * 100 / 96 = 1000 units wide
    // and a viewport 1920 units wide.
    DoubleSize device = deviceSize;
    DoubleSize viewport = new DoubleSize(device.width * viewportSize.width / DEFAULT_DPI, device.height * viewportSize.height / DEFAULT_DPI);
    state.mapMode = iMapMode;
    switch (iMapMode)
    {
    case MAP_MODE_LOMETRIC:
      state.windowExtent = new DoubleSize(device.width * 254 / DEFAULT_DPI,
                                          device.height * 254 / DEFAULT_DPI);
      state.viewportExtent = new DoubleSize(viewport.width, -viewport.height);
      break;
    case MAP_MODE_HIMETRIC:
      state.windowExtent = new DoubleSize(device.width * 2540 / DEFAULT_DPI,
                                          device.height * 2540 / DEFAULT_DPI);
      state.viewportExtent = new DoubleSize(viewport.width, -viewport.height);
      break;
    case MAP_MODE_LOENGLISH:
      state.windowExtent = new DoubleSize(device.width * 100 / DEFAULT_DPI,
                                          device.height * 100 / DEFAULT_DPI);
      state.viewportExtent = new DoubleSize(viewport.width, -viewport.height);
      break;
    case MAP_MODE_HIENGLISH:
      state.windowExtent = new DoubleSize(device.width * 1000 / DEFAULT_DPI,
                                          device.height * 1000 / DEFAULT_DPI);
      state.viewportExtent = new DoubleSize(viewport.width, -viewport.height);
      break;
    case MAP_MODE_TWIPS:
      state.windowExtent = new DoubleSize(device.width * 1440 / DEFAULT_DPI,
                                          device.height * 1440 / DEFAULT_DPI);
      state.viewportExtent = new DoubleSize(viewport.width, -viewport.height);
      break;
    // These two modes keep the current extents and return before the transforms are rebuilt.
    case MAP_MODE_ISOTROPIC:
      fixAspectRatio();
      return true;
    case MAP_MODE_ANISOTROPIC:
      return true;
    // Falls through to the default: one logical unit per device unit.
    case MAP_MODE_TEXT:
      ; // 1 unit == 1 pixel
    default:
      state.windowExtent = state.viewportExtent = new DoubleSize(1.0, 1.0);
      break;
    }

    invalidateTransforms();
    return true;
  }

  /** Move the logical window to this position. */
  public void moveTo(Point2D original)
  {
    // Moves the window origin only; the current drawing position is untouched.
    state.windowOrigin = new Point2D.Double(original.getX(), original.getY());
    invalidateTransforms();
  }

  /** Move the logical window this many units. */
  public void moveRelative(double x, double y)
  {
    state.windowOrigin = new Point2D.Double(state.windowOrigin.x + x, state.windowOrigin.y + y);
    invalidateTransforms();
  }

  /** Returns the current window extent, or if not set, the defaults. */
  private DoubleSize getWindowSize()
  {
    if (state.windowExtent == null)
    {
      return windowSize;
    }
    else
    {
      return state.windowExtent;
    }
  }

  /** Sets the extents of the logical window. */
  public void setWindowSize(Dimension2D size)
  {
    // Only the two scalable modes accept explicit extents; other modes ignore the call.
    if (state.mapMode == MAP_MODE_ISOTROPIC ||
        state.mapMode == MAP_MODE_ANISOTROPIC)
    {
      state.windowExtent = new DoubleSize(size.getWidth(), size.getHeight());

      if (state.mapMode == MAP_MODE_ISOTROPIC)
        fixAspectRatio();

      invalidateTransforms();
    }
  }

  /** Modifies the existing extents of the logical window. */
  public void scaleWindowSize(double widthMult, double heightMult)
  {
    // Unlike setWindowSize, this applies in every map mode. An unset extent is scaled from the
    // metafile window size.
    DoubleSize current = getWindowSize();
    state.windowExtent = new DoubleSize(current.width * widthMult, current.height * heightMult);
    invalidateTransforms();
  }

  /** Sets the origin of the mapping from logical units to device pixels. */
  public void setViewportOrigin(Point2D device)
  {
    state.viewportOrigin = new Point2D.Double(device.getX(), device.getY());
    invalidateTransforms();
  }

  /** Moves the origin used for mapping logical to device coordinates. */
  public void offsetViewportOrigin(double deviceDeltaX, double deviceDeltaY)
  {
    state.viewportOrigin = new Point2D.Double(state.viewportOrigin.x + deviceDeltaX, state.viewportOrigin.y + deviceDeltaY);
    invalidateTransforms();
  }

  /** Returns the current viewport extent, or if not set, the defaults. */
  private DoubleSize getViewportSize()
  {
    // With no viewport extent, isotropic mode fits the window size to the current window aspect.
    // Other modes reuse the window size, giving a scale of 1.
    if (state.viewportExtent == null)
    {
      if (state.mapMode == MAP_MODE_ISOTROPIC)
        return fitAspect(windowSize);
      else
        return windowSize;
    }
    else
    {
      return state.viewportExtent;
    }
  }

  /** Sets the extent used for mapping logical to device coordinates. */
  public void setViewportSize(Dimension2D size)
  {
    if (state.mapMode == MAP_MODE_ISOTROPIC ||
        state.mapMode == MAP_MODE_ANISOTROPIC)
    {
      state.viewportExtent = new DoubleSize(size.getWidth(), size.getHeight());
      // The window extent keeps its current value; an unset extent takes the metafile window size.
      state.windowExtent = getWindowSize();

      if (state.mapMode == MAP_MODE_ISOTROPIC)
        fixAspectRatio();

      invalidateTransforms();
    }
  }

  /** Modifies the extent used for mapping of logical to device coordinates. */
  public void scaleViewportSize(double deviceWidthMult, double deviceHeightMult)
  {
    DoubleSize current = getViewportSize();
    state.viewportExtent = new DoubleSize(current.width * deviceWidthMult, current.height * deviceHeightMult);
    invalidateTransforms();
  }

  private
    void fixAspectRatio()
  {
    // A null viewport extent stays unset; getViewportSize applies the aspect fit when it supplies
    // the default.
    if (state.viewportExtent != null)
    {
      state.viewportExtent = fitAspect(state.viewportExtent);
    }
  }

  /**
   * Reduces the larger of the two viewport-to-window ratios to the smaller and keeps each axis's
   * sign. Example: window 100 x 50 and viewport 200 x -200 give ratios 2 and 4, so the result is
   * 200 x -100. Equal ratios return the same instance.
   */
  private
    DoubleSize fitAspect(DoubleSize size)
  {
    double devWidth = size.width;
    double devHeight = size.height;
    DoubleSize logical = getWindowSize();
    double logWidth = logical.width;
    double logHeight = logical.height;
    if (Math.abs(devWidth / logWidth) == Math.abs(devHeight / logHeight))
    {
      return size;
    }
    boolean xNeg = devWidth < 0;
    boolean yNeg = devHeight < 0;
    double absRatio = Math.min(Math.abs(devWidth / logWidth),
                               Math.abs(devHeight / logHeight));
    DoubleSize result = new DoubleSize(Math.abs(logWidth * absRatio),
                                       Math.abs(logHeight * absRatio));
    if (xNeg)
    {
      result.width = - result.width;
    }
    if (yNeg)
    {
      result.height = - result.height;
    }
    return result;
  }
  /*============================================================================*\
   * Forming the base transform
  \*============================================================================*/


  /*============================================================================*\
   * Forming the world space, starting at the viewport
  \*============================================================================*/

  /** Replaces the transform mapping logical units to physical units. */
  public boolean setWorldTransform(AffineTransform xform)
  {
    // Stores the caller's instance without copying. An equal transform returns false and skips
    // rebuilding the transforms.
    if (state.worldTransform.equals(xform))
    {
      return false;
    }

    state.worldTransform = xform;
    invalidateTransforms();

    return true;
  }

  /** Modifies the transform mapping logical units to physical units. */
  public boolean modifyWorldTransform(AffineTransform xform, int mode)
  {
    if (mode == MWT_IDENTITY)
    {
      AffineTransform ident = new AffineTransform();
      if (state.worldTransform.equals(ident))
      {
        return false;
      }

      state.worldTransform = ident;
      invalidateTransforms();

      return true;
    }

    // Saved states share this transform instance, so it is cloned before preConcatenate or
    // concatenate change it in place.
    state.worldTransform = (AffineTransform) state.worldTransform.clone();
                                             switch (mode)
                                            {
                                            case MWT_LEFTMULTIPLY:
                                              // xform is the left multiplicand, so it applies
                                              // before the existing world transform (concatenate);
                                              // preConcatenate below applies it after.
                                              state.worldTransform.concatenate(xform);
                                              break;
    case MWT_RIGHTMULTIPLY:
      state.worldTransform.preConcatenate(xform);
      break;
    // Leaves the cloned, equal transform in place and reports no change.
    case MWT_SET:
      return false; // not supported
    case MWT_IDENTITY:
      ; // handled earlier
    default:
      return false;
    }
    invalidateTransforms();
    return true;
  }

  /**
   * Every cached transform folds in the object transform, so all of them, inverses included, are
   * dropped together whenever window, viewport or world state changes. Resetting the Graphics2D
   * transform here also discards anything applied to graphics directly since the last
   * invalidation.
   */
  private
    void invalidateTransforms()
  {
    objectTransform = null;
    inverseObjectTransformCache = null;

    baseTransformCache = null;
    inverseBaseTransformCache = null;

    windowTransformCache = null;
    inverseWindowTransformCache = null;

    deviceTransformCache = null;
    inverseDeviceTransformCache = null;

    scaleTransformCache = null;
    inverseScaleTransformCache = null;

    graphics.setTransform(getBaseTransform());
  }

  /**
   * Full logical-to-device chain: the constructor's translated transform, then the view scale,
   * then the page scale, then the object transform. graphics uses this as its transform, so
   * drawing calls pass logical coordinates.
   */
  private
    AffineTransform getBaseTransform()
  {
    if (baseTransformCache == null)
    {
      baseTransformCache = (AffineTransform) baseTransform.clone();
      baseTransformCache.concatenate(viewTransform);
      baseTransformCache.concatenate(pageScaleTransform);
      baseTransformCache.concatenate(getObjectTransform());
    }
    return baseTransformCache;
  }

  private
    AffineTransform getInverseBaseTransform()
  {
    if (inverseBaseTransformCache == null)
    {
      inverseBaseTransformCache = invert(getBaseTransform());
    }
    return inverseBaseTransformCache;
  }

  /**
   * The base chain without the Graphics2D's own transform. It maps logical coordinates into the
   * translated device space that originalClip is expressed in.
   */
  private
    AffineTransform getWindowTransform()
  {
    if (windowTransformCache == null)
    {
      windowTransformCache = (AffineTransform) viewTransform.clone();
      windowTransformCache.concatenate(pageScaleTransform);
      windowTransformCache.concatenate(getObjectTransform());
    }
    return windowTransformCache;
  }

  private
    AffineTransform getInverseWindowTransform()
  {
    if (inverseWindowTransformCache == null)
    {
      inverseWindowTransformCache = invert(getWindowTransform());
    }
    return inverseWindowTransformCache;
  }

  /**
   * Page scale plus object transform, without the view scale that fits the window to the device.
   */
  private
    AffineTransform getDeviceTransform()
  {
    if (deviceTransformCache == null)
    {
      deviceTransformCache = (AffineTransform) pageScaleTransform.clone();
      deviceTransformCache.concatenate(getObjectTransform());
    }
    return deviceTransformCache;
  }

  private
    AffineTransform getInverseDeviceTransform()
  {
    if (inverseDeviceTransformCache == null)
    {
      inverseDeviceTransformCache = invert(getDeviceTransform());
    }
    return inverseDeviceTransformCache;
  }

  /**
   * View and page scale only, with no object transform. Its inverse carries device-space shapes
   * into the viewport space where clip shapes are stored.
   */
  private
    AffineTransform getScaleTransform()
  {
    if (scaleTransformCache == null)
    {
      scaleTransformCache = (AffineTransform) viewTransform.clone();
      scaleTransformCache.concatenate(pageScaleTransform);
    }
    return scaleTransformCache;
  }

  private
    AffineTransform getInverseScaleTransform()
  {
    if (inverseScaleTransformCache == null)
    {
      inverseScaleTransformCache = invert(getScaleTransform());
    }
    return inverseScaleTransformCache;
  }

  /**
   * Maps logical coordinates into viewport space. The world transform applies first, then the
   * window origin is subtracted, then the result is scaled by viewport extent over window extent,
   * then the viewport origin is added. Example: window origin (100, 0), window width 200, viewport
   * width 400 and viewport origin 10 map logical x 150 to 10 + (150 - 100) * 2 = 110. A zero
   * window extent gives an infinite scale, and any inverse built from it falls back to identity.
   */
  private
    AffineTransform getObjectTransform()
  {
    if (objectTransform == null)
    {
      objectTransform = new AffineTransform();

      // Apply the viewport offset.
      objectTransform.translate(state.viewportOrigin.x, state.viewportOrigin.y);

      // Apply the viewport scale.
      DoubleSize windowSize = getWindowSize();
      DoubleSize viewportSize = getViewportSize();
      // AffineTransform applies the later calls first. So the window-origin translate below runs
      // before this scale, and the viewport translate above runs last.
      objectTransform.scale(viewportSize.width / windowSize.width, viewportSize.height / windowSize.height);

      // Positions the drawing update at the window origin
      objectTransform.translate(-state.windowOrigin.x, -state.windowOrigin.y);

      // Apply the world transform.
      objectTransform.concatenate(state.worldTransform);
    }
    return objectTransform;
  }

  private
    AffineTransform getInverseObjectTransform()
  {
    if (inverseObjectTransformCache == null)
    {
      inverseObjectTransformCache = invert(getObjectTransform());
    }
    return inverseObjectTransformCache;
  }
  /*============================================================================*\
   * Forming the world space, starting at the viewport
  \*============================================================================*/


  /*============================================================================*\
   * Accessors to transient state
  \*============================================================================*/

  public PenObject getPen()
  {
    return state.pen;
  }

  public void setPen(PenObject p)
  {
    state.pen = p;
  }

  /** Gets the brush currently in effect. */
  public BrushObject getBrush()
  {
    return state.brush;
  }

  /** Selects a brush as the brush for future draw operations. */
  public void setBrush(BrushObject b)
  {
    state.brush = b;
  }

  /** Selects an object for use in drawing. */
  public boolean selectObject(boolean fromStock, int slot)
  {
    // Objects are matched by identity, so reselecting the same instance returns false without
    // touching state. Each createStockObject call makes a new instance, so two such slots never
    // count as the same object.
    GdiObject[] root = slots;
    if (fromStock)
    {
      root = stockSlots;
    }
    if (slot <0 || slot >= root.length || root[slot] == null)
    {
      System.err.println("DeviceContext: Unable to select null object " + slot + (fromStock ? " (stock)" : "") + '.');
      return false;
    }

    if (root[slot] instanceof PenObject)
    {
      if (state.pen == root[slot])
      {
        return false; // no change in state
      }
      state.pen = (PenObject)root[slot];
    }
    else if (root[slot] instanceof BrushObject)
    {
      if (state.brush == root[slot])
      {
        return false; // no change in state
      }
      state.brush = (BrushObject)root[slot];
    }
    else if (root[slot] instanceof FontObject)
    {
      if (state.font == root[slot])
      {
        return false; // no change in state
      }
      state.font = (FontObject)root[slot];
    }
    else if (root[slot] instanceof NullObject)
    {
      if (state.palette == root[slot])
      {
        return false; // no change in state
      }
      state.palette = (NullObject)root[slot];
    }
    else if (root[slot] instanceof ClipRegionObject)
    {
      if (state.clipObject == root[slot])
      {
        return false; // no change in state
      }
      state.clipObject = (ClipRegionObject) root[slot];
      // Selecting the default clip object, whose area is null, removes the clip region.
      setClipShape(state.clipObject.getArea());
    }
    else if (root[slot] instanceof StockObject)
    {
      if (state.stockObject == root[slot])
      {
        return false; // no change in state
      }
      state.stockObject = (StockObject) root[slot];
    }
    else
    {
      System.err.println("DeviceContext: Unable to select object " + slot + (fromStock ? " (stock)" : "") + '.');
      return false;
    }

    return true;
  }

  /**
   * Returns the current position used in drawing and moves.
   * @return The current drawing position.
   */
  public Point getCurrentPosition()
  {
    return state.currentPosition;
  }
  /*============================================================================*\
   * Accessors to transient state
  \*============================================================================*/


  /*============================================================================*\
   * Modifiers to transient state
  \*============================================================================*/

  public boolean setArcDirection(int direction)
  {
    if (state.arcDirection == direction)
    {
      return false;
    }
    state.arcDirection = direction;
    return true;
  }

  public boolean setBackgroundColor(Paint color)
  {
    // Returns whether the state changed; an equal color leaves it as it is.
    if (state.backgroundColor.equals(color))
    {
      return false;
    }
    state.backgroundColor = color;
    return true;
  }

  public boolean setBackgroundMode(int backgroundMode)
  {
    if (state.backgroundMode == backgroundMode)
    {
      return false;
    }
    state.backgroundMode = backgroundMode;
    return true;
  }

  /** Sets what point dither brush patterns are relative to. */
  public boolean setBrushOrigin(Point pt)
  {
    if (state.brushOrigin.equals(pt))
    {
      return false;
    }
    state.brushOrigin = pt;
    return true;
  }

  /**
   * Sets the miterLimit of the device context.  (default - 10.0)
   * This value is a limit to avoid excessively long, spiky joins that occur when
   * two lines join at a tight angle.
   */
  public boolean setMiterLimit(float limit)
  {
    if (state.miterLimit == limit)
    {
      return false;
    }
    state.miterLimit = limit;
    return true;
  }

  /** Sets how polygon fills interact with disjoint regions. */
  public boolean setFillMode(int fillMode)
  {
    if (state.fillMode == fillMode)
    {
      return false;
    }
    state.fillMode = fillMode;
    return true;
  }

  /**
   * Sets the drawMode of the device context.  (default - R2_COPYPEN)
   * The drawMode is a manner of combining brush and window colors, also changes how pen is processed
   */
  public boolean setDrawMode(int drawMode)
  {
    if (state.drawMode == drawMode)
    {
      return false;
    }
    state.drawMode = drawMode;
    return true;
  }

  public boolean setStretchMode(int stretchMode)
  {
    if (state.stretchMode == stretchMode)
    {
      return false;
    }
    state.stretchMode = stretchMode;
    return true;
  }

  /** Controls how text is justified with respect to the current position. */
  public boolean setTextAlign(int align)
  {
    if (state.textAlign == align)
    {
      return false;
    }
    state.textAlign = align;
    return true;
  }

  /** Sets the color mode. */
  public boolean setColorMode(int mode)
  {
    if (state.colorMode == mode)
    {
      return false;
    }
    state.colorMode = mode;
    return true;
  }

  public boolean setTextColor(Paint color)
  {
    if (state.textColor.equals(color))
    {
      return false;
    }
    state.textColor = color;
    return true;
  }

  /** Sets the horizontal and vertical offsets. */
  public boolean setOffset(int x, int y)
  {
    if (state.offsetX == x && state.offsetY == y)
    {
      return false;
    }
    state.offsetX = x;
    state.offsetY = y;
    return true;
  }

  /** Restricts what region may be drawn into. */
  public boolean setClipShape(Shape clip)
  {
    // Incoming shapes are logical and are stored after the object transform. A later change of
    // window, viewport or world transform therefore does not move an existing clip. A null shape
    // removes the clip region.
    if (clip != null)
      clip = getObjectTransform().createTransformedShape(clip);
    return applyClipShape(clip);
  }

  private
    boolean applyClipShape(Shape clip)
  {
    // Returns false only when both the old and the new clip are absent. Any other call replaces
    // the region, even with an equal shape.
    if (state.clipRegion == null && clip == null)
    {
      return false;
    }

    state.clipRegion = clip;
    applyClip();
    return true;
  }

  public boolean addToClip(Shape clip)
  {
    // With no clip region, drawing is already unclipped and a union cannot widen it, so the call
    // does nothing and returns false.
    if (state.clipRegion == null || clip == null)
    {
      return false;
    }

    return unionClipShape(getObjectTransform().createTransformedShape(clip));
  }

  private
    boolean unionClipShape(Shape clip)
  {
    if (state.clipRegion == null || clip == null)
    {
      return false;
    }

    Area area = new Area(state.clipRegion);
    area.add(new Area(clip));

    state.clipRegion = area;
    applyClip();

    return true;
  }

  public boolean excludeClip(Shape clip)
  {
    if (clip == null)
    {
      return false;
    }

    return excludeClipShape(getObjectTransform().createTransformedShape(clip));
  }

  private
    boolean excludeClipShape(Shape clip)
  {
    if (clip == null)
    {
      return false;
    }

    // An absent region means unclipped, so the subtraction starts from the whole original device
    // clip carried into viewport space.
    if (state.clipRegion == null)
    {
      state.clipRegion = getInverseScaleTransform().createTransformedShape(originalClip);
    }

    Area area = new Area(state.clipRegion);
    area.subtract(new Area(clip));

    state.clipRegion = area;
    applyClip();

    return true;
  }

  public boolean intersectClip(Shape clip)
  {
    if (clip == null)
    {
      return false;
    }

    return intersectClipShape(getObjectTransform().createTransformedShape(clip));
  }

  private
    boolean intersectClipShape(Shape clip)
  {
    if (clip == null)
    {
      return false;
    }

    // An absent region means unbounded, so intersecting simply adopts the new shape.
    if (state.clipRegion == null)
    {
      state.clipRegion = clip;
    }
    else
    {
      Area area = new Area(state.clipRegion);
      area.intersect(new Area(clip));
      state.clipRegion = area;
    }

    applyClip();
    return true;
  }

  public boolean xorClip(Shape clip)
  {
    if (clip == null)
    {
      return false;
    }

    return xorClipShape(getObjectTransform().createTransformedShape(clip));
  }

  private
    boolean xorClipShape(Shape clip)
  {
    if (clip == null)
    {
      return false;
    }

    if (state.clipRegion == null)
    {
      // As with exclusion, an absent region starts from the full original device clip.
      state.clipRegion = getInverseScaleTransform().createTransformedShape(originalClip);
    }

    Area area = new Area(state.clipRegion);
    area.exclusiveOr(new Area(clip));

    state.clipRegion = area;
    applyClip();

    return true;
  }

  /**
   * Shapes given here are taken as already in viewport space and skip the object transform.
   * RGN_COPY and any unknown mode replace the region. A null shape with those modes clears the
   * region; with the other modes it returns false.
   */
  public boolean combineClip(Shape clip, int combineMode)
  {
    switch (combineMode)
    {
    case RGN_AND:
      return intersectClipShape(clip);
    case RGN_OR:
      return unionClipShape(clip);
    case RGN_XOR:
      return xorClipShape(clip);
    case RGN_DIFF:
      return excludeClipShape(clip);
    default:
      return applyClipShape(clip);
    }
  }

  public boolean offsetClipDevice(double deviceX, double deviceY)
  {
    if (state.clipRegion == null)
    {
      return false;
    }

    double[] original = new double[]
       {
       deviceX, deviceY};
    AffineTransform objectTransform = getObjectTransform();
    objectTransform.deltaTransform(original, 0, original, 0, 1);

    return offsetClip(original[0], original[1]);
  }

  public boolean offsetClip(double X, double Y)
  {
    if (state.clipRegion == null)
    {
      return false;
    }

    // The offset is in viewport space, the space clipRegion is stored in.
    AffineTransform xform = new AffineTransform();
    xform.translate(X, Y);
    state.clipRegion = xform.createTransformedShape(state.clipRegion);

    applyClip();
    return true;
  }

  /**
   * Folds the working region into clipPath by intersection, then clears the region. Later region
   * operations start unbounded while the committed clip keeps narrowing.
   */
  public boolean commitClip()
  {
    if (state.clipRegion == null)
    {
      return false;
    }
    if (state.clipPath == null)
    {
      state.clipPath = state.clipRegion;
    }
    else
    {
      Area area = new Area(state.clipPath);
      area.intersect(new Area(state.clipRegion));

      state.clipPath = area;
    }

    state.clipRegion = null;
    applyClip();
    return true;
  }

  /**
   * Rebuilds the Graphics2D clip from scratch each time: the original device clip mapped into
   * logical space, then clipPath, then clipRegion. Both stored shapes live in viewport space, so
   * they go through the inverse object transform to reach the logical space graphics uses.
   * Starting with setClip rather than clip keeps earlier clips from accumulating.
   */
  private
    void applyClip()
  {
    graphics.setClip(getInverseWindowTransform().createTransformedShape(originalClip));
    if (state.clipPath != null)
    {
      graphics.clip(getInverseObjectTransform().createTransformedShape(state.clipPath));
    }
    if (state.clipRegion != null)
    {
      graphics.clip(getInverseObjectTransform().createTransformedShape(state.clipRegion));
    }
  }
  /*============================================================================*\
   * Modifiers to transient state
  \*============================================================================*/


  /*============================================================================*\
   * Drawing using the current drawing state
  \*============================================================================*/

  /**
   * Sets the point from which drawing will begin.
   */
  public void setCurrentPosition(Point pt)
  {
    state.currentPosition = pt;
  }

  /**
   * Draws a line from the current drawing point to the given location.
   * Draws using the current pen, or does not draw if a null pen is selected.
   * @param pt Where to draw the line to.
   */
  public void lineTo(Point pt)
  {
    // With a null pen or R2_NOP the line is skipped, but the current position still moves.
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      state.applyPen();
      graphics.setStroke(state.pen.getStroke(state.miterLimit));
      graphics.drawLine(state.currentPosition.x, state.currentPosition.y, pt.x, pt.y);
    }
    setCurrentPosition(pt);
  }

  /**
   * Draws an arc using the current pen.
   * @param bounds The bounding rectangle to draw in.
   * @param fromDegrees The starting angle measured in ccw degrees from 3:00.
   * @param degreeSpan The amount of arc to touch, in ccw degrees.
   * @param isClockwise The direction that the angles are defined in.
   * @param updateCurrent Whether to draw from and update the current position.
   */
  public void drawArc(Rectangle bounds, double fromDegrees, double degreeSpan, boolean isClockwise, boolean updateCurrent)
  {
    drawArcShape(bounds, fromDegrees, degreeSpan, isClockwise, updateCurrent, Arc2D.OPEN);
  }

  /**
   * Draws an elliptical chord using the current pen.
   * @param bounds The bounding rectangle to draw in.
   * @param fromDegrees The starting angle measured in ccw degrees from 3:00.
   * @param degreeSpan The amount of arc to touch, in ccw degrees.
   * @param isClockwise The direction that the angles are defined in.
   * @param updateCurrent Whether to draw from and update the current position.
   */
  public void drawChord(Rectangle bounds, double fromDegrees, double degreeSpan, boolean isClockwise, boolean updateCurrent)
  {
    drawArcShape(bounds, fromDegrees, degreeSpan, isClockwise, updateCurrent, Arc2D.CHORD);
  }

  /**
   * Draws an elliptical pie wedge using the current pen.
   * @param bounds The bounding rectangle to draw in.
   * @param fromDegrees The starting angle measured in ccw degrees from 3:00.
   * @param degreeSpan The amount of arc to touch, in ccw degrees.
   * @param isClockwise The direction that the angles are defined in.
   * @param updateCurrent Whether to draw from and update the current position.
   */
  public void drawPie(Rectangle bounds, double fromDegrees, double degreeSpan, boolean isClockwise, boolean updateCurrent)
  {
    drawArcShape(bounds, fromDegrees, degreeSpan, isClockwise, updateCurrent, Arc2D.PIE);
  }

  /**
   * Draws a single arc.
   */
  private
    void drawArcShape(Rectangle bounds, double fromDegrees, double degreeSpan,
                      boolean isClockwise, boolean updateCurrent, int style)
  {
    // With a null pen or R2_NOP nothing is drawn and the current position is not moved.
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      state.applyPen();
      graphics.setStroke(state.pen.getStroke(state.miterLimit));

      // Inside-frame pens shrink the ellipse so the stroke stays within bounds.
      Rectangle ellipseBounds = state.pen.adjustRectangle(bounds);

      if (updateCurrent)
      {
        // Draw a line to the starting point.
        Point startPt = arcPoint(ellipseBounds, fromDegrees);
        graphics.drawLine(state.currentPosition.x, state.currentPosition.y, startPt.x, startPt.y);
      }

      // With AD_CLOCKWISE, a span of 90 becomes -270, which sweeps the other way from the same
      // start to the same end point.
      if (isClockwise)
      {
        degreeSpan = adjustAngle(degreeSpan);
      }
      graphics.draw(new Arc2D.Double(ellipseBounds, fromDegrees, degreeSpan, style));

      if (updateCurrent)
      {
        // Move to the ending point.
        Point endPt = arcPoint(ellipseBounds, fromDegrees + degreeSpan);
        setCurrentPosition(endPt);
      }
    }
  }

  /**
   * Identifies a point on an oval at some degree rotation.
   */
  private
    Point arcPoint(Rectangle bounds, double degree)
  {
    // Angles run counter-clockwise from 3 o'clock, and the sine is negated for Java's downward y.
    // At 90 degrees on bounds (0, 0, 100, 50) the point is (50, 0). Coordinates are truncated
    // toward zero.
    double centerX = bounds.x + bounds.width / 2.0;
    double centerY = bounds.y + bounds.height / 2.0;
    double radians = (degree * 2 * Math.PI) / 360;
    double pointX = Math.cos(radians) * bounds.width / 2.0;
    double pointY = - Math.sin(radians) * bounds.height / 2.0; // Reverse axis.
    return new Point((int) (centerX + pointX), (int) (centerY + pointY));
  }

  /**
   * Converts an arc angle relative to the user request to one relative to
   * Java 2D's idea of an arc direction.
   */
  private
    double adjustAngle(double degreeSpan)
  {
    if (state.arcDirection == AD_CLOCKWISE)
    {
      // Java 2D is always CCW, so adjust if needed.
      degreeSpan -= 360.0;
    }
    return degreeSpan;
  }

  /**
   * Draws an ellipse using the current pen.
   * @param bounds The bounding rectangle of the ellipse.
   */
  public void drawEllipse(Rectangle bounds)
  {
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      state.applyPen();
      graphics.setStroke(state.pen.getStroke(state.miterLimit));

      Rectangle ellipseBounds = state.pen.adjustRectangle(bounds);

      graphics.drawOval(ellipseBounds.x, ellipseBounds.y, ellipseBounds.width, ellipseBounds.height);
    }
  }

  /**
   * Draws a polyline, or a series of lines.
   * @param lines Describes the lines to draw.
   * @param updateCurrent Whether to draw from and update the current position.
   */
  public void drawPolyline(Polygon lines, boolean updateCurrent)
  {
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      state.applyPen();
      graphics.setStroke(state.pen.getStroke(state.miterLimit));

      // lineTo draws from the current position to the first vertex and applies the pen again
      // before the polyline itself is drawn.
      if (updateCurrent && lines.npoints > 0)
      {
        // We must draw a line to this point from the current, and then move.
        lineTo(new Point(lines.xpoints[0], lines.ypoints[0]));
      }
      graphics.drawPolyline(lines.xpoints, lines.ypoints, lines.npoints);
    }

    // The position moves to the last vertex even when nothing was drawn.
    if (updateCurrent && lines.npoints > 0)
    {
      // Update the current position to the last point in the array.
      int lastPoint = lines.npoints - 1;
      setCurrentPosition(new Point(lines.xpoints[lastPoint], lines.ypoints[lastPoint]));
    }
  }

  /**
   * Draws one or more Bezier curves using the current pen.
   * @param points The points defining the Bezier curves.
   * @param updateCurrent Whether to draw from and update the current position.
   */
  public void drawPolyBezier(Point[] points, boolean updateCurrent)
  {
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      state.applyPen();
      graphics.setStroke(state.pen.getStroke(state.miterLimit));

      if (points.length > 0)
      {
        GeneralPath path = new GeneralPath();
        // Drawn from the current position, the first curve starts there and takes points 0 to 2.
        int first = updateCurrent ? 0 : 1;
        if (updateCurrent)
          path.moveTo(state.currentPosition.x, state.currentPosition.y);
        else
          path.moveTo(points[0].x, points[0].y);
        // Otherwise point 0 is the start, and each curve then takes three points. Points that do
        // not fill a whole triple are ignored: 7 points make two curves, and 6 points make one
        // curve and drop the last two.
        for (int i = first;
             i < points.length - 2;
                        i += 3)
        {
          path.curveTo(points[i].x, points[i].y,
                       points[i + 1].x, points[i + 1].y,
                       points[i + 2].x, points[i + 2].y);
        }
        graphics.draw(path);
      }
    }

    if (updateCurrent && points.length > 0)
    {
      // Update the current position to the last point in the array.
      setCurrentPosition(points[points.length - 1]);
    }
  }

  /**
   * Draws a path using the current pen
   * @param points The points that define the path.
   * @param types Describes the types of lines that constitute the path.
   */
  public void drawPath(Point[] points, byte[] types)
  {
    // The path is built even when nothing will be drawn, so the current position still updates.
    boolean drawn = false;
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      drawn = true;
      state.applyPen();
      graphics.setStroke(state.pen.getStroke(state.miterLimit));
    }

    // The path starts at the current position. types must be at least as long as points.
    GeneralPath path = new GeneralPath();
    path.moveTo(state.currentPosition.x, state.currentPosition.y);
    Point nextPosition = state.currentPosition;

    for (int i = 0; i < points.length; i++)
    {
      Point point = points[i];
      byte type = types[i];
      // The mask keeps two bits, and MOVETO's value contains both the LINETO and BEZIERTO bits, so
      // it is checked as a whole.
      switch (type & PT_LINETYPEMASK)
      {
      case PT_BEZIERTO:
        // Make a Bezier curve to another point.
        Point ctrlPoint1 = points[++i];
        Point ctrlPoint2 = points[++i];
        // A Bezier consumes two more points, so fewer than three remaining points throw
        // ArrayIndexOutOfBoundsException. The close flag is then read from the curve's last point.
        type = types[i]; // Adjust to ending close type.
        path.curveTo(point.x, point.y, ctrlPoint1.x, ctrlPoint1.y, ctrlPoint2.x, ctrlPoint2.y);
        break;
      case PT_LINETO:
        // Make a line to the next point.
        path.lineTo(point.x, point.y);
        break;
      case PT_MOVETO:
        // Start another subpath.
        path.moveTo(point.x, point.y);
        // The current position ends at the last MOVETO point, not at the path's last point.
        nextPosition = point;
        break;
      default:
        ;
      }
      if ((type & PT_CLOSEFIGURE) != 0)
      {
        path.closePath();
      }
    }

    if (drawn)
    {
      graphics.draw(path);
    }

    // Keep the current position.
    setCurrentPosition(nextPosition);
  }

  /**
   * Draws a rectangle using the current pen.
   * @param bounds Describes the rectangle to draw.
   */
  public void drawRectangle(Rectangle bounds)
  {
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      state.applyPen();
      // Rectangles use square caps and miter joins with the default miter limit, not the pen's own
      // caps and joins or the state's miter limit.
      graphics.setStroke(state.pen.getDefaultStroke());

      Rectangle rectBounds = state.pen.adjustRectangle(bounds);

      graphics.drawRect(rectBounds.x, rectBounds.y, rectBounds.width, rectBounds.height);
    }
  }

  /**
   * Draws a rounded rectangle using the current pen.
   * @param bounds Describes the rectangle to draw.
   * @param corner The ellipse used for the rounded corner.
   */
  public void drawRoundRect(Rectangle bounds, Dimension corner)
  {
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      state.applyPen();
      graphics.setStroke(state.pen.getStroke(state.miterLimit));

      Rectangle rectBounds = state.pen.adjustRectangle(bounds);

      graphics.drawRoundRect(rectBounds.x, rectBounds.y, rectBounds.width, rectBounds.height, corner.width, corner.height);
    }
  }

  /**
   * Draws an area outline using the current pen.
   */
  public void drawArea(Area area)
  {
    if (!state.pen.isNullPen() && state.drawMode != R2_NOP)
    {
      state.applyPen();
      graphics.setStroke(state.pen.getStroke(state.miterLimit));
      graphics.draw(area);
    }
  }

  /**
   * Fills an elliptical chord using the current brush.
   * @param bounds The bounding rectangle to draw in.
   * @param fromDegrees The starting angle measured in ccw degrees from 3:00.
   * @param degreeSpan The amount of arc to touch, in ccw degrees.
   * @param isClockwise The direction that the angles are defined in.
   */
  public void fillChord(Rectangle bounds, double fromDegrees, double degreeSpan, boolean isClockwise)
  {
    fillArcShape(bounds, fromDegrees, degreeSpan, isClockwise, Arc2D.CHORD);
  }

  /**
   * Fills an elliptical pie wedge using the current brush.
   * @param bounds The bounding rectangle to draw in.
   * @param fromDegrees The starting angle measured in ccw degrees from 3:00.
   * @param degreeSpan The amount of arc to touch, in ccw degrees.
   * @param isClockwise The direction that the angles are defined in.
   */
  public void fillPie(Rectangle bounds, double fromDegrees, double degreeSpan, boolean isClockwise)
  {
    fillArcShape(bounds, fromDegrees, degreeSpan, isClockwise, Arc2D.PIE);
  }

  /**
   * Fills a single arc shape.
   */
  public void fillArcShape(Rectangle bounds, double fromDegrees,
                           double degreeSpan, boolean isClockwise, int style)
  {
    if (state.brush.getBrushStyle() != BrushObject.BRUSH_STYLE_HOLLOW && state.drawMode != R2_NOP)
    {
      state.applyBrush();
      // Uses the pen's inside-frame adjustment, so the fill lines up with an outline drawn by the
      // same pen.
      Rectangle fillBounds = state.pen.adjustRectangle(bounds);

      if (isClockwise)
      {
        degreeSpan = adjustAngle(degreeSpan);
      }
      graphics.fill(new Arc2D.Double(fillBounds, fromDegrees, degreeSpan, style));
    }
  }

  /**
   * Fills an ellipse using the current brush.
   * @param bounds The bounding rectangle of the ellipse.
   */
  public void fillEllipse(Rectangle bounds)
  {
    if (state.brush.getBrushStyle() != BrushObject.BRUSH_STYLE_HOLLOW && state.drawMode != R2_NOP)
    {
      state.applyBrush();
      graphics.fillOval(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  }

  /**
   * Fills a polygon using the current brush.
   * @param poly Describes the polygon's outline.
   */
  public void fillPolygon(Polygon poly)
  {
    if (state.brush.getBrushStyle() != BrushObject.BRUSH_STYLE_HOLLOW && state.drawMode != R2_NOP)
    {
      state.applyBrush();
      // Polygon fills use the even-odd rule; any other fill mode switches to non-zero winding.
      if (state.fillMode == ALTERNATE)
      {
        graphics.fillPolygon(poly);
      }
      else
      {
        GeneralPath path = new GeneralPath(poly);
        path.setWindingRule(GeneralPath.WIND_NON_ZERO);
        graphics.fill(path);
      }
    }
  }

  /**
   * Fills a rectangle.
   * @param bounds Describes the rectangle to fill.
   */
  public void fillRectangle(Rectangle bounds)
  {
    fillRectangleWith(bounds, state.brush, state.drawMode);
  }

  /**
   * Fills a rectangle with the specified brush.
   */
  private void fillRectangleBrush(Rectangle bounds, BrushObject brush)
  {
    fillRectangleWith(bounds, brush, state.drawMode);
  }

  /**
   * Fills a rectangle with the default brush and specified ROP.
   */
  private void fillRectangleRop(Rectangle bounds, int mode)
  {
    fillRectangleWith(bounds, state.brush, mode);
  }

  /**
   * Fills a rectangle with the given brush and ROP
   */
  private void fillRectangleWith(Rectangle bounds, BrushObject brush, int mode)
  {
    // mode is a binary R2_* code; hollow brushes and R2_NOP draw nothing.
    if (brush.getBrushStyle() != BrushObject.BRUSH_STYLE_HOLLOW && mode != R2_NOP)
    {
      state.applyRop(brush.getBrushPaint(), mode);
      graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  }

  /**
   * Fills a rounded rectangle using the current brush.
   * @param bounds Describes the rectangle to fill.
   * @param corner The ellipse used for the rounded corner.
   */
  public void fillRoundRect(Rectangle bounds, Dimension corner)
  {
    if (state.brush.getBrushStyle() != BrushObject.BRUSH_STYLE_HOLLOW && state.drawMode != R2_NOP)
    {
      state.applyBrush();
      graphics.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, corner.width, corner.height);
    }
  }

  /** Fills and outlines the specified logical shape using the specified Paints. */
  void drawTransformedShape(Shape logicalShape, Paint outlinePaint, Paint fillPaint) {
    // The shape is taken as being in viewport space, like stored clips, and is carried back to the
    // logical space graphics draws in.
    AffineTransform transform = getInverseObjectTransform();
    Shape deviceShape = transform.createTransformedShape(logicalShape);
    drawOutlinedShape(deviceShape, outlinePaint, fillPaint);
  }

  /** Fills and outlines the specified shape using the specified Paints. */
  void drawOutlinedShape(Shape shape, Paint outlinePaint, Paint fillPaint) {
    graphics.setPaintMode();
    graphics.setPaint(fillPaint);
    graphics.fill(shape);
    graphics.setPaint(outlinePaint);
    // The outline width is one device pixel measured in logical units, taken from the pixel square
    // at the origin.
    double width = pixelShape(new Point(0, 0)).getBounds2D().
        getWidth();
    graphics.setStroke(new BasicStroke((float) width,
                                       BasicStroke.CAP_BUTT,
                                       BasicStroke.JOIN_MITER,
                                       10.0f));
    // Only width and height shrink, so the right and bottom edges move inward by the stroke width
    // while the top-left corner stays. A 10 x 10 rectangle with width 1 is stroked as 9 x 9.
    if (shape instanceof Rectangle2D) {
      Rectangle2D r = (Rectangle2D) shape;
      // Reduce the size by the stroke width.
      shape = new Rectangle2D.Double(r.getX(),
                                     r.getY(),
                                     r.getWidth() - width,
                                     r.getHeight() - width);
    }
    graphics.draw(shape);
  }

  public boolean drawBitmap(DeviceIndependentBitmap device,
                            Paint blitPaint,
                            Rectangle srcBounds,
                            AffineTransform xform,
                            Rectangle dstBounds,
                            int drawMode)
  {
    Image image = null;
    // Stays whiteBrush unless BLACKNESS replaces it, so WHITENESS fills with white.
    BrushObject brush = whiteBrush;
    // Constant and pattern-only raster ops fill dstBounds and return without touching the source.
    // Ops that take the inverted source build a negated copy. All others draw the source as it is.
    switch (drawMode)
    {
    case BLACKNESS:
      brush = blackBrush;
      fillRectangleBrush(dstBounds, brush);
      return true;
    case NOTSRCERASE:
      image = createInvertedImage(device);
      break;
    case NOTSRCCOPY:
      image = createInvertedImage(device);
      break;
    case DSTINVERT:
      // Inverting the destination is approximated by XOR with white.
      fillRectangleWith(dstBounds, whiteBrush, R2_XORPEN);
      return true;
    case PATINVERT:
      fillRectangleRop(dstBounds, R2_XORPEN);
      return true;
    case MERGEPAINT:
      image = createInvertedImage(device);
      break;
    case PATCOPY:
      fillRectangle(dstBounds);
      return true;
    case PATPAINT:
      image = createInvertedImage(device);
      break;
    case WHITENESS:
      fillRectangleBrush(dstBounds, brush);
      return true;
    default:
      ;
    }
    // A null or invalid bitmap returns false, including for the inverting ops, because
    // createInvertedImage returns null for it.
    if (image == null) {
      if (device != null && device.isValidBitmap()) {
        image = device.getImage();
      }
      if (image == null) {
        return false;
      }
    }
    // A source rectangle other than the whole image is copied into its own buffer first, because
    // drawImage below scales the whole image into dstBounds.
    if (srcBounds.x != 0 || srcBounds.y != 0 || srcBounds.width != image.getWidth(this) || srcBounds.height != image.getHeight(this)) {
      BufferedImage bi = new BufferedImage(srcBounds.width, srcBounds.height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2 = bi.createGraphics();
      g2.setBackground(Color.white);
      g2.fillRect(0, 0, srcBounds.width, srcBounds.height);
      g2.drawImage(image, -srcBounds.x, -srcBounds.y, this);
      g2.dispose();
      image = bi;
    }
    graphics.setPaintMode();
    graphics.drawImage(image, dstBounds.x, dstBounds.y, dstBounds.width, dstBounds.height, this);
    return true;
  }

  private
    Image createInvertedImage(DeviceIndependentBitmap bitmap)
  {
    try
    {
      if (bitmap == null || !bitmap.isValidBitmap())
      {
        return null;
      }
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      ColorModel colorModel = bitmap.getColourModel();
      // Works on a copy of the pixel data.
      int[] pixelData = bitmap.getPixelData().clone();
      for (int i = 0;
           i < pixelData.length;
                      i++)
      {
        // Inverts the RGB bits and forces full opacity: 0xFF123456 becomes 0xFFEDCBA9.
        pixelData[i] = ALPHA_MASK | ( ~pixelData[i] & RGB_MASK);
      }
      return DeviceIndependentBitmap.createImage(width, height, colorModel, pixelData);
    }

    catch(Throwable _ex)
    {
      throw rethrow(_ex);
    }
  }

  /**
   * Draws a single point.
   */
  public void fillPolygonPoint(Point pt, Paint color)
  {
    graphics.setPaintMode();
    graphics.setPaint(color);

    graphics.fill(pixelShape(pt));
  }

  /** Returns the logical outline of the device pixel that contains the point. */
  Shape pixelShape(Point pt)
  {
    float[] ptCoords = new float[2];
    ptCoords[0] = pt.x;
    ptCoords[1] = pt.y;
    AffineTransform baseTransform = getBaseTransform();
    baseTransform.transform(ptCoords, 0, ptCoords, 0, 1);

    // The cast truncates toward zero, which matches flooring only for non-negative coordinates.
    int floorX = (int) ptCoords[0];
    int floorY = (int) ptCoords[1];
    float[] squarePts = new float[8];
    squarePts[0] = floorX;
    squarePts[1] = floorY;
    squarePts[2] = floorX + 1;
    squarePts[3] = floorY;
    squarePts[4] = floorX + 1;
    squarePts[5] = floorY + 1;
    squarePts[6] = floorX;
    squarePts[7] = floorY + 1;
    // The unit device square is mapped back to logical space; under a base scale of 0.5 it is 2
    // logical units across.
    getInverseBaseTransform().transform(squarePts, 0, squarePts, 0, 4);

    GeneralPath squarePath = new GeneralPath();
    squarePath.moveTo(squarePts[0], squarePts[1]);
    squarePath.lineTo(squarePts[2], squarePts[3]);
    squarePath.lineTo(squarePts[4], squarePts[5]);
    squarePath.lineTo(squarePts[6], squarePts[7]);
    squarePath.lineTo(squarePts[0], squarePts[1]);

    return squarePath;
  }

  /**
   * Draws a string of text in the current font.
   * @param text The string to draw.
   * @param position Where to draw the string.
   * @param options Combination of the ETO_* constants defined above.
   * @param clipBounds Where to clip the drawing, if at all.
   * @param align When 1, the text is stretched horizontally by totalWidth / fontWidth.
   * @param fontWidth Width of the enclosing font, in logical units.
   * @param totalWidth Width of the string, in logical units.
   */
  public void drawText(String text, Point position, int options, Rectangle clipBounds, int align, float fontWidth, float totalWidth)
  {
    // With ETO_CLIPPED or ETO_OPAQUE set, clipBounds is dereferenced and must not be null. The
    // clip is added before the opaque fill, so the fill is clipped too.
    Shape initialClip = null;
    if ((options & ETO_CLIPPED) != 0)
    {
      initialClip = graphics.getClip();
      graphics.clipRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    }

    Font awtFont = state.font.getFont();

    if ((options & ETO_OPAQUE) != 0)
    {
      // Filled before the translate below, so clipBounds is in the caller's logical coordinates.
      state.applyBackground();
      graphics.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    }

    // Save the current transform.
    AffineTransform initialTransform = graphics.getTransform();

    // Move to the starting spot - the caller's position or the current position.
    if ((state.textAlign & TEXT_ALIGN_UPDATE_CP) == 0)
    {
      graphics.translate(position.x, position.y);
    }
    else
    {
      graphics.translate(state.currentPosition.x, state.currentPosition.y);
    }

    // Stretch the text to the requested width, if necessary.
    AffineTransform textTransform = new AffineTransform();
    // Horizontal stretch: a totalWidth of 200 over a fontWidth of 100 scales by 2. A zero
    // fontWidth gives an infinite factor.
    if (align == 1)
    {
      textTransform.scale(totalWidth / fontWidth, 1.0);
    }

    // Apply the text escapement, if necessary.
    if (state.font.getEscapement() != 0)
    {
      // Rotate in radians counter-clockwise.
      textTransform.rotate(- state.font.getEscapement() * 2 * Math.PI / (10 * 360));
    }

    // Stretch and escapement rotation act around the text origin set by the translate above.
    // Escapement is in tenths of a degree and negated for Java's downward y axis: 900 gives -π/2,
    // which turns the text counter-clockwise on screen.
    graphics.transform(textTransform);

    // Now actually draw the text.
    graphics.setFont(awtFont);
    FontMetrics metrics = graphics.getFontMetrics();
    // The width comes from the text renderer, while ascent and descent come from the AWT metrics
    // of the same font.
    int width = textRenderer.measureWidth(text, false);
    int offsetX = 0;
    switch (state.textAlign & TEXT_ALIGN_HORIZONTAL_MASK)
    {
    case TEXT_ALIGN_RIGHT:
      offsetX -= width;
      break;
    case TEXT_ALIGN_CENTER:
      // Integer halving: a width of 15 shifts by 7.
      offsetX -= (width / 2);
      break;
    case TEXT_ALIGN_LEFT:
      ;
    default:
      ;
    }
    int offsetY = 0;
    // TEXT_ALIGN_BASELINE includes the TEXT_ALIGN_BOTTOM bit, so the masked value is compared as a
    // whole rather than bit by bit. Top, the default, moves the baseline down by the ascent so the
    // text hangs below the origin.
    switch (state.textAlign & TEXT_ALIGN_VERTICAL_MASK)
    {
    case TEXT_ALIGN_BOTTOM:
      offsetY -= metrics.getDescent();
      break;
    case TEXT_ALIGN_BASELINE:
      break;
    case TEXT_ALIGN_TOP:
      ;
    default:
      offsetY += metrics.getAscent();
      break;
    }
    // The background box spans the full line height, starting from the top of the ascent.
    if (state.backgroundMode == OPAQUE)
    {
      state.applyBackground();
      graphics.fillRect(offsetX, offsetY - metrics.getAscent(), width, metrics.getHeight());
    }
    state.applyTextColor();
    textRenderer.drawString(text,
        offsetX,
        offsetY,
        state.font.isUnderline(),
        state.font.isStrikeOut(),
        false);

    // Advance the current position if requested.
    if ((state.textAlign & TEXT_ALIGN_UPDATE_CP) != 0)
    {
      // Right alignment moves the position back by the width, centered text leaves it in place,
      // and everything else moves it forward.
      int advanceX = 0;
      switch (state.textAlign & TEXT_ALIGN_HORIZONTAL_MASK)
      {
      case TEXT_ALIGN_RIGHT:
        advanceX -= width;
        break;
      case TEXT_ALIGN_CENTER:
        break;
      default:
        advanceX += width;
        break;
      }
      Point2D.Float advance = new Point2D.Float(advanceX, 0.0f);
      // The advance goes through the stretch and rotation, so rotated text advances along its own
      // baseline. The result is truncated to whole units.
      textTransform.transform(advance, advance);
      state.currentPosition = new Point(state.currentPosition.x + (int) advance.getX(),
                                        state.currentPosition.y + (int) advance.getY());
    }
    // The transform and clip are restored so the next call starts from the state it found.
    graphics.setTransform(initialTransform);

    if ((options & ETO_CLIPPED) != 0)
    {
      graphics.setClip(initialClip);
    }
  }
  /*============================================================================*\
   * Drawing using the current drawing state
  \*============================================================================*/


  /*============================================================================*\
   * ImageObserver interface
  \*============================================================================*/
  public boolean imageUpdate(Image image, int arg1, int arg2, int arg3, int arg4, int arg5)
  {
    // Returning true asks AWT for further updates; nothing is redrawn from here.
    return true;
  }
  /*============================================================================*\
   * ImageObserver interface
  \*============================================================================*/


  /*============================================================================*\
   * Inner GDI support class
  \*============================================================================*/
  /**
   * A general GDI object.
   */
  class GdiObject
  {
  }
  /*============================================================================*\
   * Inner GDI support class
  \*============================================================================*/


  /*============================================================================*\
   * Inner GDI Objects
  \*============================================================================*/

  class PenObject extends GdiObject
  {
    // Pen styles
    public final static int PEN_STYLE_SOLID =        0x00000000;
                 public final static int PEN_STYLE_DASH =         0x00000001;
    public final static int PEN_STYLE_DOT =  0x00000002;
    public final static int PEN_STYLE_DASH_DOT =     0x00000003;
    public final static int PEN_STYLE_DASH_DOT_DOT = 0x00000004;
    public final static int PEN_STYLE_NULL =         0x00000005;
    public final static int PEN_STYLE_INSIDE_FRAME = 0x00000006;
    public final static int PEN_STYLE_USER = 0x00000007;
    public final static int PEN_STYLE_ALTERNATE = 0x00000008;
    public final static int PEN_STYLE_MASK = 0x0000000f;

    // End Cap types
    public final static int PEN_CAP_ROUND = 0x00000000;
    public final static int PEN_CAP_SQUARE = 0x00000100;
    public final static int PEN_CAP_FLAT = 0x00000200;
    public final static int PEN_CAP_MASK = 0x00000F00;

    // Join Styles
    public final static int PEN_JOIN_ROUND = 0x00000000;
    public final static int PEN_JOIN_BEVEL = 0x00001000;
    public final static int PEN_JOIN_MITER = 0x00002000;
    public final static int PEN_JOIN_MASK = 0x0000F000;

    // Raw attributes
    private int flags;
    private int style;
    private int endCap;
    private int joinStyle;
    private float width;
    private Paint paint;

    // Pen types
    public final static int PEN_TYPE_COSMETIC = 0x00000000;
    public final static int PEN_TYPE_GEOMETRIC = 0x00010000;
    public final static int PEN_TYPE_MASK = 0x000F0000;

    /**
     * Pen Contructor
     * @param flags Pen type flags.
     * @param style Pen style.
     * @param endCap End cap style.
     * @param joinStyle Join style.
     * @param width Float width.
     * @param paint Can be either a Color or TexturePaint.
     */
    public PenObject(int flags, int style, int endCap, int joinStyle, float width, Paint paint)
    {
      this.flags = flags;
      this.style = style;
      this.endCap = endCap;
      this.joinStyle = joinStyle;
      this.width = width;
      this.paint = paint;
      // Inside-frame pens always use flat caps and miter joins, whatever was passed in.
      if (this.style == PEN_STYLE_INSIDE_FRAME)
      {
        this.endCap = PEN_CAP_FLAT;
        this.joinStyle = PEN_JOIN_MITER;
      }
    }

    private
      int toCap(int endCap)
    {
      switch (endCap)
      {
      case PEN_CAP_SQUARE:
        return BasicStroke.CAP_SQUARE;
      case PEN_CAP_FLAT:
        return BasicStroke.CAP_BUTT;
      default:
        return BasicStroke.CAP_ROUND;
      }
    }

    private
      int toJoin(int joinStyle)
    {
      switch (joinStyle)
      {
      case PEN_JOIN_BEVEL:
        return BasicStroke.JOIN_BEVEL;
      case PEN_JOIN_MITER:
        return BasicStroke.JOIN_MITER;
      default:
        return BasicStroke.JOIN_ROUND;
      }
    }

    public boolean isNullPen()
    {
      return style == PEN_STYLE_NULL;
    }

    public boolean isInsideFramePen()
    {
      return style == PEN_STYLE_INSIDE_FRAME;
    }

    public float getPenWidth()
    {
      if (style == PEN_STYLE_NULL)
      {
        return 0;
      }
      // Width 0 means one device pixel, taken as the logical width of the pixel square at the
      // origin. Under rotation the bounding width is larger than a side of that square.
      if (width == 0)
      {
        return (float)
            pixelShape(new Point(0, 0)).getBounds2D().getWidth();
      }
      else
      {
        return width;
      }
    }

    public Paint getPenPaint()
    {
      return paint;
    }

    public Stroke getStroke(float miterLimit)
    {
      return new BasicStroke(getPenWidth(), toCap(endCap), toJoin(joinStyle), miterLimit);
    }

    public Stroke getDefaultStroke()
    {
      return new BasicStroke(getPenWidth(), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
    }

    public Rectangle adjustRectangle(Rectangle rectangle)
    {
      if (!isInsideFramePen())
      {
        return rectangle;
      }
      // Shrinks by the full pen width and shifts by the larger half. A pen width of 5 offsets by 3
      // and reduces width and height by 5.
      int penWidth = (int) getPenWidth();
      int lateralOffset = penWidth - (penWidth / 2);
      return new Rectangle(rectangle.x + lateralOffset, rectangle.y + lateralOffset, rectangle.width - penWidth, rectangle.height - penWidth);
    }
  }

  class BrushObject extends GdiObject
  {

    // Brush styles
    public final static int BRUSH_STYLE_SOLID =       0x00000000;
    public final static int BRUSH_STYLE_HOLLOW =      0x00000001;
    public final static int BRUSH_STYLE_HATCHED =     0x00000002;
    public final static int BRUSH_STYLE_PATTERN =     0x00000003;
    public final static int BRUSH_STYLE_INDEXED = 0x00000004;
    public final static int BRUSH_STYLE_DIB_PATTERN = 0x00000005;
    public final static int BRUSH_STYLE_DIB_PATTERN_PT = 0x00000006;
    public final static int BRUSH_STYLE_PATTERN_8X8 = 0x00000007;
    public final static int BRUSH_STYLE_DIB_PATTERN_8X8 = 0x00000008;
    public final static int BRUSH_STYLE_MONO_PATTERN = 0x00000009;

    // Hatch styles
    public final static int HATCH_HORIZONTAL = 0x00000000;
    public final static int HATCH_VERTICAL = 0x00000001;
    public final static int HATCH_FDIAGONAL = 0x00000002;
    public final static int HATCH_BDIAGONAL = 0x00000003;
    public final static int HATCH_CROSS = 0x00000004;
    public final static int HATCH_DIAG_CROSS = 0x00000005;

    // Raw attributes
    private int brushStyle;
    private Paint brushPaint;
    private int hatchStyle;

    /**
     * Brush Constructor
     * @param iStyle Brush style (see above)
     * @param paint Can be either a Color or TexturePaint
     * @param iHatch Hatch style, if applicable (see above)
     */
    public BrushObject(int iStyle, Paint paint, int iHatch)
    {
      super();
      brushStyle = iStyle;
      brushPaint = paint;
      hatchStyle = iHatch;
    }

    public int getBrushStyle()
    {
      return brushStyle;
    }

    public Paint getBrushPaint()
    {
      return brushPaint;
    }

    public int getHatchStyle()
    {
      return hatchStyle;
    }

  }

  /**
   * A class that encapsulates all needed information about a font.
   */
  class FontObject extends GdiObject
  {
    public final static int WEIGHT_UNSPECIFIED = 0;
    public final static int WEIGHT_THIN = 100;
    public final static int WEIGHT_EXTRA_LIGHT = 200;
    public final static int WEIGHT_LIGHT = 300;
    public final static int WEIGHT_REGULAR = 400;
    public final static int WEIGHT_MEDIUM = 500;
    public final static int WEIGHT_SEMI_BOLD = 600;
    public final static int WEIGHT_BOLD = 700;
    public final static int WEIGHT_EXTRA_BOLD = 800;
    public final static int WEIGHT_HEAVY = 900;

    // Pitch values.
    public final static int PITCH_DEFAULT = 0x00000000;
    public final static int PITCH_FIXED = 0x00000001;
    public final static int PITCH_VARIABLE = 0x00000002;
    public final static int PITCH_MONO = 0x00000008;

    // Font families.
    public final static int FAMILY_DONT_CARE = 0x00000000;
    public final static int FAMILY_ROMAN = 0x00000001;
    public final static int FAMILY_SWISS = 0x00000002;
    public final static int FAMILY_MODERN = 0x00000003;
    public final static int FAMILY_SCRIPT = 0x00000004;
    public final static int FAMILY_DECORATIVE = 0x00000005;
    private String name;
    private float size;
    private int weight;
    private boolean italic;
    private boolean underline;
    private boolean strikeOut;
    private int escapement;
    private int orientation;
    private FontResolver resolver;
    private Font font;

    public FontObject(String name, int iWidth, int iHeight, int iWeight, boolean bItalic, boolean bUnderline, boolean bStrikeOut, int CEscapement, int COrientation, int iFamily, int iPrecision, int iFontPitch)
    {
      super();

      this.name = name;

      // iHeight is required. The caller should have provided a default.
      size = toFontSize(iHeight);
      weight = iWeight;
      italic = bItalic;
      underline = bUnderline;
      strikeOut = bStrikeOut;

      // Escapement is measured from the x axis, measured in tenths of a degree, counter-clockwise.
      escapement = CEscapement;
      orientation = COrientation;
      resolver = new FontResolver(this.name, iFamily, iPrecision, iFontPitch);
    }

    /**
     * Positive heights are scaled by 0.9 and negative ones are negated, so 20 becomes 18.0 and -11
     * becomes 11.0. A zero height gives size 0, which is why createFont replaces zero first.
     */
    private
      float toFontSize(int fontHeight)
    {
      if (fontHeight > 0)
      {
        // Positive heights are scaled by 0.9; negative heights are used as they are.
        return fontHeight * 0.9f;
      }
      else
      {
        return - fontHeight;
      }
    }

    /**
     * Creates a Java 2D Font object from this Font details.
     */
    public Font getFont()
    {
      // Resolved on first use and cached for the object's lifetime, so a FontObject shared by
      // several slots or saved states resolves only once.
      if (font == null)
      {
        font = resolver.createFont(size, weight, italic);
      }
      return font;
    }

    public boolean isBoldFont() {
      return getFont().isBold();
    }

    public boolean isItalic()
    {
      return italic;
    }

    public boolean isUnderline()
    {
      return underline;
    }

    public boolean isStrikeOut()
    {
      return strikeOut;
    }

    public int getEscapement()
    {
      return escapement;
    }

    public int getOrientation()
    {
      return orientation;
    }
  }

  class NullObject extends GdiObject
  {
  }

  class ClipRegionObject extends GdiObject
  {
    private Area area;

    public ClipRegionObject(Area area)
    {
      this.area = area;
    }

    public Area getArea()
    {
      return area;
    }
  }

  class StockObject extends GdiObject
  {
  }
  /*============================================================================*\
   * Inner GDI Objects
  \*============================================================================*/


  class DrawState
  {
    /*============================================================================*\
     * Attributes of the draw state
    \*============================================================================*/

    /*==============================
     * GDI objects state attributes
    \*==============================*/
    public PenObject pen;
    public BrushObject brush;
    public FontObject font;
    public NullObject palette;
    public ClipRegionObject clipObject;
    public StockObject stockObject;
    /*==============================
     * GDI objects state attributes
    \*==============================*/

    /*==============================
     * GDI supplementary attributes
    \*==============================*/
    public Point currentPosition;
    public Point brushOrigin;
    public Paint textColor;
    public int textAlign;
    public int colorMode;
    /*==============================
     * GDI supplementary attributes
    \*==============================*/

    /*==============================
     * GDI behavior attributes
    \*==============================*/
    public Paint backgroundColor;
    public int backgroundMode;
    public int drawMode;
    public int fillMode;
    public int stretchMode;
    /*==============================
     * GDI behavior attributes
    \*==============================*/

    /*==============================
     * Clip state
    \*==============================*/
    public int offsetX;
    public int offsetY;
    /*==============================
     * Clip state
    \*==============================*/

    /*==============================
     * Pen characteristics
    \*==============================*/
    public float miterLimit;
    /*==============================
     * Pen characteristics
    \*==============================*/

    /*==============================
     * View-related tranformations
    \*==============================*/
    public int arcDirection;
    public Shape clipRegion;
    public Shape clipPath;
    public int mapMode;
    public Point2D.Double windowOrigin;
    public DoubleSize windowExtent;
    public Point2D.Double viewportOrigin;
    public DoubleSize viewportExtent;
    public AffineTransform worldTransform;
    /*==============================
     * View-related tranformations
    \*==============================*/

    private
      DrawState parent;
    private
      int depth;

    /*============================================================================*\
     * Attributes of the draw state
    \*============================================================================*/


    public DrawState()
    {
      // Root state, at depth 1. Extents and stockObject stay null, and null extents make the
      // getters fall back to the metafile window size.
      this.depth = 1;

      pen = blackSolidPen;
      brush = nullBrush;
      font = systemFont;
      palette = nullObject;
      clipObject = defaultClip;

      currentPosition = new Point(0, 0);
      brushOrigin = new Point(0, 0);
      textColor = Color.black;
      textAlign = TEXT_ALIGN_LEFT | TEXT_ALIGN_TOP;
      colorMode = 0;

      backgroundColor = Color.white;
      backgroundMode = OPAQUE;
      drawMode = R2_COPYPEN;
      fillMode = ALTERNATE;
      stretchMode = STRETCH_COLOR_ON_COLOR;

      offsetX = 0;
      offsetY = 0;

      miterLimit = 10.0f;

      arcDirection = AD_COUNTERCLOCKWISE;
      // The map mode chosen by the constructor's keepAspect argument replaces this value.
      mapMode = MAP_MODE_ANISOTROPIC;

      windowOrigin = new Point2D.Double(0, 0);
      viewportOrigin = new Point2D.Double(0, 0);
      worldTransform = new AffineTransform();
    }

    public DrawState(DrawState parent)
    {
      // Fields are copied by reference. A saved state and its child share the same Point, Shape
      // and transform objects until one side assigns a new one.
      this.parent = parent;
      this.depth = this.parent.depth + 1;

      pen = this.parent.pen;
      brush = this.parent.brush;
      font = this.parent.font;
      palette = this.parent.palette;
      clipObject = this.parent.clipObject;
      stockObject = this.parent.stockObject;

      currentPosition = this.parent.currentPosition;
      brushOrigin = this.parent.brushOrigin;
      textColor = this.parent.textColor;
      textAlign = this.parent.textAlign;
      colorMode = this.parent.colorMode;

      backgroundColor = this.parent.backgroundColor;
      backgroundMode = this.parent.backgroundMode;
      drawMode = this.parent.drawMode;
      fillMode = this.parent.fillMode;
      stretchMode = this.parent.stretchMode;

      offsetX = this.parent.offsetX;
      offsetY = this.parent.offsetY;

      miterLimit = this.parent.miterLimit;
      arcDirection = this.parent.arcDirection;
      mapMode = this.parent.mapMode;

      // clipRegion is immutable.
      clipRegion = this.parent.clipRegion;
      clipPath = this.parent.clipPath;

      windowOrigin = this.parent.windowOrigin;
      windowExtent = this.parent.windowExtent;
      viewportOrigin = this.parent.viewportOrigin;
      viewportExtent = this.parent.viewportExtent;
      worldTransform = this.parent.worldTransform;
    }

    /**
     * Example at depth 3: -1 returns the depth-2 parent, -2 the root, 2 the parent, and 4 walks
     * past the root and returns null.
     */
    public DrawState restoreDepth(int nStackMember)
    {
      if (nStackMember == 0 || nStackMember == depth)
      {
        return this;
      }
      if (parent == null)
      {
        return null;
      }
      if (nStackMember <0)
      {
        ++nStackMember;
      }
      return parent.restoreDepth(nStackMember);
    }

    /**
     * Applies the current pen attributes to the Graphics2D.
     */
    public void applyPen()
    {
      applyPaint(pen.getPenPaint());
    }

    /**
     * Applies the current brush attributes to the reference graphics context.
     */
    public void applyBrush()
    {
      applyPaint(brush.getBrushPaint());
    }

    /**
     * Applies the current text color attributes to the reference graphics context.
     */
    public void applyTextColor()
    {
      graphics.setPaintMode();
      graphics.setPaint(textColor);
    }

    /**
     * Applies the current background color attributes to the given Graphics2D.
     */
    public void applyBackground()
    {
      graphics.setPaintMode();
      graphics.setPaint(backgroundColor);
    }

    /**
     * Applies the drawMode ROP to the pen to be drawn
     * @param paint The paint (pen or brush) to apply the ROP to.
     */
    void applyPaint(Paint paint)
    {
      applyRop(paint, drawMode);
    }

    /**
     * Applies the specified ROP to the pen to be drawn
     * @param paint The paint (pen or brush) to apply the ROP to.
     * @param rop The ROP to apply to the paint
     */
    void applyRop(Paint paint, int rop)
    {
      graphics.setPaintMode();
      graphics.setPaint(paint);

      // Only solid Colors can be combined. Other paints keep the plain paint for every op except
      // R2_BLACK, R2_WHITE and R2_NOT.
      Color solidColor = null;
      if (paint instanceof Color)
      {
        solidColor = (Color) paint;
      }

      // Operations that combine with the destination use gray in its place.
      switch (rop)
      {
      case R2_BLACK:
        // Fill with black.
        graphics.setPaint(Color.black);
        break;
      // Masking with RGB_MASK drops the alpha bits that getRGB and ~ produce, and new Color(int)
      // is always opaque.
      case R2_NOTMERGEPEN:
        if (solidColor != null)
        {
          graphics.setPaint(new Color( ~(solidColor.getRGB() | grayRgb) & RGB_MASK));
        }
        break;
      case R2_MASKNOTPEN:
        if (solidColor != null)
        {
          graphics.setPaint(new Color( ~solidColor.getRGB() & grayRgb & RGB_MASK));
        }
        break;
      case R2_NOTCOPYPEN:
        if (solidColor != null)
        {
          graphics.setPaint(new Color( ~solidColor.getRGB() & RGB_MASK));
        }
        break;
      case R2_MASKPENNOT:
        if (solidColor != null)
        {
          graphics.setPaint(new Color(solidColor.getRGB() & ~grayRgb & RGB_MASK));
        }
        break;
      case R2_NOT:
        // Inverting the destination is modeled as painting inverted gray.
        graphics.setPaint(new Color( ~grayRgb & RGB_MASK));
        break;
      case R2_XORPEN:
        if (solidColor != null)
        {
          // R2_XORPEN uses Java's XOR mode against the actual destination, with black as the
          // drawing color.
          graphics.setXORMode(solidColor);
          graphics.setColor(Color.black);
        }
        break;
      case R2_NOTMASKPEN:
        if (solidColor != null)
        {
          graphics.setPaint(new Color( ~(solidColor.getRGB() & grayRgb) & RGB_MASK));
        }
        break;
      case R2_MASKPEN:
        if (solidColor != null)
        {
          // Example: red 0xFF0000 AND gray 0x808080 gives 0x800000.
          graphics.setPaint(new Color(solidColor.getRGB() & grayRgb & RGB_MASK));
        }
        break;
      case R2_NOTXORPEN:
        if (solidColor != null)
        {
          graphics.setPaint(new Color( ~ (solidColor.getRGB() ^ grayRgb) & RGB_MASK));
        }
        break;
      case R2_MERGENOTPEN:
        if (solidColor != null)
        {
          graphics.setPaint(new Color( ( ~solidColor.getRGB() | grayRgb) & RGB_MASK));
        }
        break;
      case R2_MERGEPENNOT:
        if (solidColor != null)
        {
          graphics.setPaint(new Color( (solidColor.getRGB() | ( ~grayRgb)) & RGB_MASK));
        }
        break;
      case R2_MERGEPEN:
        if (solidColor != null)
        {
          graphics.setPaint(new Color( (solidColor.getRGB() | grayRgb) & RGB_MASK));
        }
        break;
      case R2_WHITE:
        // Fill with white.
        graphics.setPaint(Color.white);
        break;
      default:
        ; // Do nothing.

      }
    }

  }

  /*============================================================================*\
   * Inner GDI support class
  \*============================================================================*/
  private
    static class DoubleSize extends Dimension2D
  {
    double width;
    double height;

    public DoubleSize()
    {
      this(0.0, 0.0);
    }

    public DoubleSize(double width, double height)
    {
      this.width = width;
      this.height = height;
    }

    public double getWidth()
    {
      return width;
    }

    public double getHeight()
    {
      return height;
    }

    public void setSize(double width, double height)
    {
      this.width = width;
      this.height = height;
    }

    public boolean equals(Object o)
    {
      if (! (o instanceof DoubleSize))
        return false;
      DoubleSize size = (DoubleSize) o;
      return width == size.width && height == size.height;
    }

    public int hashCode()
    {
      // Hashes the sum, so (1, 2) and (2, 1) collide; equals still tells them apart.
      double sum = width + height;
      long bits = Double.doubleToLongBits(sum);
      return (int) (bits ^(bits >>> 32));
    }

    public String toString()
    {
      return getClass().getName() + "[width=" + width + ",height=" + height + "]";
    }

  }

  /**
   * The unchecked cast to T lets a checked Throwable escape without a throws clause. The
   * RuntimeException return type lets callers write "throw rethrow(e)" so the compiler sees the
   * branch end. It never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
