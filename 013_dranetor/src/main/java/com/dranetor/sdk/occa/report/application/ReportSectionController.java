/*
 * Edits the sections of a report definition (insert, delete, property changes and fitting height
 * to content) for a ReportDefController. Each public edit first checks that the document is
 * modifiable, validates the request, and then packs the change into a command (insert, delete,
 * generic modify or min-height modify) that the controller executes. The package-private methods
 * applyInsertSection, removeSectionFromBag and applyModifiedProperties take such a property bag
 * and change the section lists or section fields directly. Report objects are handled separately
 * through the ReportObjectController: they are added after the empty section is inserted and
 * removed before a section is deleted. Drawing objects record the name of the section they end in,
 * so deleting or renaming a section also rewrites those objects, and minimum heights take them
 * into account.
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

    private ReportDefController reportDefController;
    private Locale locale;
    public static final String SECTION_PROP_NAME = "Name";
    public static final String SECTION_PROP_HEIGHT = "Height";
    public static final String SECTION_PROP_WIDTH = "Width";
    public static final String SECTION_PROP_FORMAT = "Format";
    public static final String SECTION_PROP_LINKEDURI = "LinkedURI";
    private static final String MIN_HEIGHT_PROP_NAME = "MinHeight";

    /**
     * The locale is read once here and used for every error message this controller builds.
     */
    ReportSectionController(ReportDefController controller)
    {
        reportDefController = null;
        locale = null;
        reportDefController = controller;
        locale = reportDefController.getLocale();
    }

    /**
     * Inserts a copy of the section, never the caller's instance, and afterwards adds the caller's
     * report objects to the inserted section one by one. A negative or too-large index appends the
     * section.
     */
    public void add(ISection section, IArea area, int index)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        if(area == null || section == null)
            throw new IllegalArgumentException();
        ReportObjects reportobjects = section.getReportObjects();
        // The objects are detached only while cloning, so the copy that is validated and inserted
        // carries none of them.
        section.setReportObjects(null);
        ISection sectionCopy = (ISection)((IClone)section).clone(true);
        // Restoring the objects leaves the caller's section as it was passed in, and keeps the
        // collection that the loop below adds.
        section.setReportObjects(reportobjects);
        validateNewSection(area, sectionCopy);
        Sections sections = area.getSections();
        int sectionCount = sections.size();
        // Example: with 3 sections, an index of -1 or 7 becomes 3, so the section goes last.
        if(index < 0 || index > sectionCount)
            index = sectionCount;
        ReportCommand reportcommand = new InsertGenericCommand();
        reportcommand.setController(reportDefController);
        reportcommand.setPropertyData(reportDefController.createObjectBag(area.getName(), sectionCopy, index));
        reportDefController.executeCommand(reportcommand);
        ReportObjectController reportobjectcontroller = reportDefController.getReportObjectController();
        // applyInsertSection clones the section again, so the section in the tree is neither the
        // caller's nor sectionCopy. It can only be reached by name, which validateNewSection may
        // have generated.
        ISection insertedSection = reportDefController.findSectionByName(sectionCopy.getName());
        int objectCount = reportobjects.size();
        for(int k = 0; k < objectCount; k++)
            reportobjectcontroller.add(reportobjects.getReportObject(k), insertedSection, -1);

    }

    /**
     * Does nothing when the named area does not exist. The section in the bag is cloned once more,
     * so it stays separate from the one placed in the definition. The index is clamped in the same
     * way as in add.
     */
    void applyInsertSection(PropertyBag propertybag)
        throws ReportSDKException
    {
        String areaName = (String)propertybag.get("InsDelGeneric_HostName");
        int index = ((Integer)propertybag.get("InsDelGeneric_Index")).intValue();
        ISection section = (ISection)propertybag.get("InsDelGeneric_Object");
        IArea area = reportDefController.findAreaByName(areaName);
        if(area == null)
        {
            return;
        } else
        {
            ISection sectionCopy = (ISection)((IClone)section).clone(true);
            Sections sections = area.getSections();
            int sectionCount = sections.size();
            if(index < 0 || index > sectionCount)
                index = sectionCount;
            sections.add(index, sectionCopy);
            return;
        }
    }

    /**
     * Returns null for names it does not support, and modifySectionProperty turns that null into a
     * "property not supported" error. MinHeight reports the current height, because no separate
     * minimum is stored. When cloneFormat is set, the format comes back as a copy, so an undo bag
     * holding it is not changed by later edits to the live format.
     */
    private Object getSectionProperty(ISection isection, String propertyName, boolean cloneFormat)
    {
        if(isection == null || propertyName == null)
            throw new IllegalArgumentException();
        if(propertyName.equals("Name"))
            return isection.getName();
        if(propertyName.equals("Height") || propertyName.equals("MinHeight"))
            return new Integer(isection.getHeight());
        if(propertyName.equals("Width"))
            return new Integer(isection.getWidth());
        if(propertyName.equals("Format"))
        {
            ISectionFormat isectionformat = isection.getFormat();
            if(cloneFormat)
                return ((IClone)isectionformat).clone(true);
            else
                return isectionformat;
        } else
        {
            return null;
        }
    }

    /**
     * Setting the same name again returns before validateName runs. A Height or MinHeight value
     * that is not an Integer, and any unknown property name, is silently ignored. A format is
     * copied into the section's existing format object rather than replacing it.
     */
    private void setSectionProperty(ISection isection, String propertyName, Object value)
        throws ReportSDKException
    {
        if(isection == null || propertyName == null)
            throw new IllegalArgumentException();
        if(propertyName.equals("Name"))
        {
            String name = value.toString();
            if(name.equals(isection.getName()))
                return;
            reportDefController.validateName(name, ReportSDKError.invalidReportSectionName);
            isection.setName(name);
            return;
        }
        if(propertyName.equals("Height") || propertyName.equals("MinHeight"))
        {
            if(value instanceof Integer)
                isection.setHeight(((Integer)value).intValue());
            return;
        }
        if(propertyName.equals("Format") && (value instanceof ISectionFormat))
            ((IClone)(ISectionFormat)value).copyTo(isection.getFormat(), true);
    }

    /**
     * Searches every section of every area, except the named one, for drawing objects whose end
     * section name matches (ignoring case). Objects held by the named section itself are skipped.
     * An empty name is rejected with an error.
     */
    private ReportObjects findDrawingObjectsEndingIn(String sectionName)
        throws ReportSDKException
    {
        ReportObjects reportobjects = new ReportObjects();
        if(sectionName.length() == 0)
            ReportDefControllerException.throwReportDefControllerException(ReportSDKError._invalidReportSectionName, SDKResourceManager.getString("Error_NoObjectName", locale));
        Areas areas = reportDefController.reportDefinition.getAreas();
        int areaCount = areas.size();
        for(int j = 0; j < areaCount; j++)
        {
            Sections sections = areas.getArea(j).getSections();
            int sectionCount = sections.size();
            for(int l = 0; l < sectionCount; l++)
            {
                ISection isection = sections.getSection(l);
                if(sectionName.equalsIgnoreCase(isection.getName()))
                    continue;
                ReportObjects sectionObjects = isection.getReportObjects();
                int objectCount = sectionObjects.size();
                for(int j1 = 0; j1 < objectCount; j1++)
                {
                    IReportObject ireportobject = sectionObjects.getReportObject(j1);
                    if(!(ireportobject instanceof IDrawingObject))
                        continue;
                    IDrawingObject idrawingobject = (IDrawingObject)ireportobject;
                    if(sectionName.equalsIgnoreCase(idrawingobject.getEndSectionName()))
                        reportobjects.add(ireportobject);
                }

            }

        }

        return reportobjects;
    }

    /**
     * Despite its name, this returns the neighbour of the named section in overall area order.
     * That is the section just before it, or the one after it when the named section comes first.
     * Example: with sections A, B and C, "B" gives A and "A" gives B. A name that is not found, or
     * a section with no other section in the whole report, ends in the not-found error.
     */
    private ISection findSectionIgnoreCase(String sectionName)
        throws ReportSDKException
    {
        if(sectionName.length() == 0)
            ReportDefControllerException.throwReportDefControllerException(ReportSDKError._invalidReportSectionName, SDKResourceManager.getString("Error_NoObjectName", locale));
        ISection previous = null;
        Areas areas = reportDefController.reportDefinition.getAreas();
        boolean beforeNamed = true;
        int areaCount = areas.size();
        for(int j = 0; j < areaCount; j++)
        {
            Sections sections = areas.getArea(j).getSections();
            int sectionCount = sections.size();
            for(int l = 0; l < sectionCount; l++)
            {
                ISection section = sections.getSection(l);
                if(sectionName.equalsIgnoreCase(section.getName()))
                {
                    // A section was seen before the match, so that preceding section is the
                    // neighbour.
                    if(previous != null)
                        return previous;
                    beforeNamed = false;
                    continue;
                }
                // This is reached only for the first section after a match that had no
                // predecessor.
                if(!beforeNamed)
                    return section;
                previous = section;
            }

        }

        ReportDefControllerException.throwReportDefControllerException(0x80042021, SDKResourceManager.getString("Error_SectionNotFound", locale));
        return null;
    }

    /**
     * The minimum height is the largest bottom edge of any content in the section. An ordinary
     * object counts as top plus height. A drawing object that ends in this section counts as the
     * larger of its top and bottom. A drawing object that ends elsewhere counts only its top,
     * since its bottom is measured in its end section. Example: a text at top 100 with height 50
     * gives 150, and a line ending here with top 20 and bottom 300 gives 300, so the minimum is
     * 300. Drawing objects held by other sections but ending here then add their bottom.
     */
    private int computeMinHeight(ISection isection)
        throws ReportSDKException
    {
        int minHeight = 0;
        ReportObjects reportobjects = isection.getReportObjects();
        int objectCount = reportobjects.size();
        int k = 0;
        do
        {
            if(k >= objectCount)
                break;
            IReportObject ireportobject = reportobjects.getReportObject(k);
            int bottom = 0;
            if(ireportobject instanceof IDrawingObject)
            {
                IDrawingObject idrawingobject = (IDrawingObject)ireportobject;
                if(idrawingobject.getEndSectionName().equalsIgnoreCase(isection.getName()))
                    bottom = idrawingobject.getTop() <= idrawingobject.getBottom() ? idrawingobject.getBottom() : idrawingobject.getTop();
                else
                    bottom = idrawingobject.getTop();
            } else
            {
                bottom = ireportobject.getTop() + ireportobject.getHeight();
            }
            if(bottom > minHeight)
                minHeight = bottom;
            k++;
        } while(true);
        ReportObjects endingObjects = findDrawingObjectsEndingIn(isection.getName());
        int endingCount = endingObjects.size();
        for(int j1 = 0; j1 < endingCount; j1++)
        {
            IDrawingObject endingObject = (IDrawingObject)endingObjects.getReportObject(j1);
            int endingBottom = endingObject.getBottom();
            if(endingBottom > minHeight)
                minHeight = endingBottom;
        }

        return minHeight;
    }

    /**
     * Refuses to remove the only section of its area. The section's objects are removed first and
     * then the delete command runs. Drawing objects elsewhere that ended in the removed section
     * are then moved to end in its neighbour.
     */
    public void remove(ISection isection)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        if(isection == null)
            throw new IllegalArgumentException();
        IArea aiarea[] = new IArea[1];
        int sectionIndex = reportDefController.findSectionArea(isection, aiarea);
        if(sectionIndex == -1 || aiarea[0] == null)
            ReportDefControllerException.throwReportDefControllerException(0x80042021, SDKResourceManager.getString("Error_SectionNotFound", locale));
        if(aiarea[0].getSections().size() < 2)
            ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_CannotRemoveLastSection", locale));
        String name = isection.getName();
        // The neighbour has to be found before the delete, because afterwards the name no longer
        // exists in the definition.
        ISection neighbour = findSectionIgnoreCase(name);
        String neighbourName = neighbour.getName();
        int newBottom = 0;
        // Removing the very first section makes the next section the neighbour, so the moved
        // objects end at its top, 0. Otherwise they end on the last unit of the preceding
        // neighbour. Example: a neighbour height of 720 gives a bottom of 719.
        if(!name.equalsIgnoreCase(reportDefController.getReportDefinition().getAreas().getArea(0).getSections().getSection(0).getName()))
        {
            int neighbourHeight = neighbour.getHeight();
            if(neighbourHeight > 0)
                newBottom = neighbourHeight - 1;
        }
        reportDefController.getReportObjectController().removeAllObjects(isection);
        ReportCommand reportcommand = new DeleteGenericCommand();
        reportcommand.setController(reportDefController);
        reportcommand.setPropertyData(reportDefController.createObjectBag(aiarea[0].getName(), isection, sectionIndex));
        reportDefController.executeCommand(reportcommand);
        ReportObjects reportobjects = findDrawingObjectsEndingIn(name);
        int objectCount = reportobjects.size();
        for(int i1 = 0; i1 < objectCount; i1++)
        {
            IReportObject ireportobject = reportobjects.getReportObject(i1);
            // Each object is changed by passing the original together with a modified clone, so
            // that the report object controller applies the change.
            IDrawingObject idrawingobject = (IDrawingObject)((IClone)ireportobject).clone(true);
            idrawingobject.setEndSectionName(neighbourName);
            idrawingobject.setBottom(newBottom);
            reportDefController.getReportObjectController().modifyObject(ireportobject, idrawingobject, false, false);
        }

    }

    /**
     * Deletes sections from the end, re-reading the size each pass, until one remains, and then
     * clears that last section's objects. Every deletion goes through remove, so it is checked and
     * issued as a command.
     */
    void trimArea(IArea iarea)
        throws ReportSDKException
    {
        Sections sections = iarea.getSections();
        int i = 0;
        for(i = sections.size(); i > 1; i = sections.size())
            remove(sections.getSection(i - 1));

        reportDefController.getReportObjectController().removeAllObjects(sections.getSection(0));
    }

    /**
     * Removes the section at the index stored in the bag from the named area; a missing area
     * leaves everything unchanged.
     */
    void removeSectionFromBag(PropertyBag propertybag)
        throws ReportSDKException
    {
        String areaName = (String)propertybag.get("InsDelGeneric_HostName");
        int index = ((Integer)propertybag.get("InsDelGeneric_Index")).intValue();
        IArea iarea = reportDefController.findAreaByName(areaName);
        if(iarea == null)
        {
            return;
        } else
        {
            Sections sections = iarea.getSections();
            sections.getSection(index);
            sections.remove(index);
            return;
        }
    }

    /**
     * Builds a command carrying the new value and the old value of one section property. The
     * incoming value is cloned when possible, so later changes by the caller do not reach the
     * command. Only Name, Height and Format are validated here; a MinHeight value is not compared
     * with the computed minimum.
     */
    void modifySectionProperty(ISection isection, String propertyName, Object value)
        throws ReportSDKException
    {
        IArea aiarea[] = new IArea[1];
        if(reportDefController.findSectionArea(isection, aiarea) < 0)
            ReportDefControllerException.throwReportDefControllerException(0x80042021, SDKResourceManager.getString("Error_SectionNotFound", locale));
        validateSectionProperty(isection, propertyName, value, true);
        if(value instanceof IClone)
            value = ((IClone)value).clone(true);
        Object oldValue = null;
        // The old value is read with the format cloned, so the undo bag does not share the live
        // format object.
        if((oldValue = getSectionProperty(isection, propertyName, true)) == null)
            ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_PropertyNotSupported", locale));
        PropertyBag newValues = new PropertyBag();
        newValues.put("ModifyGeneric_HostName", isection.getName());
        // Cloned while it holds only the host name. This gives one bag with the new value and one
        // with the old; after a rename the section is found by its new name, so undo is keyed by it.
        PropertyBag oldValues = (PropertyBag)newValues.clone(true);
        if(propertyName.equals("Name"))
            oldValues.put("ModifyGeneric_HostName", value);
        newValues.put(propertyName, value);
        oldValues.put(propertyName, oldValue);
        ModifyGenericCommand reportcommand = null;
        // MinHeight gets its own command type with auto-fit set; every other property uses the
        // generic modify command.
        if(propertyName.equals("MinHeight"))
        {
            ModifyMinHeightCommand minHeightCommand = new ModifyMinHeightCommand();
            minHeightCommand.setAutoFit(true);
            reportcommand = minHeightCommand;
        } else
        {
            reportcommand = new ModifyGenericCommand();
        }
        reportcommand.setController(reportDefController);
        reportcommand.setPropertyBags(newValues, oldValues);
        reportDefController.executeCommand(reportcommand);
        // After a rename, drawing objects that still name the old section as their end are moved
        // to the new name, so they keep ending in the same section.
        if(propertyName.equals("Name"))
        {
            String oldName = oldValue.toString();
            ReportObjects reportobjects = findDrawingObjectsEndingIn(oldName);
            int objectCount = reportobjects.size();
            for(int j = 0; j < objectCount; j++)
            {
                IReportObject ireportobject = reportobjects.getReportObject(j);
                IDrawingObject idrawingobject = (IDrawingObject)((IClone)ireportobject).clone(true);
                idrawingobject.setEndSectionName(value.toString());
                reportDefController.getReportObjectController().modifyObject(ireportobject, idrawingobject, true, false);
            }

        }
    }

    /**
     * Looks up the section by the bag's host name and does nothing if it is not found. A bag that
     * holds only the host name has nothing to apply. Every other entry is applied through
     * setSectionProperty in the bag's own order. This is what lets an undo bag keyed by a new name
     * rename the section back.
     */
    void applyModifiedProperties(PropertyBag propertybag)
        throws ReportSDKException
    {
        String sectionName = (String)propertybag.get("ModifyGeneric_HostName");
        ISection isection = reportDefController.findSectionByName(sectionName);
        if(isection == null)
        {
            return;
        } else
        {
            IStrings istrings = propertybag.getPropertyIDs();
            int propertyCount = istrings.size();
            if(propertyCount <= 1)
                return;
            for(int j = 0; j < propertyCount; j++)
            {
                String propertyName = istrings.getString(j);
                Object value = propertybag.get(propertyName);
                if(!propertyName.equals("ModifyGeneric_HostName"))
                    setSectionProperty(isection, propertyName, value);
            }

            return;
        }
    }

    /**
     * Gives an unnamed section a generated name; otherwise the name must be valid and not already
     * used by a section. The width is always copied from the area's first section, and the section
     * kind must equal the area kind. A height of 0 skips the minimum-height check, while any other
     * height must be at least computeMinHeight. Each contained object is validated by the report
     * object controller.
     */
    private void validateNewSection(IArea iarea, ISection isection)
        throws ReportSDKException
    {
        String name = isection.getName();
        if(name == null || name.length() <= 0)
        {
            name = reportDefController.createSectionName(iarea);
            isection.setName(name);
        } else
        {
            reportDefController.validateName(name, ReportSDKError.invalidReportSectionName);
            ISection existing = reportDefController.findSectionByName(name);
            if(existing != null)
                ReportDefControllerException.throwReportDefControllerException(0x8004201F, SDKResourceManager.getString("Error_ObjectAlreadyExists", locale));
        }
        Sections sections = iarea.getSections();
        isection.setWidth(sections.getSection(0).getWidth());
        if(iarea.getKind() != isection.getKind())
            ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_InvalidSectionKind", locale));
        int height = isection.getHeight();
        if(height != 0)
        {
            int minHeight = computeMinHeight(isection);
            if(height < minHeight)
                ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_InvalidSectionHeight", locale));
        }
        ReportObjects reportobjects = isection.getReportObjects();
        int objectCount = reportobjects.size();
        for(int l = 0; l < objectCount; l++)
        {
            IReportObject ireportobject = reportobjects.getReportObject(l);
            reportDefController.getReportObjectController().validateReportObject(isection, ireportobject);
        }

    }

    /**
     * Name must be a String that isNameTaken rejects as unused, Height must be an Integer no
     * smaller than the computed minimum, and Format must be an ISectionFormat. Any other property
     * name passes here, and unsupported names are caught later by getSectionProperty.
     */
    private void validateSectionProperty(ISection isection, String propertyName, Object value, boolean strict)
        throws ReportSDKException
    {
        if(propertyName.equals("Name"))
        {
            if(!(value instanceof String))
                throw new IllegalArgumentException();
            String name = (String)value;
            if(reportDefController.isNameTaken(name))
                ReportDefControllerException.throwReportDefControllerException(0x8004201F, SDKResourceManager.getString("Error_ObjectAlreadyExists", locale));
        } else
        if(propertyName.equals("Height"))
        {
            if(!(value instanceof Integer))
                throw new IllegalArgumentException();
            int height = ((Integer)value).intValue();
            int minHeight = computeMinHeight(isection);
            if(height < minHeight)
                ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_InvalidSectionHeight", locale));
        } else
        if(propertyName.equals("Format") && !(value instanceof ISectionFormat))
            throw new IllegalArgumentException();
    }

    /**
     * The enum's toString value is used directly as the property name, so it must match one of the
     * names that modifySectionProperty handles.
     */
    public void setProperty(ISection isection, ReportSectionPropertyEnum e, Object obj)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        modifySectionProperty(isection, e.toString(), obj);
    }

    /**
     * Chooses the scope from the argument's type. Null means every area; collections, areas and
     * sections passed in are checked for membership in this report; a String is resolved by name,
     * first as an area and then as a section; an AreaSectionKind selects areas of that kind.
     * Objects found by the controller itself skip the membership check, and an argument of any
     * other type does nothing.
     */
    public void autoFitSections(Object obj)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        if(obj == null)
        {
            Areas areas = reportDefController.getReportDefinition().getAreas();
            autoFitAreas(areas, false);
            return;
        }
        if(obj instanceof Areas)
        {
            Areas areas = (Areas)obj;
            autoFitAreas(areas, true);
            return;
        }
        if(obj instanceof IArea)
        {
            IArea iarea = (IArea)obj;
            autoFitArea(iarea, true);
            return;
        }
        if(obj instanceof Sections)
        {
            Sections sections = (Sections)obj;
            autoFitSectionList(sections, true);
            return;
        }
        if(obj instanceof ISection)
        {
            ISection isection = (ISection)obj;
            autoFitSection(isection, true);
            return;
        }
        if(obj instanceof String)
        {
            String name = (String)obj;
            IArea area = reportDefController.findAreaByName(name);
            if(area != null)
            {
                autoFitArea(area, false);
                return;
            }
            ISection section = reportDefController.findSectionByName(name);
            if(section != null)
            {
                autoFitSection(section, false);
                return;
            } else
            {
                ReportDefControllerException.throwReportDefControllerException(0x80042010, SDKResourceManager.getString("Error_SectionNotFound", locale));
                return;
            }
        }
        if(obj instanceof AreaSectionKind)
        {
            AreaSectionKind areasectionkind = (AreaSectionKind)obj;
            Areas areas = getAreasOfKind(areasectionkind);
            autoFitAreas(areas, false);
            return;
        } else
        {
            return;
        }
    }

    private void autoFitAreas(Areas areas, boolean checkMembership)
        throws ReportSDKException
    {
        if(areas == null)
            return;
        int areaCount = areas.size();
        for(int j = 0; j < areaCount; j++)
        {
            IArea iarea = areas.getArea(j);
            autoFitArea(iarea, checkMembership);
        }

    }

    /**
     * Once the area passes the membership check, its own sections are fitted without checking each
     * one again.
     */
    private void autoFitArea(IArea iarea, boolean checkMembership)
        throws ReportSDKException
    {
        if(checkMembership)
        {
            int i = reportDefController.indexOfAreaWithContent(iarea);
            if(i < 0)
                ReportDefControllerException.throwReportDefControllerException(0x80042020, SDKResourceManager.getString("Error_AreaNotFound", locale));
        }
        Sections sections = iarea.getSections();
        autoFitSectionList(sections, false);
    }

    private void autoFitSectionList(Sections sections, boolean checkMembership)
        throws ReportSDKException
    {
        if(sections == null)
            return;
        int sectionCount = sections.size();
        for(int j = 0; j < sectionCount; j++)
        {
            ISection isection = sections.getSection(j);
            autoFitSection(isection, checkMembership);
        }

    }

    /**
     * Sets the height to exactly the computed minimum, so a section can shrink as well as grow.
     * Example: height 500 with content reaching 300 becomes 300. When the height already equals
     * the minimum, no command is issued.
     */
    private void autoFitSection(ISection isection, boolean checkMembership)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        if(isection == null)
            return;
        if(checkMembership)
        {
            IArea aiarea[] = new IArea[1];
            int sectionIndex = reportDefController.findSectionArea(isection, aiarea);
            if(sectionIndex == -1 || aiarea[0] == null)
                ReportDefControllerException.throwReportDefControllerException(0x80042021, SDKResourceManager.getString("Error_SectionNotFound", locale));
        }
        int height = isection.getHeight();
        int minHeight = computeMinHeight(isection);
        if(minHeight != height)
        {
            Integer integer = new Integer(minHeight);
            modifySectionProperty(isection, "MinHeight", integer);
        }
    }

    /**
     * For wholeReport this returns the definition's own Areas collection. For any other kind it
     * builds a new collection of the matching areas.
     */
    private Areas getAreasOfKind(AreaSectionKind areasectionkind)
    {
        Areas areas = reportDefController.getReportDefinition().getAreas();
        if(areasectionkind == AreaSectionKind.wholeReport)
            return areas;
        Areas areasOfKind = new Areas();
        int areaCount = areas.size();
        for(int j = 0; j < areaCount; j++)
        {
            IArea iarea = areas.getArea(j);
            AreaSectionKind kind = iarea.getKind();
            if(areasectionkind == kind)
            {
                areasOfKind.add(iarea);
                // group headers and footers can occur several times; other kinds only once
                if(areasectionkind != AreaSectionKind.groupHeader && areasectionkind != AreaSectionKind.groupFooter)
                    return areasOfKind;
            }
        }

        return areasOfKind;
    }

}
