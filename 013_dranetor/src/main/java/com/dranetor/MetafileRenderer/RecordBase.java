/*
 * Reads a record stream from a DataInput and turns each record into a typed, parsed object. The
 * file's leading header records have no prefix and are read whole by readFromStream; once a
 * MetaHeader has been read, every later record starts with a 6-byte prefix that readHeader reads
 * before the body. readRecords adds the records to the Metafile in stream order until the end
 * record, and isMetafile runs the same header path to test input without a Metafile. The type
 * codes drive recordName, which names records for messages, and newInstance, which picks the
 * record class for a code.
 */
package com.dranetor.MetafileRenderer;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Serves both as the raw record that holds a prefix and bytes during reading and as the base class
 * of the typed records; readRecord and readHeader2 build one raw instance per record and parse its
 * copy.
 */
class RecordBase extends MetafileRecord
{
    /**
     * Neither special ID fits in 16 bits, unlike the codes below; readFromStream assigns them, and
     * they are never read from a type field.
     */
    public static final int META_HEADER                 = 0xFFFF0000; // Special record ID: 'File header'
    public static final int APM_HEADER                  = 0x9AC6CDD7; // Special record ID: 'APM file header'

    /**
     * Ordinary codes are compared with the 16-bit type that readHeader reads. META_EOF, which is
     * zero, is the code that ends readRecords with success. Each value must stay distinct, because
     * both switch statements use these constants as case labels and duplicate labels do not
     * compile.
     */
    public static final int META_EOF                    = 0;
    public static final int META_SET_BACK_COLOUR        = 0x201;
    public static final int META_SET_BACK_MODE          = 0x102;
    public static final int META_SET_MAP_MODE           = 0x103;
    public static final int META_SET_ROP2               = 0x104;
    public static final int META_SET_REL_ABS            = 0x105;
    public static final int META_SET_POLY_FILL_MODE     = 0x106;
    public static final int META_SET_STRETCH_BLIT_MODE  = 0x107;
    public static final int META_SET_TEXT_CHAR_EXTRA    = 0x108;
    public static final int META_SET_TEXT_COLOUR        = 0x209;
    public static final int META_SET_TEXT_JUSTIFICATION = 0x20A;
    public static final int META_SET_WINDOW_ORIGIN      = 0x20B;
    public static final int META_SET_WINDOW_EXTENT      = 0x20C;
    public static final int META_SET_VIEWPORT_ORIGIN    = 0x20D;
    public static final int META_SET_VIEWPORT_EXTENT    = 0x20E;
    public static final int META_OFFSET_WINDOW_ORIGIN   = 0x20F;
    public static final int META_SCALE_WINDOW_EXTENT    = 0x410;
    public static final int META_OFFSET_VIEWPORT_ORIGIN = 0x211;
    public static final int META_SCALE_VIEWPORT_EXTENT  = 0x412;
    public static final int META_LINE_TO                = 0x213;
    public static final int META_MOVE_TO                = 0x214;
    public static final int META_EXCLUDE_CLIP_RECT      = 0x415;
    public static final int META_INTERSECT_CLIP_RECT    = 0x416;
    public static final int META_ARC                    = 0x817;
    public static final int META_ELLIPSE                = 0x418;
    public static final int META_FLOOD_FILL             = 0x419;
    public static final int META_PIE                    = 0x81A;
    public static final int META_RECTANGLE              = 0x41B;
    public static final int META_ROUND_RECT             = 0x61C;
    public static final int META_PAT_BLIT               = 0x61D;
    public static final int META_SAVE_DC                = 0x001E;
    public static final int META_SET_PIXEL              = 0x41F;
    public static final int META_OFFSET_CLIP_REGION     = 0x220;
    public static final int META_TEXT_OUT               = 0x521;
    public static final int META_BIT_BLT                = 0x922;
    public static final int META_STRETCH_BLT            = 0xB23;
    public static final int META_POLYGON                = 0x324;
    public static final int META_POLY_LINE              = 0x325;
    public static final int META_ESCAPE                 = 0x626;
    public static final int META_RESTORE_DC             = 0x0127;
    public static final int META_FILL_REGION            = 0x228;
    public static final int META_FRAME_REGION           = 0x429;
    public static final int META_INVERT_REGION          = 0x012A;
    public static final int META_PAINT_REGION           = 0x012B;
    public static final int META_SELECT_CLIP_REGION     = 0x012C;
    public static final int META_SELECT_OBJECT          = 0x012D;
    public static final int META_SET_TEXT_ALIGN         = 0x012E;
    public static final int META_DRAW_TEXT              = 0x062F;
    public static final int META_CHORD                  = 0x830;
    public static final int META_SET_MAPPER_FLAGS       = 0x0231;
    public static final int META_EXT_TEXT_OUT           = 0xA32;
    public static final int META_SET_DIB_TO_DEV         = 0xD33;
    public static final int META_SELECT_PALETTE         = 0x0234;
    public static final int META_REALIZE_PALETTE        = 0x0035;
    public static final int META_ANIMATE_PALETTE        = 0x436;
    public static final int META_SET_PALETTE_ENTRIES    = 0x0037;
    public static final int META_POLY_POLYGON           = 0x538;
    public static final int META_RESIZE_PALETTE         = 0x0139;
    public static final int META_DIB_BIT_BLT            = 0x940;
    public static final int META_DIB_STRETCH_BLT        = 0xB41;
    public static final int META_DIB_CREATE_PATTERN_BRUSH = 0x142;
    public static final int META_STRETCH_DIB            = 0xF43;
    public static final int META_EXT_FLOOD_FILL         = 0x548;
    public static final int META_SET_LAYOUT             = 0x0149;
    public static final int META_RESET_DC               = 0x014C;
    public static final int META_START_DOC              = 0x014D;
    public static final int META_START_PAGE             = 0x004F;
    public static final int META_END_PAGE               = 0x0050;
    public static final int META_ABORT_DOC              = 0x0052;
    public static final int META_END_DOC                = 0x005E;
    public static final int META_DELETE_OBJECT          = 0x01F0;
    public static final int META_CREATE_PALETTE         = 0x00F7;
    public static final int META_CREATE_BRUSH           = 0x00F8;
    public static final int META_CREATE_PATTERN_BRUSH   = 0x01F9;
    public static final int META_CREATE_PEN_INDIRECT    = 0x02FA;
    public static final int META_CREATE_FONT_INDIRECT   = 0x02FB;
    public static final int META_CREATE_BRUSH_INDIRECT  = 0x02FC;
    public static final int META_CREATE_BITMAP_INDIRECT = 0x02FD;
    public static final int META_CREATE_BITMAP          = 0x06FE;
    public static final int META_CREATE_REGION          = 0x06FF;

