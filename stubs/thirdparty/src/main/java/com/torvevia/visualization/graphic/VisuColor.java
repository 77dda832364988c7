// Stand-in for the visualization library's colour value: red, green, blue and alpha, 0 to 255 each.
package com.torvevia.visualization.graphic;

public final class VisuColor
{
    private final int m_Red;
    private final int m_Green;
    private final int m_Blue;
    private final int m_Alpha;

    public VisuColor(int red, int green, int blue, int alpha)
    {
        m_Red = red;
        m_Green = green;
        m_Blue = blue;
        m_Alpha = alpha;
    }

    public int getRed()
    {
        return m_Red;
    }

    public int getGreen()
    {
        return m_Green;
    }

    public int getBlue()
    {
        return m_Blue;
    }

    public int getAlpha()
    {
        return m_Alpha;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof VisuColor))
            return false;
        VisuColor c = (VisuColor)obj;
        return m_Red == c.m_Red && m_Green == c.m_Green && m_Blue == c.m_Blue && m_Alpha == c.m_Alpha;
    }

    public int hashCode()
    {
        return ((m_Alpha * 256 + m_Red) * 256 + m_Green) * 256 + m_Blue;
    }
}
