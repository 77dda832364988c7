/*
 * Keeps every formatting setting of one chart and offers it through getters and setters. The
 * settings cover the chart type and its numeric subtype, the legend, and three axes (data, second
 * Y, series) with their grid lines, ranges, divisions and number formats. They also cover marker
 * and size options, the viewing angle, text options and an optional template byte array. setType
 * and setChartStyleSubtype each derive one of type and subtype from the other; copyTo, hasContent
 * and saveContents each visit all forty-two fields, so a new field must be added to all three, to
 * readElement and to both constructors. copyTo does the work behind clone and the copy
 * constructor, and saving writes one XML element per field that readElement or createMember
 * restore by name.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The public getters and setters serve the IChartStyle side. Several Y2, series, color and
 * division accessors are private: only hasContent and copyTo reach them, and they do so on another
 * ChartStyle object, which Java allows inside the same class.
 */
public class ChartStyle implements IChartStyle, IClone, IXMLSerializable {
   /**
    * These initializers give the same values that both constructors assign again at the top of
    * their bodies, so changing a default means changing it in all three places.
    */
   private ChartStyleType m_Type = ChartStyleType.bar;
   private int m_Subtype = 0;
   private ChartColor m_ChartColor = ChartColor.color;
   private boolean m_EnableShowLegend = true;
   private LegendPosition m_LegendPosition = LegendPosition.upperRight;
   private boolean m_IsVertical = true;
   private BarSize m_BarSize = BarSize.large;
   private PieSize m_PieSize = PieSize.large;
   private MarkerSize m_MarkerSize = MarkerSize.small;
   private MarkerShape m_MarkerShape = MarkerShape.rectangle;
   /**
    * Group and series grid lines start at none, data axis and second Y axis at major. Only the
    * setters for the last two turn a null argument into major instead of throwing.
    */
   private GridType m_GroupAxisGridLine = GridType.none;
   private GridType m_SeriesAxisGridLine = GridType.none;
   private GridType m_DataAxisGridLine = GridType.major;
   private GridType m_AxisY2GridLine = GridType.major;
   /**
    * Range bounds for the data, second Y and series axes all start at 0.0. No setter orders a min
    * against its max, so any pair of doubles is kept as given.
    */
   private double m_DataAxisMinValue = (double)0.0F;
   private double m_DataAxisMaxValue = (double)0.0F;
   private double m_Y2MinValue = (double)0.0F;
   private double m_Y2MaxValue = (double)0.0F;
   private double m_SeriesMinValue = (double)0.0F;
   private double m_SeriesMaxValue = (double)0.0F;
   /**
    * These fields have no initializer, so they hold Java defaults (null, false, 0) until a
    * constructor body assigns them. A new constructor must set them as well.
    */
   private NumberFormat m_DataAxisNumberFormat;
   private NumberFormat m_Y2NumberFormat;
   private NumberFormat m_SeriesNumberFormat;
   private boolean m_EnableDataAxisAutoRange;
   private boolean m_Y2AutoRange;
   private boolean m_SeriesAutoRange;
   /**
    * Each division method pairs with a manual division count further down. The counts start at 1
    * and are plain ints that no setter range-checks.
    */
   private DivisionMethod m_YDivisionMethod;
   private DivisionMethod m_Y2DivisionMethod;
   private DivisionMethod m_SeriesDivisionMethod;
   private int m_YManualDivision;
   private int m_Y2ManualDivision;
   private int m_SeriesManualDivision;
   private ChartDataPoint m_ChartDataPoint;
   private NumberFormat m_DataValueNumberFormat;
   private ViewingAngle m_ViewingAngle;
   private LegendLayout m_LegendLayout;
   /**
    * Stays null until setTextOptions, createMember or a getTextOptions call supplies a value.
    * getTextOptions fills it with a new ChartTextOptions on first read. copyTo and saveContents
    * read the field itself, so they can pass null on.
    */
   private IChartTextOptions m_TextOptions;
   /**
    * Optional template bytes. setType drops the template whenever the type actually changes.
    * copyTo either shares the source reference or, on a deep copy, wraps the source bytes in a new
    * ByteArray.
    */
   private IByteArray m_Template;
   private boolean m_TextDefaultOption;
   private boolean m_DepthEffect;
   private boolean m_ShowMarkers;
   /**
    * Stored and copied exactly as given. setMaxHierarchyDepth and readElement accept any int,
    * negatives included.
    */
   private int m_MaxDepth;

   /**
    * Builds a style from any IChartStyle. The body first sets every default, then hands this
    * object to the source's own copyTo as a deep copy, so the result is whatever that copyTo
    * writes. A null source fails with a NullPointerException at the copyTo call.
    */
   public ChartStyle(IChartStyle src) {
      this.m_Type = ChartStyleType.bar;
      this.m_Subtype = 0;
      this.m_ChartColor = ChartColor.color;
      this.m_EnableShowLegend = true;
      this.m_LegendPosition = LegendPosition.upperRight;
      this.m_IsVertical = true;
      this.m_BarSize = BarSize.large;
      this.m_PieSize = PieSize.large;
      this.m_MarkerSize = MarkerSize.small;
      this.m_MarkerShape = MarkerShape.rectangle;
      this.m_GroupAxisGridLine = GridType.none;
      this.m_SeriesAxisGridLine = GridType.none;
      this.m_DataAxisGridLine = GridType.major;
      this.m_AxisY2GridLine = GridType.major;
      this.m_DataAxisMinValue = (double)0.0F;
      this.m_DataAxisMaxValue = (double)0.0F;
      this.m_Y2MinValue = (double)0.0F;
      this.m_Y2MaxValue = (double)0.0F;
      this.m_SeriesMinValue = (double)0.0F;
      this.m_SeriesMaxValue = (double)0.0F;
      // All four number formats start as customNumberFormat, which setDataAxisNumberFormat also
      // uses when it is given null.
      this.m_DataAxisNumberFormat = NumberFormat.customNumberFormat;
      this.m_Y2NumberFormat = NumberFormat.customNumberFormat;
      this.m_SeriesNumberFormat = NumberFormat.customNumberFormat;
      this.m_EnableDataAxisAutoRange = true;
      this.m_Y2AutoRange = true;
      this.m_SeriesAutoRange = true;
      this.m_YDivisionMethod = DivisionMethod.automatic;
      this.m_Y2DivisionMethod = DivisionMethod.automatic;
      this.m_SeriesDivisionMethod = DivisionMethod.automatic;
      this.m_YManualDivision = 1;
      this.m_Y2ManualDivision = 1;
      this.m_SeriesManualDivision = 1;
      this.m_ChartDataPoint = ChartDataPoint.none;
      this.m_DataValueNumberFormat = NumberFormat.customNumberFormat;
      this.m_ViewingAngle = ViewingAngle.standard;
      this.m_LegendLayout = LegendLayout.percentage;
      // Text options and template start as null. getTextOptions creates text options on demand,
      // while the template stays null until something sets it.
      this.m_TextOptions = null;
      this.m_Template = null;
      this.m_TextDefaultOption = false;
      this.m_DepthEffect = false;
      this.m_ShowMarkers = false;
      this.m_MaxDepth = 0;
      // The defaults must be in place before this call. When the source is a ChartStyle, its
      // copyTo first calls setType on this object, compared against the default bar. A different
      // type clears the still-null template and resets the subtype to that type's default code.
      // setSubtypeInternal and setTemplate then overwrite both with the source's values.
      src.copyTo(this, true);
   }

   /**
    * Produces the default style: a color bar chart, vertical, legend shown at the upper right,
    * automatic ranges and divisions, custom number formats, no text options and no template.
    */
   public ChartStyle() {
      this.m_Type = ChartStyleType.bar;
      this.m_Subtype = 0;
      this.m_ChartColor = ChartColor.color;
      this.m_EnableShowLegend = true;
      this.m_LegendPosition = LegendPosition.upperRight;
      this.m_IsVertical = true;
      this.m_BarSize = BarSize.large;
      this.m_PieSize = PieSize.large;
      this.m_MarkerSize = MarkerSize.small;
      this.m_MarkerShape = MarkerShape.rectangle;
      this.m_GroupAxisGridLine = GridType.none;
      this.m_SeriesAxisGridLine = GridType.none;
      this.m_DataAxisGridLine = GridType.major;
      this.m_AxisY2GridLine = GridType.major;
      this.m_DataAxisMinValue = (double)0.0F;
      this.m_DataAxisMaxValue = (double)0.0F;
      this.m_Y2MinValue = (double)0.0F;
      this.m_Y2MaxValue = (double)0.0F;
      this.m_SeriesMinValue = (double)0.0F;
      this.m_SeriesMaxValue = (double)0.0F;
      this.m_DataAxisNumberFormat = NumberFormat.customNumberFormat;
      this.m_Y2NumberFormat = NumberFormat.customNumberFormat;
      this.m_SeriesNumberFormat = NumberFormat.customNumberFormat;
      this.m_EnableDataAxisAutoRange = true;
      this.m_Y2AutoRange = true;
      this.m_SeriesAutoRange = true;
      this.m_YDivisionMethod = DivisionMethod.automatic;
      this.m_Y2DivisionMethod = DivisionMethod.automatic;
      this.m_SeriesDivisionMethod = DivisionMethod.automatic;
      this.m_YManualDivision = 1;
      this.m_Y2ManualDivision = 1;
      this.m_SeriesManualDivision = 1;
      this.m_ChartDataPoint = ChartDataPoint.none;
      this.m_DataValueNumberFormat = NumberFormat.customNumberFormat;
      this.m_ViewingAngle = ViewingAngle.standard;
      this.m_LegendLayout = LegendLayout.percentage;
      this.m_TextOptions = null;
      this.m_Template = null;
      this.m_TextDefaultOption = false;
      this.m_DepthEffect = false;
      this.m_ShowMarkers = false;
      this.m_MaxDepth = 0;
   }

