package com.dranetor.sdk.occa.report.definition.visualization;

/**
 * Describes the graphic that a graphic instance was made from: the public graphic id, from which
 * VisualizationClient makes another instance of the same graphic.
 */
public class GraphicDescription
{
    private final String m_Id;

    public GraphicDescription(com.torvevia.visualization.graphic.GraphicDescription cvomDescription)
    {
        m_Id = cvomDescription.getId();
    }

    public String getId()
    {
        return m_Id;
    }
}
