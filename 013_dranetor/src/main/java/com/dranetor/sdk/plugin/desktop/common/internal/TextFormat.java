package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Common methods for separated text formats
 */
class TextFormat {
   /**
    * The default value for quote is a double-quote (")
    */
   private static final String DEFAULT_QUOTE = "\"";
   /**
    * The default value for separator is a comma (,)
    */
   private static final String DEFAULT_SEPARATOR = ",";
   /**
    * The default value for lines per page (60)
    */
   private static final Integer DEFAULT_LINES_PER_PAGE = new Integer(60);
   /**
    * The default value for characters per inch (9)
    */
   private static final Integer DEFAULT_CHARS_PER_INCH = new Integer(9);

   /**
    * Shared with subclasses, which add only an interface binding. The values live only in this
    * bag, with no field caching.
    */
   protected PropertyBag bag;

   /**
    * @param propBag The PropertyBag that is used to store the property values and
    * implement the getters/setters.
    */
   TextFormat(PropertyBag propBag) {
      this.bag = propBag;
   }

   /**
    * Helper function to either return the value of the defaultValue
    * @param propertyID the property ID to return the value of if it exists
    * @param defaultValue the value to return if the property does not exist
    * @return Object after getting the value of the propertyID if it exists or the defaultValue
    */
   private Object getOrDefault(Integer propertyID, Object defaultValue) {
      // Only an absent property gives the default. A property that is present with a null value
      // returns null, which callers then cast or unbox.
      Property property = bag.getItem(propertyID);
      if(property == null) {
         return defaultValue;
      }
      return property.getValue();
   }

   /**
    * {@inheritDoc}
    */
   public String getQuote() throws SDKException {
      // The quote defaults to a double quote when never set.
      return (String) getOrDefault(PropertyIDs.SI_QUOTE, DEFAULT_QUOTE);
   }

   /**
    * {@inheritDoc}
    */
   public void setQuote(String quote) {
      bag.addItem(PropertyIDs.SI_QUOTE, quote, 0);
   }

   /**
    * {@inheritDoc}
    */
   public String getSeparator() throws SDKException {
      return (String) getOrDefault(PropertyIDs.SI_SEPARATOR, DEFAULT_SEPARATOR);
   }

   /**
    * {@inheritDoc}
    */
   public void setSeparator(String separator) {
      bag.addItem(PropertyIDs.SI_SEPARATOR, separator, 0);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isSameNumberFormat() throws SDKException {
      // a missing property means false
      Object value = getOrDefault(PropertyIDs.SI_SAME_NUMBER, null);
      // Stored as an Integer and turned into a boolean by TypeConverter. An absent property reads
      // as false, and a non-Integer value throws ClassCastException.
      return value != null && com.dranetor.celib.convert.TypeConverter.toBoolean(((Integer) value).intValue());
   }

   /**
    * {@inheritDoc}
    */
   public void setSameNumberFormat(boolean sameNumberFormat) {
      // Written in the same converted Integer form that isSameNumberFormat reads back.
      bag.addItem(PropertyIDs.SI_SAME_NUMBER, com.dranetor.celib.convert.TypeConverter.toPropertyValue(com.dranetor.celib.convert.TypeConverter.fromBoolean(sameNumberFormat)), 0);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isSameDateFormat() throws SDKException {
      // a missing property means false
      Object value = getOrDefault(PropertyIDs.SI_SAME_DATE, null);
      return value != null && com.dranetor.celib.convert.TypeConverter.toBoolean(((Integer) value).intValue());
   }

   /**
    * {@inheritDoc}
    */
   public void setSameDateFormat(boolean sameDateFormat) {
      bag.addItem(PropertyIDs.SI_SAME_DATE, com.dranetor.celib.convert.TypeConverter.toPropertyValue(com.dranetor.celib.convert.TypeConverter.fromBoolean(sameDateFormat)), 0);
   }

   /**
    * {@inheritDoc}
    */
   public int getLinesPerPage() throws SDKException {
      // For some reason, si_lines_per_page is persisted as a 
      // String rather than an integer... so we convert it
      return Integer.parseInt(String.valueOf(getOrDefault(PropertyIDs.SI_LINES_PER_PAGE, DEFAULT_LINES_PER_PAGE)));
   }


   /**
    * {@inheritDoc}
    */
   public void setLinesPerPage(int linesPerPage) {
      // For some reason, si_lines_per_page is persisted as a 
      // String rather than an integer... so we convert it
      bag.addItem(PropertyIDs.SI_LINES_PER_PAGE, Integer.toString(linesPerPage), 0);
   }

   /**
    * {@inheritDoc}
    */
   public int getCharactersPerInch() throws SDKException {
      // Unlike lines per page, this is stored as an Integer, and 9 is returned when unset.
      return ((Integer) getOrDefault(PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, DEFAULT_CHARS_PER_INCH)).intValue();
   }

   /**
    * {@inheritDoc}
    */
   public void setCharactersPerInch(int charactersPerInch) throws SDKException {
      bag.addItem(PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, new Integer(charactersPerInch), 0);
   }
}
