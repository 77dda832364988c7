package com.dranetor.sdk.occa.report.definition.visualization.graphic;

/**
 * Kind of a node of a graphic definition.
 */
public enum GraphicDefNodeType
{
    GRAPHIC,
    REGION,
    PROPERTY
}
