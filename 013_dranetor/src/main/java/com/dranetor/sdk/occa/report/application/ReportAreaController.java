package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IAreaFormat;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Applies area property changes as commands run by ReportDefController, keeping the original
 * values so each change can be undone.
 */
public class ReportAreaController
{
   private ReportDefController      defController = null;
   private Locale                   locale        = null;

   public static final String AREA_PROP_NAME       = "Name";
   public static final String AREA_PROP_FORMAT     = "Format";
   public static final String AREA_PROP_LINKEDURI  = "LinkedURI";

   /**
    * The locale is read once here and is used for all error messages from this controller.
    */
   ReportAreaController(ReportDefController def)
   {
      defController = def;
      locale = defController.getLocale();
   }

   /**
    * Only Name and Format are read, and any other property yields null, which applyAreaProperty
    * reports as Error_PropertyNotSupported. With isClone the format is cloned, so the value kept
    * for undo is not the live format object.
    */
   private  Object getAreaProperty(IArea area, String property, boolean isClone)
   {
      // don't validate the property, but do check for valid arguments.
      if ( area == null || property == null )
         throw new IllegalArgumentException();

      Object value = null;

      if ( property.equals(AREA_PROP_NAME) )
      {
         value = area.getName();
      }
      else if ( property.equals(AREA_PROP_FORMAT) )
      {
         value = area.getFormat();
         if ( isClone )
            value = ((IClone)((IAreaFormat)value)).clone(true);
      }

      return value;
   }
   private void setAreaProperty(IArea area,String name, Object value)
      throws ReportSDKException
   {

      if ( area == null || name == null )
         throw new IllegalArgumentException();

      // value must not be null, since toString() is called on it, and the name must pass
      // validateName.
      if ( name.equals(AREA_PROP_NAME) )
      {
         // convert the name to a string
         String nameStr = value.toString();
         // make sure the name is valid
         defController.validateName(nameStr, ReportSDKError.invalidReportAreaName);
         // now go ahead and set it.
         area.setName(nameStr);
      }
      else if ( name.equals(AREA_PROP_FORMAT) && (value instanceof IAreaFormat) )
      {
         ((IClone)(IAreaFormat)value).copyTo(area.getFormat(), true);
      }

   }

   /**
    * Used when a command applies a bag: ModifyGeneric_HostName picks the area, and every other
    * entry is a property to set. Nothing happens if the area is not found or the bag holds only
    * the host name.
    */
   void modifyAreaProperties(PropertyBag bag)
      throws ReportSDKException
   {
      String areaName = (String)bag.get("ModifyGeneric_HostName");

      IArea hostArea = defController.findAreaByName(areaName);

      if ( hostArea == null )
         return;

      IStrings props = bag.getPropertyIDs();
      int itemCount = props.size();

      // need at least one property besides the host name
      if (itemCount <= 1)
         return;

      for (int i=0; i < itemCount; i++)
      {
         String propertyName = props.getString(i);
         // get the objects value
         Object objValue = bag.get(propertyName);

         // don't handle the hostname
         if (!("ModifyGeneric_HostName".equalsIgnoreCase(propertyName)))
         {
            // set object property
            setAreaProperty(hostArea, propertyName, objValue);
         }
      }
   }

   public void setProperty(IArea area, ReportAreaPropertyEnum property, Object newProperty)
      throws ReportSDKException
   {
      //  make sure this is a valid controller.
      defController.ensureSessionActive();

      applyAreaProperty(area, property.toString(), newProperty);
   }
   void applyAreaProperty(IArea area, String name, Object propVal)
      throws ReportSDKException
   {
      Object propValClone = propVal;
      Object origPropertyVal = null;

      // The area must belong to this controller's definition.
      if (defController.indexOfAreaWithContent(area) < 0)
      {
         ReportDefControllerException.throwReportDefControllerException(
            -2147213280,
            SDKResourceManager.getString("Error_AreaNotFound", locale));
      }

      // do some validation.
      validateAreaProperty(area, name, propVal, true);

      /* Clone the caller's propval */
      if (propVal instanceof com.dranetor.sdk.occa.report.lib.IClone)
      {
         propValClone = ((com.dranetor.sdk.occa.report.lib.IClone)propVal).clone(true);
      }
      else
      {
         propValClone = propVal;
      }
      // Apply change. First, nab the original property value.
      if ((origPropertyVal = getAreaProperty(area, name, true)) == null)
         ReportDefControllerException.throwReportDefControllerException(
            -2147213277,
            SDKResourceManager.getString("Error_PropertyNotSupported", locale));

      // Create a propertybag of the changed property and the orig property values.
      PropertyBag propertyChgBag = new PropertyBag();

      // We need to throw in the original area name in the changed properties collection. We need it when we
      // want to undo this change so that we know what area to undo it in.
      propertyChgBag.put("ModifyGeneric_HostName", area.getName());

      // Clone the changed properties bag to hold the original values for undo.
      PropertyBag origPropsBag = (PropertyBag)propertyChgBag.clone(true);
      // After a rename the area is found by its new name, so undo must look it up by that name.
      if (name.equals(AREA_PROP_NAME))
         origPropsBag.put("ModifyGeneric_HostName", propVal);

      // Add in the changed property value.
      propertyChgBag.put(name, propValClone);
      // Add in the orig property value, for undo.
      origPropsBag.put(name, origPropertyVal);

      // Create the change command and stuff it with the bags.
      ModifyCommand modifyCmd = new ModifyPropertiesCommand();
      // Both bags carry ModifyGeneric_HostName because it was added before the clone. The change
      // bag then holds the cloned propVal, and the undo bag holds the cloned original.
      modifyCmd.setController(defController);
      modifyCmd.setProperties(propertyChgBag, origPropsBag);

      // Apply the change.
      defController.executeCommand(modifyCmd);
   }

   /* Validates the area properties. Will throw if any validation fails. */
   private void validateAreaProperty(IArea area, String propName, Object propertyVal, boolean marshalPropVal)
      throws ReportSDKException
   {
      // Gotta process unique requirements if any.
      if (propName.equals(AREA_PROP_NAME))
      {
         // A non-String name throws IllegalArgumentException, and a name for which areaExists is
         // true is rejected with Error_ObjectAlreadyExists.
         String areaName = null;

         /* Validate name */
         // The name value must be a String
         if (propertyVal instanceof String)
            areaName = (String)propertyVal;
         else
            throw new IllegalArgumentException();
         // if this area name is already created, then we inform the user about it.
         if (defController.findAreaByName(areaName) != null)
         {
            com.dranetor.sdk.occa.report.lib.ReportDefControllerException.throwReportDefControllerException(
                  -2147213281,
                  com.dranetor.client.helper.SDKResourceManager.getString(
                  "Error_ObjectAlreadyExists", locale));
         }

      }
      else if (propName.equals(AREA_PROP_FORMAT))
      {
         // format value must be an object of type IAreaFormat, so we test for this here.
         if (!(propertyVal instanceof IAreaFormat))
            throw new IllegalArgumentException();

      }
   }

}