    /**
     * Tests only the slice srcData[ofs, ofs + length); if a header claims more bytes than the
     * slice holds, readFully reaches the end, readHeader2 catches the EOFException and the answer
     * is false.
     */
    public static boolean isMetafileBytes(byte[] srcData, int ofs, int length)
    {
        return isMetafile(new DataInputStream(new ByteArrayInputStream(srcData, ofs, length)));
    }

    /**
     * The header bytes are consumed from data, and DataInput cannot rewind, so reading the records
     * afterwards needs a new stream positioned at the start. The result is true only when
     * readHeader2 finds a MetaHeader.
     */
    public static boolean isMetafile(DataInput data)
    {
        return readHeader2(data) != null;
    }

    /**
     * Returns the first MetaHeader in the stream, or null. The raw record is parsed with a null
     * Metafile because none exists yet. An APM header leads to a recursive call for the record
     * after it, so any number of leading APM headers are skipped; any other type, a failed parse
     * or an IOException gives null.
     */
    private static MetaHeaderRecord readHeader2(DataInput data)
    {
        try
        {
            RecordBase base = new RecordBase();
            base.readFromStream(data);
            // Parsing happens on the copy, and the copy is what gets checked and returned; base
            // only carries the raw bytes read from the stream.
            MetafileRecord r = (RecordBase)base.copy();
            if (!r.parse(null)) return null;
            // The raw byte buffer is dropped once the fields have been parsed; a failed parse
            // returns before this point.
            r.setData(null);
            if (r.getRecordType() == APM_HEADER) return readHeader2(data);
            if (r.getRecordType() == META_HEADER) return (MetaHeaderRecord)r;
            else return null;
        }
        catch (IOException exc)
        {
            return null;
        }
    }

