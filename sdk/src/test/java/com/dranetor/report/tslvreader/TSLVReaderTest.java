/*
 * Tests TSLVReader against byte streams built by hand. Each test writes record headers with
 * DataOutputStream, wraps the bytes with reader(), and checks the header fields, the values read
 * after each header, and the failure flag. Every read takes a one-element boolean array that the
 * reader sets when a read fails, so tests check failed[0] after their reads. The metafile test
 * also renders the parsed picture into an image and samples two pixels from it.
 */
package com.dranetor.report.tslvreader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.MetafileRenderer.Metafile;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class TSLVReaderTest
{
    /**
     * Every reader needs initRead with its source stream before readRecord or any value read; here
     * the source is the given array alone, so a read past its end fails.
     */
    private static TSLVReader reader(byte[] data)
    {
        TSLVReader reader = new TSLVReader();
        reader.initRead(new DataInputStream(new ByteArrayInputStream(data)));
        return reader;
    }

    /**
     * Writes v as four bytes, least significant first, the byte order EMF data uses; the TSLV
     * headers in the tests come from DataOutputStream, which writes most significant first.
     */
    private static void le32(ByteArrayOutputStream out, int v)
    {
        out.write(v & 255);
        out.write((v >> 8) & 255);
        out.write((v >> 16) & 255);
        out.write((v >>> 24) & 255);
    }

    private static void le16(ByteArrayOutputStream out, int v)
    {
        out.write(v & 255);
        out.write((v >> 8) & 255);
    }

    /** A 100 x 100 pixel EMF that fills its top-left quarter with blue. */
    private static byte[] emf()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each value below goes out as a 32-bit little-endian word through le32, except the two
        // 16-bit words written right after this array.
        int[] header = {1, 88, 0, 0, 99, 99, 0, 0, 2540, 2540, 0x464D4520, 0x10000, 0, 0};
        for (int v : header)
            le32(out, v);
        le16(out, 3);
        le16(out, 0);
        int[] rest = {0, 0, 0, 1000, 1000, 254, 254,
            39, 24, 1, 0, 0xff0000, 0,          // blue brush in slot 1
            37, 12, 1,
            37, 12, 0x80000008,                 // null pen
            43, 24, 0, 0, 50, 50,               // rectangle
            14, 20, 0, 16, 20};
        for (int v : rest)
            le32(out, v);
        return out.toByteArray();
    }

    @Test
    void readsMetafileRecordAndRendersIt() throws IOException
    {
        byte[] emf = emf();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0x8000 | 107);            // 16-bit length, type 107
        // With the 16-bit length flag, the length follows the type as two bytes, so the EMF must
        // stay under 65536 bytes for writeShort to carry it whole.
        out.writeShort(emf.length);
        out.write(emf);
        TSLVReader reader = reader(bytes.toByteArray());
        boolean[] failed = new boolean[1];

        TSLVHeaderData header = reader.readRecord(failed);
        assertFalse(failed[0]);
        assertEquals(107, header.recordType);
        assertEquals(emf.length, header.byteValueLength);
        // readMetafile consumes the whole value of the current record, which is why no bytes of it
        // remain unread afterwards.
        Metafile metafile = reader.readMetafile(failed);
        assertFalse(failed[0]);
        assertNotNull(metafile);
        assertEquals(0, reader.unreadBytesForCurRec());

        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 100, 100);
        // The rectangle covers the top-left quarter of the 100 x 100 target, so (25,25) must come
        // out blue while (75,75) keeps the white fill; getRGB carries alpha in its top byte, hence
        // the masks.
        metafile.render(g2, new Rectangle(0, 0, 100, 100));
        g2.dispose();
        assertEquals(0x0000ff, image.getRGB(25, 25) & 0xffffff);
        assertEquals(0xffffff, image.getRGB(75, 75) & 0xffffff);
    }

    @Test
    void headerWithSchemaAndExtendedTypeCountsItsBytes() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0x4000 | 0x2000 | 0x0400);   // 8-bit length, schema, extended type
        out.writeShort(0x1234);                     // type
        out.writeShort(7);                          // schema
        out.writeByte(2);                           // length
        out.writeShort(0x0102);
        TSLVReader reader = reader(bytes.toByteArray());
        boolean[] failed = new boolean[1];
        TSLVHeaderData header = reader.readRecord(failed);
        assertEquals(0x1234, header.recordType);
        assertEquals(7, header.schema);
        // 7 = 2 bytes of flags + 2 of extended type + 2 of schema + 1 of 8-bit length; the two
        // value bytes are not part of the header.
        assertEquals(7, header.headerLength);
        assertEquals(2, header.byteValueLength);
        // The value is read big-endian, as DataOutputStream wrote it, so 0x0102 comes back
        // unchanged.
        assertEquals(0x0102, reader.readUInt16(failed));
        assertFalse(failed[0]);
    }

    @Test
    void nextRecordSkipsWhatWasLeftUnread() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0x4000 | 1);
        out.writeByte(3);
        out.write(new byte[] {9, 9, 9});
        out.writeShort(0x4000 | 2);
        out.writeByte(4);
        out.write(new byte[] {(byte) 0xC3, (byte) 0xA9, 'x', 0});   // UTF-8 "éx"
        TSLVReader reader = reader(bytes.toByteArray());
        boolean[] failed = new boolean[1];
        reader.readRecord(failed);
        reader.readByte(failed);
        // Only one of the first record's three value bytes was read, so readRecord must skip the
        // other two to land on the second header.
        TSLVHeaderData second = reader.readRecord(failed);
        assertEquals(2, second.recordType);
        // The second header has no schema flag, yet the reader reports schema 1360 for it.
        assertEquals(1360, second.schema);
        // The record's four bytes end in a zero that does not appear in the returned string.
        assertEquals("\u00e9x", reader.readUTF8String(failed));
        assertFalse(failed[0]);
    }

    @Test
    void variableLengthIntegersTakeTheLongFormWhenTheTopBitIsSet()
    {
        TSLVReader reader = reader(new byte[] {(byte) 0x80, 0x01, 0x00, 0x02, 0x00, 0x05});
        boolean[] failed = new boolean[1];
        // The first word 0x8001 has its top bit set, so the next word joins it and the top bit is
        // dropped: 0x00010002 = 65538.
        assertEquals(65538, reader.read16_32(failed));
        // 0x0005 has its top bit clear, so it is returned as it stands.
        assertEquals(5, reader.read16_32(failed));
        reader.read16_32(failed);
        // No bytes were left for the third read, so it set the failure flag.
        assertTrue(failed[0]);
    }
}
