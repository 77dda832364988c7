/*
 * Every constructor runs the same two steps in order: readInfo fills the header fields, bit-field
 * masks and colour table, then readBits sizes the pixel array and either expands RLE data or
 * decodes padded rows through decodeRow. The steps share state only through the fields, so
 * readBits relies on width, height, depth, compression and colours already being set. readBits
 * clears the valid flag first and sets it only after a full decode; getImage returns null until
 * then and otherwise builds the image once and caches it. isDIB inspects a header through static
 * readers and touches no instance state.
 */
package com.dranetor.DIBitmap;

import com.dranetor.Utilities.ByteArrayRandomAccessInput;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.DataInput;
import java.io.IOException;

/**
 * A device independent bitmap (DIB): a bitmap info header (core, info or a later version), an
 * optional colour table or bit-field masks, then the pixel rows, each padded to four bytes and
 * stored bottom-up unless the height is negative. All numbers are little-endian. The pixels are
 * decoded into 32-bit ARGB values of the default RGB colour model.
 */
public class DeviceIndependentBitmap
{
    /**
     * Compression codes read from the header; readBits decodes only these four and leaves the
     * bitmap invalid for any other value.
     */
    private static final int BI_RGB = 0;
    private static final int BI_RLE8 = 1;
    private static final int BI_RLE4 = 2;
    private static final int BI_BITFIELDS = 3;

    private int headerSize;
    private int width;
    private int height;
    /**
     * True when the header height was negative; readInfo then stores the absolute value, so height
     * holds the row count from then on.
     */
    private boolean topDown;
    private int bitsPerPixel;
    private int compression;
    private int imageSize;
    private int xPelsPerMeter;
    private int yPelsPerMeter;
    /**
     * Palette as opaque ARGB values; colour maps any index past its end to opaque black.
     */
    private int[] colours;
    private int redMask;
    private int greenMask;
    private int blueMask;
    /**
     * width * height ARGB values with row 0 at the top, whatever order the rows were stored in.
     */
    private int[] pixels;
    private boolean valid;
    private Image image;

    /**
     * Reads a DIB at the current position of the input: header, colour table, then the pixels.
     */
    public DeviceIndependentBitmap(DataInput in) throws IOException
    {
        readInfo(in);
        // A bitsSize of -1 means RLE data can be sized only from the header's image size; if that
        // is zero too, the bitmap stays invalid.
        readBits(in, -1);
    }

    /**
     * Reads a DIB from a record's data. The header starts at bmiOffset and the pixels at
     * bitsOffset; -1 for either means that it follows at the current position.
     */
    public DeviceIndependentBitmap(ByteArrayRandomAccessInput in, int bmiOffset, int bitsOffset) throws IOException
    {
        // Seeking only for non-negative offsets lets a caller read the header or the pixels from
        // wherever the input already stands.
        if (bmiOffset >= 0)
        {
            in.seek(bmiOffset);
        }
        readInfo(in);
        if (bitsOffset >= 0)
        {
            in.seek(bitsOffset);
        }
        readBits(in, -1);
    }

    /**
     * Reads a DIB whose header (bmiSize bytes at bmiOffset) and pixels (bitsSize bytes at
     * bitsOffset) stand apart in a record's data.
     */
    public DeviceIndependentBitmap(ByteArrayRandomAccessInput in, int bmiOffset, int bmiSize, int bitsOffset, int bitsSize) throws IOException
    {
        in.seek(bmiOffset);
        readInfo(in);
        in.seek(bitsOffset);
        // bitsSize is consulted only for RLE bitmaps whose header gives no image size.
        readBits(in, bitsSize);
    }

