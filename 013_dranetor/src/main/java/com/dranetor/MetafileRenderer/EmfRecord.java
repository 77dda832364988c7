/*
 * Reads enhanced-metafile record streams into a Metafile. readEmf reads a header record through
 * HeaderRecord2 and then calls readRecord in a loop until the end-of-file record, adding each
 * parsed record to the Metafile in stream order. readRecord reads the eight-byte record header
 * with readHeader and the record bytes with readData into a generic EmfRecord. It then parses the
 * result of copy() against the Metafile and clears its data. isEmf and isEmfData run the same
 * header steps on a throwaway HeaderRecord2 with a null Metafile, so a stream can be tested
 * without filling one. recordName and newInstance switch on the type that readHeader stored, for
 * log messages and for choosing the record class.
 */
package com.dranetor.MetafileRenderer;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * An enhanced metafile (EMF) record: a 32-bit type and a 32-bit size (which counts the eight header
 * bytes), then the data. Reads a whole EMF stream and makes the record class for each type.
 */
class EmfRecord extends MetafileRecord
{
    /**
     * Record type codes as they appear in the first 32-bit field of each record. The codes run
     * from 1 to 121, but 69, 105 to 111, 117 and 119 have no constant here, so recordName and
     * newInstance fall to their default case and return null for those types.
     */
    public static final int EMR_HEADER                  = 1;
    public static final int EMR_POLYBEZIER              = 2;
    public static final int EMR_POLYGON                 = 3;
    public static final int EMR_POLYLINE                = 4;
    public static final int EMR_POLYBEZIERTO            = 5;
    public static final int EMR_POLYLINETO              = 6;
    public static final int EMR_POLYPOLYLINE            = 7;
    public static final int EMR_POLYPOLYGON             = 8;
    public static final int EMR_SETWINDOWEXTEX          = 9;
    public static final int EMR_SETWINDOWORGEX          = 10;
    public static final int EMR_SETVIEWPORTEXTEX        = 11;
    public static final int EMR_SETVIEWPORTORGEX        = 12;
    public static final int EMR_SETBRUSHORGEX           = 13;
    public static final int EMR_EOF                     = 14;
    public static final int EMR_SETPIXELV               = 15;
    public static final int EMR_SETMAPPERFLAGS          = 16;
    public static final int EMR_SETMAPMODE              = 17;
    public static final int EMR_SETBKMODE               = 18;
    public static final int EMR_SETPOLYFILLMODE         = 19;
    public static final int EMR_SETROP2                 = 20;
    public static final int EMR_SETSTRETCHBLTMODE       = 21;
    public static final int EMR_SETTEXTALIGN            = 22;
    public static final int EMR_SETCOLORADJUSTMENT      = 23;
    public static final int EMR_SETTEXTCOLOR            = 24;
    public static final int EMR_SETBKCOLOR              = 25;
    public static final int EMR_OFFSETCLIPRGN           = 26;
    public static final int EMR_MOVETOEX                = 27;
    public static final int EMR_SETMETARGN              = 28;
    public static final int EMR_EXCLUDECLIPRECT         = 29;
    public static final int EMR_INTERSECTCLIPRECT       = 30;
    public static final int EMR_SCALEVIEWPORTEXTEX      = 31;
    public static final int EMR_SCALEWINDOWEXTEX        = 32;
    public static final int EMR_SAVEDC                  = 33;
    public static final int EMR_RESTOREDC               = 34;
    public static final int EMR_SETWORLDTRANSFORM       = 35;
    public static final int EMR_MODIFYWORLDTRANSFORM    = 36;
    public static final int EMR_SELECTOBJECT            = 37;
    public static final int EMR_CREATEPEN               = 38;
    public static final int EMR_CREATEBRUSHINDIRECT     = 39;
    public static final int EMR_DELETEOBJECT            = 40;
    public static final int EMR_ANGLEARC                = 41;
    public static final int EMR_ELLIPSE                 = 42;
    public static final int EMR_RECTANGLE               = 43;
    public static final int EMR_ROUNDRECT               = 44;
    public static final int EMR_ARC                     = 45;
    public static final int EMR_CHORD                   = 46;
    public static final int EMR_PIE                     = 47;
    public static final int EMR_SELECTPALETTE           = 48;
    public static final int EMR_CREATEPALETTE           = 49;
    public static final int EMR_SETPALETTEENTRIES       = 50;
    public static final int EMR_RESIZEPALETTE           = 51;
    public static final int EMR_REALIZEPALETTE          = 52;
    public static final int EMR_EXTFLOODFILL            = 53;
    public static final int EMR_LINETO                  = 54;
    public static final int EMR_ARCTO                   = 55;
    public static final int EMR_POLYDRAW                = 56;
    public static final int EMR_SETARCDIRECTION         = 57;
    public static final int EMR_SETMITERLIMIT           = 58;
    public static final int EMR_BEGINPATH               = 59;
    public static final int EMR_ENDPATH                 = 60;
    public static final int EMR_CLOSEFIGURE             = 61;
    public static final int EMR_FILLPATH                = 62;
    public static final int EMR_STROKEANDFILLPATH       = 63;
    public static final int EMR_STROKEPATH              = 64;
    public static final int EMR_FLATTENPATH             = 65;
    public static final int EMR_WIDENPATH               = 66;
    public static final int EMR_SELECTCLIPPATH          = 67;
    public static final int EMR_ABORTPATH               = 68;
    public static final int EMR_GDICOMMENT              = 70;
    public static final int EMR_FILLRGN                 = 71;
    public static final int EMR_FRAMERGN                = 72;
    public static final int EMR_INVERTRGN               = 73;
    public static final int EMR_PAINTRGN                = 74;
    public static final int EMR_EXTSELECTCLIPRGN        = 75;
    public static final int EMR_BITBLT                  = 76;
    public static final int EMR_STRETCHBLT              = 77;
    public static final int EMR_MASKBLT                 = 78;
    public static final int EMR_PLGBLT                  = 79;
    public static final int EMR_SETDIBITSTODEVICE       = 80;
    public static final int EMR_STRETCHDIBITS           = 81;
    public static final int EMR_EXTCREATEFONTINDIRECTW  = 82;
    public static final int EMR_EXTTEXTOUTA             = 83;
    public static final int EMR_EXTTEXTOUTW             = 84;
    public static final int EMR_POLYBEZIER16            = 85;
    public static final int EMR_POLYGON16               = 86;
    public static final int EMR_POLYLINE16              = 87;
    public static final int EMR_POLYBEZIERTO16          = 88;
    public static final int EMR_POLYLINETO16            = 89;
    public static final int EMR_POLYPOLYLINE16          = 90;
    public static final int EMR_POLYPOLYGON16           = 91;
    public static final int EMR_POLYDRAW16              = 92;
    public static final int EMR_CREATEMONOBRUSH         = 93;
    public static final int EMR_CREATEDIBPATTERNBRUSHPT = 94;
    public static final int EMR_EXTCREATEPEN            = 95;
    public static final int EMR_POLYTEXTOUTA            = 96;
    public static final int EMR_POLYTEXTOUTW            = 97;
    public static final int EMR_SETICMMODE              = 98;
    public static final int EMR_CREATECOLORSPACE        = 99;
    public static final int EMR_SETCOLORSPACE           = 100;
    public static final int EMR_DELETECOLORSPACE        = 101;
    public static final int EMR_GLSRECORD               = 102;
    public static final int EMR_GLSBOUNDEDRECORD        = 103;
    public static final int EMR_PIXELFORMAT             = 104;
    public static final int EMR_SETICMPROFILEA          = 112;
    public static final int EMR_SETICMPROFILEW          = 113;
    public static final int EMR_ALPHABLEND              = 114;
    public static final int EMR_SETLAYOUT               = 115;
    public static final int EMR_TRANSPARENTBLT          = 116;
    public static final int EMR_GRADIENTFILL            = 118;
    public static final int EMR_COLORCORRECTPALETTE     = 120;
    public static final int EMR_SETICMPROFILE           = 121;

