/*
 * Wraps a property bag that describes a range parameter value and keeps all of its state in that
 * bag rather than in fields. The integer under SI_OPTIONS holds bit flags, and SI_MIN and SI_MAX
 * hold nested bags, each wrapped in a ReportParameterSingleValue built with the same type code.
 * The constructor requires both nested bags. The flag accessors read and rewrite SI_OPTIONS
 * through isBitSet and setBitSet. getParameterFieldValue and makeDisplayString read those flags to
 * decide, for each end, whether it has no bound, an inclusive bound or an exclusive bound.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

class ReportParameterRangeValue implements IReportParameterRangeValue, IReportParameterValue {
   private final IProperties m_propBag;
   /**
    * Zero clears every flag, so a freshly initialized range reads as having both bounds, both
    * included, and not null.
    */
   private static final Integer INITIAL_OPTIONS = new Integer(0);
   private IReportParameterSingleValue m_minValue;
   private IReportParameterSingleValue m_maxValue;

   /**
    * initializeBag runs before SI_MIN and SI_MAX are looked up, so those entries are added first.
    * SI_MIN is checked before SI_MAX, so a bag missing both reports SI_MIN. Both ends get p_type,
    * so their setValue validation uses the same type code.
    */
   ReportParameterRangeValue(IProperties p_propBag, int p_type, boolean p_initPropertyBag) {
      this.m_propBag = p_propBag;
      if (p_initPropertyBag) {
         initializeBag(p_propBag);
      }

      IProperty minProp = p_propBag.getProperty(PropertyIDs.SI_MIN);
      IProperties valueBag = minProp == null ? null : (IProperties)minProp.getValue();
      if (valueBag != null) {
         this.m_minValue = new ReportParameterSingleValue(valueBag, p_type, p_initPropertyBag);
         IProperty maxProp = p_propBag.getProperty(PropertyIDs.SI_MAX);
         valueBag = maxProp == null ? null : (IProperties)maxProp.getValue();
         if (valueBag != null) {
            this.m_maxValue = new ReportParameterSingleValue(valueBag, p_type, p_initPropertyBag);
         } else {
            throw new SDKRuntimeException.PropertyNotFound("SI_MAX");
         }
      } else {
         throw new SDKRuntimeException.PropertyNotFound("SI_MIN");
      }
   }

   /**
    * The description comes from the lower end only. A missing bound is marked noBound and gets no
    * value. A present bound has its raw value converted with valueType and its display value
    * converted separately. Any checked SDKException becomes an unchecked UnexpectedValue that
    * carries valueType.
    */
   public ParameterFieldValue getParameterFieldValue(int valueType) {
      ParameterFieldRangeValue trgtValue = new ParameterFieldRangeValue();
      IReportParameterSingleValue beginValue = this.getFromValue();
      IReportParameterSingleValue endValue = this.getToValue();

      int displayValueType = 6;

      try {
         trgtValue.setDescription(beginValue.getDescription());
         if (this.isLowerBoundNotAvailable()) {
            trgtValue.setLowerBoundType(RangeValueBoundType.noBound);
         } else {
            trgtValue.setBeginValue(TypedObjectFactory.createTypedObject(beginValue.getValue(), valueType));
            // The cast holds because the constructor is the only place the end fields are
            // assigned, and it always builds ReportParameterSingleValue instances.
            trgtValue.setDisplayBeginValue(TypedObjectFactory.createTypedObject(((ReportParameterSingleValue)beginValue).getDisplayValue(), 6));
            if (this.isLowerBoundIncluded()) {
               trgtValue.setLowerBoundType(RangeValueBoundType.inclusive);
            } else {
               trgtValue.setLowerBoundType(RangeValueBoundType.exclusive);
            }
         }

         if (this.isUpperBoundNotAvailable()) {
            trgtValue.setUpperBoundType(RangeValueBoundType.noBound);
         } else {
            trgtValue.setEndValue(TypedObjectFactory.createTypedObject(endValue.getValue(), valueType));
            trgtValue.setDisplayEndValue(TypedObjectFactory.createTypedObject(((ReportParameterSingleValue)endValue).getDisplayValue(), 6));
            if (this.isUpperBoundIncluded()) {
               trgtValue.setUpperBoundType(RangeValueBoundType.inclusive);
            } else {
               trgtValue.setUpperBoundType(RangeValueBoundType.exclusive);
            }
         }

         return trgtValue;
      } catch (SDKException se) {
         throw new SDKRuntimeException.UnexpectedValue(se.getMessage(), valueType);
      }
   }

   public IReportParameterSingleValue getFromValue() {
      return this.m_minValue;
   }

   /**
    * Bit 16 means there is no lower bound, and bit 8 means there is no upper bound. When set,
    * either bit overrides the inclusive or exclusive flag for that end.
    */
   public boolean isLowerBoundNotAvailable() {
      return this.isBitSet(16);
   }

   public void setLowerBoundNotAvailable(boolean bHasNoLowerBound) {
      this.setBitSet(16, bHasNoLowerBound);
   }

   public boolean isUpperBoundNotAvailable() {
      return this.isBitSet(8);
   }

   public void setUpperBoundNotAvailable(boolean bHasNoUpperBound) {
      this.setBitSet(8, bHasNoUpperBound);
   }

   /**
    * The inclusion flags are stored inverted: a set bit 4 (lower) or bit 2 (upper) means
    * exclusive. This lets the all-zero default mean inclusive.
    */
   public boolean isLowerBoundIncluded() {
      return !this.isBitSet(4);
   }

   public void setLowerBoundIncluded(boolean bIncludesLowerBound) {
      this.setBitSet(4, !bIncludesLowerBound);
   }

   public boolean isUpperBoundIncluded() {
      return !this.isBitSet(2);
   }

   public void setUpperBoundIncluded(boolean bIncludesUpperBound) {
      this.setBitSet(2, !bIncludesUpperBound);
   }

   public boolean isNull() {
      return this.isBitSet(1);
   }

   public void setNull(boolean bIsNull) {
      this.setBitSet(1, bIsNull);
   }

   public IReportParameterSingleValue getToValue() {
      return this.m_maxValue;
   }

   /**
    * Uses interval notation with each end rendered by the single value's own makeDisplayString.
    * For example, if the lower end is included with text A and the upper end is excluded with text
    * B, the result is "[A..B)". A missing lower bound gives "(..B)".
    */
   public String makeDisplayString(Locale locale) {
      StringBuffer result = new StringBuffer();
      if (this.isLowerBoundNotAvailable()) {
         result.append("(");
      } else {
         if (this.isLowerBoundIncluded()) {
            result.append("[");
         } else {
            result.append("(");
         }

         result.append(this.m_minValue.makeDisplayString(locale));
      }

      result.append("..");
      if (this.isUpperBoundNotAvailable()) {
         result.append(")");
      } else {
         result.append(this.m_maxValue.makeDisplayString(locale));
         if (this.isUpperBoundIncluded()) {
            result.append("]");
         } else {
            result.append(")");
         }
      }

      return result.toString();
   }

   /**
    * Sets the options to zero and adds empty BAG-typed SI_MIN and SI_MAX entries for the
    * constructor to look up.
    */
   public static void initializeBag(IProperties bag) {
      bag.setProperty(PropertyIDs.SI_OPTIONS, INITIAL_OPTIONS);
      bag.add(PropertyIDs.SI_MIN, (Object)null, IProperty.BAG);
      bag.add(PropertyIDs.SI_MAX, (Object)null, IProperty.BAG);
   }

   /**
    * A missing SI_OPTIONS reads as every bit clear. For example, options 20 (16|4) tested with
    * mask 4 gives true, and tested with mask 8 gives false.
    */
   private boolean isBitSet(int bitMask) {
      IProperty prop = this.m_propBag.getProperty(PropertyIDs.SI_OPTIONS);
      if (prop == null) {
         return false;
      } else {
         Integer options = (Integer)this.m_propBag.getProperty(PropertyIDs.SI_OPTIONS).getValue();
         return (options & bitMask) != 0;
      }
   }

   /**
    * This is a read-modify-write of SI_OPTIONS, with a missing entry treated as 0, so the first
    * set creates it. For example, with options 6, clearing mask 2 stores 6 & ~2 = 4, and setting
    * mask 16 on 4 stores 20.
    */
   private void setBitSet(int bitMask, boolean set) {
      IProperty prop = this.m_propBag.getProperty(PropertyIDs.SI_OPTIONS);
      int options;
      if (prop == null) {
         options = 0;
      } else {
         options = (Integer)prop.getValue();
      }

      if (set) {
         this.m_propBag.setProperty(PropertyIDs.SI_OPTIONS, new Integer(options | bitMask));
      } else {
         this.m_propBag.setProperty(PropertyIDs.SI_OPTIONS, new Integer(options & ~bitMask));
      }

   }
}
