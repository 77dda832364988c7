/*
 * Loads a metafile or bitmap from a file path, a byte range or a DataInput, picks a reader for the
 * detected or given kind, and collects the parsed records in order. Readers report back through
 * addRecord, setFrame, setResolution, setDpi and the two mark methods, whose flags produce
 * warnings printed once reading ends. Rendering replays every record in stored order against one
 * MetafileDeviceContext. That context is built from the frame, resolution, dpi and target bounds,
 * and draws on a copy of the caller's Graphics2D.
 */
package com.dranetor.MetafileRenderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Metafile
{
    /**
     * Parsed records in stream order; a record's index here becomes the id it receives at render
     * time.
     */
    private Vector records = new Vector();
    private Rectangle frame;
    private Dimension resolution;
    /**
     * Set by markNotRenderable; canBeRendered returns its negation.
     */
    private boolean notRenderable;
    private boolean usesGlyphIndexes;
    /**
     * Default passed to the device context unless setDpi is called.
     */
    private int dpi = 50;

    public static final int isEMF = 1;
    public static final int isWMF = 2;
    public static final int isBMP = 3;
    public static final int isDIB = 4;

    /**
     * Reachable only through the DataInput constructor; neither deduceMetafileType nor loadFile
     * produces it.
     */
    static final int KIND_OTHER = 5;





    public static int deduceMetafileType(byte[] data)
    {
        return deduceMetafileType(data, 0, data.length);
    }

    /**
     * Tests run in a fixed order and the first match wins, so data accepted by both the EMF and
     * the WMF check counts as EMF. No match returns 0.
     */
    public static int deduceMetafileType(byte[] data, int offset, int length)
    {
        if (EmfRecord.isEmfData(data, offset, length))
        {
            return isEMF;
        }

        if (RecordBase.isMetafileBytes(data, offset, length))
        {
            return isWMF;
        }

        if (BitmapRecordReader.isBitmapFile(data, offset, length))
        {
            return isBMP;
        }

        if (BitmapRecordReader.isDibBytes(data, offset, length))
        {
            return isDIB;
        }

        return 0;
    }

    public static boolean isEMF(byte[] data)
    {
        return isEMF(data, 0, data.length);
    }
    public static boolean isEMF(byte[] data, int offset, int length)
    {
        return EmfRecord.isEmfData(data, offset, length);
    }

    public static boolean isWMF(byte[] data)
    {
        return isWMF(data, 0, data.length);
    }
    public static boolean isWMF(byte[] data, int offset, int length)
    {
        return RecordBase.isMetafileBytes(data, offset, length);
    }

    public static boolean isBMP(byte[] data)
    {
        return isBMP(data, 0, data.length);
    }
    public static boolean isBMP(byte[] data, int offset, int length)
    {
        return BitmapRecordReader.isBitmapFile(data, offset, length);
    }

    public static boolean isDIB(byte[] data)
    {
        return isDIB(data, 0, data.length);
    }
    public static boolean isDIB(byte[] data, int offset, int length)
    {
        return BitmapRecordReader.isDibBytes(data, offset, length);
    }





    public Metafile(String fileName) throws IOException
    {
        loadFile(new File(fileName));
    }

    public Metafile(byte[] data) throws IOException
    {
        this(data, 0, data.length);
    }
    /**
     * The stream and the type test both cover the same slice. A deduced 0 reads no records and
     * throws nothing.
     */
    public Metafile(byte[] data, int offset, int length) throws IOException
    {
        this(new DataInputStream(new ByteArrayInputStream(data, offset, length)),
            deduceMetafileType(data, offset, length));
    }

    public Metafile(DataInput input, int type) throws IOException
    {
        readRecords(input, type);
    }





    /**
     * Any IOException, including one from parsing or from an unreadable file, is logged as "could
     * not be opened" and rethrown to the constructor's caller.
     */
    private void loadFile(File file) throws IOException
    {
        try
        {
            InputStream stream = openStream(file);

            // openStream returns null after printing the reason, so this turns those cases into an
            // IOException.
            if (stream == null)
            {
                throw new IOException("\"" + file.getName() + "\" could not be read.");
            }
            try
            {
                DataInputStream input = new DataInputStream(stream);
                String fileName = file.getName().toLowerCase();

                // The reader is chosen from the file extension alone, not the content. An unknown
                // extension passes 0 and leaves the record list empty.
                readRecords(input, fileName.endsWith(".emf") ? isEMF : (fileName.endsWith(".wmf") ? isWMF : (fileName.endsWith(".bmp") ? isBMP : (fileName.endsWith(".dib") ? isDIB : 0))));

                try
                {
                    input.close();
                }
                catch (IOException e) { System.err.println("Metafile input stream could not be closed."); }
            }
            finally
            {
                // Closed in finally so the file is released even when readRecords throws; close
                // failures are only logged.
                try
                {
                    stream.close();
                }
                catch (IOException e) { System.err.println("\"" + file.getName() + "\" could not be closed."); }
            }
        }
        catch (IOException e)
        {
            System.err.println("\"" + file.getName() + "\" could not be opened.");
            throw e;
        }
    }
    /**
     * Checks existence, then file type, then readability, stopping at the first failure.
     */
    private InputStream openStream(File file) throws IOException
    {
        if (!file.exists())
        {
            System.err.println("\"" + file.getName() + "\" does not exist.");
            return null;
        }

        if (!file.isFile())
        {
            System.err.println("\"" + file.getName() + "\" is not a file.");
            return null;
        }

        if (!file.canRead())
        {
            System.err.println("\"" + file.getName() + "\" is not readable.");
            return null;
        }

        return new BufferedInputStream(new FileInputStream(file));
    }
    /**
     * Dispatches to one reader per kind. Any other type reads nothing but still prints the
     * warnings.
     */
    private void readRecords(DataInput data, int type) throws IOException
    {
        if (type == isEMF)
        {
            EmfRecord.readEmf(data, this);
        }
        else
        if (type == isWMF)
        {
            RecordBase.readRecords(data, this);
        }
        else
        if (type == isBMP)
        {
            BitmapRecordReader.readBitmapFile(data, this);
        }
        else
        if (type == isDIB)
        {
            BitmapRecordReader.readDib(data, this);
        }
        else
        if (type == KIND_OTHER)
        {
            GdiCommentRecord.readAll(data, this);
        }

        // Checked after reading so that flags set through the mark methods during parsing are
        // reported.
        if (usesGlyphIndexes)
        {
            System.err.println("Metafile uses glyph indexes.");
        }
        if (notRenderable)
        {
            System.err.println("Metafile might not be rendered faithfully.");
        }
    }

    void addRecord(Record r)
    {
        records.addElement(r);
    }

    int getRecordCount()
    {
        return records.size();
    }

    public Rectangle getFrame()
    {
        return frame;
    }

    void setFrame(Rectangle f)
    {
        frame = f;
    }

    public Dimension getResolution()
    {
        return resolution;
    }

    void setResolution(Dimension r)
    {
        resolution = r;
    }

    void setDpi(int dpi)
    {
        this.dpi = dpi;
    }
    
    public boolean canBeRendered()
    {
        return !notRenderable;
    }

    void markNotRenderable()
    {
        notRenderable = true;
    }

    void markUsesGlyphIndexes()
    {
        usesGlyphIndexes = true;
    }





    /**
     * Passes keepFrameAspect as true; renderAnisotropically makes the same call with false.
     */
    public void render(Graphics2D g2, Rectangle bounds)
    {
        renderRecords(g2, bounds, true);
    }

    public void renderAnisotropically(Graphics2D g2, Rectangle bounds)
    {
        renderRecords(g2, bounds, false);
    }

    private void renderRecords(Graphics2D g2, Rectangle bounds, boolean keepFrameAspect)
    {
        int i = 0;
        int count = records.size();

        // Drawing goes to a copy so that state set by records does not leak into the caller's
        // Graphics2D; the copy is disposed in finally.
        Graphics2D copy = (Graphics2D) g2.create();

        try
        {
            MetafileDeviceContext context = new MetafileDeviceContext(copy, dpi, frame, resolution, bounds, keepFrameAspect);

            // Each record gets its list index as id, counting from 0. Render results are ignored,
            // so a false return does not stop the remaining records.
            while (i < count)
            {
                ((Record) records.elementAt(i)).render(context, i++);
            }
        }
        finally
        {
            copy.dispose();
        }
    }
}
