/*
 * Declares the text settings of a chart, copyable through IClone. Title, subtitle, footnote, group
 * title, series title and data title each pair a String with an IFontColor. Data labels, series
 * labels, group labels and the legend have only an IFontColor.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Fonts and colours of the titles and labels of a chart.
 */
public interface IChartTextOptions extends IClone
{
    public String getFootnote();

    public IFontColor getFootnoteFont();

    public String getSubtitle();

    public IFontColor getSubtitleFont();

    public String getTitle();

    public IFontColor getTitleFont();

    public void setFootnote(String footnote);

    public void setFootnoteFont(IFontColor footnoteFont);

    public void setSubtitle(String subtitle);

    public void setSubtitleFont(IFontColor subtitleFont);

    public void setTitle(String title);

    public void setTitleFont(IFontColor titleFont);

    /**
     * Label and legend entries expose only font and colour, with no String getter or setter beside
     * them.
     */
    public IFontColor getDataLabelFont();

    public IFontColor getSeriesLabelFont();

    public IFontColor getDataTitleFont();

    public IFontColor getGroupLabelFont();

    public String getGroupTitle();

    public IFontColor getGroupTitleFont();

    public IFontColor getLegendFont();

    public String getSeriesTitle();

    public IFontColor getSeriesTitleFont();

    /**
     * Sets the text read back by getDataTitle, which is declared at the end of the interface
     * rather than next to this setter.
     */
    public void setDataTitle(String DataTitle);

    public void setDataLabelFont(IFontColor dataLabelFont);

    public void setSeriesLabelFont(IFontColor seriesLabelFont);

    public void setDataTitleFont(IFontColor dataTitleFont);

    public void setGroupLabelFont(IFontColor groupLabelFont);

    public void setGroupTitle(String groupTitle);

    public void setGroupTitleFont(IFontColor groupTitleFont);

    public void setSeriesTitleFont(IFontColor seriesTitleFont);

    public void setLegendFont(IFontColor legendFont);

    public void setSeriesTitle(String seriesTitle);

    /**
     * Read counterpart of setDataTitle; its font is handled separately through getDataTitleFont
     * and setDataTitleFont.
     */
    public String getDataTitle();
}
