/*
 * Reads the definitions behind a vertical bar graphic and checks what they report: region lookup
 * by path from the definition or its root, value types, visibility, node type, parent links and
 * restrictions. A second test checks that createRestrictions wraps library restriction objects by
 * their kind and maps null to the shared empty restrictions.
 */
package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.definition.FontColor;
import com.dranetor.sdk.occa.report.definition.visualization.GraphicInstance;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class PropertyDefTest
{
    @Test
    void propertyDefinitionsGiveTheirTypeDefaultRestrictionsAndPlaceInTheTree()
    {
        IGraphic graphic = GraphicInstance.createGraphicInstance("businessgraphics/vertical_bar").getGraphic();
        IPublicGraphicDef definition = graphic.getPublicGraphicDef();
        IRegionDef title = definition.getRegion("root/title");
        // Looking a region up on the definition or on its region root gives the same object.
        assertSame(title, definition.getRegionRoot().getRegion("root/title"));
        assertEquals(RegionDef.RegionDefVisibility.ENABLE, title.getVisibility());

        IPropertyDef label = title.getProperty("label");
        assertEquals(PropertyDef.PropertyValueType.STRING, label.getType());
        assertEquals(PropertyDefVisibilityType.VISIBLE, label.getVisibility());
        assertEquals(GraphicDefNodeType.PROPERTY, label.getNodeType());
        // A property's parent is its region, while getRootParent goes all the way up to the
        // graphic definition itself.
        assertSame(title, label.getParent());
        assertSame(definition, label.getRootParent());
        assertTrue(label.getRestrictions() instanceof PropertyDefRestrictions.StringRestrictions);
        assertNull(((PropertyDefRestrictions.StringRestrictions)label.getRestrictions()).getMaxLength());
        assertNull(label.getStateList());

        // no restrictions are the shared empty ones; a library font default is a report font
        IPropertyDef font = title.getProperty("font");
        assertEquals(PropertyDef.PropertyValueType.FONTCOLOR, font.getType());
        assertSame(PropertyDefRestrictions.EMPTY_RESTRICTIONS, font.getRestrictions());
        // The cast shows the default arrives as a FontColor; the test expects it to be black and
        // bold.
        FontColor defaultFont = (FontColor)font.getDefaultValue();
        assertEquals(Color.BLACK, defaultFont.getColor());
        assertTrue(defaultFont.getIFont().getBold());
    }

    @Test
    void restrictionsAreWrappedByTheirKind()
    {
        // The library restriction objects are built with arguments in their own constructor order;
        // only the class of the resulting wrapper is checked.
        assertTrue(PropertyDefRestrictions.createRestrictions(new com.torvevia.visualization.graphic.PropertyDefRestrictions.IntegerRestrictions(
            null, Integer.valueOf(10), 1, Integer.valueOf(4), false)) instanceof PropertyDefRestrictions.IntegerRestrictions);
        assertTrue(PropertyDefRestrictions.createRestrictions(new com.torvevia.visualization.graphic.PropertyDefRestrictions.DoubleRestrictions(
            -1.5, 1.5, 0.5, Double.valueOf(0.0), false)) instanceof PropertyDefRestrictions.DoubleRestrictions);
        assertSame(PropertyDefRestrictions.EMPTY_RESTRICTIONS, PropertyDefRestrictions.createRestrictions(null));
    }
}
