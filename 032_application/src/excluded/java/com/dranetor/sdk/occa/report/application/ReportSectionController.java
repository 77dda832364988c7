/*
 * Adds, removes, renames, resizes and auto-fits the sections of a report definition that a
 * ReportDefController holds. The public methods first ask the controller whether editing is
 * allowed and validate their input. They then wrap the change in a ReportAction command and run it
 * through executeCommand. The package-level insertSection, deleteSection and applyPropertyBag read
 * the matching property bags and change the Sections lists directly. A drawing object can start in
 * one section and end in another, named by its end section name. For that reason, minimum heights
 * count such objects, and removing or renaming a section retargets every drawing object that ends
 * in it.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IDrawingObject;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ISectionFormat;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public class ReportSectionController
{
    /**
     * Owning controller: it supplies the permission checks, name validation, lookups by name and
     * the command execution that every change here goes through.
     */
    private ReportDefController reportDefController = null;
    /**
     * Read once at construction and used to load the text of every error message from
     * SDKResourceManager.
     */
    private Locale locale = null;

    public static final String SECTION_PROP_NAME = "Name";
    public static final String SECTION_PROP_HEIGHT = "Height";
    public static final String SECTION_PROP_WIDTH = "Width";
    public static final String SECTION_PROP_FORMAT = "Format";
    public static final String SECTION_PROP_LINKEDURI = "LinkedURI";

    /**
     * Used only by auto-fit, where it selects MinHeightEdit. getSectionProperty and
     * applySectionProperty treat it like Height, but validateProperty has no branch for it, so no
     * minimum-height check runs.
     */
    private static final String SECTION_PROP_MINHEIGHT = "MinHeight";

    /**
     * The controller must be non-null, since its locale is read here at once.
     */
    ReportSectionController(ReportDefController reportDefController)
    {
        this.reportDefController = reportDefController;
        this.locale = this.reportDefController.getLocale();
    }

    /**
     * Inserts a copy of section into area rather than the caller's object. The copy's report
     * objects are added one by one through ReportObjectController after the section itself is in
     * place.
     */
    public void add(ISection section, IArea area, int position) throws ReportSDKException
    {
        this.reportDefController.checkAddAllowed();

        if (area == null || section == null)
        {
            throw new IllegalArgumentException();
        }

        // clone the section without its report objects
        ReportObjects reportObjects = section.getReportObjects();
        // Detaching the objects before clone(true) keeps them out of the copy, so each is
        // validated and added on its own; restoring them leaves the caller's section unchanged.
        section.setReportObjects(null);
        ISection cloneSection = (ISection)((IClone)section).clone(true);
        section.setReportObjects(reportObjects);
        // May give the copy a generated name and sets its width; throws on a duplicate name, a
        // kind that differs from the area's, or a nonzero height too small for its objects.
        validateNewSection(area, cloneSection);

        Sections sections = area.getSections();
        int sectionsCount = sections.size();
        // Example: with 3 sections, a position of 7 or -1 becomes 3, which appends.
        if (position < 0 || position > sectionsCount)
        {
            // out of range or notset, so add it to the end.
            position = sectionsCount;
        }

        // add the section
        ReportAction cmd = new AddSectionEdit();
        cmd.setController(this.reportDefController);
        cmd.setPropertyBag(this.reportDefController.createPropertyBag(area.getName(), cloneSection, position));
        this.reportDefController.executeCommand(cmd);

        // add the report objects
        ReportObjectController roController = this.reportDefController.getReportObjectController();
        // insertSection stores its own clone, so the instance now in the definition is fetched
        // again by its name, which validateNewSection made unique.
        cloneSection = this.reportDefController.findSectionByName(cloneSection.getName());
        int objectsCount = reportObjects.size();
        for (int i = 0; i < objectsCount; i++)
        {
            IReportObject reportObject = reportObjects.getReportObject(i);
            // Objects are added in their original order, each with index -1.
            roController.add(reportObject, cloneSection, -1);
        }
    }

    /**
     * Inserts a clone of the bag's section at the bag's index in the named area, or does nothing
     * if no area has that name. It uses the same InsDelGeneric keys that deleteSection reads.
     */
    void insertSection(PropertyBag bag) throws ReportSDKException
    {
        String areaName = (String)bag.get("InsDelGeneric_HostName");
        int position = ((Integer)bag.get("InsDelGeneric_Index")).intValue();
        ISection section = (ISection)bag.get("InsDelGeneric_Object");

        IArea area = this.reportDefController.findAreaByName(areaName);
        if (area == null)
        {
            return;
        }

        // The section object held in the bag is never itself placed in the definition; a fresh
        // deep copy is inserted instead.
        section = (ISection)((IClone)section).clone(true);

        Sections sections = area.getSections();
        int sectionsCount = sections.size();
        if (position < 0 || position > sectionsCount)
        {
            // out of range or not set, so add it to the end
            position = sectionsCount;
        }

        sections.add(position, section);
    }

    /**
     * Returns the current value of Name, Height, MinHeight, Width or Format, and null for any
     * other name, such as LinkedURI. modifySectionProperty treats that null as an unsupported
     * property. The format is returned as the live object unless cloneValue is set, in which case
     * a deep clone keeps the saved old value from changing with the section.
     */
    private Object getSectionProperty(ISection section, String propertyName, boolean cloneValue)
    {
        if (section == null || propertyName == null)
        {
            throw new IllegalArgumentException();
        }

        Object value = null;
        if (propertyName.equals(SECTION_PROP_NAME))
        {
            value = section.getName();
        }
        else if (propertyName.equals(SECTION_PROP_HEIGHT)||propertyName.equals(SECTION_PROP_MINHEIGHT))
        {
            value = new Integer(section.getHeight());
        }
        else if (propertyName.equals(SECTION_PROP_WIDTH))
        {
            value = new Integer(section.getWidth());
        }
        else if (propertyName.equals(SECTION_PROP_FORMAT))
        {
            value = section.getFormat();
            if (cloneValue == true)
            {
                value = ((IClone)value).clone(true);
            }
        }

        return value;
    }

    /**
     * Sets one property on section. Width, any other name, or a Height or Format value of the
     * wrong type falls through with no change.
     */
    private void applySectionProperty(ISection section, String propertyName, Object value) throws ReportSDKException
    {
        if (section == null || propertyName == null)
        {
            throw new IllegalArgumentException();
        }

        if (propertyName.equals(SECTION_PROP_NAME))
        {
            String name = value.toString();

            // Reapplying the unchanged name returns before validateName, so no name validation
            // runs.
            if (name.equals(section.getName()) == true)
            {
                return;
            }

            this.reportDefController.validateName(name, ReportSDKError.invalidReportSectionName);

            section.setName(name);
        }
        else if((propertyName.equals(SECTION_PROP_HEIGHT)||propertyName.equals(SECTION_PROP_MINHEIGHT)) && value instanceof Integer)
        {
            section.setHeight(((Integer)value).intValue());
        }
        else if (propertyName.equals(SECTION_PROP_FORMAT) && value instanceof ISectionFormat)
        {
            // Copies the new format into the existing format object, so the section keeps the same
            // ISectionFormat instance.
            ISectionFormat format = section.getFormat();
            ((IClone)value).copyTo(format, true);
        }
    }

    /**
     * Collects drawing objects from every other section whose end section name equals sectionName,
     * compared case-insensitively. Objects that lie in the named section itself are not included.
     * An empty name throws; the result is a new list.
     */
    private ReportObjects findObjectsEndingInSection(String sectionName) throws ReportSDKException
    {
        ReportObjects roMatchingSection = new ReportObjects();

        if (sectionName.length() == 0)
        {
            ReportDefControllerException.throwReportDefControllerException(
                -2147213296,
                    SDKResourceManager.getString("Error_NoObjectName", this.locale));
        }

        Areas areas = this.reportDefController.reportDefinition.getAreas();
        int areasCount = areas.size();
        for (int iArea = 0; iArea < areasCount; iArea++)
        {
            Sections sections = areas.getArea(iArea).getSections();
            int sectionsCount = sections.size();
            for (int iSection = 0; iSection < sectionsCount; iSection++)
            {
                ISection section = sections.getSection(iSection);
                // Objects inside the named section are left to the first loop of computeMinHeight,
                // which handles objects that start there.
                if (sectionName.equalsIgnoreCase(section.getName()) != true)
                {
                    ReportObjects objects = section.getReportObjects();
                    int objectsCount = objects.size();
                    for (int iObject = 0; iObject < objectsCount; iObject++)
                    {
                        IReportObject ro = objects.getReportObject(iObject);
                        if (ro instanceof IDrawingObject)
                        {
                            IDrawingObject dro = (IDrawingObject)ro;
                            String endSection = dro.getEndSectionName();
                            if (sectionName.equalsIgnoreCase(endSection) == true)
                            {
                                roMatchingSection.add(ro);
                            }
                        }
                    }
                }
            }
        }

        return roMatchingSection;
    }

    /**
     * Returns the section just before the named one in report order, crossing area boundaries. If
     * the named section is the very first, it returns the one after it. Example: for sections A,
     * B, C, "B" gives A and "A" gives B. It throws Error_SectionNotFound if no name matches, or if
     * the only match is the sole section.
     */
    private ISection findNamedSection(String sectionName) throws ReportSDKException
    {
        if (sectionName.length() == 0)
        {
            ReportDefControllerException.throwReportDefControllerException(
                -2147213296,
                    SDKResourceManager.getString("Error_NoObjectName", this.locale));
        }

        ISection previousSection = null;
        // foundSection turns false only when the very first section matches; the next section
        // visited is then returned.
        boolean foundSection = true;

        Areas areas = this.reportDefController.reportDefinition.getAreas();
        int areasCount = areas.size();
        for (int iArea = 0; iArea < areasCount; iArea++)
        {
            Sections sections = areas.getArea(iArea).getSections();
            int sectionsCount = sections.size();
            for (int iSection = 0; iSection < sectionsCount; iSection++)
            {
                ISection section = sections.getSection(iSection);

                if (sectionName.equalsIgnoreCase(section.getName()) == true)
                {
                    if (previousSection == null)
                    {
                        // return next section
                        foundSection = false;
                        continue;
                    }
                    else
                    {
                        // return previous section
                        return previousSection;
                    }
                }
                // previousSection is null only while the first section is being visited, which is
                // how a match on the first section is detected.
                previousSection = section;

                if (foundSection == false)
                {
                    return section;
                }
            }
        }

        // section not found
        ReportDefControllerException.throwReportDefControllerException(
            -2147213279,
                SDKResourceManager.getString("Error_SectionNotFound", this.locale));
        return null;
    }

    /**
     * Computes the smallest height that still holds the section's content. Each object in the
     * section is measured to its lowest point, and drawing objects from other sections that end
     * here are measured to their bottom. Example: a text object with top 100 and height 200 needs
     * 300; a line starting here at top 50 and ending elsewhere needs 50; a box from another
     * section ending here with bottom 400 needs 400. The result is 400, and an empty section gives
     * 0.
     */
    private int computeMinHeight(ISection section) throws ReportSDKException
    {
        int minHeight = 0;

        ReportObjects ros = section.getReportObjects();
        int count = ros.size();
        for (int i = 0; i < count; i ++)
        {
            IReportObject ro = (IReportObject)ros.getReportObject(i);
            int sectionBottom;
            if (ro instanceof IDrawingObject)
            {
                IDrawingObject drawingObject = (IDrawingObject)ro;
                if (drawingObject.getEndSectionName().equalsIgnoreCase(section.getName()))
                {
                    // A drawing object that ends in its own section needs room down to the larger
                    // of its top and its bottom.
                    if (ro.getTop() > drawingObject.getBottom())
                        sectionBottom = ro.getTop();
                    else
                        sectionBottom = drawingObject.getBottom();
                }
                else
                {
                    // Ending in another section, the object needs only its top to lie within this
                    // one.
                    sectionBottom = ro.getTop();
                }
            }
            else
            {
                // normal object
                sectionBottom = ro.getTop()+ro.getHeight();
            }

            if (sectionBottom>minHeight)
            {
                minHeight = sectionBottom;
            }
        }

        // Drawing objects that start elsewhere and end here need room down to their bottom.
        ros = findObjectsEndingInSection(section.getName());
        count = ros.size();
        for (int i = 0; i < count; i ++)
        {
            IDrawingObject ro = (IDrawingObject)ros.getReportObject(i);
            int sectionBottom= ro.getBottom();
            if (sectionBottom > minHeight)
            {
                minHeight = sectionBottom;
            }
        }

        return minHeight;
    }

    /**
     * Removes a section and then reattaches drawing objects that ended in it to the neighbouring
     * section chosen by findNamedSection. It throws if the section is not in the report or is the
     * last one in its area.
     */
    public void remove(ISection section) throws ReportSDKException
    {
        this.reportDefController.checkModifyAllowed();

        if (section == null)
        {
            throw new IllegalArgumentException();
        }

        // find the area that contains this section
        IArea[] hostAreas = new IArea[1];
        // Returns the section's index within its area and stores that area in hostAreas[0].
        int position = this.reportDefController.findSectionArea(section, hostAreas);
        if (position == -1 || hostAreas[0] == null)
        {
            ReportDefControllerException.throwReportDefControllerException(
                -2147213279,
                    SDKResourceManager.getString("Error_SectionNotFound", this.locale));
        }

        // check whether the host area has a single section
        if (hostAreas[0].getSections().size() < 2)
        {
            // the host area has a single Section
            ReportDefControllerException.throwReportDefControllerException(
                -2147213278,
                    SDKResourceManager.getString("Error_CannotRemoveLastSection", this.locale));
        }

        String sectionName = section.getName();
        // Looked up before removal, while the name still matches a section.
        ISection expandingSection = findNamedSection(sectionName);
        String dstSectionName = expandingSection.getName();
        int dstSectionHeight = 0;

        // check if the removing section is the first one
        Sections sections = this.reportDefController.getReportDefinition().getAreas().getArea(0).getSections();
        // Only when the removed section is the report's first do moved objects end at bottom 0 of
        // the following section. Otherwise they end at the last unit of the previous section: a
        // height of 240 gives 239, and a height of 0 stays 0.
        if (sectionName.equalsIgnoreCase(sections.getSection(0).getName()) == false)
        {
            int height = expandingSection.getHeight();
            if(height > 0)
            {
                dstSectionHeight = height - 1;
            }
        }

        // Remove all report objects in the section.
        this.reportDefController.getReportObjectController().removeAllObjects(section);

        // remove the section from the host
        ReportAction cmd = new RemoveSectionEdit();
        cmd.setController(this.reportDefController);
        cmd.setPropertyBag(this.reportDefController.createPropertyBag(hostAreas[0].getName(), section, position));
        this.reportDefController.executeCommand(cmd);

        // find all drawing objects that end in the removing section
        ReportObjects ros = findObjectsEndingInSection(sectionName);
        int count = ros.size();
        for (int i = 0; i < count; i++)
        {
            // adjust always the EndSection and bottom properties of this object
            IReportObject ro = ros.getReportObject(i);
            // A modified deep clone is passed to modifyObject together with the original object.
            IDrawingObject drawingObject = (IDrawingObject)((IClone)ro).clone(true);
            drawingObject.setEndSectionName(dstSectionName);

            // for now put max bottom = height-1
            drawingObject.setBottom(dstSectionHeight);

            this.reportDefController.getReportObjectController().modifyObject(ro, drawingObject, false, false);
        }
    }

    /**
     * Reduces area to its first section and empties that section of objects. Each pass removes the
     * current last section and re-reads the size, stopping at one, which remove would refuse
     * anyway. Example: with 4 sections it removes indexes 3, 2 and 1.
     */
    void clearAreaSections(IArea area) throws ReportSDKException
    {
        Sections sections = area.getSections();
        for (int i = sections.size(); i > 1; i = sections.size())
        {
            ISection section = sections.getSection(i-1);
            remove(section);
        }

        // remove all objects in the first section
        ISection section = sections.getSection(0);
        this.reportDefController.getReportObjectController().removeAllObjects(section);
    }

    /**
     * Removes the section at the bag's index from the named area, or does nothing if no area has
     * that name. The index is used as stored, without clamping.
     */
    void deleteSection(PropertyBag bag) throws ReportSDKException
    {
        String areaName = (String)bag.get("InsDelGeneric_HostName");
        int position = ((Integer)bag.get("InsDelGeneric_Index")).intValue();

        IArea area = this.reportDefController.findAreaByName(areaName);
        // nothing to do if the area no longer exists
        if (area == null)
        {
            return;
        }

        Sections sections = area.getSections();
        ISection section = sections.getSection(position);

        // remove section object
        sections.remove(position);
    }

    /**
     * Validates the new value and records old and new values in two property bags. It then
     * executes a ModifySectionEdit, or a MinHeightEdit for MinHeight, and after a rename retargets
     * drawing objects that ended at the old name. The section must be found in the report.
     */
    void modifySectionProperty(ISection section, String sectionProperty, Object value)
        throws ReportSDKException
    {
        // find the section
        IArea[] hostAreas = new IArea[1];
        int areaPosition = this.reportDefController.findSectionArea(section, hostAreas);
        if (areaPosition < 0)
        {
            ReportDefControllerException.throwReportDefControllerException(
                -2147213279,
                    SDKResourceManager.getString("Error_SectionNotFound", this.locale));
        }

        // validate the new value
        validateProperty(section, sectionProperty, value, true);

        if (value instanceof IClone)
        {
            // Cloning the value stops a later change to the caller's object from changing the
            // value held in the bag.
            value = ((IClone)value).clone(true);
        }

        Object oldValue = null;
        oldValue = getSectionProperty(section, sectionProperty, true);
        // null means getSectionProperty does not handle this property name.
        if (oldValue == null)
        {
            ReportDefControllerException.throwReportDefControllerException(
                -2147213278,
                    SDKResourceManager.getString("Error_PropertyNotSupported", this.locale));
        }

        // create the property bag to save the new and old property values
        PropertyBag newPropertyBag = new PropertyBag();
        newPropertyBag.put("ModifyGeneric_HostName",section.getName());
        // The bag is cloned before the property is put, so the two bags share only the host name
        // entry and then receive different values.
        PropertyBag oldPropertyBag = (PropertyBag)newPropertyBag.clone(true);
        newPropertyBag.put(sectionProperty, value);
        oldPropertyBag.put(sectionProperty, oldValue);

        ModifySectionEdit cmd = null;
        if (sectionProperty.equals(SECTION_PROP_MINHEIGHT))
        {
            cmd = new MinHeightEdit();
            cmd.setMinHeightMode(true);
        }
        else
        {
            cmd = new ModifySectionEdit();
        }
        cmd.setController(this.reportDefController);
        cmd.setPropertyBags(newPropertyBag, oldPropertyBag);

        // apply the new property
        this.reportDefController.executeCommand(cmd);

        // some properties may affect ad hoc objects ending in this section
        if (sectionProperty.equals(SECTION_PROP_NAME) == true)
        {
            // The section already carries the new name, so every section is searched for objects
            // ending at the old name.
            ReportObjects ros = findObjectsEndingInSection(oldValue.toString());
            int count = ros.size();
            for (int i = 0; i < count; i++)
            {
                // adjust the EndSection property of this object
                IReportObject ro = ros.getReportObject(i);
                IDrawingObject drawingObject = (IDrawingObject)((IClone)ro).clone(true);
                drawingObject.setEndSectionName(value.toString());

                this.reportDefController.getReportObjectController().modifyObject(ro, drawingObject, true, false);
            }
        }
    }

    /**
     * Applies each property of a bag from modifySectionProperty to the section named under
     * ModifyGeneric_HostName. It does nothing if that section is gone or if the bag holds at most
     * one entry.
     */
    void applyPropertyBag(PropertyBag bag) throws ReportSDKException
    {
        // apply section property bag
        String sectionName = (String)bag.get("ModifyGeneric_HostName");
        ISection section = this.reportDefController.findSectionByName(sectionName);
        if (section == null)
        {
            return;
        }

        IStrings propertyNames = bag.getPropertyIDs();
        int count = propertyNames.size();
        if (count <= 1)
        {
            // only the host name is in the bag
            return;
        }

        for (int i = 0; i < count; i++)
        {
            String propertyName = propertyNames.getString(i);
            Object value = bag.get(propertyName);

            if (sectionName.equalsIgnoreCase(propertyName))
            {
                continue;
            }

            applySectionProperty(section, propertyName, value);
        }
    }

    /**
     * Prepares a new section for insertion into host. An empty name is replaced by a generated
     * one; otherwise the name must be valid and unused. The width of the host's first section is
     * copied, the kind must match the host's, and a nonzero height must reach computeMinHeight.
     * Each report object the section holds is then validated.
     */
    private void validateNewSection(IArea host, ISection section) throws ReportSDKException
    {
        String sectionName = section.getName();
        if (sectionName == null || sectionName.length() <= 0)
        {
            section.setName(this.reportDefController.newSectionName(host));
        }
        else
        {
            // check if an object with same name already exists
            this.reportDefController.validateName(sectionName, ReportSDKError.invalidReportSectionName);

            ISection hostSection = this.reportDefController.findSectionByName(sectionName);
            if (hostSection != null)
            {
                ReportDefControllerException.throwReportDefControllerException(
                    -2147213281,
                        SDKResourceManager.getString("Error_ObjectAlreadyExists", this.locale));
            }
        }

        // inherit the width from the master section
        Sections sections = host.getSections();
        // The host must already hold at least one section.
        ISection masterSection = sections.getSection(0);
        section.setWidth(masterSection.getWidth());

        AreaSectionKind hostKind = host.getKind();
        AreaSectionKind sectionKind = section.getKind();
        if (hostKind != sectionKind)
        {
            ReportDefControllerException.throwReportDefControllerException(
                -2147213278,
                    SDKResourceManager.getString("Error_InvalidSectionKind", this.locale));
        }

        int newHeight = section.getHeight();
        if (newHeight != 0 && newHeight<computeMinHeight(section))
        {
            ReportDefControllerException.throwReportDefControllerException(
                -2147213278,
                    SDKResourceManager.getString("Error_InvalidSectionHeight", this.locale));
        }

        ReportObjects ros = section.getReportObjects();
        int count = ros.size();
        for (int i = 0; i < count; i ++)
        {
            IReportObject ro = ros.getReportObject(i);
            this.reportDefController.getReportObjectController().validateAndPrepareObject(section, ro);
        }
    }

    /**
     * Checks a new value: Name must be a String not already in use, Height an Integer of at least
     * computeMinHeight, and Format an ISectionFormat. A wrong type throws
     * IllegalArgumentException. Other names, including MinHeight and Width, pass unchecked.
     */
    private void validateProperty(ISection section, String sectionProperty, Object value, boolean isNew)
        throws ReportSDKException
    {
        if (sectionProperty.equals(SECTION_PROP_NAME) == true)
        {
            if (value instanceof String == false)
            {
                throw new IllegalArgumentException();
            }

            String name = (String)value;

            // check if an object with same name already exists
            if (this.reportDefController.nameExists(name) == true)
            {
                ReportDefControllerException.throwReportDefControllerException(
                    -2147213281,
                            SDKResourceManager.getString("Error_ObjectAlreadyExists", this.locale));
            }
        }
        else if (sectionProperty.equals(SECTION_PROP_HEIGHT) == true)
        {
            if (value instanceof Integer == false)
            {
                throw new IllegalArgumentException();
            }

            if (((Integer)value).intValue()<computeMinHeight(section))
            {
                ReportDefControllerException.throwReportDefControllerException(
                    -2147213278,
                        SDKResourceManager.getString("Error_InvalidSectionHeight", this.locale));
            }
        }
        else if (sectionProperty.equals(SECTION_PROP_FORMAT) == true)
        {
            if (value instanceof ISectionFormat == false)
            {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Uses the enum's string form as the property name, so it must equal one of the property
     * constants for the change to be supported.
     */
    public void setProperty(ISection section, ReportSectionPropertyEnum propertyName, Object value) throws ReportSDKException
    {
        this.reportDefController.checkModifyAllowed();
        modifySectionProperty(section, propertyName.toString(), value);
    }

    /**
     * Fits section heights to their content for the sections chosen by param. null means the whole
     * report; an Areas, IArea, Sections or ISection object is used directly; a String is tried as
     * an area name, then as a section name; an AreaSectionKind selects areas by kind. Objects
     * passed in directly are first checked to belong to the report, while those found by name or
     * kind are not. Any other param type does nothing.
     */
    public void autoFitSections(Object param) throws ReportSDKException
    {
        this.reportDefController.checkModifyAllowed();

        if (param == null)
        {
            // autosize the whole report
            Areas areas = this.reportDefController.getReportDefinition().getAreas();
            autoFitAreas(areas, false);
        }
        else
        {
            if (param instanceof Areas)
            {
                autoFitAreas((Areas)param, true);
            }
            else if (param instanceof IArea)
            {
                autoFitArea((IArea) param, true);
            }
            else if (param instanceof Sections)
            {
                autoFitSectionList((Sections) param, true);
            }
            else if (param instanceof ISection)
            {
                autoFitSection((ISection) param, true);
            }
            else if (param instanceof String)
            {
                String sectionOrAreaName = (String) param;
                IArea area = this.reportDefController.findAreaByName(sectionOrAreaName);
                if (area != null)
                {
                    autoFitArea(area, false);
                }
                else
                {
                    ISection section = this.reportDefController.findSectionByName(sectionOrAreaName);
                    if (section != null)
                    {
                        autoFitSection(section, false);
                    }
                    else
                    {
                        ReportDefControllerException.throwReportDefControllerException(
                            -2147213296,
                                SDKResourceManager.getString("Error_SectionNotFound", this.locale));
                    }
                }
            }
            else if (param instanceof AreaSectionKind)
            {
                Areas areas = getAreasByKind((AreaSectionKind)param);
                autoFitAreas(areas, false);
            }
        }
    }

    /**
     * A null list does nothing; each area is otherwise fitted in turn.
     */
    private void autoFitAreas(Areas areas, boolean isExactSearch) throws ReportSDKException
    {
        if (areas == null)
        {
            return;
        }

        int count = areas.size();
        for (int i=0; i < count; i++)
        {
            IArea area = areas.getArea(i);
            autoFitArea(area, isExactSearch);
        }
    }

    private void autoFitArea(IArea area, boolean isExactSearch) throws ReportSDKException
    {
        // find the area
        if (isExactSearch && this.reportDefController.findAreaIndex(area) < 0)
        {
            ReportDefControllerException.throwReportDefControllerException(
                -2147213280,
                    SDKResourceManager.getString("Error_AreaNotFound", this.locale));
        }

        // autosize all its sections
        Sections sections = area.getSections();
        // These sections come from an area already in hand, so they are not searched for again.
        autoFitSectionList(sections, false);
    }

    private void autoFitSectionList(Sections sectionList, boolean isExactSearch) throws ReportSDKException
    {
        if (sectionList == null)
        {
            return;
        }

        int count = sectionList.size();
        for (int i=0; i < count; i++)
        {
            ISection section = sectionList.getSection(i);
            autoFitSection(section, isExactSearch);
        }
    }

    /**
     * Sets the section's height to exactly computeMinHeight through the MinHeight property, so a
     * section can shrink as well as grow. Example: height 500 with a minimum of 320 becomes 320;
     * no edit is made when the two are equal.
     */
    private void autoFitSection(ISection section, boolean isExactSearch) throws ReportSDKException
    {
        this.reportDefController.checkModifyAllowed();

        if (section == null)
        {
            return;
        }

        if (isExactSearch == true)
        {
            // find the section
            IArea[] areas = new IArea[1];
            int position = this.reportDefController.findSectionArea(section, areas);
            if (position == -1 || areas[0] == null)
            {
                ReportDefControllerException.throwReportDefControllerException(
                    -2147213279,
                        SDKResourceManager.getString("Error_SectionNotFound", this.locale));
            }
        }

        // the basic algorithm for auto fit:
        // 1. compute the new min height of the section
        // 2. apply the new height

        int currentHeight = section.getHeight();
        int minHeight = computeMinHeight(section);
        if (minHeight != currentHeight)
        {
            modifySectionProperty(section, SECTION_PROP_MINHEIGHT, new Integer(minHeight));
        }
    }

    /**
     * For wholeReport, returns the definition's own Areas list. For any other kind, returns a new
     * list of the matching areas.
     */
    private Areas getAreasByKind(AreaSectionKind kind)
    {
        Areas areas = this.reportDefController.getReportDefinition().getAreas();
        if (kind == AreaSectionKind.wholeReport)
        {
            return areas;
        }

        Areas list = new Areas();

        // group header/footer kinds may match several areas; other kinds stop at the first match
        int count = areas.size();
        for (int i=0; i < count; i++)
        {
            IArea area = areas.getArea(i);
            AreaSectionKind areaKind = area.getKind();
            if (kind == areaKind)
            {
                list.add(area);

                if (kind != AreaSectionKind.groupHeader && kind != AreaSectionKind.groupFooter)
                   break;
            }
        }

        return list;
    }
}
