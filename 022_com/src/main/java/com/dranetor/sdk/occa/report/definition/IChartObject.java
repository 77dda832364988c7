/*
 * Declares a chart placed on the report, tying its definition and style to an AreaSectionKind and
 * a group index, along with its highlights, label aliases and graphic instance.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.definition.visualization.GraphicInstance;

/**
 * A chart on the report: its definition, style, area and group, and its visualization.
 */
public interface IChartObject extends IReportObject
{
    public IChartDefinition getChartDefinition();

    /**
     * The group index can be read here but has no setter in this interface.
     */
    public int getChartGroupIndex();

    public AreaSectionKind getChartReportArea();

    public IChartStyle getChartStyle();

    public void setChartDefinition(IChartDefinition chartDefinition);

    public void setChartReportArea(AreaSectionKind announced);

    public void setChartStyle(IChartStyle chartStyle);

    public GraphicInstance getGraphicInstance();

    public void setGraphicInstance(GraphicInstance graphicInstance);

    public ChartHighlights getHighlights();

    public void setHighlights(ChartHighlights highlights);

    public ChartLabelItems getLabelAliasItems();

    public void setLabelAliasItems(ChartLabelItems labelAlias);
}
