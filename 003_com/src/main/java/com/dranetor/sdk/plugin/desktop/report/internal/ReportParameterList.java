package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBagHelper;

import java.util.Iterator;
import java.util.List;

/**
 * List of report parameters held in the bag as a count under SI_NUM_PROMPTS and entries starting
 * at SI_PROMPT0. Each element is built on demand as a ReportParameter, optionally paired with an
 * extra bag taken from lookupProperties.
 */
class ReportParameterList extends AbstractSDKList implements List, RefreshOptionsApplier  {


   // Optional bag used to look up extra properties for each parameter; may be null.
   private final IProperties lookupProperties;


   ReportParameterList( IProperties bag )
   {
      this(bag, null);
   }

   ReportParameterList( IProperties bag, IProperties lookupProperties )
   {
      super((PropertyBag) bag, PropertyIDs.SI_NUM_PROMPTS, null, false, PropertyIDs.SI_PROMPT0, true);
      this.lookupProperties = lookupProperties;
   }

   /**
    * Looks up extra properties first under "name@subreport" and then under "subreport:name". If
    * neither key is present, or the found value is not an IProperties, the parameter gets a null
    * extra bag.
    */
   protected Object createCollectionObject( int idx )
   {

      IProperties rpChildBag = (IProperties)m_bag.get( idx );

      IProperties rohpBag = null;
      if ( lookupProperties != null ) {

         // Prepare lookup.
         // Try it with the name first.
         Integer lookup = buildLookupKey(rpChildBag, false);
         IProperty rohpProp = null;
         if (lookupProperties.containsKey(lookup)) {
            rohpProp = (IProperty)lookupProperties.get( lookup );
         } else {
            // Now try from the other side, with the subreport first.
            lookup = buildLookupKey(rpChildBag, true);
            if (lookupProperties.containsKey(lookup)) {
               rohpProp = (IProperty)lookupProperties.get( lookup );
            }
         }

         Object value = (rohpProp == null) ? null : rohpProp.getValue();
         // Now we have something, see if it's IProperties and assign the map
         if (value instanceof IProperties) {
            rohpBag = (IProperties) value;
         }
      }

      return new ReportParameter( rpChildBag, rohpBag );
   }

   /**
    * Builds the key string and turns it into a property ID. For example, name "Region" and
    * subreport "Sales" give "Region@Sales" when namesFirst is false and "Sales:Region" when it is
    * true. With no subreport or an empty one, both forms are just the name. A missing name is
    * appended by StringBuffer as the text "null".
    */
   private static Integer buildLookupKey(IProperties rpChildBag, boolean namesFirst) {
      IProperty rpNameProp = (IProperty) rpChildBag.get( PropertyIDs.SI_NAME );
      IProperty rpSubReportProf = (IProperty) rpChildBag.get( PropertyIDs.SI_SUBREPORT );
      String rpName = null;
      String rpSubRName = null;
      if (rpNameProp != null &&  rpNameProp.getValue() instanceof String) {
         rpName = (String) rpNameProp.getValue();
      }
      if (rpSubReportProf != null && rpSubReportProf.getValue() instanceof String) {
         rpSubRName = (String) rpSubReportProf.getValue();
      }

      // Build our lookup key.
      StringBuffer keyBuffer = new StringBuffer();
      if (namesFirst) {
         // Concatenate subreport+:+name
         if (rpSubRName != null && rpSubRName.length() > 0) {
            keyBuffer.append(rpSubRName).append(":");
         }
         keyBuffer.append(rpName);

      } else {
         keyBuffer.append(rpName);
         // append @+subreport if there is one.
         if (rpSubRName != null && rpSubRName.length() > 0) {
            keyBuffer.append("@").append(rpSubRName);
         }
      }

      String lookup = keyBuffer.toString();
      return PropertyIDs.nameToID(lookup);
   }

   /**
    * Applies the refresh options to each parameter of this list that is found by name
    * in the given bag, and removes the parameters that are not found there.
    *
    * @param updatedParamsBagHolder  bag holding the updated prompt parameters
    * @param refreshOpts  the refresh options to apply
    * @throws SDKException if applying the options to a parameter fails
    */
   public void applyRefreshOptions( IProperties updatedParamsBagHolder, IReportRefreshOptions refreshOpts) throws SDKException {

      // The holder must be a PropertyBag, or this cast throws ClassCastException.
      PropertyBag finalParamsBagHolder = (PropertyBag)updatedParamsBagHolder;

      // Turn what we know about are new possible list into a map, using the name as the key.
      Integer numPrompts = PropertyIDs.SI_NUM_PROMPTS;
      Integer promptPrefix = PropertyIDs.SI_PROMPT0;
      PropertyArrayHelper promptParamBagList = new PropertyArrayHelper(finalParamsBagHolder, numPrompts, promptPrefix);
      // Indexes the updated prompts by their SI_NAME so each current parameter can be matched by
      // name.
      SDKPropertyBagHelper promptDirectBagList = new SDKPropertyBagHelper(promptParamBagList, PropertyIDs.SI_NAME);

      // We'll release the read only during update, so will reset it at the end.
      boolean wasReadOnly = getReadOnly();
      // Read-only is lifted so parameters can be removed through the iterator. The earlier setting
      // is put back once the loop ends, also when it fails.
      setReadOnly( false );
      try {
         // iterate through
         IReportParameter param = null;
         Iterator it = iterator();
         while( it.hasNext() ) {
            param = (IReportParameter)it.next();

            // A parameter with no same-named entry in the updated prompts is removed from this list.
            PropertyBag mergedParamBag = (PropertyBag)promptDirectBagList.get( param.getParameterName() );
            if (mergedParamBag != null) {
               // Elements come from createCollectionObject as ReportParameter, so this cast assumes
               // ReportParameter implements RefreshOptionsApplier.
               RefreshOptionsApplier roDelegate = (RefreshOptionsApplier)param;
               roDelegate.applyRefreshOptions( (IProperties)mergedParamBag, refreshOpts );
            } else {
               // The parameter is no longer present; drop it.
               it.remove();
            }
         }
      } finally {
         setReadOnly( wasReadOnly );
      }
   }
}