    /**
     * Tests a slice of a byte array rather than a stream, for callers that already hold the file
     * contents in memory.
     */
    public static boolean isEmfData(byte[] srcData, int ofs, int length)
    {
        // ByteArrayInputStream limits reading to the bytes from ofs up to ofs + length. A header
        // that runs past that window therefore ends in an EOF and a false result, even if the
        // array holds more bytes.
        return isEmf(new DataInputStream(new ByteArrayInputStream(srcData, ofs, length)));
    }

    /**
     * An EMF stream starts with a header record whose data carries the " EMF" signature.
     */
    public static boolean isEmf(DataInput data)
    {
        try
        {
            // A fresh HeaderRecord2 is used only for this test and is not added to any Metafile.
            HeaderRecord2 header = new HeaderRecord2();
            // False here means the stream ended before the first type field, for example on an
            // empty slice with length 0.
            if (!header.readHeader(data)) return false;
            header.readData(data);
            // The null Metafile lets the header's parse check the data without storing a frame or
            // other values anywhere. Its boolean result is the answer of the test.
            boolean result = header.parse(null);
            // The header's data is cleared once parse has returned, so nothing of the tested
            // stream is kept on the discarded object.
            header.setData(null);
            return result;
        }
        catch (IOException exc)
        {
            // Any IOException, including an EOF inside the size field or the record data, makes
            // the test return false instead of propagating.
            return false;
        }
    }