   /**
    * Starts from a default ChartStyle and lets copyTo overwrite every field. With deepClone false
    * the result shares this style's text options and template objects. With true it gets separate
    * text-options and template objects.
    */
   public Object clone(boolean deepClone) {
      ChartStyle chartStyle = new ChartStyle();
      this.copyTo(chartStyle, deepClone);
      return chartStyle;
   }

   /**
    * Copies every field of this style into destObject. Any IChartStyle receives the type, the text
    * options and the nine settings exposed on that interface. The remaining fields need a
    * ChartStyle destination; any other IChartStyle is rejected only after those first settings
    * have been written.
    */
   public void copyTo(Object destObject, boolean deepCopy) {
      // A null destination and a destination that is not an IChartStyle are both rejected before
      // anything is written.
      if (destObject == null) {
         throw new ReportSDKNullPointerException("CRSDK00001383");
      } else if (!(destObject instanceof IChartStyle)) {
         throw new ReportSDKClassCastException("CRSDK00002078");
      } else {
         IChartStyle destChartStyle = (IChartStyle)destObject;
         // setType must come first. On a ChartStyle destination it may clear the template and
         // clamp the subtype, and both are overwritten further down. Moving this call after them
         // would drop the copied template whenever the types differ, and could reset a copied
         // subtype that is invalid for the type. Example: copying line subtype 11 onto a bar
         // destination gives line with subtype 10 here, then 11 after setSubtypeInternal.
         destChartStyle.setType(this.m_Type);
         // A shallow copy, or any copy of null text options, passes this style's reference or null
         // to setTextOptions. On a ChartStyle destination both styles then share one text-options
         // object.
         if (this.m_TextOptions == null || !deepCopy) {
            destChartStyle.setTextOptions(this.m_TextOptions);
         } else if (CloneUtil.canCopyTo(this.m_TextOptions, destChartStyle.getTextOptions())) {
            this.m_TextOptions.copyTo(destChartStyle.getTextOptions(), deepCopy);
         } else {
            // Otherwise a full deep clone of the source text options replaces whatever the
            // destination held.
            destChartStyle.setTextOptions((IChartTextOptions)this.m_TextOptions.clone(true));
         }

         // These nine calls use only IChartStyle methods, so they reach any implementation of that
         // interface.
         destChartStyle.setEnableShowLegend(this.m_EnableShowLegend);
         destChartStyle.setIsVertical(this.m_IsVertical);
         destChartStyle.setDataAxisMinValue(this.m_DataAxisMinValue);
         destChartStyle.setDataAxisMaxValue(this.m_DataAxisMaxValue);
         destChartStyle.setGroupAxisGridLine(this.m_GroupAxisGridLine);
         destChartStyle.setSeriesAxisGridLine(this.m_SeriesAxisGridLine);
         destChartStyle.setDataAxisGridLine(this.m_DataAxisGridLine);
         destChartStyle.setDataValueNumberFormat(this.m_DataValueNumberFormat);
         destChartStyle.setEnableDataAxisAutoRange(this.m_EnableDataAxisAutoRange);
         // Reached only after the shared settings above have been set, so a foreign IChartStyle
         // keeps those changes when this exception is thrown.
         if (!(destObject instanceof ChartStyle)) {
            throw new ReportSDKClassCastException("CRSDK00002079");
         } else {
            ChartStyle destChartStyleObject = (ChartStyle)destObject;
            // setSubtypeInternal writes the raw code without touching the type, undoing any clamp
            // setType applied above. setChartStyleSubtype would instead re-derive the type and
            // turn an unrecognized code into the unknown type.
            destChartStyleObject.setSubtypeInternal(this.m_Subtype);
            destChartStyleObject.setY2MinValue(this.m_Y2MinValue);
            destChartStyleObject.setY2MaxValue(this.m_Y2MaxValue);
            destChartStyleObject.setSeriesMinValue(this.m_SeriesMinValue);
            destChartStyleObject.setSeriesMaxValue(this.m_SeriesMaxValue);
            destChartStyleObject.setY2AutoRange(this.m_Y2AutoRange);
            destChartStyleObject.setSeriesAutoRange(this.m_SeriesAutoRange);
            destChartStyleObject.setYManualDivision(this.m_YManualDivision);
            destChartStyleObject.setY2ManualDivision(this.m_Y2ManualDivision);
            destChartStyleObject.setSeriesManualDivision(this.m_SeriesManualDivision);
            // These setters reject null with ReportSDKIllegalArgumentException. setAxisY2GridLine
            // and setDataAxisNumberFormat further down map null to a default value instead.
            destChartStyleObject.setChartColor(this.m_ChartColor);
            destChartStyleObject.setLegendPosition(this.m_LegendPosition);
            destChartStyleObject.setBarSize(this.m_BarSize);
            destChartStyleObject.setPieSize(this.m_PieSize);
            destChartStyleObject.setMarkerSize(this.m_MarkerSize);
            destChartStyleObject.setMarkerShape(this.m_MarkerShape);
            destChartStyleObject.setAxisY2GridLine(this.m_AxisY2GridLine);
            destChartStyleObject.setDataAxisNumberFormat(this.m_DataAxisNumberFormat);
            destChartStyleObject.setY2NumberFormat(this.m_Y2NumberFormat);
            destChartStyleObject.setSeriesNumberFormat(this.m_SeriesNumberFormat);
            destChartStyleObject.setYDivisionMethod(this.m_YDivisionMethod);
            destChartStyleObject.setY2DivisionMethod(this.m_Y2DivisionMethod);
            destChartStyleObject.setSeriesDivisionMethod(this.m_SeriesDivisionMethod);
            destChartStyleObject.setChartDataPoint(this.m_ChartDataPoint);
            destChartStyleObject.setViewingAngle(this.m_ViewingAngle);
            destChartStyleObject.setLegendLayout(this.m_LegendLayout);
            destChartStyleObject.setTextDefaultOption(this.m_TextDefaultOption);
            destChartStyleObject.setEnableDepthEffect(this.m_DepthEffect);
            destChartStyleObject.setEnableShowMarkers(this.m_ShowMarkers);
            destChartStyleObject.setMaxHierarchyDepth(this.m_MaxDepth);
            // A deep copy gives the destination a new ByteArray built from the source's
            // getBytes(), so the two styles no longer share one IByteArray instance. A null
            // template, or a shallow copy, passes the reference through unchanged.
            if (this.m_Template != null && deepCopy) {
               IByteArray newTemplate = new ByteArray(this.m_Template.getBytes());
               destChartStyleObject.setTemplate(newTemplate);
            } else {
               destChartStyleObject.setTemplate(this.m_Template);
            }

         }
      }
   }

   /**
    * XML loading hook for nested object elements. ClassFactory builds the object from the element
    * attributes, and only objects for the TextOptions and Template names are kept in fields. The
    * new object is returned to the caller in every case, also when eleName matches neither name or
    * the factory returns null.
    */
   public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
      Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
      if (eleName.equals("TextOptions")) {
         // A null from the factory leaves the field as it was rather than clearing it.
         if (newObj != null) {
            // The casts expect the factory to produce an IChartTextOptions or an IByteArray for
            // these two names; any other type raises a ClassCastException here.
            this.m_TextOptions = (IChartTextOptions)newObj;
         }
      } else if (eleName.equals("Template") && newObj != null) {
         this.m_Template = (IByteArray)newObj;
      }

