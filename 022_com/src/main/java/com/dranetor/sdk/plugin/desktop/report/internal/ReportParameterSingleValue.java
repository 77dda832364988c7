/*
 * Wraps a property bag that describes one parameter value and keeps all of its state in that bag.
 * SI_DATA holds the raw value string, alongside a description, a show-description-only flag, a
 * null flag in bit 1 of SI_OPTIONS, a nested bag of ancestor strings and an optional display
 * value. The type code fixed at construction picks how setValue and setAncestors validate strings
 * and how makeDisplayString formats the value for a locale. getParameterFieldValue copies the
 * bag's contents into a ParameterFieldDiscreteValue, converting each string with the requested
 * value type.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReportParameterSingleValue implements IReportParameterSingleValue {
   /**
    * This type code selects validation and formatting. Codes 0 to 5 get specific checks, and any
    * other code is accepted unchecked and displayed raw.
    */
   private final int m_type;
   private static final Integer INITIAL_OPTIONS = new Integer(0);
   private IProperties m_propBag;

   ReportParameterSingleValue(IProperties propBag, int type, boolean p_initPropertyBag) {
      this.m_type = type;
      this.m_propBag = propBag;
      if (p_initPropertyBag) {
         initializeBag(propBag);
      }

   }

   /**
    * Starts a bag with an empty value and description, show-description-only off, and all option
    * bits clear.
    */
   public static void initializeBag(IProperties bag) {
      bag.setProperty(PropertyIDs.SI_OPTIONS, INITIAL_OPTIONS);
      bag.setProperty(PropertyIDs.SI_DATA, "");
      bag.setProperty(PropertyIDs.SI_DESCRIPTION, "");
      bag.setProperty(PropertyIDs.SI_SHOWDESCONLY, Boolean.FALSE);
   }

   /**
    * Never returns null: a missing property and a null value both yield "".
    */
   public String getDescription() {
      IProperty prop = this.m_propBag.getProperty(PropertyIDs.SI_DESCRIPTION);
      if (prop != null) {
         return null == prop.getValue() ? "" : prop.getValue().toString();
      } else {
         return "";
      }
   }

   /**
    * The value and every ancestor are converted with the same valueType. Ancestors are attached
    * only when at least one exists, and the display value only when the property is present. A
    * checked SDKException is rethrown as an unchecked UnexpectedValue carrying valueType.
    */
   public ParameterFieldValue getParameterFieldValue(int valueType) {
      ParameterFieldDiscreteValue trgtValue = new ParameterFieldDiscreteValue();
      trgtValue.setDescription(this.getDescription());

      int displayValueType = 6;

      try {
         trgtValue.setValue(TypedObjectFactory.createTypedObject(this.getValue(), valueType));
         List<String> ancestorStrings = this.getAncestors();
         if (ancestorStrings != null && !ancestorStrings.isEmpty()) {
            int nAncestors = ancestorStrings.size();
            List<IParameterFieldDiscreteValue> ancestors = new ArrayList<>();

            for(int index = 0; index < nAncestors; ++index) {
               ParameterFieldDiscreteValue ancestorValue = new ParameterFieldDiscreteValue();
               ancestorValue.setValue(TypedObjectFactory.createTypedObject(ancestorStrings.get(index), valueType));
               ancestors.add(ancestorValue);
            }

            trgtValue.setAncestors(ancestors);
         }

         String displayValue = this.getDisplayValue();
         if (displayValue != null) {
            trgtValue.setDisplayValue(TypedObjectFactory.createTypedObject(displayValue, 6));
         }

         return trgtValue;
      } catch (SDKException se) {
         throw new SDKRuntimeException.UnexpectedValue(se.getMessage(), valueType);
      }
   }

   public void setDescription(String bstrDesc) {
      this.m_propBag.setProperty(PropertyIDs.SI_DESCRIPTION, bstrDesc);
   }

   /**
    * A missing property reads as false.
    */
   public boolean isShowDescriptionOnly() {
      IProperty prop = this.m_propBag.getProperty(PropertyIDs.SI_SHOWDESCONLY);
      if (prop == null) {
         return false;
      } else {
         return (Boolean)prop.getValue();
      }
   }

   public void setShowDescriptionOnly(boolean bShowDescOnly) {
      this.m_propBag.setProperty(PropertyIDs.SI_SHOWDESCONLY, bShowDescOnly ? Boolean.TRUE : Boolean.FALSE);
   }

   /**
    * Unlike the description, a missing SI_DATA is an error and throws PropertyNotFound rather than
    * defaulting to "".
    */
   public String getValue() {
      IProperty prop = this.m_propBag.getProperty(PropertyIDs.SI_DATA);
      if (prop != null) {
         return (String)prop.getValue();
      } else {
         throw new SDKRuntimeException.PropertyNotFound("SI_DATA");
      }
   }

   /**
    * Returns an empty list, never null, when no ancestors are stored. A stored value that is not a
    * nested bag throws PropertyNotFound. The strings are read through PropertyArrayHelper keyed by
    * SI_TOTAL.
    */
   public List<String> getAncestors() {
      List<String> ancestors = new ArrayList<>();
      IProperty ancestorsProperty = this.m_propBag.getProperty(ReportPropertyIDs.SI_ANCESTORS);
      if (ancestorsProperty != null) {
         Object ancestorsValue = ancestorsProperty.getValue();
         if (!(ancestorsValue instanceof IProperties)) {
            throw new SDKRuntimeException.PropertyNotFound("SI_ANCESTORS");
         }

          PropertyArrayHelper<String> ancestorsList = new PropertyArrayHelper<>(
                  (PropertyBag)ancestorsValue, PropertyIDs.SI_TOTAL);

         for (String s : ancestorsList) {
            ancestors.add(s);
         }
      }

      return ancestors;
   }

   public boolean isNull() {
      return this.isBitSet(1);
   }

   public void setNull(boolean bIsNull) {
      this.setBitSet(1, bIsNull);
   }

   /**
    * Validation runs before the store, so a rejected string leaves the previous value in place.
    */
   public void setValue(String val) {
      this.validateValueString(val);
      this.m_propBag.setProperty(PropertyIDs.SI_DATA, val);
   }

   /**
    * The new bag is filled completely before it replaces SI_ANCESTORS. If any ancestor fails
    * validation, the stored ancestors are left untouched. A null list stores an empty bag, which
    * clears the ancestors.
    */
   public void setAncestors(List<String> ancestors) {
      SDKPropertyBag ancestorBag = new SDKPropertyBag();
      if (ancestors != null) {
         PropertyArrayHelper<String> ancestorsList = new PropertyArrayHelper<>(ancestorBag, PropertyIDs.SI_TOTAL);

         for (String ancestor : ancestors) {
            this.validateValueString(ancestor);
            ancestorsList.add(ancestor);
         }
      }

      this.m_propBag.setProperty(ReportPropertyIDs.SI_ANCESTORS, ancestorBag);
   }

   /**
    * Types 0 and 1 need a string Double can parse, such as "12.5". Type 2 accepts only "true" or
    * "false" in any case, so "yes" fails. Types 3 to 5 need the date, time or date-time conversion
    * to succeed in the default time zone.
    */
   private void validateValueString(String val) throws ReportSDKIllegalArgumentException {
      boolean invalidArg = false;
      switch (this.m_type) {
         case 0:
         case 1:
            try {
               Double.parseDouble(val);
            } catch (NumberFormatException e) {
               invalidArg = true;
            }
            break;
         case 2:
            invalidArg = !val.equalsIgnoreCase("true") && !val.equalsIgnoreCase("false");
            break;
         case 3:
            invalidArg = DateConversion.convertCRDate(val, TimeZone.getDefault()) == null;
            break;
         case 4:
            invalidArg = DateConversion.convertCRTime(val, TimeZone.getDefault()) == null;
            break;
         case 5:
            invalidArg = DateConversion.convertCRDateTime(val, TimeZone.getDefault()) == null;
      }

      if (invalidArg) {
         throw new ReportSDKIllegalArgumentException("CRSDK00002542", "Invalid argument type");
      }
   }

   /**
    * A set null flag gives "null" with nothing appended. Otherwise, show-description-only gives
    * the description. If that is off or the description is empty, the formatted value is used
    * instead, followed by " - " and the description when one exists.
    */
   public String makeDisplayString(Locale locale) {
      String result = "";
      if (this.isNull()) {
         result = "null";
      } else if (this.isShowDescriptionOnly()) {
         result = this.getDescription();
      }

      if (result == null || result.isEmpty()) {
         result = this.getValue();
         // An empty value skips formatting, leaving at most " - description" appended to "".
         if (result.length() != 0) {
            try {
               Locale countryLocale = LocaleConversion.convertToCountryLocale(locale);
               // Booleans map to localized resource strings. Any other text for this type throws
               // UnexpectedValue.
               if (this.m_type == 2) {
                  if (result.equalsIgnoreCase("true")) {
                     result = SDKResourceManager.getString("Str_True", countryLocale);
                  } else {
                     if (!result.equalsIgnoreCase("false")) {
                        throw new SDKRuntimeException.UnexpectedValue(result, this.m_type);
                     }

                     result = SDKResourceManager.getString("Str_False", countryLocale);
                  }
               } else if (this.m_type == 1) {
                  // Currency keeps at least two fraction digits. In a US locale, "1234.5" becomes
                  // "$1,234.50".
                  double currency = Double.parseDouble(result);
                  DecimalFormat currencyFormatter = (DecimalFormat)NumberFormat.getCurrencyInstance(countryLocale);
                  currencyFormatter.setMinimumFractionDigits(2);
                  result = currencyFormatter.format(currency);
               } else if (this.m_type == 0) {
                  // For example, "1234.5" becomes "1,234.50" in a US locale.
                  double number = Double.parseDouble(result);
                  NumberFormat numberFormatter = NumberFormat.getNumberInstance(countryLocale);
                  numberFormatter.setMinimumFractionDigits(2);
                  result = numberFormatter.format(number);
               } else {
                  // Only types 3, 4 and 5 set a formatter. Any other type code leaves both
                  // formatters null, so the raw value string is kept.
                  com.ibm.icu.text.DateFormat icuDateFormatter = null;
                  DateFormat dateFormatter = null;
                  Date date = null;
                  // dates up to the border year use the JDK formatter, later ones the ICU formatter
                  int baseYear = 1900;
                  int borderYear = 1930;
                  if (this.m_type == 3) {
                     date = DateConversion.convertCRDate(result, TimeZone.getDefault());
                     // Date.getYear counts years since 1900. A date in 1925 gives 25 + 1900 = 1925
                     // ≤ 1930 and uses the JDK formatter, while 2024 gives 124 + 1900 = 2024 and
                     // uses the ICU formatter. An unparsable value also selects the JDK formatter,
                     // and the null check below then rejects it.
                     if (date == null || date.getYear() + baseYear <= borderYear) {
                        dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, countryLocale);
                     } else {
                        icuDateFormatter = com.ibm.icu.text.DateFormat.getDateInstance(com.ibm.icu.text.DateFormat.MEDIUM, countryLocale);
                     }
                  } else if (this.m_type == 4) {
                     date = DateConversion.convertCRTime(result, TimeZone.getDefault());
                     if (date == null || date.getYear() + baseYear <= borderYear) {
                        dateFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM, countryLocale);
                     } else {
                        icuDateFormatter = com.ibm.icu.text.DateFormat.getTimeInstance(com.ibm.icu.text.DateFormat.MEDIUM, countryLocale);
                     }
                  } else if (this.m_type == 5) {
                     date = DateConversion.convertCRDateTime(result, TimeZone.getDefault());
                     if (date == null || date.getYear() + baseYear <= borderYear) {
                        dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, countryLocale);
                     } else {
                        icuDateFormatter = com.ibm.icu.text.DateFormat.getDateTimeInstance(com.ibm.icu.text.DateFormat.MEDIUM, com.ibm.icu.text.DateFormat.MEDIUM, countryLocale);
                     }
                  }

                  // A null date here means the stored string could not be converted, so formatting
                  // stops with UnexpectedValue.
                  if (icuDateFormatter != null) {
                     if (date == null) {
                        throw new SDKRuntimeException.UnexpectedValue(result, this.m_type);
                     }

                     result = icuDateFormatter.format(date);
                  } else if (dateFormatter != null) {
                     if (date == null) {
                        throw new SDKRuntimeException.UnexpectedValue(result, this.m_type);
                     }

                     result = dateFormatter.format(date);
                  }
               }
            } catch (NumberFormatException ex) {
               // Reached when a type 0 or 1 value fails Double.parseDouble.
               throw new SDKRuntimeException.UnexpectedValue(result, this.m_type);
            }
         }

         // For example, a value formatted as "5.00" with description "Five" becomes "5.00 - Five".
         if (this.getDescription().length() != 0) {
            result = result + " - " + this.getDescription();
         }
      }

      return result;
   }

   /**
    * This is the same flag logic as the range value. Only bit 1, the null flag, is used here.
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
    * A missing SI_OPTIONS starts from 0. For example, setting mask 1 on 0 stores 1, and clearing
    * it stores 0.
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

   /**
    * Stored without the type validation that setValue applies.
    */
   public void setDisplayValue(String val) {
      this.m_propBag.setProperty(ReportPropertyIDs.SI_DISPLAY_VALUE, val);
   }

   /**
    * Returns null when absent, which makes getParameterFieldValue omit the display value.
    */
   public String getDisplayValue() {
      IProperty prop = this.m_propBag.getProperty(ReportPropertyIDs.SI_DISPLAY_VALUE);
      return prop != null ? (String)prop.getValue() : null;
   }
}