    /**
     * Reads the header and then every record up to the end-of-file record. Returns false when the
     * header is missing or a record could not be read.
     */
    public static boolean readEmf(DataInput data, Metafile mf)
        throws IOException
    {
        // The header is read on its own before the loop, so that a stream whose first record fails
        // the header parse is rejected before any record is added to mf.
        HeaderRecord2 header = new HeaderRecord2();
        if (!header.readHeader(data)) return false;
        header.readData(data);
        // Unlike isEmf, parse receives the real Metafile here, so the header can set up
        // metafile-wide values before the drawing records are read.
        if (!header.parse(mf))
        {
            // The message is prefixed with mf.getRecordCount() so that a failing record can be
            // located by its position among the records already added.
            System.err.println(mf.getRecordCount() + ": Couldn't initialize: " + header.recordName());
            return false;
        }
        // The raw data is cleared before the header is stored, as readRecord also does for every
        // later record.
        header.setData(null);
        mf.addRecord(header);

        // The loop has no record limit. It stops only on the end-of-file record, on a null from
        // readRecord, or when an IOException propagates out of readRecord.
        for (;;)
        {
            EmfRecord r = readRecord(data, mf);
            // A null means either that the stream ended cleanly at a record boundary before any
            // end-of-file record, or that a record's parse failed. Records added before that point
            // stay in mf.
            if (r == null) return false;
            mf.addRecord(r);
            // The check comes after addRecord, so the end-of-file record is itself stored in mf.
            // Bytes that follow it in the stream are never read.
            if (r.getRecordType() == EMR_EOF) return true;
        }
    }

