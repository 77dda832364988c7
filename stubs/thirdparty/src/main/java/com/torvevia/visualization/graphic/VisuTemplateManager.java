// Stand-in for the visualization library's template manager: the native templates (preset property values) of
// the graphics, shared by every graphic instance. A template file is a java.util.Properties XML file whose keys
// are "publicGraphicId|regionId|propertyId" and whose values are the text forms of the values.
package com.torvevia.visualization.graphic;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class VisuTemplateManager
{
    private static final Map<String, Map<String, String>> s_Templates = new HashMap<String, Map<String, String>>();

    /**
     * Adds the templates of the file; a null stream (no file) adds none.
     */
    public void read(InputStream in)
    {
        if (in == null)
            return;
        Properties properties = new Properties();
        try
        {
            properties.loadFromXML(in);
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Unreadable visualization templates", e);
        }
        synchronized (s_Templates)
        {
            for (String key : properties.stringPropertyNames())
            {
                int split = key.indexOf('|');
                if (split < 0)
                    continue;
                String graphicId = key.substring(0, split);
                Map<String, String> template = s_Templates.get(graphicId);
                if (template == null)
                {
                    template = new LinkedHashMap<String, String>();
                    s_Templates.put(graphicId, template);
                }
                template.put(key.substring(split + 1), properties.getProperty(key));
            }
        }
    }

    /**
     * The template of the public graphic id ("regionId|propertyId" to value text), empty when there
     * is none.
     */
    public static Map<String, String> getTemplate(String publicGraphicId)
    {
        synchronized (s_Templates)
        {
            Map<String, String> template = s_Templates.get(publicGraphicId);
            return template == null ? new HashMap<String, String>() : new LinkedHashMap<String, String>(template);
        }
    }

    /**
     * Sets the template's values on the graphic; entries for unknown regions or properties are
     * skipped.
     */
    public static void apply(Map<String, String> template, IGraphic graphic)
    {
        for (Map.Entry<String, String> entry : template.entrySet())
        {
            String key = entry.getKey();
            int split = key.lastIndexOf('|');
            if (split < 0)
                continue;
            Region region = graphic.getRegion(key.substring(0, split));
            if (region == null)
                continue;
            Property property = region.getProperty(key.substring(split + 1));
            if (property == null)
                continue;
            property.setValue(parse(property.getPropertyDef().getType(), entry.getValue()));
        }
    }

    /**
     * A value of the type from its text: true/false, a number, "#rrggbb" or "#aarrggbb" for a
     * colour, "name,size,bold,italic,#color" for a font, and the text itself for a string.
     */
    static Object parse(VisuObjectType type, String text)
    {
        switch (type)
        {
            case BOOLEAN:
                return Boolean.valueOf(text.trim());
            case INTEGER:
                return Integer.valueOf(text.trim());
            case DOUBLE:
                return Double.valueOf(text.trim());
            case COLOR:
                return parseColor(text.trim());
            case FONT:
            {
                String[] parts = text.split(",");
                return new VisuFont(parts[0].trim(), Float.parseFloat(parts[1].trim()),
                    Boolean.parseBoolean(parts[2].trim()), Boolean.parseBoolean(parts[3].trim()), false, false,
                    parseColor(parts[4].trim()));
            }
            default:
                return text;
        }
    }

    private static VisuColor parseColor(String text)
    {
        long value = Long.parseLong(text.substring(1), 16);
        int alpha = text.length() > 7 ? (int)((value >> 24) & 0xFF) : 255;
        return new VisuColor((int)((value >> 16) & 0xFF), (int)((value >> 8) & 0xFF), (int)(value & 0xFF), alpha);
    }
}
