// Stand-in for the visualization library's colour palette: an ordered list of colours.
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VisuColorPalette
{
    private final List<VisuColor> m_Colors;

    public VisuColorPalette(List<VisuColor> colors)
    {
        m_Colors = new ArrayList<VisuColor>(colors);
    }

    public List<VisuColor> getColors()
    {
        return Collections.unmodifiableList(m_Colors);
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof VisuColorPalette) && m_Colors.equals(((VisuColorPalette)obj).m_Colors);
    }

    public int hashCode()
    {
        return m_Colors.hashCode();
    }
}
