// Stand-in for the visualization library's font value: face, size, style flags and colour of a text.
package com.torvevia.visualization.graphic;

public final class VisuFont
{
    private final String m_Name;
    private final float m_Size;
    private final boolean m_Bold;
    private final boolean m_Italic;
    private final boolean m_Underline;
    private final boolean m_Strikethrough;
    private final VisuColor m_Color;

    public VisuFont(String name, float size, boolean bold, boolean italic, boolean underline,
                    boolean strikethrough, VisuColor color)
    {
        m_Name = name;
        m_Size = size;
        m_Bold = bold;
        m_Italic = italic;
        m_Underline = underline;
        m_Strikethrough = strikethrough;
        m_Color = color;
    }

    public String getName()
    {
        return m_Name;
    }

    public float getSize()
    {
        return m_Size;
    }

    public boolean isBold()
    {
        return m_Bold;
    }

    public boolean isItalic()
    {
        return m_Italic;
    }

    public boolean isUnderline()
    {
        return m_Underline;
    }

    public boolean isStrikethrough()
    {
        return m_Strikethrough;
    }

    public VisuColor getColor()
    {
        return m_Color;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof VisuFont))
            return false;
        VisuFont f = (VisuFont)obj;
        return java.util.Objects.equals(m_Name, f.m_Name) && m_Size == f.m_Size && m_Bold == f.m_Bold
            && m_Italic == f.m_Italic && m_Underline == f.m_Underline && m_Strikethrough == f.m_Strikethrough
            && java.util.Objects.equals(m_Color, f.m_Color);
    }

    public int hashCode()
    {
        return java.util.Objects.hash(m_Name, Float.valueOf(m_Size), Boolean.valueOf(m_Bold), Boolean.valueOf(m_Italic), m_Color);
    }
}
