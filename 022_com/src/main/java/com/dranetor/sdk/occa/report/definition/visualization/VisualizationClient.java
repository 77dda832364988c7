package com.dranetor.sdk.occa.report.definition.visualization;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Makes graphic instances through the visualization library: a new one for a public graphic id,
 * or one read back from the bytes that GraphicInstance saves.
 */
public final class VisualizationClient
{
    private VisualizationClient()
    {
    }

    public static GraphicInstance getGraphicInstance(String publicGraphicId)
    {
        return new GraphicInstance(new com.torvevia.visualization.GraphicInstance(publicGraphicId));
    }

    /**
     * @throws UncheckedIOException when the stream does not hold a serialized graphic instance
     */
    public static GraphicInstance getGraphicInstance(InputStream in)
    {
        try
        {
            return new GraphicInstance(com.torvevia.visualization.GraphicInstance.deserialize(in));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