    public static EmfRecord readRecord(DataInput data, Metafile mf)
        throws IOException
    {
        try
        {
            // A plain EmfRecord reads the eight-byte header and the record bytes, so type and size
            // are known before any type-specific class comes into play.
            EmfRecord base = new EmfRecord();
            if (!base.readHeader(data)) return null;
            base.readData(data);
            // The cast requires copy() to return an EmfRecord or a subclass of it. Any other class
            // would end in a ClassCastException rather than a null result.
            EmfRecord r = (EmfRecord)base.copy();
            // parse runs on the copy, not on base, and receives the Metafile so that a record can
            // update it while it is read.
            if (!r.parse(mf))
            {
                System.err.println(mf.getRecordCount() + ": Couldn't initialize: " + r.recordName());
                return null;
            }
            // setData(null) always follows a successful parse. A record class therefore has to
            // take all it needs from its bytes inside parse.
            r.setData(null);
            return r;
        }
        catch (IOException exc)
        {
            // The error is logged with the record position and then rethrown, so readEmf passes
            // the IOException to its own caller instead of returning false.
            System.err.println(mf.getRecordCount() + ": Couldn't read EMF record.");
            throw exc;
        }
    }

    boolean readHeader(DataInput data) throws IOException
    {
        try
        {
            // Only an EOF while reading the type field counts as a clean end of the stream. The
            // same condition inside the size field below propagates as an IOException.
            recordType = readInt32(data);
        }
        catch (EOFException exc)
        {
            // End of stream: no further record.
            return false;
        }
        // The size field counts the eight header bytes, so dataSize is the field minus 8. A size
        // of 8 gives 0 bytes of data, a size of 40 gives 32 bytes.
        headerSize = 8;
        dataSize = readInt32(data) - headerSize;
        // A size field below 8 is rejected. For example, a field of 4 gives a dataSize of -4, and
        // the message reports 4 bytes by adding the header size back.
        if (dataSize < 0)
        {
            throw new IOException("EMF record is too short: " + (dataSize + headerSize) + " bytes.");
        }
        return true;
    }

    /** Skips the bounds rectangle that starts the data of the drawing records. */
    void skipBounds() throws IOException
    {
        readBoundsRect();
    }