    /**
     * Adds each record to mf in stream order, including the end record, and returns true once a
     * META_EOF record has been added. A false result means readRecord returned null: either the
     * input ended at a record prefix or a record failed to parse, and any records added before
     * that stay in mf. An IOException from reading is passed on to the caller.
     */
    public static boolean readRecords(DataInput data, Metafile mf)
        throws IOException
    {
        // Until a MetaHeader arrives, records are read without a prefix, so an APM header and the
        // MetaHeader after it are both read by readFromStream.
        boolean hasHeader = false;

        for (;;)
        {
            Record2 r = readRecord(data, mf, hasHeader);
            if (r == null) return false;
            if (r.getRecordType() == META_HEADER) hasHeader = true;
            mf.addRecord(r);
            // The check comes after addRecord so the end record is kept in mf as well.
            if (r.getRecordType() == META_EOF) return true;
        }
    }

    /**
     * Reads and parses one record. With hasHeader, the prefix gives the size and type and readData
     * reads the body; reaching the end of the stream while reading the size yields null. Without
     * hasHeader, readFromStream reads a header record whole. A failed parse is logged to standard
     * error with mf's record count and the record's name, which is null for codes that recordName
     * does not list, and yields null. An IOException is logged the same way and rethrown, so the
     * caller still sees it.
     */
    public static RecordBase readRecord(DataInput data, Metafile mf, boolean hasHeader)
        throws IOException
    {
        try
        {
            RecordBase base = new RecordBase();
            if (hasHeader)
            {
                if (!base.readHeader(data)) return null;
                base.readData(data);
            }
            else
            {
                base.readFromStream(data);
            }
            RecordBase r = (RecordBase)base.copy();
            if (!r.parse(mf))
            {
                System.err.println(mf.getRecordCount() + ": Couldn't initialize: " + r.recordName());
                return null;
            }
            // As in readHeader2, the raw byte buffer is dropped only after parsing has succeeded.
            r.setData(null);
            return r;
        }
        catch (IOException exc)
        {
            System.err.println(mf.getRecordCount() + ": Couldn't read WMF record.");
            throw exc;
        }
    }

    /**
     * Reads a header record that has no prefix. The first two 16-bit words decide the type, and
     * the whole record, both words included, becomes the data, which is why headerSize is 0. The
     * declared length must be at least 4 bytes, because the two words already read are copied into
     * the array.
     */
    void readFromStream(DataInput data) throws IOException
    {
        int mark = readInt16(data);
        int id = readInt16(data);
        // Precedence makes this ((id << 16) + mark) == APM_HEADER, with the second word in the
        // high half; any other pair of words is taken as a MetaHeader.
        recordType = (id << 16) + mark == APM_HEADER ? APM_HEADER : META_HEADER;

        // The APM header is 22 bytes long; a MetaHeader gives its own size in words.
        dataSize = recordType == META_HEADER ? id * 2 : 22;
        headerSize = 0;
        // This also rejects a zero or negative word count, which would otherwise make the array
        // too small for the 4 bytes copied below.
        if (dataSize < 4)
        {
            throw new IOException("MetaHeader record is too short: " + dataSize + " bytes.");
        }

        byte[] dat = new byte[dataSize];
        // Put the two words back at the start of the data, low byte first, so the data begins with
        // both header words.
        dat[0] = (byte)(mark & 255);
        dat[1] = (byte)(mark >> 8);
        dat[2] = (byte)(id & 255);
        dat[3] = (byte)(id >> 8);
        // Read the rest of the record: for a MetaHeader whose second word is 9, dataSize is 18, so
        // 14 bytes go in at offset 4. A stream shorter than that throws EOFException.
        data.readFully(dat, 4, dataSize - 4);

        setData(dat);
    }

    /**
     * Reads the 6-byte prefix of a record that follows the file header: a 32-bit size in 16-bit
     * words, which counts the prefix too, then a 16-bit type. dataSize is the body alone, e.g. a
     * size of 5 words is 10 bytes, and minus 6 that gives 4. Only an EOFException while reading
     * the size counts as the end of the records and returns false; one raised while reading the
     * type, or any other IOException, is passed on.
     */
    boolean readHeader(DataInput data) throws IOException
    {
        try
        {
            // headerSize has to be set before dataSize, which subtracts it.
            headerSize = 6;
            dataSize = readInt32(data) * 2 - headerSize;
        }
        catch (EOFException exc)
        {
            // End of stream: no further record.
            return false;
        }
        recordType = readInt16(data);
        return true;
    }

