/*
 * Declares how a chart looks: style type and subtype, orientation, legend, grid lines for the
 * data, group and series axes, bar, pie and marker sizes, viewing angle, depth and marker display,
 * number formats, a template byte array and text options. Most settings come as a get and set
 * pair.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Look of a chart: type and subtype, titles, legend, axes, grid lines and text options.
 */
public interface IChartStyle extends IClone
{
    public GridType getDataAxisGridLine();

    public BarSize getBarSize();

    public ChartDataPoint getChartDataPoint();

    public NumberFormat getDataValueNumberFormat();

    public GridType getGroupAxisGridLine();

    public boolean getIsVertical();

    public LegendLayout getLegendLayout();

    public LegendPosition getLegendPosition();

    public MarkerShape getMarkerShape();

    public MarkerSize getMarkerSize();

    public PieSize getPieSize();

    public GridType getSeriesAxisGridLine();

    public boolean getEnableShowLegend();

    public int getMaxHierarchyDepth();

    /**
     * The subtype is a plain int and, unlike the type, has no setter in this interface.
     */
    public int getSubtype();

    public IByteArray getTemplate();

    /**
     * A boolean default-text flag stands beside the IChartTextOptions object, and each has its own
     * setter.
     */
    public boolean getTextDefaultOption();

    public IChartTextOptions getTextOptions();

    public ChartStyleType getType();

    public ViewingAngle getViewingAngle();

    /**
     * The data axis has an auto-range flag beside explicit double minimum and maximum values, and
     * each is set separately.
     */
    public boolean getEnableDataAxisAutoRange();

    public double getDataAxisMaxValue();

    public double getDataAxisMinValue();

    public NumberFormat getDataAxisNumberFormat();

    /**
     * The parameter is named axisYGridLine, but the method sets the data axis grid line, which
     * getDataAxisGridLine reads back.
     */
    public void setDataAxisGridLine(GridType axisYGridLine);

    public void setBarSize(BarSize barSize);

    public void setChartDataPoint(ChartDataPoint chartDataPoint);

    public void setDataValueNumberFormat(NumberFormat dataValueNumberFormat);

    public void setGroupAxisGridLine(GridType groupAxisGridLine);

    public void setIsVertical(boolean isVerticalBar);

    public void setLegendLayout(LegendLayout legendLayout);

    public void setLegendPosition(LegendPosition legendPosition);

    public void setMarkerShape(MarkerShape markerShape);

    public void setMarkerSize(MarkerSize markerSize);

    public void setPieSize(PieSize pieSize);

    public void setSeriesAxisGridLine(GridType seriesAxisGridLine);

    public void setEnableShowLegend(boolean showLegend);

    public void setMaxHierarchyDepth(int maxDepth);

    public void setTemplate(IByteArray template);

    public void setTextDefaultOption(boolean newValue);

    public void setTextOptions(IChartTextOptions textOptions);

    public void setType(ChartStyleType type);

    public void setViewingAngle(ViewingAngle viewingAngle);

    public void setEnableDataAxisAutoRange(boolean dataAxisAutoRange);

    public void setDataAxisMaxValue(double dataAxisMaxValue);

    public void setDataAxisMinValue(double dataAxisMinValue);

    public void setDataAxisNumberFormat(NumberFormat dataAxisNumberFormat);

    public boolean getEnableDepthEffect();

    public void setEnableDepthEffect(boolean depthEffect);

    public boolean getEnableShowMarkers();

    public void setEnableShowMarkers(boolean showMarkers);
}