      return newObj;
   }

   /**
    * Nothing happens at the end of an element, because readElement and createMember have already
    * stored each value as it arrived.
    */
   public void endElement(String eleName, Map objState) {
   }

   /**
    * Private accessors like this one let hasContent read the matching field of another ChartStyle.
    * Apart from getChartColor they only return the field.
    */
   private GridType getAxisY2GridLine() {
      return this.m_AxisY2GridLine;
   }

   public GridType getDataAxisGridLine() {
      return this.m_DataAxisGridLine;
   }

   public BarSize getBarSize() {
      return this.m_BarSize;
   }

   /**
    * Unlike the other getters this one throws on a null color instead of returning it. Because
    * hasContent calls it on the other style, a ChartStyle with a null color makes hasContent throw
    * rather than return false.
    */
   private ChartColor getChartColor() {
      if (this.m_ChartColor == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002080");
      } else {
         return this.m_ChartColor;
      }
   }

   public ChartDataPoint getChartDataPoint() {
      return this.m_ChartDataPoint;
   }

   public NumberFormat getDataValueNumberFormat() {
      return this.m_DataValueNumberFormat;
   }

   public GridType getGroupAxisGridLine() {
      return this.m_GroupAxisGridLine;
   }

   public boolean getIsVertical() {
      return this.m_IsVertical;
   }

   public LegendLayout getLegendLayout() {
      return this.m_LegendLayout;
   }

   public LegendPosition getLegendPosition() {
      return this.m_LegendPosition;
   }

   public MarkerShape getMarkerShape() {
      return this.m_MarkerShape;
   }

   public MarkerSize getMarkerSize() {
      return this.m_MarkerSize;
   }

   public PieSize getPieSize() {
      return this.m_PieSize;
   }

   private boolean getSeriesAutoRange() {
      return this.m_SeriesAutoRange;
   }

   public GridType getSeriesAxisGridLine() {
      return this.m_SeriesAxisGridLine;
   }

   private DivisionMethod getSeriesDivisionMethod() {
      return this.m_SeriesDivisionMethod;
   }

   private int getSeriesManualDivision() {
      return this.m_SeriesManualDivision;
   }

   private double getSeriesMaxValue() {
      return this.m_SeriesMaxValue;
   }

   private double getSeriesMinValue() {
      return this.m_SeriesMinValue;
   }

   private NumberFormat getSeriesNumberFormat() {
      return this.m_SeriesNumberFormat;
   }

   public boolean getEnableShowLegend() {
      return this.m_EnableShowLegend;
   }

   public int getMaxHierarchyDepth() {
      return this.m_MaxDepth;
   }

   /**
    * Returns the raw code, which may lie outside every valid range after readElement or
    * setSubtypeInternal.
    */
   public int getSubtype() {
      return this.m_Subtype;
   }

   /**
    * Converts the stored code through ChartStyleSubtype.from_int on every call; nothing is cached.
    */
   public ChartStyleSubtype getChartStyleSubtype() {
      return ChartStyleSubtype.from_int(this.m_Subtype);
   }

   /**
    * Returns the stored reference itself, not a new ByteArray, and null when no template is set.
    */
   public IByteArray getTemplate() {
      return this.m_Template;
   }

   public boolean getTextDefaultOption() {
      return this.m_TextDefaultOption;
   }

   /**
    * Lazily creates a default ChartTextOptions the first time it is read, so calling this getter
    * changes state. Afterwards saveContents writes a TextOptions element and copyTo passes that
    * object on instead of null.
    */
   public IChartTextOptions getTextOptions() {
      if (this.m_TextOptions == null) {
         this.m_TextOptions = new ChartTextOptions();
      }

      return this.m_TextOptions;
   }

   public ChartStyleType getType() {
      return this.m_Type;
   }

   public ViewingAngle getViewingAngle() {
      return this.m_ViewingAngle;
   }

   private boolean getY2AutoRange() {
      return this.m_Y2AutoRange;
   }

   private DivisionMethod getY2DivisionMethod() {
      return this.m_Y2DivisionMethod;
   }

   private int getY2ManualDivision() {
      return this.m_Y2ManualDivision;
   }

   private double getY2MaxValue() {
      return this.m_Y2MaxValue;
   }

   private double getY2MinValue() {
      return this.m_Y2MinValue;
   }

   private NumberFormat getY2NumberFormat() {
      return this.m_Y2NumberFormat;
   }

   public boolean getEnableDataAxisAutoRange() {
      return this.m_EnableDataAxisAutoRange;
   }

   private DivisionMethod getYDivisionMethod() {
      return this.m_YDivisionMethod;
   }

   private int getYManualDivision() {
      return this.m_YManualDivision;
   }

   public double getDataAxisMaxValue() {
      return this.m_DataAxisMaxValue;
   }

   public double getDataAxisMinValue() {
      return this.m_DataAxisMinValue;
   }

   public NumberFormat getDataAxisNumberFormat() {
      return this.m_DataAxisNumberFormat;
   }

   /**
    * Value comparison with another ChartStyle: the result is true only when every field matches.
    * Null and non-ChartStyle arguments give false. Enum-like values are compared by reference,
    * text options through CloneUtil.hasContent and templates through ByteArray.hasContent.
    */
   public boolean hasContent(Object srcChartStyle) {
      if (srcChartStyle == null) {
         return false;
      } else if (!(srcChartStyle instanceof ChartStyle)) {
         return false;
      } else {
         ChartStyle destChartStyleObject = (ChartStyle)srcChartStyle;
         // The first field that differs ends the comparison, so later fields and their side
         // effects, such as the text-options creation below, are reached only when every earlier
         // field matches.
         if (this.m_Type != destChartStyleObject.getType()) {
            return false;
         } else if (this.getSubtype() != destChartStyleObject.getSubtype()) {
            return false;
         } else if (this.m_EnableShowLegend != destChartStyleObject.getEnableShowLegend()) {
            return false;
         } else if (this.m_IsVertical != destChartStyleObject.getIsVertical()) {
            return false;
         } else if (this.m_DataAxisMinValue != destChartStyleObject.getDataAxisMinValue()) {
            return false;
         } else if (this.m_DataAxisMaxValue != destChartStyleObject.getDataAxisMaxValue()) {
            return false;
         } else if (this.m_EnableDataAxisAutoRange != destChartStyleObject.getEnableDataAxisAutoRange()) {
            return false;
         } else if (this.m_GroupAxisGridLine != destChartStyleObject.getGroupAxisGridLine()) {
            return false;
         } else if (this.m_SeriesAxisGridLine != destChartStyleObject.getSeriesAxisGridLine()) {
            return false;
         } else if (this.m_DataAxisGridLine != destChartStyleObject.getDataAxisGridLine()) {
            return false;
         } else if (this.m_DataValueNumberFormat != destChartStyleObject.getDataValueNumberFormat()) {
            return false;
         } else if (!CloneUtil.hasContent(this.getTextOptions(), destChartStyleObject.getTextOptions())) {
            return false;
         } else if (this.m_DepthEffect != destChartStyleObject.getEnableDepthEffect()) {
            return false;
         } else if (this.m_ShowMarkers != destChartStyleObject.getEnableShowMarkers()) {
            return false;
         } else if (this.m_TextDefaultOption != destChartStyleObject.getTextDefaultOption()) {
            return false;
         } else if (this.m_Y2MinValue != destChartStyleObject.getY2MinValue()) {
            return false;
         } else if (this.m_Y2MaxValue != destChartStyleObject.getY2MaxValue()) {
            return false;
         } else if (this.m_SeriesMinValue != destChartStyleObject.getSeriesMinValue()) {
            return false;
         } else if (this.m_SeriesMaxValue != destChartStyleObject.getSeriesMaxValue()) {
            return false;
         } else if (this.m_Y2AutoRange != destChartStyleObject.getY2AutoRange()) {
            return false;
         } else if (this.m_SeriesAutoRange != destChartStyleObject.getSeriesAutoRange()) {
            return false;
         } else if (this.m_YManualDivision != destChartStyleObject.getYManualDivision()) {
            return false;
         } else if (this.m_Y2ManualDivision != destChartStyleObject.getY2ManualDivision()) {
            return false;
         } else if (this.m_SeriesManualDivision != destChartStyleObject.getSeriesManualDivision()) {
            return false;
         } else if (this.m_ChartColor != destChartStyleObject.getChartColor()) {
            return false;
         } else if (this.m_LegendPosition != destChartStyleObject.getLegendPosition()) {
            return false;
         } else if (this.m_BarSize != destChartStyleObject.getBarSize()) {
            return false;
         } else if (this.m_PieSize != destChartStyleObject.getPieSize()) {
            return false;
         } else if (this.m_MarkerSize != destChartStyleObject.getMarkerSize()) {
            return false;
         } else if (this.m_MarkerShape != destChartStyleObject.getMarkerShape()) {
            return false;
         } else if (this.m_AxisY2GridLine != destChartStyleObject.getAxisY2GridLine()) {
            return false;
         } else if (this.m_DataAxisNumberFormat != destChartStyleObject.getDataAxisNumberFormat()) {
            return false;
         } else if (this.m_Y2NumberFormat != destChartStyleObject.getY2NumberFormat()) {
            return false;
         } else if (this.m_SeriesNumberFormat != destChartStyleObject.getSeriesNumberFormat()) {
            return false;
         } else if (this.m_YDivisionMethod != destChartStyleObject.getYDivisionMethod()) {
            return false;
         } else if (this.m_Y2DivisionMethod != destChartStyleObject.getY2DivisionMethod()) {
            return false;
         } else if (this.m_SeriesDivisionMethod != destChartStyleObject.getSeriesDivisionMethod()) {
            return false;
         } else if (this.m_ChartDataPoint != destChartStyleObject.getChartDataPoint()) {
            return false;
         } else if (this.m_ViewingAngle != destChartStyleObject.getViewingAngle()) {
            return false;
         } else if (this.m_LegendLayout != destChartStyleObject.getLegendLayout()) {
            return false;
         } else if (this.m_MaxDepth != destChartStyleObject.getMaxHierarchyDepth()) {
            return false;
         } else {
            // Two null templates count as equal, and exactly one null counts as different. When
            // this style has a template, the result comes from ByteArray.hasContent with the other
            // template, which may be null.
            IByteArray destTemplate = destChartStyleObject.getTemplate();
            if (this.m_Template != null) {
               // The cast requires this style's template to be a ByteArray. Any other IByteArray
               // implementation set through setTemplate or createMember makes it throw
               // ClassCastException.
               if (!((ByteArray)this.m_Template).hasContent(destTemplate)) {
                  return false;
               }
            } else if (destTemplate != null) {
               return false;
            }

            return true;
         }
      }
   }

   /**
    * Each IsValid method below accepts the subtype codes of one chart type, inclusive at both
    * ends. For 3D riser the range is 50 to 53, so 53 passes and 54 fails.
    */
   private boolean IsValid3DRiserChartStyleSubtype(int nChartSubtype) {
      return 50 <= nChartSubtype && nChartSubtype <= 53;
   }

   private boolean IsValid3DSurfaceChartStyleSubtype(int nChartSubtype) {
      return 60 <= nChartSubtype && nChartSubtype <= 62;
   }

   private boolean IsValidAreaChartStyleSubtype(int nChartSubtype) {
      return 21 <= nChartSubtype && nChartSubtype <= 22;
   }

   private boolean IsValidBarChartStyleSubtype(int nChartSubtype) {
      return 0 <= nChartSubtype && nChartSubtype <= 2;
   }

   /**
    * Bubble, XY scatter, gauge, Gantt, funnel, histogram and organizational each accept exactly
    * one code, so setType replaces any other code with that one.
    */
   private boolean IsValidBubbleChartStyleSubtype(int nChartSubtype) {
      return 90 == nChartSubtype;
   }

   private boolean IsValidDoughnutChartStyleSubtype(int nChartSubtype) {
      return 40 <= nChartSubtype && nChartSubtype <= 42;
   }

   private boolean IsValidLineChartStyleSubtype(int nChartSubtype) {
      return 10 <= nChartSubtype && nChartSubtype <= 12;
   }

   private boolean IsValidPieChartStyleSubtype(int nChartSubtype) {
      return 30 <= nChartSubtype && nChartSubtype <= 33;
   }

   private boolean IsValidRadarChartStyleSubtype(int nChartSubtype) {
      return 80 <= nChartSubtype && nChartSubtype <= 81;
   }

   /**
    * Stock codes are 100 and 101, and setType falls back to 100.
    */
   private boolean IsValidStockedChartStyleSubtype(int nChartSubtype) {
      return 100 <= nChartSubtype && nChartSubtype <= 101;
   }

   private boolean IsValidXYScatterChartStyleSubtype(int nChartSubtype) {
      return 70 == nChartSubtype;
   }

   /**
    * Numeric accepts six codes, 110 through 115, and setType falls back to 110.
    */
   private boolean IsValidNumericSubtype(int nChartSubtype) {
      return 110 <= nChartSubtype && nChartSubtype <= 115;
   }

   private boolean IsValidGaugeStyleSubtype(int nChartSubtype) {
      return 120 == nChartSubtype;
   }

   private boolean IsValidGanttSubtype(int nChartSubtype) {
      return 130 == nChartSubtype;
   }

   private boolean IsValidFunnelSubtype(int nChartSubtype) {
      return 140 == nChartSubtype;
   }

   private boolean IsValidHistogramSubtype(int nChartSubtype) {
      return 150 == nChartSubtype;
   }

   private boolean IsValidOrganizationalSubtype(int nChartSubtype) {
      return 160 == nChartSubtype;
   }

   /**
    * Restores one scalar field per element name. Names that match nothing are ignored, including
    * TextOptions and Template, which createMember handles. Values go straight into the fields,
    * bypassing the setters, so there is no null rejection, no template clearing and no syncing of
    * type with subtype. The saved Type and Subtype therefore come back exactly as written.
    */
   public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
      // These names are the ones saveContents writes, and several differ from the field names,
      // such as IsVerticalBar, GroupAxisXGridLine and AxisYGridLine. Renaming a string on only one
      // side breaks the save and load round trip.
      if (eleName.equals("Type")) {
         this.m_Type = ChartStyleType.from_string(sVal);
      } else if (eleName.equals("Subtype")) {
         this.m_Subtype = XMLConverter.getInt(sVal);
      } else if (eleName.equals("ChartColor")) {
         this.m_ChartColor = ChartColor.from_string(sVal);
      } else if (eleName.equals("ShowLegend")) {
         this.m_EnableShowLegend = XMLConverter.getBooleanValue(sVal);
      } else if (eleName.equals("LegendPosition")) {
         this.m_LegendPosition = LegendPosition.from_string(sVal);
      } else if (eleName.equals("IsVerticalBar")) {
         this.m_IsVertical = XMLConverter.getBooleanValue(sVal);
      } else if (eleName.equals("BarSize")) {
         this.m_BarSize = BarSize.from_string(sVal);
      } else if (eleName.equals("PieSize")) {
         this.m_PieSize = PieSize.from_string(sVal);
      } else if (eleName.equals("MarkerSize")) {
         this.m_MarkerSize = MarkerSize.from_string(sVal);
      } else if (eleName.equals("MarkerShape")) {
         this.m_MarkerShape = MarkerShape.from_string(sVal);
      } else if (eleName.equals("GroupAxisXGridLine")) {
         this.m_GroupAxisGridLine = GridType.from_string(sVal);
      } else if (eleName.equals("SeriesAxisGridLine")) {
         this.m_SeriesAxisGridLine = GridType.from_string(sVal);
      } else if (eleName.equals("AxisYGridLine")) {
         this.m_DataAxisGridLine = GridType.from_string(sVal);
      } else if (eleName.equals("AxisY2GridLine")) {
         this.m_AxisY2GridLine = GridType.from_string(sVal);
      } else if (eleName.equals("YMinValue")) {
         this.m_DataAxisMinValue = XMLConverter.getDoubleValue(sVal);
      } else if (eleName.equals("YMaxValue")) {
         this.m_DataAxisMaxValue = XMLConverter.getDoubleValue(sVal);
      } else if (eleName.equals("Y2MinValue")) {
         this.m_Y2MinValue = XMLConverter.getDoubleValue(sVal);
      } else if (eleName.equals("Y2MaxValue")) {
         this.m_Y2MaxValue = XMLConverter.getDoubleValue(sVal);
      } else if (eleName.equals("SeriesMinValue")) {
         this.m_SeriesMinValue = XMLConverter.getDoubleValue(sVal);
      } else if (eleName.equals("SeriesMaxValue")) {
         this.m_SeriesMaxValue = XMLConverter.getDoubleValue(sVal);
      } else if (eleName.equals("YNumberFormat")) {
         this.m_DataAxisNumberFormat = NumberFormat.from_string(sVal);
      } else if (eleName.equals("Y2NumberFormat")) {
         this.m_Y2NumberFormat = NumberFormat.from_string(sVal);
      } else if (eleName.equals("SeriesNumberFormat")) {
         this.m_SeriesNumberFormat = NumberFormat.from_string(sVal);
      } else if (eleName.equals("YAutoRange")) {
         this.m_EnableDataAxisAutoRange = XMLConverter.getBooleanValue(sVal);
      } else if (eleName.equals("Y2AutoRange")) {
         this.m_Y2AutoRange = XMLConverter.getBooleanValue(sVal);
      } else if (eleName.equals("SeriesAutoRange")) {
         this.m_SeriesAutoRange = XMLConverter.getBooleanValue(sVal);
      } else if (eleName.equals("YDivisionMethod")) {
         this.m_YDivisionMethod = DivisionMethod.from_string(sVal);
      } else if (eleName.equals("Y2DivisionMethod")) {
         this.m_Y2DivisionMethod = DivisionMethod.from_string(sVal);
      } else if (eleName.equals("SeriesDivisionMethod")) {
         this.m_SeriesDivisionMethod = DivisionMethod.from_string(sVal);
      } else if (eleName.equals("YManualDivision")) {
         this.m_YManualDivision = XMLConverter.getInt(sVal);
      } else if (eleName.equals("Y2ManualDivision")) {
         this.m_Y2ManualDivision = XMLConverter.getInt(sVal);
      } else if (eleName.equals("SeriesManualDivision")) {
         this.m_SeriesManualDivision = XMLConverter.getInt(sVal);
      } else if (eleName.equals("ChartDataPoint")) {
         this.m_ChartDataPoint = ChartDataPoint.from_string(sVal);
      } else if (eleName.equals("DataValueNumberFormat")) {
         this.m_DataValueNumberFormat = NumberFormat.from_string(sVal);
      } else if (eleName.equals("ViewingAngle")) {
         this.m_ViewingAngle = ViewingAngle.from_string(sVal);
      } else if (eleName.equals("LegendLayout")) {
         this.m_LegendLayout = LegendLayout.from_string(sVal);
      } else if (eleName.equals("TextDefaultOption")) {
         this.m_TextDefaultOption = XMLConverter.getBooleanValue(sVal);
      } else if (eleName.equals("DepthEffect")) {
         this.m_DepthEffect = XMLConverter.getBooleanValue(sVal);
      } else if (eleName.equals("ShowMarkers")) {
         this.m_ShowMarkers = XMLConverter.getBooleanValue(sVal);
      } else if (eleName.equals("MaxHierarchyDepth")) {
         // MaxHierarchyDepth is read into m_MaxDepth, and any int is accepted.
         this.m_MaxDepth = XMLConverter.getInt(sVal);
      }

   }

   /**
    * Writes this style as a top-level element named PriteRio.ChartStyle, with header
    * attributes derived from the runtime class name.
    */
   public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
      String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
      writer.writeStartElement("PriteRio.ChartStyle", attrs);
      // The body is the same as in the tagged overload below; only the wrapping element differs.
      this.saveContents(writer, ctxt);
      writer.writeEndElement("PriteRio.ChartStyle");
   }

   /**
    * Saves the style under the caller-chosen tag sTag. writeStartObjectElement opens that element
    * for this object with the given context and the literal "2" passed through unchanged, and the
    * end element closes the same tag.
    */
   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
      writer.writeStartObjectElement(sTag, "2", this, ctxt);
      this.saveContents(writer, ctxt);
      writer.writeEndElement(sTag);
   }

   /**
    * Writes one number format as an enum element. It is used for the data axis, second Y, series
    * and data value formats.
    */
   private void writeNumberFormat(String tagName, NumberFormat format, XMLWriter writer) throws IOException {
      // legacy output falls back to noDecimal for formats above 7
      if (format.value() > 7 && writer.isSaveAsLegacyCR()) {
         writer.writeEnumElement(tagName, NumberFormat.noDecimal, (Properties)null);
      } else {
         // Example: a format whose value() is 8 becomes noDecimal only when the writer saves in
         // legacy mode. A value of 7 or less, or any value in normal mode, is written unchanged.
         // Reading such a legacy file back yields noDecimal, not the original format.
         writer.writeEnumElement(tagName, format, (Properties)null);
      }

   }

   /**
    * Writes every field as one child element in a fixed order. readElement matches by name, so the
    * order does not matter for loading. Plain values use the typed write methods with no
    * attributes, while text options and template go through writeObjectElement and come back
    * through createMember.
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
      writer.writeEnumElement("Type", this.m_Type, (Properties)null);
      writer.writeIntElement("Subtype", this.m_Subtype, (Properties)null);
      // Uses the field, not getTextOptions, so a style whose text options were never set or read
      // passes null here.
      writer.writeObjectElement((IXMLSerializable)this.m_TextOptions, "TextOptions", ctxt);
      writer.writeEnumElement("ChartColor", this.m_ChartColor, (Properties)null);
      writer.writeBooleanElement("ShowLegend", this.m_EnableShowLegend, (Properties)null);
      writer.writeBooleanElement("IsVerticalBar", this.m_IsVertical, (Properties)null);
      writer.writeEnumElement("LegendPosition", this.m_LegendPosition, (Properties)null);
      writer.writeEnumElement("BarSize", this.m_BarSize, (Properties)null);
      writer.writeEnumElement("PieSize", this.m_PieSize, (Properties)null);
      writer.writeEnumElement("MarkerSize", this.m_MarkerSize, (Properties)null);
      writer.writeEnumElement("MarkerShape", this.m_MarkerShape, (Properties)null);
      writer.writeEnumElement("GroupAxisXGridLine", this.m_GroupAxisGridLine, (Properties)null);
      writer.writeEnumElement("SeriesAxisGridLine", this.m_SeriesAxisGridLine, (Properties)null);
      writer.writeEnumElement("AxisYGridLine", this.m_DataAxisGridLine, (Properties)null);
      writer.writeEnumElement("AxisY2GridLine", this.m_AxisY2GridLine, (Properties)null);
      // The four number formats go through writeNumberFormat rather than writeEnumElement, so the
      // legacy fallback applies to each of them.
      this.writeNumberFormat("YNumberFormat", this.m_DataAxisNumberFormat, writer);
      this.writeNumberFormat("Y2NumberFormat", this.m_Y2NumberFormat, writer);
      this.writeNumberFormat("SeriesNumberFormat", this.m_SeriesNumberFormat, writer);
      writer.writeEnumElement("YDivisionMethod", this.m_YDivisionMethod, (Properties)null);
      writer.writeEnumElement("Y2DivisionMethod", this.m_Y2DivisionMethod, (Properties)null);
      writer.writeEnumElement("SeriesDivisionMethod", this.m_SeriesDivisionMethod, (Properties)null);
      writer.writeEnumElement("ChartDataPoint", this.m_ChartDataPoint, (Properties)null);
      this.writeNumberFormat("DataValueNumberFormat", this.m_DataValueNumberFormat, writer);
      writer.writeEnumElement("ViewingAngle", this.m_ViewingAngle, (Properties)null);
      writer.writeEnumElement("LegendLayout", this.m_LegendLayout, (Properties)null);
      writer.writeDoubleElement("YMinValue", this.m_DataAxisMinValue, (Properties)null);
      writer.writeDoubleElement("YMaxValue", this.m_DataAxisMaxValue, (Properties)null);
      writer.writeDoubleElement("Y2MinValue", this.m_Y2MinValue, (Properties)null);
      writer.writeDoubleElement("Y2MaxValue", this.m_Y2MaxValue, (Properties)null);
      writer.writeDoubleElement("SeriesMinValue", this.m_SeriesMinValue, (Properties)null);
      writer.writeDoubleElement("SeriesMaxValue", this.m_SeriesMaxValue, (Properties)null);
      writer.writeBooleanElement("YAutoRange", this.m_EnableDataAxisAutoRange, (Properties)null);
      writer.writeBooleanElement("Y2AutoRange", this.m_Y2AutoRange, (Properties)null);
      writer.writeBooleanElement("SeriesAutoRange", this.m_SeriesAutoRange, (Properties)null);
      writer.writeIntElement("YManualDivision", this.m_YManualDivision, (Properties)null);
      writer.writeIntElement("Y2ManualDivision", this.m_Y2ManualDivision, (Properties)null);
      writer.writeIntElement("SeriesManualDivision", this.m_SeriesManualDivision, (Properties)null);
      // The template is written from the field as stored and may be null.
      writer.writeObjectElement((IXMLSerializable)this.m_Template, "Template", ctxt);
      writer.writeBooleanElement("TextDefaultOption", this.m_TextDefaultOption, (Properties)null);
      writer.writeBooleanElement("DepthEffect", this.m_DepthEffect, (Properties)null);
      writer.writeBooleanElement("ShowMarkers", this.m_ShowMarkers, (Properties)null);
      writer.writeIntElement("MaxHierarchyDepth", this.m_MaxDepth, (Properties)null);
   }

   /**
    * A null argument restores the default major grid instead of throwing. setDataAxisGridLine
    * below follows the same rule, while the group and series grid setters throw on null.
    */
   private void setAxisY2GridLine(GridType axisY2GridLine) {
      if (axisY2GridLine == null) {
         this.m_AxisY2GridLine = GridType.major;
      } else {
         this.m_AxisY2GridLine = axisY2GridLine;
      }

   }

   public void setDataAxisGridLine(GridType axisYGridLine) {
      if (axisYGridLine == null) {
         this.m_DataAxisGridLine = GridType.major;
      } else {
         this.m_DataAxisGridLine = axisYGridLine;
      }

   }

   /**
    * Rejects null with ReportSDKIllegalArgumentException. Most setters taking an object follow
    * this pattern. The exceptions are the two grid-line setters and setDataAxisNumberFormat, which
    * fall back to defaults, and setTemplate and setTextOptions, which store null.
    */
   public void setBarSize(BarSize barSize) {
      if (barSize == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002081");
      } else {
         this.m_BarSize = barSize;
      }
   }

   private void setChartColor(ChartColor chartColor) {
      if (chartColor == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002082");
      } else {
         this.m_ChartColor = chartColor;
      }
   }

   public void setChartDataPoint(ChartDataPoint chartDataPoint) {
      if (chartDataPoint == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002083");
      } else {
         this.m_ChartDataPoint = chartDataPoint;
      }
   }

   public void setDataValueNumberFormat(NumberFormat dataValueNumberFormat) {
      if (dataValueNumberFormat == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002084");
      } else {
         this.m_DataValueNumberFormat = dataValueNumberFormat;
      }
   }

   public void setGroupAxisGridLine(GridType groupAxisGridLine) {
      if (groupAxisGridLine == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002085");
      } else {
         this.m_GroupAxisGridLine = groupAxisGridLine;
      }
   }

   public void setIsVertical(boolean isVerticalBar) {
      this.m_IsVertical = isVerticalBar;
   }

   public void setLegendLayout(LegendLayout legendLayout) {
      if (legendLayout == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002086");
      } else {
         this.m_LegendLayout = legendLayout;
      }
   }

   public void setLegendPosition(LegendPosition legendPosition) {
      if (legendPosition == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002087");
      } else {
         this.m_LegendPosition = legendPosition;
      }
   }

   public void setMarkerShape(MarkerShape markerShape) {
      if (markerShape == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002088");
      } else {
         this.m_MarkerShape = markerShape;
      }
   }

   public void setMarkerSize(MarkerSize markerSize) {
      if (markerSize == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002089");
      } else {
         this.m_MarkerSize = markerSize;
      }
   }

   public void setPieSize(PieSize pieSize) {
      if (pieSize == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002090");
      } else {
         this.m_PieSize = pieSize;
      }
   }

   /**
    * Private setters such as this one are called only from copyTo on a ChartStyle destination. The
    * boolean, int and double ones store any value without checks.
    */
   private void setSeriesAutoRange(boolean seriesAutoRange) {
      this.m_SeriesAutoRange = seriesAutoRange;
   }

   public void setSeriesAxisGridLine(GridType seriesAxisGridLine) {
      if (seriesAxisGridLine == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002091");
      } else {
         this.m_SeriesAxisGridLine = seriesAxisGridLine;
      }
   }

   private void setSeriesDivisionMethod(DivisionMethod seriesDivisionMethod) {
      if (seriesDivisionMethod == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002092");
      } else {
         this.m_SeriesDivisionMethod = seriesDivisionMethod;
      }
   }

   private void setSeriesManualDivision(int seriesManualDivision) {
      this.m_SeriesManualDivision = seriesManualDivision;
   }

   private void setSeriesMaxValue(double seriesMaxValue) {
      this.m_SeriesMaxValue = seriesMaxValue;
   }

   private void setSeriesMinValue(double seriesMinValue) {
      this.m_SeriesMinValue = seriesMinValue;
   }

   private void setSeriesNumberFormat(NumberFormat seriesNumberFormat) {
      if (seriesNumberFormat == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002093");
      } else {
         this.m_SeriesNumberFormat = seriesNumberFormat;
      }
   }

   public void setEnableShowLegend(boolean showLegend) {
      this.m_EnableShowLegend = showLegend;
   }

   public void setMaxHierarchyDepth(int maxDepth) {
      this.m_MaxDepth = maxDepth;
   }

   /**
    * Sets the subtype code and derives m_Type from it, the reverse of setType. Codes inside a
    * type's valid range map to that type. Every other code gives the unknown type while m_Subtype
    * keeps the code. Example: 31 gives pie with subtype 31, and 35 gives unknown with subtype 35.
    * Unlike setType, the template is left as it is even when the type changes.
    */
   public void setChartStyleSubtype(ChartStyleSubtype subtype) {
      // A null argument fails here with a NullPointerException before any field changes.
      this.m_Subtype = subtype.value();
      switch (this.m_Subtype) {
         case 0:
         case 1:
         case 2:
            this.m_Type = ChartStyleType.bar;
            return;
         // Codes in the gaps between the valid ranges, up to 999, fall through to the unknown
         // branch together with default.
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 23:
         case 24:
         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 34:
         case 35:
         case 36:
         case 37:
         case 38:
         case 39:
         case 43:
         case 44:
         case 45:
         case 46:
         case 47:
         case 48:
         case 49:
         case 54:
         case 55:
         case 56:
         case 57:
         case 58:
         case 59:
         case 63:
         case 64:
         case 65:
         case 66:
         case 67:
         case 68:
         case 69:
         case 71:
         case 72:
         case 73:
         case 74:
         case 75:
         case 76:
         case 77:
         case 78:
         case 79:
         case 82:
         case 83:
         case 84:
         case 85:
         case 86:
         case 87:
         case 88:
         case 89:
         case 91:
         case 92:
         case 93:
         case 94:
         case 95:
         case 96:
         case 97:
         case 98:
         case 99:
         case 102:
         case 103:
         case 104:
         case 105:
         case 106:
         case 107:
         case 108:
         case 109:
         case 116:
         case 117:
         case 118:
         case 119:
         case 121:
         case 122:
         case 123:
         case 124:
         case 125:
         case 126:
         case 127:
         case 128:
         case 129:
         case 131:
         case 132:
         case 133:
         case 134:
         case 135:
         case 136:
         case 137:
         case 138:
         case 139:
         case 141:
         case 142:
         case 143:
         case 144:
         case 145:
         case 146:
         case 147:
         case 148:
         case 149:
         case 151:
         case 152:
         case 153:
         case 154:
         case 155:
         case 156:
         case 157:
         case 158:
         case 159:
         case 161:
         case 162:
         case 163:
         case 164:
         case 165:
         case 166:
         case 167:
         case 168:
         case 169:
         case 170:
         case 171:
         case 172:
         case 173:
         case 174:
         case 175:
         case 176:
         case 177:
         case 178:
         case 179:
         case 180:
         case 181:
         case 182:
         case 183:
         case 184:
         case 185:
         case 186:
         case 187:
         case 188:
         case 189:
         case 190:
         case 191:
         case 192:
         case 193:
         case 194:
         case 195:
         case 196:
         case 197:
         case 198:
         case 199:
         case 200:
         case 201:
         case 202:
         case 203:
         case 204:
         case 205:
         case 206:
         case 207:
         case 208:
         case 209:
         case 210:
         case 211:
         case 212:
         case 213:
         case 214:
         case 215:
         case 216:
         case 217:
         case 218:
         case 219:
         case 220:
         case 221:
         case 222:
         case 223:
         case 224:
         case 225:
         case 226:
         case 227:
         case 228:
         case 229:
         case 230:
         case 231:
         case 232:
         case 233:
         case 234:
         case 235:
         case 236:
         case 237:
         case 238:
         case 239:
         case 240:
         case 241:
         case 242:
         case 243:
         case 244:
         case 245:
         case 246:
         case 247:
         case 248:
         case 249:
         case 250:
         case 251:
         case 252:
         case 253:
         case 254:
         case 255:
         case 256:
         case 257:
         case 258:
         case 259:
         case 260:
         case 261:
         case 262:
         case 263:
         case 264:
         case 265:
         case 266:
         case 267:
         case 268:
         case 269:
         case 270:
         case 271:
         case 272:
         case 273:
         case 274:
         case 275:
         case 276:
         case 277:
         case 278:
         case 280:
         case 281:
         case 282:
         case 283:
         case 284:
         case 285:
         case 286:
         case 287:
         case 288:
         case 289:
         case 290:
         case 291:
         case 292:
         case 293:
         case 294:
         case 295:
         case 296:
         case 297:
         case 298:
         case 299:
         case 300:
         case 301:
         case 302:
         case 303:
         case 304:
         case 305:
         case 306:
         case 307:
         case 308:
         case 309:
         case 310:
         case 311:
         case 312:
         case 313:
         case 314:
         case 315:
         case 316:
         case 317:
         case 318:
         case 319:
         case 320:
         case 321:
         case 322:
         case 323:
         case 324:
         case 325:
         case 326:
         case 327:
         case 328:
         case 329:
         case 330:
         case 331:
         case 332:
         case 333:
         case 334:
         case 335:
         case 336:
         case 337:
         case 338:
         case 339:
         case 340:
         case 341:
         case 342:
         case 343:
         case 344:
         case 345:
         case 346:
         case 347:
         case 348:
         case 349:
         case 350:
         case 351:
         case 352:
         case 353:
         case 354:
         case 355:
         case 356:
         case 357:
         case 358:
         case 359:
         case 360:
         case 361:
         case 362:
         case 363:
         case 364:
         case 365:
         case 366:
         case 367:
         case 368:
         case 369:
         case 370:
         case 371:
         case 372:
         case 373:
         case 374:
         case 375:
         case 376:
         case 377:
         case 378:
         case 379:
         case 380:
         case 381:
         case 382:
         case 383:
         case 384:
         case 385:
         case 386:
         case 387:
         case 388:
         case 389:
         case 390:
         case 391:
         case 392:
         case 393:
         case 394:
         case 395:
         case 396:
         case 397:
         case 398:
         case 399:
         case 400:
         case 401:
         case 402:
         case 403:
         case 404:
         case 405:
         case 406:
         case 407:
         case 408:
         case 409:
         case 410:
         case 411:
         case 412:
         case 413:
         case 414:
         case 415:
         case 416:
         case 417:
         case 418:
         case 419:
         case 420:
         case 421:
         case 422:
         case 423:
         case 424:
         case 425:
         case 426:
         case 427:
         case 428:
         case 429:
         case 430:
         case 431:
         case 432:
         case 433:
         case 434:
         case 435:
         case 436:
         case 437:
         case 438:
         case 439:
         case 440:
         case 441:
         case 442:
         case 443:
         case 444:
         case 445:
         case 446:
         case 447:
         case 448:
         case 449:
         case 450:
         case 451:
         case 452:
         case 453:
         case 454:
         case 455:
         case 456:
         case 457:
         case 458:
         case 459:
         case 460:
         case 461:
         case 462:
         case 463:
         case 464:
         case 465:
         case 466:
         case 467:
         case 468:
         case 469:
         case 470:
         case 471:
         case 472:
         case 473:
         case 474:
         case 475:
         case 476:
         case 477:
         case 478:
         case 479:
         case 480:
         case 481:
         case 482:
         case 483:
         case 484:
         case 485:
         case 486:
         case 487:
         case 488:
         case 489:
         case 490:
         case 491:
         case 492:
         case 493:
         case 494:
         case 495:
         case 496:
         case 497:
         case 498:
         case 499:
         case 500:
         case 501:
         case 502:
         case 503:
         case 504:
         case 505:
         case 506:
         case 507:
         case 508:
         case 509:
         case 510:
         case 511:
         case 512:
         case 513:
         case 514:
         case 515:
         case 516:
         case 517:
         case 518:
         case 519:
         case 520:
         case 521:
         case 522:
         case 523:
         case 524:
         case 525:
         case 526:
         case 527:
         case 528:
         case 529:
         case 530:
         case 531:
         case 532:
         case 533:
         case 534:
         case 535:
         case 536:
         case 537:
         case 538:
         case 539:
         case 540:
         case 541:
         case 542:
         case 543:
         case 544:
         case 545:
         case 546:
         case 547:
         case 548:
         case 549:
         case 550:
         case 551:
         case 552:
         case 553:
         case 554:
         case 555:
         case 556:
         case 557:
         case 558:
         case 559:
         case 560:
         case 561:
         case 562:
         case 563:
         case 564:
         case 565:
         case 566:
         case 567:
         case 568:
         case 569:
         case 570:
         case 571:
         case 572:
         case 573:
         case 574:
         case 575:
         case 576:
         case 577:
         case 578:
         case 579:
         case 580:
         case 581:
         case 582:
         case 583:
         case 584:
         case 585:
         case 586:
         case 587:
         case 588:
         case 589:
         case 590:
         case 591:
         case 592:
         case 593:
         case 594:
         case 595:
         case 596:
         case 597:
         case 598:
         case 599:
         case 600:
         case 601:
         case 602:
         case 603:
         case 604:
         case 605:
         case 606:
         case 607:
         case 608:
         case 609:
         case 610:
         case 611:
         case 612:
         case 613:
         case 614:
         case 615:
         case 616:
         case 617:
         case 618:
         case 619:
         case 620:
         case 621:
         case 622:
         case 623:
         case 624:
         case 625:
         case 626:
         case 627:
         case 628:
         case 629:
         case 630:
         case 631:
         case 632:
         case 633:
         case 634:
         case 635:
         case 636:
         case 637:
         case 638:
         case 639:
         case 640:
         case 641:
         case 642:
         case 643:
         case 644:
         case 645:
         case 646:
         case 647:
         case 648:
         case 649:
         case 650:
         case 651:
         case 652:
         case 653:
         case 654:
         case 655:
         case 656:
         case 657:
         case 658:
         case 659:
         case 660:
         case 661:
         case 662:
         case 663:
         case 664:
         case 665:
         case 666:
         case 667:
         case 668:
         case 669:
         case 670:
         case 671:
         case 672:
         case 673:
         case 674:
         case 675:
         case 676:
         case 677:
         case 678:
         case 679:
         case 680:
         case 681:
         case 682:
         case 683:
         case 684:
         case 685:
         case 686:
         case 687:
         case 688:
         case 689:
         case 690:
         case 691:
         case 692:
         case 693:
         case 694:
         case 695:
         case 696:
         case 697:
         case 698:
         case 699:
         case 700:
         case 701:
         case 702:
         case 703:
         case 704:
         case 705:
         case 706:
         case 707:
         case 708:
         case 709:
         case 710:
         case 711:
         case 712:
         case 713:
         case 714:
         case 715:
         case 716:
         case 717:
         case 718:
         case 719:
         case 720:
         case 721:
         case 722:
         case 723:
         case 724:
         case 725:
         case 726:
         case 727:
         case 728:
         case 729:
         case 730:
         case 731:
         case 732:
         case 733:
         case 734:
         case 735:
         case 736:
         case 737:
         case 738:
         case 739:
         case 740:
         case 741:
         case 742:
         case 743:
         case 744:
         case 745:
         case 746:
         case 747:
         case 748:
         case 749:
         case 750:
         case 751:
         case 752:
         case 753:
         case 754:
         case 755:
         case 756:
         case 757:
         case 758:
         case 759:
         case 760:
         case 761:
         case 762:
         case 763:
         case 764:
         case 765:
         case 766:
         case 767:
         case 768:
         case 769:
         case 770:
         case 771:
         case 772:
         case 773:
         case 774:
         case 775:
         case 776:
         case 777:
         case 778:
         case 779:
         case 780:
         case 781:
         case 782:
         case 783:
         case 784:
         case 785:
         case 786:
         case 787:
         case 788:
         case 789:
         case 790:
         case 791:
         case 792:
         case 793:
         case 794:
         case 795:
         case 796:
         case 797:
         case 798:
         case 799:
         case 800:
         case 801:
         case 802:
         case 803:
         case 804:
         case 805:
         case 806:
         case 807:
         case 808:
         case 809:
         case 810:
         case 811:
         case 812:
         case 813:
         case 814:
         case 815:
         case 816:
         case 817:
         case 818:
         case 819:
         case 820:
         case 821:
         case 822:
         case 823:
         case 824:
         case 825:
         case 826:
         case 827:
         case 828:
         case 829:
         case 830:
         case 831:
         case 832:
         case 833:
         case 834:
         case 835:
         case 836:
         case 837:
         case 838:
         case 839:
         case 840:
         case 841:
         case 842:
         case 843:
         case 844:
         case 845:
         case 846:
         case 847:
         case 848:
         case 849:
         case 850:
         case 851:
         case 852:
         case 853:
         case 854:
         case 855:
         case 856:
         case 857:
         case 858:
         case 859:
         case 860:
         case 861:
         case 862:
         case 863:
         case 864:
         case 865:
         case 866:
         case 867:
         case 868:
         case 869:
         case 870:
         case 871:
         case 872:
         case 873:
         case 874:
         case 875:
         case 876:
         case 877:
         case 878:
         case 879:
         case 880:
         case 881:
         case 882:
         case 883:
         case 884:
         case 885:
         case 886:
         case 887:
         case 888:
         case 889:
         case 890:
         case 891:
         case 892:
         case 893:
         case 894:
         case 895:
         case 896:
         case 897:
         case 898:
         case 899:
         case 900:
         case 901:
         case 902:
         case 903:
         case 904:
         case 905:
         case 906:
         case 907:
         case 908:
         case 909:
         case 910:
         case 911:
         case 912:
         case 913:
         case 914:
         case 915:
         case 916:
         case 917:
         case 918:
         case 919:
         case 920:
         case 921:
         case 922:
         case 923:
         case 924:
         case 925:
         case 926:
         case 927:
         case 928:
         case 929:
         case 930:
         case 931:
         case 932:
         case 933:
         case 934:
         case 935:
         case 936:
         case 937:
         case 938:
         case 939:
         case 940:
         case 941:
         case 942:
         case 943:
         case 944:
         case 945:
         case 946:
         case 947:
         case 948:
         case 949:
         case 950:
         case 951:
         case 952:
         case 953:
         case 954:
         case 955:
         case 956:
         case 957:
         case 958:
         case 959:
         case 960:
         case 961:
         case 962:
         case 963:
         case 964:
         case 965:
         case 966:
         case 967:
         case 968:
         case 969:
         case 970:
         case 971:
         case 972:
         case 973:
         case 974:
         case 975:
         case 976:
         case 977:
         case 978:
         case 979:
         case 980:
         case 981:
         case 982:
         case 983:
         case 984:
         case 985:
         case 986:
         case 987:
         case 988:
         case 989:
         case 990:
         case 991:
         case 992:
         case 993:
         case 994:
         case 995:
         case 996:
         case 997:
         case 998:
         case 999:
         // Default also catches negative codes and codes of 1000 and above. For 1000 the resulting
         // pair of unknown type and code 1000 matches what setType produces for the unknown type.
         default:
            this.m_Type = ChartStyleType.unknown;
            return;
         // Cases placed after default are still matched by value, because Java only takes default
         // when no label matches. So 10 through 12 reach the line branch.
         case 10:
         case 11:
         case 12:
            this.m_Type = ChartStyleType.line;
            return;
         case 21:
         case 22:
            this.m_Type = ChartStyleType.area;
            return;
         case 30:
         case 31:
         case 32:
         case 33:
            this.m_Type = ChartStyleType.pie;
            return;
         case 40:
         case 41:
         case 42:
            this.m_Type = ChartStyleType.doughnut;
            return;
         case 50:
         case 51:
         case 52:
         case 53:
            this.m_Type = ChartStyleType.ThreeDRiser;
            return;
         case 60:
         case 61:
         case 62:
            this.m_Type = ChartStyleType.ThreeDSurface;
            return;
         case 70:
            this.m_Type = ChartStyleType.XYScatter;
            return;
         case 80:
         case 81:
            this.m_Type = ChartStyleType.radar;
            return;
         case 90:
            this.m_Type = ChartStyleType.bubble;
            return;
         case 100:
         case 101:
            this.m_Type = ChartStyleType.stock;
            return;
         case 110:
         case 111:
         case 112:
         case 113:
         case 114:
         case 115:
            this.m_Type = ChartStyleType.numeric;
            return;
         case 120:
            this.m_Type = ChartStyleType.gauge;
            return;
         case 130:
            this.m_Type = ChartStyleType.gantt;
            return;
         case 140:
            this.m_Type = ChartStyleType.funnel;
            return;
         case 150:
            this.m_Type = ChartStyleType.histogram;
            return;
         // Organizational is the last case and has no return; control leaves the switch at the
         // closing brace.
         case 160:
            this.m_Type = ChartStyleType.organizational;
      }
   }

   /**
    * Stores the raw code with no validation and no change to m_Type. copyTo relies on this to
    * carry over the source's exact subtype.
    */
   private void setSubtypeInternal(int subtype) {
      this.m_Subtype = subtype;
   }

   /**
    * Stores the reference as given, null included; no copy is made here, unlike the deep path of
    * copyTo.
    */
   public void setTemplate(IByteArray template) {
      this.m_Template = template;
   }

   public void setTextDefaultOption(boolean newValue) {
      this.m_TextDefaultOption = newValue;
   }

   /**
    * Accepts null; a later getTextOptions call then replaces null with a new default
    * ChartTextOptions.
    */
   public void setTextOptions(IChartTextOptions textOptions) {
      this.m_TextOptions = textOptions;
   }

   /**
    * Changes the chart type and makes the subtype fit it. Null is rejected before any field
    * changes. A type different from the current one drops the template, while setting the same
    * type keeps it. The current subtype survives when the new type's IsValid method accepts it and
    * otherwise becomes that type's default code. Example: bar with subtype 1 and setType(line)
    * clears the template and gives subtype 10.
    */
   public void setType(ChartStyleType type) {
      if (type == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002095");
      } else {
         if (type != this.m_Type) {
            // Only the template is dropped on a type change; text options and all other settings
            // carry over to the new type.
            this.setTemplate((IByteArray)null);
         }

         this.m_Type = type;
         // The switch reads the newly stored type; a type value that matches no case leaves the
         // subtype unchanged.
         switch (this.m_Type.value()) {
            case ChartStyleType._bar:
               if (!this.IsValidBarChartStyleSubtype(this.m_Subtype)) {
                  // Example: subtype 5 fails the 0 to 2 check and becomes 0, while subtype 2
                  // stays.
                  this.m_Subtype = 0;
               }
               break;
            case ChartStyleType._line:
               if (!this.IsValidLineChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 10;
               }
               break;
            case ChartStyleType._area:
               if (!this.IsValidAreaChartStyleSubtype(this.m_Subtype)) {
                  // Area falls back to 22, the upper end of its range, whereas the other ranged
                  // types fall back to their lowest code.
                  this.m_Subtype = 22;
               }
               break;
            case ChartStyleType._pie:
               if (!this.IsValidPieChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 30;
               }
               break;
            case ChartStyleType._doughnut:
               if (!this.IsValidDoughnutChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 40;
               }
               break;
            case ChartStyleType._ThreeDRiser:
               if (!this.IsValid3DRiserChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 50;
               }
               break;
            case ChartStyleType._ThreeDSurface:
               if (!this.IsValid3DSurfaceChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 60;
               }
               break;
            case ChartStyleType._XYScatter:
               if (!this.IsValidXYScatterChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 70;
               }
               break;
            case ChartStyleType._radar:
               if (!this.IsValidRadarChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 80;
               }
               break;
            case ChartStyleType._bubble:
               if (!this.IsValidBubbleChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 90;
               }
               break;
            case ChartStyleType._stock:
               if (!this.IsValidStockedChartStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 100;
               }
               break;
            case ChartStyleType._numeric:
               if (!this.IsValidNumericSubtype(this.m_Subtype)) {
                  this.m_Subtype = 110;
               }
               break;
            case ChartStyleType._gauge:
               if (!this.IsValidGaugeStyleSubtype(this.m_Subtype)) {
                  this.m_Subtype = 120;
               }
               break;
            case ChartStyleType._gantt:
               if (!this.IsValidGanttSubtype(this.m_Subtype)) {
                  this.m_Subtype = 130;
               }
               break;
            case ChartStyleType._funnel:
               if (!this.IsValidFunnelSubtype(this.m_Subtype)) {
                  this.m_Subtype = 140;
               }
               break;
            case ChartStyleType._histogram:
               if (!this.IsValidHistogramSubtype(this.m_Subtype)) {
                  this.m_Subtype = 150;
               }
               break;
            case ChartStyleType._organizational:
               if (!this.IsValidOrganizationalSubtype(this.m_Subtype)) {
                  this.m_Subtype = 160;
               }
               break;
            case ChartStyleType._unknown:
               // Unknown always gets code 1000, whatever code it held, and that code lies outside
               // every valid range above.
               this.m_Subtype = 1000;
         }

      }
   }

   public void setViewingAngle(ViewingAngle viewingAngle) {
      if (viewingAngle == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002096");
      } else {
         this.m_ViewingAngle = viewingAngle;
      }
   }

   private void setY2AutoRange(boolean y2AutoRange) {
      this.m_Y2AutoRange = y2AutoRange;
   }

   private void setY2DivisionMethod(DivisionMethod y2DivisionMethod) {
      if (y2DivisionMethod == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002097");
      } else {
         this.m_Y2DivisionMethod = y2DivisionMethod;
      }
   }

   private void setY2ManualDivision(int y2ManualDivision) {
      this.m_Y2ManualDivision = y2ManualDivision;
   }

   private void setY2MaxValue(double y2MaxValue) {
      this.m_Y2MaxValue = y2MaxValue;
   }

   private void setY2MinValue(double y2MinValue) {
      this.m_Y2MinValue = y2MinValue;
   }

   private void setY2NumberFormat(NumberFormat y2NumberFormat) {
      if (y2NumberFormat == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002098");
      } else {
         this.m_Y2NumberFormat = y2NumberFormat;
      }
   }

   public void setEnableDataAxisAutoRange(boolean dataAxisAutoRange) {
      this.m_EnableDataAxisAutoRange = dataAxisAutoRange;
   }

   private void setYDivisionMethod(DivisionMethod yDivisionMethod) {
      if (yDivisionMethod == null) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002099");
      } else {
         this.m_YDivisionMethod = yDivisionMethod;
      }
   }

   private void setYManualDivision(int yManualDivision) {
      this.m_YManualDivision = yManualDivision;
   }

   public void setDataAxisMaxValue(double dataAxisMaxValue) {
      this.m_DataAxisMaxValue = dataAxisMaxValue;
   }

   public void setDataAxisMinValue(double dataAxisMinValue) {
      this.m_DataAxisMinValue = dataAxisMinValue;
   }

   /**
    * Null falls back to customNumberFormat, the constructor default, instead of throwing as
    * setY2NumberFormat, setSeriesNumberFormat and setDataValueNumberFormat do.
    */
   public void setDataAxisNumberFormat(NumberFormat dataAxisNumberFormat) {
      if (dataAxisNumberFormat == null) {
         this.m_DataAxisNumberFormat = NumberFormat.customNumberFormat;
      } else {
         this.m_DataAxisNumberFormat = dataAxisNumberFormat;
      }

   }

   /**
    * Attributes of the opening tag are not used here; object members receive theirs in
    * createMember through ClassFactory.
    */
   public void startElement(String eleName, Map objState, Attributes attrs) {
   }

   /**
    * The depth effect and marker flags are plain booleans with no link to the type, and setType
    * leaves them as they are.
    */
   public boolean getEnableDepthEffect() {
      return this.m_DepthEffect;
   }

   public void setEnableDepthEffect(boolean depthEffect) {
      this.m_DepthEffect = depthEffect;
   }

   public boolean getEnableShowMarkers() {
      return this.m_ShowMarkers;
   }

   public void setEnableShowMarkers(boolean showMarkers) {
      this.m_ShowMarkers = showMarkers;
   }
}