    /**
     * Gives the display name for the current recordType, which readRecord uses in its
     * parse-failure message; a code with no case gives null, which prints as null there.
     */
    String recordName()
    {
        switch (recordType)
        {
            case APM_HEADER:
                return "APMHeader";
            case META_HEADER:
                return "MetaHeader";
            case META_EOF:
                return "MetaEOF";
            case META_ABORT_DOC:
                return "MetaAbortDoc";
            case META_ANIMATE_PALETTE:
                return "MetaAnimatePalette";
            case META_ARC:
                return "MetaArc";
            case META_BIT_BLT:
                return "MetaBitBlit";
            case META_CHORD:
                return "MetaChord";
            case META_CREATE_BITMAP:
                return "MetaCreateBitmap";
            case META_CREATE_BITMAP_INDIRECT:
                return "MetaCreateBitmapIndirect";
            case META_CREATE_BRUSH:
                return "MetaCreateBrush";
            case META_CREATE_BRUSH_INDIRECT:
                return "MetaCreateBrushIndirect";
            case META_CREATE_FONT_INDIRECT:
                return "MetaCreateFontIndirect";
            case META_CREATE_PALETTE:
                return "MetaCreatePalette";
            case META_CREATE_PATTERN_BRUSH:
                return "MetaCreatePatternBrush";
            case META_CREATE_PEN_INDIRECT:
                return "MetaCreatePenIndirect";
            case META_CREATE_REGION:
                return "MetaCreateRegion";
            case META_DELETE_OBJECT:
                return "MetaDeleteObject";
            case META_DIB_BIT_BLT:
                return "MetaDIBBitBlit";
            case META_DIB_CREATE_PATTERN_BRUSH:
                return "MetaDIBCreatePatternBrush";
            case META_DIB_STRETCH_BLT:
                return "MetaDIBStretchBlit";
            case META_DRAW_TEXT:
                return "MetaDrawText";
            case META_END_DOC:
                return "MetaEndDoc";
            case META_END_PAGE:
                return "MetaEndPage";
            case META_ELLIPSE:
                return "MetaEllipse";
            case META_ESCAPE:
                return "MetaEscape";
            case META_EXCLUDE_CLIP_RECT:
                return "MetaExcludeClipRect";
            case META_EXT_FLOOD_FILL:
                return "MetaExtFloodFill";
            case META_EXT_TEXT_OUT:
                return "MetaExtTextOut";
            case META_FILL_REGION:
                return "MetaFillRegion";
            case META_FLOOD_FILL:
                return "MetaFloodFill";
            case META_FRAME_REGION:
                return "MetaFrameRegion";
            case META_INTERSECT_CLIP_RECT:
                return "MetaIntersectClipRect";
            case META_INVERT_REGION:
                return "MetaInvertRegion";
            case META_LINE_TO:
                return "MetaLineTo";
            case META_MOVE_TO:
                return "MetaMoveTo";
            case META_OFFSET_CLIP_REGION:
                return "MetaOffsetClipRegion";
            case META_OFFSET_VIEWPORT_ORIGIN:
                return "MetaOffsetViewportOrigin";
            case META_OFFSET_WINDOW_ORIGIN:
                return "MetaOffsetWindowOrigin";
            case META_PAINT_REGION:
                return "MetaPaintRegion";
            case META_PAT_BLIT:
                return "MetaPatBlit";
            case META_PIE:
                return "MetaPie";
            case META_POLYGON:
                return "MetaPolygon";
            case META_POLY_LINE:
                return "MetaPolyLine";
            case META_POLY_POLYGON:
                return "MetaPolyPolygon";
            case META_RECTANGLE:
                return "MetaRectangle";
            case META_REALIZE_PALETTE:
                return "MetaRealizePalette";
            case META_RESET_DC:
                return "MetaResetDC";
            case META_RESIZE_PALETTE:
                return "MetaResizePalette";
            case META_RESTORE_DC:
                return "MetaRestoreDC";
            case META_ROUND_RECT:
                return "MetaRoundRect";
            case META_SAVE_DC:
                return "MetaSaveDC";
            case META_SCALE_VIEWPORT_EXTENT:
                return "MetaScaleViewportExtent";
            case META_SCALE_WINDOW_EXTENT:
                return "MetaScaleWindowExtent";
            case META_SELECT_CLIP_REGION:
                return "MetaSelectClipRegion";
            case META_SELECT_OBJECT:
                return "MetaSelectObject";
            case META_SELECT_PALETTE:
                return "MetaSelectPalette";
            case META_SET_BACK_COLOUR:
                return "MetaSetBackColour";
            case META_SET_BACK_MODE:
                return "MetaSetBackMode";
            case META_SET_DIB_TO_DEV:
                return "MetaSetDIBToDev";
            case META_SET_LAYOUT:
                return "MetaSetLayout";
            case META_SET_MAP_MODE:
                return "MetaSetMapMode";
            case META_SET_MAPPER_FLAGS:
                return "MetaSetMapperFlags";
            case META_SET_PALETTE_ENTRIES:
                return "MetaSetPaletteEntries";
            case META_SET_PIXEL:
                return "MetaSetPixel";
            case META_SET_POLY_FILL_MODE:
                return "MetaSetPolyFillMode";
            case META_SET_REL_ABS:
                return "MetaSetRelAbs";
            case META_SET_ROP2:
                return "MetaSetROP2";
            case META_SET_STRETCH_BLIT_MODE:
                return "MetaSetStretchBlitMode";
            case META_SET_TEXT_ALIGN:
                return "MetaSetTextAlign";
            case META_SET_TEXT_CHAR_EXTRA:
                return "MetaSetTextCharExtra";
            case META_SET_TEXT_COLOUR:
                return "MetaSetTextColour";
            case META_SET_TEXT_JUSTIFICATION:
                return "MetaSetTextJustification";
            case META_SET_VIEWPORT_EXTENT:
                return "MetaSetViewportExtent";
            case META_SET_VIEWPORT_ORIGIN:
                return "MetaSetViewportOrigin";
            case META_SET_WINDOW_EXTENT:
                return "MetaSetWindowExtent";
            case META_SET_WINDOW_ORIGIN:
                return "MetaSetWindowOrigin";
            case META_START_DOC:
                return "MetaStartDoc";
            case META_START_PAGE:
                return "MetaStartPage";
            case META_STRETCH_BLT:
                return "MetaStretchBlit";
            case META_STRETCH_DIB:
                return "MetaStretchDIB";
            case META_TEXT_OUT:
                return "MetaTextOut";
            default:
                return null;
        }
    }

