package com.dranetor.sdk.occa.report.definition.visualization;

import com.dranetor.sdk.occa.report.definition.FontColor;
import com.dranetor.sdk.occa.report.definition.IFont;
import com.dranetor.sdk.occa.report.definition.visualization.graphic.ChartColorPalette;
import com.dranetor.sdk.occa.report.definition.visualization.graphic.IGraphic;
import com.dranetor.sdk.occa.report.definition.visualization.graphic.IRegion;
import com.dranetor.sdk.occa.report.definition.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.VisuTemplateManager;

import java.awt.Color;
import java.util.Map;

/**
 * Helpers between the report model and the visualization library: value conversions (fonts,
 * colours, palettes), property access on a graphic instance, the kinds of business graphics, and
 * the report's own chart style ("PFJ style"), which is the native template of the matching
 * pfjgraphics graphic.
 */
public final class CVOMUtils
{
    private static final String BG_PREFIX = "businessgraphics/";
    private static final String PFJ_PREFIX = "pfjgraphics/";
    private static final String PFJ_DEFAULT = PFJ_PREFIX + "bar";

    private CVOMUtils()
    {
    }

    public static boolean isBGTreeMap(String graphicId)
    {
        return (BG_PREFIX + "treemap").equalsIgnoreCase(graphicId);
    }

    public static boolean isBGTagCloud(String graphicId)
    {
        return (BG_PREFIX + "tagcloud").equalsIgnoreCase(graphicId);
    }

    public static boolean isBGBoxplot(String graphicId)
    {
        return (BG_PREFIX + "boxplot").equalsIgnoreCase(graphicId);
    }

    public static boolean isBGWaterfall(String graphicId)
    {
        return (BG_PREFIX + "waterfall").equalsIgnoreCase(graphicId);
    }

    /**
     * Geographic maps have ids under "geomap".
     */
    public static boolean isGeoMap(String graphicId)
    {
        return graphicId != null && graphicId.toLowerCase().startsWith("geomap");
    }

    /**
     * The value of a property of a region of the graphic instance; null when there is no instance,
     * graphic or region.
     */
    public static Object getPropertyValue(GraphicInstance graphicInstance, String regionId, String propertyId)
    {
        IRegion region = findRegion(graphicInstance, regionId);
        return region == null ? null : region.getPropertyValue(propertyId);
    }

    /**
     * Sets a property of a region of the graphic instance; nothing happens when there is no
     * instance, graphic or region.
     */
    public static void setPropertyValue(GraphicInstance graphicInstance, String regionId, String propertyId, Object value)
    {
        IRegion region = findRegion(graphicInstance, regionId);
        if (region != null)
        {
            region.setPropertyValue(propertyId, value);
        }
    }

    private static IRegion findRegion(GraphicInstance graphicInstance, String regionId)
    {
        if (graphicInstance == null)
        {
            return null;
        }
        IGraphic graphic = graphicInstance.getGraphic();
        return graphic == null ? null : graphic.getRegion(regionId);
    }

    public static PropertyDef.PropertyValueType toPropertyValueType(VisuObjectType type)
    {
        if (type == null)
        {
            return null;
        }
        switch (type)
        {
            case BOOLEAN:
                return PropertyDef.PropertyValueType.BOOL;
            case INTEGER:
                return PropertyDef.PropertyValueType.INTEGER;
            case DOUBLE:
                return PropertyDef.PropertyValueType.DOUBLE;
            case STRING:
                return PropertyDef.PropertyValueType.STRING;
            case FONT:
                return PropertyDef.PropertyValueType.FONTCOLOR;
            case COLOR:
                return PropertyDef.PropertyValueType.COLOR;
            case STATE:
                return PropertyDef.PropertyValueType.STATE;
            case TEXTURE:
                return PropertyDef.PropertyValueType.TEXTURE;
            case FILL:
                return PropertyDef.PropertyValueType.FILL;
            case GRADIENT:
                return PropertyDef.PropertyValueType.GRADIENT;
            case COLORZONES:
                return PropertyDef.PropertyValueType.COLORZONES;
            case ICON:
                return PropertyDef.PropertyValueType.ICON;
            case ALIGNMENT:
                return PropertyDef.PropertyValueType.ALIGNMENT;
            case COLORPALETTE:
                return PropertyDef.PropertyValueType.COLORPALETTE;
            case IMAGE:
                return PropertyDef.PropertyValueType.IMAGE;
            case PALETTE:
                return PropertyDef.PropertyValueType.PALETTE;
            case FORMAT:
                return PropertyDef.PropertyValueType.FORMAT;
            default:
                return null;
        }
    }

