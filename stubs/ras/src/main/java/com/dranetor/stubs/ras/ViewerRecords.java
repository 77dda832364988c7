package com.dranetor.stubs.ras;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the report application server stand-in: writes the desktop viewer's page stream, the
 * records that its readers read (RecordStream, Record.forType): a header (a short version, then
 * the title, the subtitle and a spare string), then records (an unsigned short type, an int
 * length, the body) up to an end record (type 0, no length). Big-endian; a string is an unsigned
 * short byte count and its UTF-8 bytes.
 */
final class ViewerRecords
{
    private static final int PAGE_INFO = 1;
    private static final int TEXT = 2;
    private static final int ACTIVE_AREA = 3;
    private static final int GROUP = 4;
    private static final int RESULT = 10;
    private static final int ERROR = 11;

    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    ViewerRecords(String title)
    {
        short16(1).string(title).string("").string("");
        stream.writeBytes(body.toByteArray());
        body.reset();
    }

    /** The page's number, the page count (-1 unknown), whether it is the last, its size and margins (twips). */
    ViewerRecords pageInfo(int page, int total, boolean last, int width, int height, int top, int left, int bottom, int right)
    {
        return ints(page, total).byte8(last ? 1 : 0).ints(width, height, top, left, bottom, right).end(PAGE_INFO);
    }

    /** A text in its box (twips from the page's top left). */
    ViewerRecords text(int x, int y, int width, int height, String text)
    {
        return ints(x, y, width, height).string(text).end(TEXT);
    }

    /** An active area: hit type, box, url, tooltip, name, target, no flags and a group path (null for none). */
    ViewerRecords area(int hit, int x, int y, int width, int height, String url, String tooltip, String name, String target, int[] path)
    {
        return byte8(hit).ints(x, y, width, height).string(url).string(tooltip).string(name).string(target).ints(0).path(path).end(ACTIVE_AREA);
    }

    /** A group of the tree: its path, name, start page and whether it has subgroups. */
    ViewerRecords group(int[] path, String name, int startPage, boolean hasSubgroups)
    {
        return path(path).string(name).ints(startPage).byte8(hasSubgroups ? 1 : 0).end(GROUP);
    }

    /** The answer to a query: a page (0 for none), a word index, a key and a group path. */
    ViewerRecords result(int page, int wordIndex, String key, int[] path)
    {
        return ints(page, wordIndex).string(key).path((path != null) ? path : new int[0]).end(RESULT);
    }

    ViewerRecords error(int code, String message)
    {
        return ints(code).string(message).end(ERROR);
    }

    /** The stream with its end record. */
    byte[] toBytes()
    {
        short16(0);
        stream.writeBytes(body.toByteArray());
        body.reset();
        return stream.toByteArray();
    }

    private ViewerRecords end(int type)
    {
        byte[] value = body.toByteArray();
        body.reset();
        short16(type).ints(value.length);
        body.writeBytes(value);
        stream.writeBytes(body.toByteArray());
        body.reset();
        return this;
    }

    private ViewerRecords byte8(int v)
    {
        body.write(v);
        return this;
    }

    private ViewerRecords short16(int v)
    {
        return byte8(v >> 8).byte8(v);
    }

    private ViewerRecords ints(int... values)
    {
        for (int v : values)
        {
            short16(v >>> 16).short16(v);
        }
        return this;
    }

    /** A short count (-1 for no path), then the path's indices. */
    private ViewerRecords path(int[] path)
    {
        return (path != null) ? short16(path.length).ints(path) : short16(-1);
    }

    private ViewerRecords string(String text)
    {
        byte[] bytes = ((text != null) ? text : "").getBytes(StandardCharsets.UTF_8);
        short16(bytes.length);
        body.writeBytes(bytes);
        return this;
    }
}