    /**
     * Creates a new, empty record object for the current recordType, or null for a code with no
     * case. It lists the same codes as recordName, so a new code should get a case in both. For
     * example, META_DELETE_OBJECT gives a DeleteObjectRecord, whose parse reads one unsigned
     * 16-bit index, and META_DIB_STRETCH_BLT gives a DibStretchBlitRecord.
     */
    MetafileRecord newInstance()
    {
        switch (recordType)
        {
            case APM_HEADER:
                return new ApmHeaderRecord();
            case META_HEADER:
                return new MetaHeaderRecord();
            case META_EOF:
                return new EofRecord();
            case META_ABORT_DOC:
                return new AbortDocRecord();
            case META_ANIMATE_PALETTE:
                return new AnimatePaletteRecord();
            case META_ARC:
                return new ArcDrawRecord();
            case META_BIT_BLT:
                return new BitBltRecord();
            case META_CHORD:
                return new FillRecordStep();
            case META_CREATE_BITMAP:
                return new CreateBitmapRecord();
            case META_CREATE_BITMAP_INDIRECT:
                return new CreateBitmapIndirectRecord();
            case META_CREATE_BRUSH:
                return new CreateBrushRecord();
            case META_CREATE_BRUSH_INDIRECT:
                return new PenRecord();
            case META_CREATE_FONT_INDIRECT:
                return new CreateFontIndirectRecord();
            case META_CREATE_PALETTE:
                return new CreatePaletteRecord();
            case META_CREATE_PATTERN_BRUSH:
                return new CreatePatternBrushRecord();
            case META_CREATE_PEN_INDIRECT:
                return new DrawStyleRecord();
            case META_CREATE_REGION:
                return new ClipRegionRecord();
            case META_DELETE_OBJECT:
                return new DeleteObjectRecord();
            case META_DIB_BIT_BLT:
                return new HeaderRecord();
            case META_DIB_CREATE_PATTERN_BRUSH:
                return new CyanBrushRecord();
            case META_DIB_STRETCH_BLT:
                return new DibStretchBlitRecord();
            case META_DRAW_TEXT:
                return new DrawTextRecord();
            case META_END_DOC:
                return new EndDocRecord();
            case META_END_PAGE:
                return new EndPageRecord();
            case META_ELLIPSE:
                return new WindowRectRecord2();
            case META_ESCAPE:
                return new EscapeRecord();
            case META_EXCLUDE_CLIP_RECT:
                return new ShapeDrawRecord();
            case META_EXT_FLOOD_FILL:
                return new ExtFloodFillRecord();
            case META_EXT_TEXT_OUT:
                return new TextHeaderRecord();
            case META_FILL_REGION:
                return new FillRegionRecord();
            case META_FLOOD_FILL:
                return new FloodFillRecord();
            case META_FRAME_REGION:
                return new FrameRegionRecord();
            case META_INTERSECT_CLIP_RECT:
                return new FramedShapeRecord();
            case META_INVERT_REGION:
                return new InvertRegionRecord();
            case META_LINE_TO:
                return new PositionRecord();
            case META_MOVE_TO:
                return new ViewOriginRecord();
            case META_OFFSET_CLIP_REGION:
                return new IntPairRecord2();
            case META_OFFSET_VIEWPORT_ORIGIN:
                return new ViewportRecord2();
            case META_OFFSET_WINDOW_ORIGIN:
                return new ScaleRecord3();
            case META_PAINT_REGION:
                return new PaintRegionRecord();
            case META_PAT_BLIT:
                return new PatBlitRecord();
            case META_PIE:
                return new RoundRectRecord();
            case META_POLYGON:
                return new PolygonDrawRecord();
            case META_POLY_LINE:
                return new PolygonFillRecord();
            case META_POLY_POLYGON:
                return new PolyPolygonRecord();
            case META_RECTANGLE:
                return new RectangleRecord2();
            case META_REALIZE_PALETTE:
                return new RealizePaletteRecord();
            case META_RESET_DC:
                return new ResetDcRecord();
            case META_RESIZE_PALETTE:
                return new ResizePaletteRecord();
            case META_RESTORE_DC:
                return new ObjectIndexRecord();
            case META_ROUND_RECT:
                return new ViewportRecord();
            case META_SAVE_DC:
                return new SaveDcRecord();
            case META_SCALE_VIEWPORT_EXTENT:
                return new ScaleViewportExtentRecord();
            case META_SCALE_WINDOW_EXTENT:
                return new ScaleWindowExtentRecord();
            case META_SELECT_CLIP_REGION:
                return new SelectClipRegionRecord();
            case META_SELECT_OBJECT:
                return new ClipFlagRecord2();
            case META_SELECT_PALETTE:
                return new SelectPaletteRecord();
            case META_SET_BACK_COLOUR:
                return new ColorRecord2();
            case META_SET_BACK_MODE:
                return new IntValueRecord();
            case META_SET_DIB_TO_DEV:
                return new SetDibToDevRecord();
            case META_SET_LAYOUT:
                return new SetLayoutRecord();
            case META_SET_MAP_MODE:
                return new IntModeRecord();
            case META_SET_MAPPER_FLAGS:
                return new SetMapperFlagsRecord();
            case META_SET_PALETTE_ENTRIES:
                return new SetPaletteEntriesRecord();
            case META_SET_PIXEL:
                return new PointColorRecord();
            case META_SET_POLY_FILL_MODE:
                return new IntFlagRecord();
            case META_SET_REL_ABS:
                return new SetRelAbsRecord();
            case META_SET_ROP2:
                return new SetRop2Record();
            case META_SET_STRETCH_BLIT_MODE:
                return new IntRecord();
            case META_SET_TEXT_ALIGN:
                return new RecordFlags();
            case META_SET_TEXT_CHAR_EXTRA:
                return new ObjectRecord();
            case META_SET_TEXT_COLOUR:
                return new ColorRecord();
            case META_SET_TEXT_JUSTIFICATION:
                return new OffsetRecord();
            case META_SET_VIEWPORT_EXTENT:
                return new FrameRecord();
            case META_SET_VIEWPORT_ORIGIN:
                return new PointRecord3();
            case META_SET_WINDOW_EXTENT:
                return new ViewportExtentRecord();
            case META_SET_WINDOW_ORIGIN:
                return new TextRecord2();
            case META_START_DOC:
                return new StartDocRecord();
            case META_START_PAGE:
                return new StartPageRecord();
            case META_STRETCH_BLT:
                return new StretchBltRecord();
            case META_STRETCH_DIB:
                return new FrameBoundsRecord();
            case META_TEXT_OUT:
                return new TextOutRecord();
            default:
                return null;
        }
    }
}