    /**
     * The library value for a report-model value of a property of the type: a FontColor becomes a
     * library font, a Color a library colour and a ChartColorPalette a library palette; other values
     * are taken as they are.
     */
    public static Object toVisuObject(PropertyDef.PropertyValueType type, Object value)
    {
        if (value == null)
        {
            return null;
        }
        if (type == PropertyDef.PropertyValueType.FONTCOLOR && value instanceof FontColor)
        {
            FontColor fontColor = (FontColor)value;
            IFont font = fontColor.getIFont();
            Color color = fontColor.getColor();
            return new VisuFont(font.getName(), font.getSize(), font.getBold(), font.getItalic(),
                font.getUnderline(), font.getStrikethrough(), color == null ? null : toVisuColor(color));
        }
        if (type == PropertyDef.PropertyValueType.COLOR && value instanceof Color)
        {
            return toVisuColor((Color)value);
        }
        if (type == PropertyDef.PropertyValueType.COLORPALETTE && value instanceof ChartColorPalette)
        {
            return ((ChartColorPalette)value).getCVOMPalette();
        }
        return value;
    }

    /**
     * The report-model value for a library value: a library font becomes a FontColor, a library
     * colour a Color and a library palette a ChartColorPalette; other values are returned as they
     * are.
     */
    public static Object fromVisuObject(Object value)
    {
        if (value instanceof VisuFont)
        {
            VisuFont visuFont = (VisuFont)value;
            FontColor fontColor = new FontColor();
            IFont font = fontColor.getIFont();
            font.setName(visuFont.getName());
            font.setSize(visuFont.getSize());
            font.setBold(visuFont.isBold());
            font.setItalic(visuFont.isItalic());
            font.setUnderline(visuFont.isUnderline());
            font.setStrikethrough(visuFont.isStrikethrough());
            if (visuFont.getColor() != null)
            {
                fontColor.setColor(fromVisuColor(visuFont.getColor()));
            }
            return fontColor;
        }
        if (value instanceof VisuColor)
        {
            return fromVisuColor((VisuColor)value);
        }
        if (value instanceof VisuColorPalette)
        {
            return new ChartColorPalette((VisuColorPalette)value);
        }
        return value;
    }

    public static Color fromVisuColor(VisuColor color)
    {
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    public static VisuColor toVisuColor(Color color)
    {
        return new VisuColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    /**
     * Gives a business graphic the report's standard chart style: every value of the default
     * pfjgraphics template.
     */
    public static void applyPFJStyleToBGChart(com.torvevia.visualization.graphic.IGraphic graphic)
    {
        VisuTemplateManager.apply(VisuTemplateManager.getTemplate(PFJ_DEFAULT), graphic);
    }

    /**
     * Gives a business graphic the style of the pfjgraphics graphic of its kind (the default one
     * for kinds without their own). With replaceAll every value of that template is set; otherwise
     * only properties that still hold their default value are, so that settings made on the graphic
     * are kept.
     */
    public static void applyPFJStyleToSpecificBGChart(com.torvevia.visualization.graphic.IGraphic graphic, boolean replaceAll)
    {
        String id = graphic.getId();
        String kind = id.substring(id.lastIndexOf('/') + 1).toLowerCase();
        if (kind.endsWith("_bar"))
        {
            kind = "bar";
        }
        Map<String, String> template = VisuTemplateManager.getTemplate(PFJ_PREFIX + kind);
        if (template.isEmpty())
        {
            template = VisuTemplateManager.getTemplate(PFJ_DEFAULT);
        }
        if (!replaceAll)
        {
            template.keySet().removeIf(key -> !holdsDefault(graphic, key));
        }
        VisuTemplateManager.apply(template, graphic);
    }

    private static boolean holdsDefault(com.torvevia.visualization.graphic.IGraphic graphic, String key)
    {
        int split = key.lastIndexOf('|');
        Region region = graphic.getRegion(key.substring(0, split));
        if (region == null || region.getProperty(key.substring(split + 1)) == null)
        {
            return false;
        }
        com.torvevia.visualization.graphic.Property property = region.getProperty(key.substring(split + 1));
        Object value = property.getValue();
        Object defaultValue = property.getPropertyDef().getDefaultValue();
        return value == null ? defaultValue == null : value.equals(defaultValue);
    }
}
