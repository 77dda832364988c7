package com.dranetor.sdk.occa.report.definition.visualization.graphic;

import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.dranetor.sdk.occa.report.definition.visualization.CVOMUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of colors converted from and to a CVOM color palette.
 */
public class ChartColorPalette
{
    private List<Color> colors = new ArrayList<Color>();

    /**
     * Constructor.  Does a deep copy of the VisuColorPalette.
     * @param visuPalette The palette to be deep copied.
     */
    public ChartColorPalette(VisuColorPalette visuPalette)
    {
        for(VisuColor color: visuPalette.getColors())
            colors.add(CVOMUtils.fromVisuColor(color));
    }

    /**
     * Private constructor for internal use.
     * @param colors
     */
    private ChartColorPalette(List<Color> colors)
    {
        // Keeps the given list without copying it. The only caller, withColor, passes a list it
        // has just built.
        this.colors = colors;
    }

    /**
     * Get the new CVOM color palette.
     * @return CVOM palette.
     */
    public VisuColorPalette getCVOMPalette()
    {
        List<VisuColor> cvomColors = new ArrayList<VisuColor>();
        for(Color color: colors)
            cvomColors.add(CVOMUtils.toVisuColor(color));
        return new VisuColorPalette(cvomColors);
    }

    /**
     * Returns a new palette and leaves this one unchanged. Only the color at index is replaced,
     * and the size stays the same. An index below zero or at or past the size matches no position,
     * so the result is an equal copy.
     */
    public ChartColorPalette withColor(int index, Color newColor)
    {
        List<Color> newColors = new ArrayList<Color>();
        for(int i=0; i<colors.size(); i++)
        {
            if(i==index)
                newColors.add(newColor);
            else
                newColors.add(colors.get(i));
        }
        return new ChartColorPalette(newColors);
    }
    public List<Color> getColors()
    {
        // Returns the internal list itself, so a caller's edits change this palette and its equals
        // and hashCode results.
        return colors;
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
        {
            return true;
        }
        if ( ! ( obj instanceof ChartColorPalette ) )
        {
            return false;
        }
        // have a non-null other and we are comparing simple fields
        ChartColorPalette otherObj = ( ChartColorPalette ) obj;
        int itemCount = colors.size();
        if(itemCount != otherObj.colors.size())
            return false;
        for(int i=0; i<itemCount; i++)
        {
            if (!colors.get(i).equals(otherObj.colors.get(i)))
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        int result = 17;
        // Order matters here, as it does in equals, which compares colors position by position.
        for(Color color: colors)
            result = 31 * result + color.hashCode();
        return result;
    }

}