    /**
     * Tells whether the input starts with a bitmap info header that can be decoded. Consumes the
     * header.
     */
    public static boolean isDIB(DataInput in)
    {
        try
        {
            // A 12-byte core header holds 16-bit width and height, info headers from 40 to 124
            // bytes hold 32-bit ones, and any other size is rejected before reading further.
            int size = readInt32(in);
            int w;
            int h;
            int planes;
            int bits;
            if (size == 12)
            {
                w = readUInt16(in);
                h = readInt16(in);
            }
            else if (size >= 40 && size <= 124)
            {
                w = readInt32(in);
                h = readInt32(in);
            }
            else
            {
                return false;
            }
            planes = readUInt16(in);
            bits = readUInt16(in);
            // A negative height marks top-down rows, so only a zero height is rejected here.
            return w > 0 && h != 0 && planes == 1 && isSupportedDepth(bits);
        }
        catch (IOException e)
        {
            // Running out of input, or any other read failure, counts as not a DIB.
            return false;
        }
    }

    /**
     * Makes an image of the given size from pixels of the given colour model.
     */
    public static Image createImage(int width, int height, ColorModel model, int[] pixels)
    {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Null or the default RGB model means the values are already ARGB and go in directly;
        // otherwise each is converted through the model first.
        if (model == null || model.equals(ColorModel.getRGBdefault()))
        {
            result.setRGB(0, 0, width, height, pixels, 0, width);
        }
        else
        {
            int[] argb = new int[pixels.length];
            for (int i = 0; i < pixels.length; i++)
            {
                argb[i] = model.getRGB(pixels[i]);
            }
            result.setRGB(0, 0, width, height, argb, 0, width);
        }
        return result;
    }