    String recordName()
    {
        // Names are used only in log messages such as those in readEmf and readRecord. For a type
        // with no case, the null result is printed as the text "null" by the string concatenation
        // there.
        switch (recordType)
        {
            case EMR_HEADER: return "EMRHeader";
            case EMR_POLYBEZIER: return "EMRPolyBezier";
            case EMR_POLYGON: return "EMRPolygon";
            case EMR_POLYLINE: return "EMRPolyline";
            case EMR_POLYBEZIERTO: return "EMRPolyBezierTo";
            case EMR_POLYLINETO: return "EMRPolylineTo";
            case EMR_POLYPOLYLINE: return "EMRPolyPolyline";
            case EMR_POLYPOLYGON: return "EMRPolyPolygon";
            case EMR_SETWINDOWEXTEX: return "EMRSetWindowExtEx";
            case EMR_SETWINDOWORGEX: return "EMRSetWindowOrgEx";
            case EMR_SETVIEWPORTEXTEX: return "EMRSetViewportExtEx";
            case EMR_SETVIEWPORTORGEX: return "EMRSetViewportOrgEx";
            case EMR_SETBRUSHORGEX: return "EMRSetBrushOrgEx";
            case EMR_EOF: return "EMREOF";
            case EMR_SETPIXELV: return "EMRSetPixelV";
            case EMR_SETMAPPERFLAGS: return "EMRSetMapperFlags";
            case EMR_SETMAPMODE: return "EMRSetMapMode";
            case EMR_SETBKMODE: return "EMRSetBkMode";
            case EMR_SETPOLYFILLMODE: return "EMRSetPolyFillMode";
            case EMR_SETROP2: return "EMRSetROP2";
            case EMR_SETSTRETCHBLTMODE: return "EMRSetStretchBltMode";
            case EMR_SETTEXTALIGN: return "EMRSetTextAlign";
            case EMR_SETCOLORADJUSTMENT: return "EMRSetColorAdjustment";
            case EMR_SETTEXTCOLOR: return "EMRSetTextColor";
            case EMR_SETBKCOLOR: return "EMRSetBkColor";
            case EMR_OFFSETCLIPRGN: return "EMROffsetClipRgn";
            case EMR_MOVETOEX: return "EMRMoveToEx";
            case EMR_SETMETARGN: return "EMRSetMetaRgn";
            case EMR_EXCLUDECLIPRECT: return "EMRExcludeClipRect";
            case EMR_INTERSECTCLIPRECT: return "EMRIntersectClipRect";
            case EMR_SCALEVIEWPORTEXTEX: return "EMRScaleViewportExtEx";
            case EMR_SCALEWINDOWEXTEX: return "EMRScaleWindowExtEx";
            case EMR_SAVEDC: return "EMRSaveDC";
            case EMR_RESTOREDC: return "EMRRestoreDC";
            case EMR_SETWORLDTRANSFORM: return "EMRSetWorldTransform";
            case EMR_MODIFYWORLDTRANSFORM: return "EMRModifyWorldTransform";
            case EMR_SELECTOBJECT: return "EMRSelectObject";
            case EMR_CREATEPEN: return "EMRCreatePen";
            case EMR_CREATEBRUSHINDIRECT: return "EMRCreateBrushIndirect";
            case EMR_DELETEOBJECT: return "EMRDeleteObject";
            case EMR_ANGLEARC: return "EMRAngleArc";
            case EMR_ELLIPSE: return "EMREllipse";
            case EMR_RECTANGLE: return "EMRRectangle";
            case EMR_ROUNDRECT: return "EMRRoundRect";
            case EMR_ARC: return "EMRArc";
            case EMR_CHORD: return "EMRChord";
            case EMR_PIE: return "EMRPie";
            case EMR_SELECTPALETTE: return "EMRSelectPalette";
            case EMR_CREATEPALETTE: return "EMRCreatePalette";
            case EMR_SETPALETTEENTRIES: return "EMRSetPaletteEntries";
            case EMR_RESIZEPALETTE: return "EMRResizePalette";
            case EMR_REALIZEPALETTE: return "EMRRealizePalette";
            case EMR_EXTFLOODFILL: return "EMRExtFloodFill";
            case EMR_LINETO: return "EMRLineTo";
            case EMR_ARCTO: return "EMRArcTo";
            case EMR_POLYDRAW: return "EMRPolyDraw";
            case EMR_SETARCDIRECTION: return "EMRSetArcDirection";
            case EMR_SETMITERLIMIT: return "EMRSetMiterLimit";
            case EMR_BEGINPATH: return "EMRBeginPath";
            case EMR_ENDPATH: return "EMREndPath";
            case EMR_CLOSEFIGURE: return "EMRCloseFigure";
            case EMR_FILLPATH: return "EMRFillPath";
            case EMR_STROKEANDFILLPATH: return "EMRStrokeAndFillPath";
            case EMR_STROKEPATH: return "EMRStrokePath";
            case EMR_FLATTENPATH: return "EMRFlattenPath";
            case EMR_WIDENPATH: return "EMRWidenPath";
            case EMR_SELECTCLIPPATH: return "EMRSelectClipPath";
            case EMR_ABORTPATH: return "EMRAbortPath";
            case EMR_GDICOMMENT: return "EMRGDIComment";
            case EMR_FILLRGN: return "EMRFillRgn";
            case EMR_FRAMERGN: return "EMRFrameRgn";
            case EMR_INVERTRGN: return "EMRInvertRgn";
            case EMR_PAINTRGN: return "EMRPaintRgn";
            case EMR_EXTSELECTCLIPRGN: return "EMRExtSelectClipRgn";
            case EMR_BITBLT: return "EMRBitBlt";
            case EMR_STRETCHBLT: return "EMRStretchBlt";
            case EMR_MASKBLT: return "EMRMaskBlt";
            case EMR_PLGBLT: return "EMRPlgBlt";
            case EMR_SETDIBITSTODEVICE: return "EMRSetDIBitsToDevice";
            case EMR_STRETCHDIBITS: return "EMRStretchDIBits";
            case EMR_EXTCREATEFONTINDIRECTW: return "EMRExtCreateFontIndirectW";
            case EMR_EXTTEXTOUTA: return "EMRExtTextOutA";
            case EMR_EXTTEXTOUTW: return "EMRExtTextOutW";
            case EMR_POLYBEZIER16: return "EMRPolyBezier16";
            case EMR_POLYGON16: return "EMRPolygon16";
            case EMR_POLYLINE16: return "EMRPolyline16";
            case EMR_POLYBEZIERTO16: return "EMRPolyBezierTo16";
            case EMR_POLYLINETO16: return "EMRPolylineTo16";
            case EMR_POLYPOLYLINE16: return "EMRPolyPolyline16";
            case EMR_POLYPOLYGON16: return "EMRPolyPolygon16";
            case EMR_POLYDRAW16: return "EMRPolyDraw16";
            case EMR_CREATEMONOBRUSH: return "EMRCreateMonoBrush";
            case EMR_CREATEDIBPATTERNBRUSHPT: return "EMRCreateDIBPatternBrushPt";
            case EMR_EXTCREATEPEN: return "EMRExtCreatePen";
            case EMR_POLYTEXTOUTA: return "EMRPolyTextOutA";
            case EMR_POLYTEXTOUTW: return "EMRPolyTextOutW";
            case EMR_SETICMMODE: return "EMRSetICMMode";
            case EMR_CREATECOLORSPACE: return "EMRCreateColorSpace";
            case EMR_SETCOLORSPACE: return "EMRSetColorSpace";
            case EMR_DELETECOLORSPACE: return "EMRDeleteColorSpace";
            case EMR_GLSRECORD: return "EMRGLSRecord";
            case EMR_GLSBOUNDEDRECORD: return "EMRGLSBoundedRecord";
            case EMR_PIXELFORMAT: return "EMRPixelFormat";
            case EMR_SETICMPROFILEA: return "EMRSetICMProfileA";
            case EMR_SETICMPROFILEW: return "EMRSetICMProfileW";
            case EMR_ALPHABLEND: return "EMRAlphaBlend";
            case EMR_SETLAYOUT: return "EMRSetLayout";
            case EMR_TRANSPARENTBLT: return "EMRTransparentBlt";
            case EMR_GRADIENTFILL: return "EMRGradientFill";
            case EMR_COLORCORRECTPALETTE: return "EMRColorCorrectPalette";
            case EMR_SETICMPROFILE: return "EMRSetICMProfile";
            default: return null;
        }
    }

