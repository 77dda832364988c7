// Stand-in for the visualization library's graphic instance: a graphic made from a public graphic id, which
// can be turned into another graphic (keeping its property values), take a native template, and be written to
// and read back from a byte stream.
package com.torvevia.visualization;

import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphics;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuTemplateManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GraphicInstance
{
    private static final String MAGIC = "VISU-GRAPHIC-1";

    private String m_PublicGraphicId;
    private Graphic m_Graphic;

    public GraphicInstance(String publicGraphicId)
    {
        m_PublicGraphicId = publicGraphicId;
        m_Graphic = VisuGraphics.createGraphic(publicGraphicId);
    }

    public Graphic getGraphic()
    {
        return m_Graphic;
    }

    public String getPublicGraphicId()
    {
        return m_PublicGraphicId;
    }

    public String getGraphicId()
    {
        return m_PublicGraphicId;
    }

    public String getGraphicDefId()
    {
        return m_Graphic.getPublicGraphicDef().getId();
    }

    public Feeder getFeeder()
    {
        return new Feeder(getGraphicId());
    }

    /**
     * Makes this instance a graphic of another public id; the layout policies and property values
     * of the regions that both graphics have are kept.
     */
    public void turnTo(String publicGraphicId)
    {
        Graphic old = m_Graphic;
        m_PublicGraphicId = publicGraphicId;
        m_Graphic = VisuGraphics.createGraphic(publicGraphicId);
        for (Region oldRegion : old.getRegions())
        {
            Region region = m_Graphic.getRegion(oldRegion.getId());
            if (region == null)
                continue;
            region.setLayoutPolicy(oldRegion.getLayoutPolicy());
            for (PropertyDef def : oldRegion.getRegionDef().getProperties())
                region.setPropertyValue(def.getId(), oldRegion.getPropertyValue(def.getId()));
        }
    }

    /**
     * Applies a native template: the one in the stream (a java.util.Properties XML file keyed
     * "regionId|propertyId"), or with null the template registered for this graphic's public id.
     */
    public void importNativeTemplate(InputStream template)
    {
        Map<String, String> values;
        if (template == null)
        {
            values = VisuTemplateManager.getTemplate(m_PublicGraphicId);
        }
        else
        {
            Properties properties = new Properties();
            try
            {
                properties.loadFromXML(template);
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException("Unreadable visualization template", e);
            }
            values = new java.util.LinkedHashMap<String, String>();
            for (String key : properties.stringPropertyNames())
                values.put(key, properties.getProperty(key));
        }
        VisuTemplateManager.apply(values, m_Graphic);
    }

    /**
     * Writes the public graphic id and, for every region, its layout policy and property values.
     */
    public void serialize(OutputStream out) throws IOException
    {
        DataOutputStream data = new DataOutputStream(out);
        data.writeUTF(MAGIC);
        data.writeUTF(m_PublicGraphicId);
        List<Region> regions = m_Graphic.getRegions();
        data.writeInt(regions.size());
        for (Region region : regions)
        {
            data.writeUTF(region.getId());
            data.writeUTF(region.getLayoutPolicy().getName());
            List<PropertyDef> defs = region.getRegionDef().getProperties();
            data.writeInt(defs.size());
            for (PropertyDef def : defs)
            {
                data.writeUTF(def.getId());
                writeValue(data, region.getPropertyValue(def.getId()));
            }
        }
        data.flush();
    }

    /**
     * Reads an instance that serialize wrote; regions and properties that the graphic no longer has
     * are skipped.
     */
    public static GraphicInstance deserialize(InputStream in) throws IOException
    {
        DataInputStream data = new DataInputStream(in);
        if (!MAGIC.equals(data.readUTF()))
            throw new IOException("Not a serialized graphic instance");
        GraphicInstance instance = new GraphicInstance(data.readUTF());
        int regionCount = data.readInt();
        for (int i = 0; i < regionCount; i++)
        {
            Region region = instance.m_Graphic.getRegion(data.readUTF());
            VisuState policy = new VisuState(data.readUTF());
            int propertyCount = data.readInt();
            if (region != null)
                region.setLayoutPolicy(policy);
            for (int j = 0; j < propertyCount; j++)
            {
                String propertyId = data.readUTF();
                Object value = readValue(data);
                if (region != null)
                    region.setPropertyValue(propertyId, value);
            }
        }
        return instance;
    }

    private static void writeValue(DataOutputStream data, Object value) throws IOException
    {
        if (value == null)
        {
            data.writeByte('N');
        }
        else if (value instanceof Boolean)
        {
            data.writeByte('B');
            data.writeBoolean(((Boolean)value).booleanValue());
        }
        else if (value instanceof Integer)
        {
            data.writeByte('I');
            data.writeInt(((Integer)value).intValue());
        }
        else if (value instanceof Double)
        {
            data.writeByte('D');
            data.writeDouble(((Double)value).doubleValue());
        }
        else if (value instanceof VisuColor)
        {
            data.writeByte('C');
            writeColor(data, (VisuColor)value);
        }
        else if (value instanceof VisuFont)
        {
            VisuFont font = (VisuFont)value;
            data.writeByte('F');
            data.writeUTF(font.getName() == null ? "" : font.getName());
            data.writeFloat(font.getSize());
            data.writeBoolean(font.isBold());
            data.writeBoolean(font.isItalic());
            data.writeBoolean(font.isUnderline());
            data.writeBoolean(font.isStrikethrough());
            writeValue(data, font.getColor());
        }
        else if (value instanceof VisuColorPalette)
        {
            List<VisuColor> colors = ((VisuColorPalette)value).getColors();
            data.writeByte('P');
            data.writeInt(colors.size());
            for (VisuColor color : colors)
                writeColor(data, color);
        }
        else
        {
            data.writeByte('S');
            data.writeUTF(value.toString());
        }
    }

    private static void writeColor(DataOutputStream data, VisuColor color) throws IOException
    {
        data.writeInt(color.getRed());
        data.writeInt(color.getGreen());
        data.writeInt(color.getBlue());
        data.writeInt(color.getAlpha());
    }

    private static Object readValue(DataInputStream data) throws IOException
    {
        int tag = data.readByte();
        switch (tag)
        {
            case 'N':
                return null;
            case 'B':
                return Boolean.valueOf(data.readBoolean());
            case 'I':
                return Integer.valueOf(data.readInt());
            case 'D':
                return Double.valueOf(data.readDouble());
            case 'C':
                return readColor(data);
            case 'F':
            {
                String name = data.readUTF();
                float size = data.readFloat();
                boolean bold = data.readBoolean();
                boolean italic = data.readBoolean();
                boolean underline = data.readBoolean();
                boolean strikethrough = data.readBoolean();
                VisuColor color = (VisuColor)readValue(data);
                return new VisuFont(name, size, bold, italic, underline, strikethrough, color);
            }
            case 'P':
            {
                int count = data.readInt();
                List<VisuColor> colors = new ArrayList<VisuColor>(count);
                for (int i = 0; i < count; i++)
                    colors.add(readColor(data));
                return new VisuColorPalette(colors);
            }
            case 'S':
                return data.readUTF();
            default:
                throw new IOException("Unknown value tag " + tag);
        }
    }

    private static VisuColor readColor(DataInputStream data) throws IOException
    {
        return new VisuColor(data.readInt(), data.readInt(), data.readInt(), data.readInt());
    }
}