    public boolean isValidBitmap()
    {
        return valid;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getNBitsPerPixel()
    {
        return bitsPerPixel;
    }

    public ColorModel getColourModel()
    {
        // Always the default model, since decoding already turns every pixel into ARGB.
        return ColorModel.getRGBdefault();
    }

    /**
     * The pixels as ARGB values, row by row from the top.
     */
    public int[] getPixelData()
    {
        return pixels;
    }

    /**
     * The decoded image, or null when the bitmap could not be decoded.
     */
    public Image getImage()
    {
        if (!valid)
        {
            return null;
        }
        if (image == null)
        {
            image = createImage(width, height, getColourModel(), pixels);
        }
        return image;
    }

    /**
     * Pixels per inch across and down, or null when the header gives none.
     */
    public Dimension getResolution()
    {
        if (xPelsPerMeter <= 0 || yPelsPerMeter <= 0)
        {
            return null;
        }
        // An inch is 0.0254 m, so 3780 pixels per metre gives 96.012, rounded to 96.
        return new Dimension((int) Math.round(xPelsPerMeter * 0.0254D), (int) Math.round(yPelsPerMeter * 0.0254D));
    }

    private static boolean isSupportedDepth(int bits)
    {
        return bits == 1 || bits == 4 || bits == 8 || bits == 16 || bits == 24 || bits == 32;
    }

    private void readInfo(DataInput in) throws IOException
    {
        headerSize = readInt32(in);
        // Counts header bytes consumed, starting after the 4-byte size field, so the loop below
        // can skip whatever a longer header adds.
        int read = 4;
        int coloursUsed = 0;
        boolean core = headerSize == 12;
        if (core)
        {
            width = readUInt16(in);
            height = readInt16(in);
            // The plane count is read and discarded.
            readUInt16(in);
            bitsPerPixel = readUInt16(in);
            // Core headers have no compression field, so they are always treated as uncompressed.
            compression = BI_RGB;
            read = 12;
        }
        else
        {
            if (headerSize < 40)
            {
                throw new IOException("Unknown bitmap header size: " + headerSize);
            }
            width = readInt32(in);
            height = readInt32(in);
            readUInt16(in);
            bitsPerPixel = readUInt16(in);
            compression = readInt32(in);
            imageSize = readInt32(in);
            xPelsPerMeter = readInt32(in);
            yPelsPerMeter = readInt32(in);
            coloursUsed = readInt32(in);
            // The important-colours count is read and discarded.
            readInt32(in);
            read = 40;
            if (headerSize >= 52)
            {
                // Later headers carry the bit-field masks inside the header.
                redMask = readInt32(in);
                greenMask = readInt32(in);
                blueMask = readInt32(in);
                read += 12;
            }
        }
        // Skips header bytes this code does not use: a 124-byte header has 52 bytes read above, so
        // 72 are skipped.
        while (read < headerSize)
        {
            in.readUnsignedByte();
            read++;
        }
        topDown = height < 0;
        if (topDown)
        {
            height = -height;
        }
        // With a plain 40-byte header, bit-field masks follow the header as three extra 32-bit
        // values.
        if (compression == BI_BITFIELDS && headerSize == 40)
        {
            redMask = readInt32(in);
            greenMask = readInt32(in);
            blueMask = readInt32(in);
        }
        int colourCount = coloursUsed;
        // With no count given, depths up to 8 get a full palette (256 entries at 8 bits, 2 at 1
        // bit); deeper images get an empty table.
        if (colourCount == 0 && bitsPerPixel <= 8)
        {
            colourCount = 1 << bitsPerPixel;
        }
        colours = new int[colourCount];
        for (int i = 0; i < colourCount; i++)
        {
            int blue = in.readUnsignedByte();
            int green = in.readUnsignedByte();
            int red = in.readUnsignedByte();
            // Core palette entries are 3 bytes; info entries add a fourth reserved byte.
            if (!core)
            {
                in.readUnsignedByte();
            }
            colours[i] = 0xff000000 | (red << 16) | (green << 8) | blue;
        }
    }

    private void readBits(DataInput in, int bitsSize) throws IOException
    {
        valid = false;
        // Returns before allocating pixels, so an invalid bitmap may have no pixel array at all.
        if (width <= 0 || height <= 0 || !isSupportedDepth(bitsPerPixel))
        {
            return;
        }
        pixels = new int[width * height];
        if (compression == BI_RLE8 || compression == BI_RLE4)
        {
            // The header's image size takes precedence; the caller's bitsSize is the fallback.
            int size = imageSize > 0 ? imageSize : bitsSize;
            if (size <= 0)
            {
                return;
            }
            byte[] data = new byte[size];
            in.readFully(data);
            decodeRle(data, compression == BI_RLE4);
            valid = true;
            return;
        }
        if (compression != BI_RGB && compression != BI_BITFIELDS)
        {
            return;
        }
        // Rows are padded to 32 bits: width 10 at 24 bits is 240 bits, (240 + 31) / 32 = 8 words,
        // so 32 bytes with 2 of padding.
        int rowBytes = ((width * bitsPerPixel + 31) / 32) * 4;
        byte[] row = new byte[rowBytes];
        for (int r = 0; r < height; r++)
        {
            in.readFully(row);
            // In bottom-up storage the first row read goes to the last row of the array.
            int y = topDown ? r : height - 1 - r;
            decodeRow(row, y * width);
        }
        valid = true;
    }

    private void decodeRow(byte[] row, int start)
    {
        for (int x = 0; x < width; x++)
        {
            int argb;
            switch (bitsPerPixel)
            {
                case 1:
                    // The most significant bit is the leftmost pixel: x = 10 reads byte 1 shifted
                    // right by 5.
                    argb = colour((row[x >> 3] >> (7 - (x & 7))) & 1);
                    break;
                case 4:
                    // The high nibble holds the left pixel of each pair.
                    argb = colour((row[x >> 1] >> ((x & 1) == 0 ? 4 : 0)) & 15);
                    break;
                case 8:
                    argb = colour(row[x] & 255);
                    break;
                case 16:
                {
                    int v = (row[2 * x] & 255) | ((row[2 * x + 1] & 255) << 8);
                    if (compression == BI_BITFIELDS)
                        argb = fromMasks(v);
                    else
                        argb = 0xff000000 | (scale5((v >> 10) & 31) << 16) | (scale5((v >> 5) & 31) << 8) | scale5(v & 31);
                    break;
                }
                case 24:
                    // Bytes are stored blue, green, red.
                    argb = 0xff000000 | ((row[3 * x + 2] & 255) << 16) | ((row[3 * x + 1] & 255) << 8) | (row[3 * x] & 255);
                    break;
                // Only 32 bits per pixel reaches this case, as readBits has already rejected
                // unsupported depths.
                default:
                {
                    int v = (row[4 * x] & 255) | ((row[4 * x + 1] & 255) << 8) | ((row[4 * x + 2] & 255) << 16) | ((row[4 * x + 3] & 255) << 24);
                    if (compression == BI_BITFIELDS)
                        argb = fromMasks(v);
                    else
                        argb = 0xff000000 | (v & 0xffffff);
                    break;
                }
            }
            pixels[start + x] = argb;
        }
    }

    private void decodeRle(byte[] data, boolean fourBit)
    {
        int x = 0;
        int line = 0;
        int i = 0;
        while (i + 1 < data.length && line < height)
        {
            int count = data[i++] & 255;
            int value = data[i++] & 255;
            // An encoded run repeats one value; in 4-bit mode the two nibbles alternate, so count
            // 5 with value 0x12 gives indexes 1, 2, 1, 2, 1.
            if (count > 0)
            {
                for (int k = 0; k < count; k++)
                {
                    int index = fourBit ? ((k & 1) == 0 ? value >> 4 : value & 15) : value;
                    setRlePixel(x++, line, index);
                }
            }
            else if (value == 0)
            {
                // An escape of 0 ends the line, 1 ends the bitmap and 2 is a delta.
                x = 0;
                line++;
            }
            else if (value == 1)
            {
                break;
            }
            else if (value == 2)
            {
                if (i + 1 >= data.length)
                    break;
                // The delta moves right by the first byte and down by the second, without
                // resetting x.
                x += data[i++] & 255;
                line += data[i++] & 255;
            }
            else
            {
                // An absolute run of value pixels, padded to a 16-bit boundary.
                int bytes = fourBit ? (value + 1) / 2 : value;
                for (int k = 0; k < value && i + (fourBit ? k / 2 : k) < data.length; k++)
                {
                    int b = data[i + (fourBit ? k / 2 : k)] & 255;
                    int index = fourBit ? ((k & 1) == 0 ? b >> 4 : b & 15) : b;
                    setRlePixel(x++, line, index);
                }
                // A 4-bit run of 5 pixels uses 3 bytes, padded to 4; an 8-bit run of 4 needs no
                // padding.
                i += bytes + (bytes & 1);
            }
        }
    }

    private void setRlePixel(int x, int line, int index)
    {
        // Out-of-range coordinates from runs or deltas are dropped instead of written outside the
        // array.
        if (x < 0 || x >= width || line < 0 || line >= height)
            return;
        int y = topDown ? line : height - 1 - line;
        pixels[y * width + x] = colour(index);
    }

    private int colour(int index)
    {
        return index < colours.length ? colours[index] : 0xff000000;
    }

    private int fromMasks(int v)
    {
        return 0xff000000 | (channel(v, redMask) << 16) | (channel(v, greenMask) << 8) | channel(v, blueMask);
    }

    private static int channel(int v, int mask)
    {
        if (mask == 0)
            return 0;
        // Scales the masked bits to 0..255 with rounding: mask 0x7C00 gives shift 10 and max 31,
        // so 31 maps to 255 and 16 to (4080 + 15) / 31 = 132.
        int shift = Integer.numberOfTrailingZeros(mask);
        int bits = Integer.bitCount(mask);
        int c = (v & mask) >>> shift;
        int max = (1 << bits) - 1;
        // A full 32-bit mask makes 1 << 32 equal 1 in Java, so max is 0 and the channel reads 0.
        return max == 0 ? 0 : (c * 255 + max / 2) / max;
    }

    private static int scale5(int c)
    {
        // Repeats the top bits in the low ones: 31 becomes 248 | 7 = 255 and 16 becomes 128 | 4 =
        // 132.
        return (c << 3) | (c >> 2);
    }

    private static int readInt32(DataInput in) throws IOException
    {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        // The fourth byte shifted by 24 can set the sign bit, which is how a negative top-down
        // height arrives.
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static int readUInt16(DataInput in) throws IOException
    {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        return b0 | (b1 << 8);
    }

    private static int readInt16(DataInput in) throws IOException
    {
        // The cast sign-extends, so 0xFFF6 becomes -10.
        return (short) readUInt16(in);
    }
}