    /**
     * The record class of each type. A type without one stays a plain EmfRecord, which reads and
     * skips the record and marks the metafile as not rendered faithfully.
     */
    MetafileRecord newInstance()
    {
        // The case set is narrower than the one in recordName. For example, EMR_ANGLEARC (41),
        // EMR_BEGINPATH (59) through EMR_ABORTPATH (68), EMR_STRETCHBLT (77) and
        // EMR_POLYPOLYLINE16 (90) have names but no case, so they return null here, like unknown
        // types.
        switch (recordType)
        {
            case EMR_HEADER: return new HeaderRecord2();
            case EMR_POLYBEZIER: return new PolyBezierRecord();
            case EMR_POLYGON: return new PolylineRecord();
            case EMR_POLYLINE: return new PolygonReadRecord();
            case EMR_POLYBEZIERTO: return new PointListRecord();
            case EMR_POLYLINETO: return new ClipRecord();
            case EMR_POLYPOLYLINE: return new PolygonRecord3();
            case EMR_POLYPOLYGON: return new PolygonReader2();
            case EMR_SETWINDOWEXTEX: return new WindowExtRecord();
            case EMR_SETWINDOWORGEX: return new MoveToRecord();
            case EMR_SETVIEWPORTEXTEX: return new SizeRecord2();
            case EMR_SETVIEWPORTORGEX: return new LineToRecord();
            case EMR_SETBRUSHORGEX: return new PointRecord();
            case EMR_EOF: return new EndRecord();
            case EMR_SETPIXELV: return new PenColorRecord();
            case EMR_SETMAPPERFLAGS: return new EmptyRecord();
            case EMR_SETMAPMODE: return new SelectObjectRecord();
            case EMR_SETBKMODE: return new BkModeRecord();
            case EMR_SETPOLYFILLMODE: return new PolyFillModeRecord();
            case EMR_SETROP2: return new IntIndexRecord();
            case EMR_SETSTRETCHBLTMODE: return new ModeRecord2();
            case EMR_SETTEXTALIGN: return new TextAlignRecord();
            case EMR_SETTEXTCOLOR: return new ColorRecord3();
            case EMR_SETBKCOLOR: return new TextColorRecord();
            case EMR_OFFSETCLIPRGN: return new IntPairRecord();
            case EMR_MOVETOEX: return new OriginRecord();
            case EMR_EXCLUDECLIPRECT: return new ShapeRectRecord();
            case EMR_INTERSECTCLIPRECT: return new ClipRegionRecord2();
            case EMR_SCALEVIEWPORTEXTEX: return new ScaleRecord2();
            case EMR_SCALEWINDOWEXTEX: return new ScaleRecord();
            case EMR_SAVEDC: return new SaveDcRecord2();
            case EMR_RESTOREDC: return new ModeRecord();
            case EMR_SETWORLDTRANSFORM: return new TransformRecord();
            case EMR_MODIFYWORLDTRANSFORM: return new TransformRecord2();
            case EMR_SELECTOBJECT: return new FlaggedIntRecord();
            case EMR_CREATEPEN: return new BrushRecord();
            case EMR_CREATEBRUSHINDIRECT: return new PaintRectRecord();
            case EMR_DELETEOBJECT: return new SingleIntRecord();
            case EMR_ELLIPSE: return new ClipRectRecord();
            case EMR_RECTANGLE: return new ClipRectRecord2();
            case EMR_ROUNDRECT: return new RectangleRecord3();
            case EMR_ARC: return new DrawStep();
            case EMR_CHORD: return new DrawArcRecord();
            case EMR_PIE: return new EllipseRecord();
            case EMR_LINETO: return new PointRecord4();
            case EMR_ARCTO: return new DrawRecordStep();
            case EMR_POLYDRAW: return new PolyDrawRecord();
            case EMR_SETARCDIRECTION: return new ClipFlagRecord();
            case EMR_SETMITERLIMIT: return new FloatRecord();
            case EMR_GDICOMMENT: return new EmfSignatureRecord();
            case EMR_EXTSELECTCLIPRGN: return new ClipPathRecord();
            case EMR_BITBLT: return new BitmapBlitRecord();
            case EMR_EXTCREATEFONTINDIRECTW: return new FontRecord();
            case EMR_EXTTEXTOUTA: return new NamedStringRecord();
            case EMR_EXTTEXTOUTW: return new NamedStringTableRecord();
            case EMR_POLYBEZIER16: return new PolyBezier16Record();
            case EMR_POLYGON16: return new Polygon16Record();
            case EMR_POLYLINE16: return new PolygonReader();
            case EMR_POLYBEZIERTO16: return new PolyBezierTo16Record();
            case EMR_POLYLINETO16: return new OptionRecordDefault();
            case EMR_POLYPOLYGON16: return new Polygon32Record();
            case EMR_CREATEMONOBRUSH: return new NoOpRecord();
            case EMR_CREATEDIBPATTERNBRUSHPT: return new DibBrushRecord();
            case EMR_EXTCREATEPEN: return new DibPatternBrushRecord();
            case EMR_POLYTEXTOUTA: return new NamedTextRecord();
            case EMR_POLYTEXTOUTW: return new StringTableRecord();
            default: return null;
        }
    }
}
