package com.dranetor.stubs.ras;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the report application server stand-in: writes the pages of {@link ReportPages} in the
 * records that the report client reads, each record a TSLV record (a type word with a 32-bit
 * length, then the value): a page (EPF) as EPFPageFactory reads it and the group tree (ETF) as
 * ETFTotallerTreeFactory reads it. A page stream gives one font, one object format and one
 * adornment, the definition of each object on the page, the page record, then each section with
 * the instances of its objects: a field instance holds its value as its one line, a text instance
 * a paragraph for each of its lines.
 */
public class PageStream
{
    private static final int FONT_COLOR = 2;
    private static final int OBJECT_FORMAT = 3;
    private static final int ADORNMENT = 4;
    private static final int TEXT_OBJECT = 10;
    private static final int FIELD_OBJECT = 11;
    private static final int PAGE = 30;
    private static final int SECTION = 32;
    private static final int TEXT_INSTANCE = 40;
    private static final int PARAGRAPH = 41;
    private static final int TEXT_LINE = 43;
    private static final int TEXT_ELEMENT = 45;
    private static final int FIELD_INSTANCE = 50;
    private static final int TREE_NODE = 2;

    /** Field type codes of a field definition: database, formula, parameter, group name. */
    private static final int DATABASE = 1;
    private static final int FORMULA = 2;
    private static final int PARAMETER = 3;
    private static final int GROUP_NAME = 6;

    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(stream);
    private final ByteArrayOutputStream value = new ByteArrayOutputStream();

    private PageStream()
    {
    }

    /**
     * The page with the number as a page stream.
     */
    public static byte[] page(ReportPages pages, int number)
    {
        PageStream s = new PageStream();
        ReportPages.Page page = pages.getPage(number);
        s.u32(0).string("Arial").string("").u8(0).u8(0).u32(0).u16_32(200).u16_32(200).u32(0).u32(400).color(0, 0, 0).end(FONT_COLOR);
        s.u16(-1).u8_16(1).u8(2).u8_16(0).end(OBJECT_FORMAT);
        s.color(0, 0, 0).color(255, 255, 255).u8_16(0).u8_16(0).u8_16(0).u8_16(0).u16_32(0).end(ADORNMENT);
        List<String> objects = new ArrayList<String>();
        for (ReportPages.Band band : page.bands)
        {
            for (ReportPages.Item item : band.items)
            {
                if (!objects.contains(item.name))
                {
                    objects.add(item.name);
                    s.u16_32(item.x).u16_32(item.y).u16_32(item.width).u16_32(item.height).u16_32(0).u16_32(0).u16_32(0).u16_32(0);
                    if (item.field)
                    {
                        s.string(item.dataSource).u8_16(item.valueType.value()).u8(fieldType(item.dataSource)).string("").string(item.name).end(FIELD_OBJECT);
                    }
                    else
                    {
                        s.string("").string(item.name).end(TEXT_OBJECT);
                    }
                }
            }
        }
        boolean last = page.number == pages.getPageCount();
        s.u16_32(page.number).u16_32(pages.getPageCount()).u8(last ? 3 : 1).u16_32(pages.getPageWidth()).u16_32(pages.getPageHeight())
            .string(pages.getTitle()).end(PAGE);
        for (ReportPages.Band band : page.bands)
        {
            s.u8_16(band.kind.value()).u16_32(band.x).u16_32(band.y).u16_32(band.width).u16_32(band.height).u8(0).u16(-1).u32(0)
                .string(ReportPages.pathString(band.path)).string((band.groupName != null) ? band.groupName : "").end(SECTION);
            for (ReportPages.Item item : band.items)
            {
                s.u8(0x0C).u8_16(0).u8_16(0).u8_16(objects.indexOf(item.name)).u16_32(item.x).u16_32(item.y).u16_32(item.width).u16_32(item.height);
                String context = ReportPages.pathString(band.path);
                if (item.field)
                {
                    s.u8_16(0).u8_16(1).string(item.text).string(context).end(FIELD_INSTANCE);
                    continue;
                }
                String[] lines = item.text.split("\n", -1);
                s.u16_32(1).u16_32(lines.length).string(context).end(TEXT_INSTANCE);
                for (String line : lines)
                {
                    s.u8_16(1).u16_32(0).u16_32(0).u16_32(0).end(PARAGRAPH);
                    s.end(TEXT_LINE);
                    s.u8_16(0).string(line).end(TEXT_ELEMENT);
                }
            }
        }
        return s.stream.toByteArray();
    }

    /**
     * The group tree as a totaller stream: a node record for each group, depth first (its level
     * from 1, its number of subgroups, its name), down to the given depth below the branch (all
     * levels when levels is 0 or less).
     */
    public static byte[] groupTree(ReportPages pages, int[] branch, int levels)
    {
        PageStream s = new PageStream();
        s.nodes(pages.getGroupTree(), 1, (levels > 0) ? branch.length + levels : Integer.MAX_VALUE);
        return s.stream.toByteArray();
    }

    private void nodes(List<ReportPages.Group> groups, int level, int depth)
    {
        for (ReportPages.Group group : groups)
        {
            u8_16(level).u16_32(group.children.size()).string(group.name).end(TREE_NODE);
            if (level < depth)
            {
                nodes(group.children, level + 1, depth);
            }
        }
    }

    private static int fieldType(String dataSource)
    {
        if (dataSource == null || dataSource.startsWith("GroupName"))
        {
            return GROUP_NAME;
        }
        return dataSource.startsWith("{?") ? PARAMETER : dataSource.startsWith("{@") ? FORMULA : DATABASE;
    }

    /** Ends the record of the given type with the values written since the last one. */
    private PageStream end(int type)
    {
        try
        {
            out.writeShort((3 << 14) | type);
            out.writeInt(value.size());
            value.writeTo(out);
            value.reset();
            return this;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    private PageStream u8(int v)
    {
        value.write(v);
        return this;
    }

    private PageStream u16(int v)
    {
        value.write(v >> 8);
        value.write(v);
        return this;
    }

    private PageStream u32(int v)
    {
        return u16(v >>> 16).u16(v);
    }

    /** 8 bits up to 127, else 16 bits with the top bit set. */
    private PageStream u8_16(int v)
    {
        return (v >= 0 && v < 0x80) ? u8(v) : u16(0x8000 | v);
    }

    /** 16 bits up to 32767, else 32 bits with the top bit set. */
    private PageStream u16_32(int v)
    {
        return (v >= 0 && v < 0x8000) ? u16(v) : u32(0x80000000 | v);
    }

    /** A colour: a zero byte, then red, green and blue. */
    private PageStream color(int red, int green, int blue)
    {
        return u8(0).u8(red).u8(green).u8(blue);
    }

    /** A string: its UTF-8 bytes and a zero byte. */
    private PageStream string(String text)
    {
        byte[] bytes = ((text != null) ? text : "").getBytes(StandardCharsets.UTF_8);
        value.write(bytes, 0, bytes.length);
        return u8(0);
    }
}
