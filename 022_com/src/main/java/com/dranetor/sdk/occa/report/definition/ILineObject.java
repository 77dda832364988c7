package com.dranetor.sdk.occa.report.definition;

/**
 * A line drawn on the report.
 */
public interface ILineObject extends IDrawingObject
{
}
