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
     * The locale is read once here and used for every error message.
     */
    ReportSectionController(ReportDefController controller)
    {
        reportDefController = null;
        locale = null;
        reportDefController = controller;
        locale = reportDefController.getLocale();
    }

    public void add(ISection section, IArea area, int index)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        if(area == null || section == null)
            throw new IllegalArgumentException();
        // The objects are detached while cloning, so the inserted copy starts empty and the
        // caller's section gets its objects back. They are then added one by one through the
        // object controller after the insert.
        ReportObjects reportobjects = section.getReportObjects();
        section.setReportObjects(null);
        ISection isection = (ISection)((IClone)section).clone(true);
        section.setReportObjects(reportobjects);
        validateNewSection(area, isection);
        Sections sections = area.getSections();
        int i = sections.size();
        // An index outside 0..size appends at the end.
        if(index < 0 || index > i)
            index = i;
        ReportCommand reportcommand = new InsertGenericCommand();
        reportcommand.setController(reportDefController);
        reportcommand.setPropertyData(reportDefController.createObjectBag(area.getName(), isection, index));
        reportDefController.executeCommand(reportcommand);
        ReportObjectController reportobjectcontroller = reportDefController.getReportObjectController();
        // Looked up by the clone's name, which validateNewSection may have generated, so the
        // objects land in the inserted section.
        ISection isection1 = reportDefController.findSectionByName(isection.getName());
        int j = reportobjects.size();
        for(int k = 0; k < j; k++)
            reportobjectcontroller.add(reportobjects.getReportObject(k), isection1, -1);

    }

    void applyInsertSection(PropertyBag propertybag)
        throws ReportSDKException
    {
        String s = (String)propertybag.get("InsDelGeneric_HostName");
        int i = ((Integer)propertybag.get("InsDelGeneric_Index")).intValue();
        ISection isection = (ISection)propertybag.get("InsDelGeneric_Object");
        IArea iarea = reportDefController.findAreaByName(s);
        if(iarea == null)
        {
            return;
        } else
        {
            // Cloned again, so the section placed in the report is a separate object from the one
            // kept in the property bag.
            ISection isection1 = (ISection)((IClone)isection).clone(true);
            Sections sections = iarea.getSections();
            int j = sections.size();
            if(i < 0 || i > j)
                i = j;
            sections.add(i, isection1);
            return;
        }
    }

    private Object getSectionProperty(ISection isection, String s, boolean flag)
    {
        if(isection == null || s == null)
            throw new IllegalArgumentException();
        if(s.equals("Name"))
            return isection.getName();
        if(s.equals("Height") || s.equals("MinHeight"))
            return new Integer(isection.getHeight());
        if(s.equals("Width"))
            return new Integer(isection.getWidth());
        if(s.equals("Format"))
        {
            ISectionFormat isectionformat = isection.getFormat();
            if(flag)
                return ((IClone)isectionformat).clone(true);
            else
                return isectionformat;
        } else
        {
            return null;
        }
    }

    private void setSectionProperty(ISection isection, String s, Object obj)
        throws ReportSDKException
    {
        if(isection == null || s == null)
            throw new IllegalArgumentException();
        if(s.equals("Name"))
        {
            String s1 = obj.toString();
            // Setting a section's own name again is a no-op and skips name validation.
            if(s1.equals(isection.getName()))
                return;
            reportDefController.validateName(s1, ReportSDKError.invalidReportSectionName);
            isection.setName(s1);
            return;
        }
        // MinHeight writes the plain height, and a non-Integer value is ignored.
        if(s.equals("Height") || s.equals("MinHeight"))
        {
            if(obj instanceof Integer)
                isection.setHeight(((Integer)obj).intValue());
            return;
        }
        // The format is copied into the section's existing format object rather than replacing it.
        // Other property names, such as Width, are ignored.
        if(s.equals("Format") && (obj instanceof ISectionFormat))
            ((IClone)(ISectionFormat)obj).copyTo(isection.getFormat(), true);
    }

    /**
     * Collects drawing objects in sections other than the named one whose end section has that
     * name, compared case-insensitively. An empty name throws before any search.
     */
    private ReportObjects findDrawingObjectsEndingIn(String s)
        throws ReportSDKException
    {
        ReportObjects reportobjects = new ReportObjects();
        if(s.length() == 0)
            ReportDefControllerException.throwReportDefControllerException(0x80042010, SDKResourceManager.getString("Error_NoObjectName", locale));
        Areas areas = reportDefController.reportDefinition.getAreas();
        int i = areas.size();
        for(int j = 0; j < i; j++)
        {
            Sections sections = areas.getArea(j).getSections();
            int k = sections.size();
            for(int l = 0; l < k; l++)
            {
                ISection isection = sections.getSection(l);
                if(s.equalsIgnoreCase(isection.getName()))
                    continue;
                ReportObjects reportobjects1 = isection.getReportObjects();
                int i1 = reportobjects1.size();
                for(int j1 = 0; j1 < i1; j1++)
                {
                    IReportObject ireportobject = reportobjects1.getReportObject(j1);
                    if(!(ireportobject instanceof IDrawingObject))
                        continue;
                    IDrawingObject idrawingobject = (IDrawingObject)ireportobject;
                    if(s.equalsIgnoreCase(idrawingobject.getEndSectionName()))
                        reportobjects.add(ireportobject);
                }

            }

        }

        return reportobjects;
    }

    /**
     * Returns a neighbour of the named section, not the section itself. That is the section just
     * before it in report order, or the one just after it when it is the report's first section.
     * Throws when the name is empty or absent, or when the named section is the only one.
     */
    private ISection findSectionIgnoreCase(String s)
        throws ReportSDKException
    {
        if(s.length() == 0)
            ReportDefControllerException.throwReportDefControllerException(0x80042010, SDKResourceManager.getString("Error_NoObjectName", locale));
        ISection isection = null;
        Areas areas = reportDefController.reportDefinition.getAreas();
        boolean flag = true;
        int i = areas.size();
        for(int j = 0; j < i; j++)
        {
            Sections sections = areas.getArea(j).getSections();
            int k = sections.size();
            for(int l = 0; l < k; l++)
            {
                ISection isection1 = sections.getSection(l);
                if(s.equalsIgnoreCase(isection1.getName()))
                {
                    if(isection != null)
                        return isection;
                    flag = false;
                    continue;
                }
                if(!flag)
                    return isection1;
                isection = isection1;
            }

        }

        ReportDefControllerException.throwReportDefControllerException(0x80042021, SDKResourceManager.getString("Error_SectionNotFound", locale));
        return null;
    }

    /**
     * Returns the lowest point any object reaches in the section, which is the smallest height the
     * section may have. An ordinary object counts top plus height. A drawing object that ends in
     * this section counts the larger of its top and bottom, and one that ends elsewhere counts
     * only its top. Drawing objects that start in other sections and end here count their bottom.
     * Example: a field at top 120 with height 200 gives 320, a line here from 50 to 400 gives 400,
     * and a box ending here at bottom 180 gives 180, so the result is 400. A section with no
     * objects gives 0.
     */
    private int computeMinHeight(ISection isection)
        throws ReportSDKException
    {
        int i = 0;
        ReportObjects reportobjects = isection.getReportObjects();
        int j = reportobjects.size();
        int k = 0;
        do
        {
            if(k >= j)
                break;
            IReportObject ireportobject = reportobjects.getReportObject(k);
            int l = 0;
            if(ireportobject instanceof IDrawingObject)
            {
                IDrawingObject idrawingobject = (IDrawingObject)ireportobject;
                if(idrawingobject.getEndSectionName().equalsIgnoreCase(isection.getName()))
                    l = idrawingobject.getTop() <= idrawingobject.getBottom() ? idrawingobject.getBottom() : idrawingobject.getTop();
                else
                    l = idrawingobject.getTop();
            } else
            {
                l = ireportobject.getTop() + ireportobject.getHeight();
            }
            if(l > i)
                i = l;
            k++;
        } while(true);
        ReportObjects reportobjects1 = findDrawingObjectsEndingIn(isection.getName());
        int i1 = reportobjects1.size();
        for(int j1 = 0; j1 < i1; j1++)
        {
            IDrawingObject idrawingobject1 = (IDrawingObject)reportobjects1.getReportObject(j1);
            int k1 = idrawingobject1.getBottom();
            if(k1 > i)
                i = k1;
        }

        return i;
    }

    public void remove(ISection isection)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        if(isection == null)
            throw new IllegalArgumentException();
        IArea aiarea[] = new IArea[1];
        int i = reportDefController.findSectionArea(isection, aiarea);
        if(i == -1 || aiarea[0] == null)
            ReportDefControllerException.throwReportDefControllerException(0x80042021, SDKResourceManager.getString("Error_SectionNotFound", locale));
        // A section can be removed only while its area keeps at least one other.
        if(aiarea[0].getSections().size() < 2)
            ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_CannotRemoveLastSection", locale));
        String s = isection.getName();
        ISection isection1 = findSectionIgnoreCase(s);
        String s1 = isection1.getName();
        int j = 0;
        // Drawing objects that ended in the removed section are re-anchored to the neighbour. When
        // the neighbour precedes it, they go to its last line, height minus 1, so height 300 gives
        // 299. When the removed section is the report's first, they go to 0, the top of the
        // following section.
        if(!s.equalsIgnoreCase(reportDefController.getReportDefinition().getAreas().getArea(0).getSections().getSection(0).getName()))
        {
            int k = isection1.getHeight();
            if(k > 0)
                j = k - 1;
        }
        reportDefController.getReportObjectController().removeAllObjects(isection);
        ReportCommand reportcommand = new DeleteGenericCommand();
        reportcommand.setController(reportDefController);
        reportcommand.setPropertyData(reportDefController.createObjectBag(aiarea[0].getName(), isection, i));
        reportDefController.executeCommand(reportcommand);
        // Searched after the delete, so only drawing objects in the remaining sections are found.
        ReportObjects reportobjects = findDrawingObjectsEndingIn(s);
        int l = reportobjects.size();
        for(int i1 = 0; i1 < l; i1++)
        {
            IReportObject ireportobject = reportobjects.getReportObject(i1);
            IDrawingObject idrawingobject = (IDrawingObject)((IClone)ireportobject).clone(true);
            idrawingobject.setEndSectionName(s1);
            idrawingobject.setBottom(j);
            reportDefController.getReportObjectController().modifyObject(ireportobject, idrawingobject, false, false);
        }

    }

    void trimArea(IArea iarea)
        throws ReportSDKException
    {
        Sections sections = iarea.getSections();
        int i = 0;
        // The size is re-read on each pass because remove shrinks the list. The loop stops at one
        // section, since the last cannot be removed, and that section is only emptied.
        for(i = sections.size(); i > 1; i = sections.size())
            remove(sections.getSection(i - 1));

        reportDefController.getReportObjectController().removeAllObjects(sections.getSection(0));
    }

    void removeSectionFromBag(PropertyBag propertybag)
        throws ReportSDKException
    {
        String s = (String)propertybag.get("InsDelGeneric_HostName");
        int i = ((Integer)propertybag.get("InsDelGeneric_Index")).intValue();
        IArea iarea = reportDefController.findAreaByName(s);
        if(iarea == null)
        {
            return;
        } else
        {
            Sections sections = iarea.getSections();
            sections.getSection(i);
            sections.remove(i);
            return;
        }
    }

    void modifySectionProperty(ISection isection, String s, Object obj)
        throws ReportSDKException
    {
        IArea aiarea[] = new IArea[1];
        if(reportDefController.findSectionArea(isection, aiarea) < 0)
            ReportDefControllerException.throwReportDefControllerException(0x80042021, SDKResourceManager.getString("Error_SectionNotFound", locale));
        validateSectionProperty(isection, s, obj, true);
        if(obj instanceof IClone)
            obj = ((IClone)obj).clone(true);
        Object obj3 = null;
        // An unknown property name reads as null and is rejected here. The old value read here
        // goes into the second bag.
        if((obj3 = getSectionProperty(isection, s, true)) == null)
            ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_PropertyNotSupported", locale));
        PropertyBag propertybag = new PropertyBag();
        propertybag.put("ModifyGeneric_HostName", isection.getName());
        // Cloned while it holds only the host name. This gives one bag with the new value and one
        // with the old; after a rename the section is found by its new name, so undo is keyed by it.
        PropertyBag propertybag1 = (PropertyBag)propertybag.clone(true);
        if(s.equals("Name"))
            propertybag1.put("ModifyGeneric_HostName", obj);
        propertybag.put(s, obj);
        propertybag1.put(s, obj3);
        ModifyGenericCommand reportcommand = null;
        // MinHeight goes through its own command with auto-fit on, and every other property uses
        // the generic command.
        if(s.equals("MinHeight"))
        {
            ModifyMinHeightCommand minHeightCommand = new ModifyMinHeightCommand();
            minHeightCommand.setAutoFit(true);
            reportcommand = minHeightCommand;
        } else
        {
            reportcommand = new ModifyGenericCommand();
        }
        reportcommand.setController(reportDefController);
        reportcommand.setPropertyBags(propertybag, propertybag1);
        reportDefController.executeCommand(reportcommand);
        // After a rename, drawing objects whose end section carried the old name are pointed at
        // the new one.
        if(s.equals("Name"))
        {
            String s1 = obj3.toString();
            ReportObjects reportobjects = findDrawingObjectsEndingIn(s1);
            int i = reportobjects.size();
            for(int j = 0; j < i; j++)
            {
                IReportObject ireportobject = reportobjects.getReportObject(j);
                IDrawingObject idrawingobject = (IDrawingObject)((IClone)ireportobject).clone(true);
                idrawingobject.setEndSectionName(obj.toString());
                reportDefController.getReportObjectController().modifyObject(ireportobject, idrawingobject, true, false);
            }

        }
    }

    void applyModifiedProperties(PropertyBag propertybag)
        throws ReportSDKException
    {
        String s = (String)propertybag.get("ModifyGeneric_HostName");
        ISection isection = reportDefController.findSectionByName(s);
        if(isection == null)
        {
            return;
        } else
        {
            IStrings istrings = propertybag.getPropertyIDs();
            int i = istrings.size();
            // A bag with one entry holds only the host name, so there is nothing to apply.
            if(i <= 1)
                return;
            for(int j = 0; j < i; j++)
            {
                String s1 = istrings.getString(j);
                Object obj = propertybag.get(s1);
                if(!s1.equals("ModifyGeneric_HostName"))
                    setSectionProperty(isection, s1, obj);
            }

            return;
        }
    }

    private void validateNewSection(IArea iarea, ISection isection)
        throws ReportSDKException
    {
        String s = isection.getName();
        // A null or empty name is replaced by a generated one. A given name must be valid and not
        // already in use.
        if(s == null || s.length() <= 0)
        {
            s = reportDefController.createSectionName(iarea);
            isection.setName(s);
        } else
        {
            reportDefController.validateName(s, ReportSDKError.invalidReportSectionName);
            ISection isection1 = reportDefController.findSectionByName(s);
            if(isection1 != null)
                ReportDefControllerException.throwReportDefControllerException(0x8004201F, SDKResourceManager.getString("Error_ObjectAlreadyExists", locale));
        }
        Sections sections = iarea.getSections();
        // The new section takes the width of the area's first section, so the area must already
        // hold one.
        isection.setWidth(sections.getSection(0).getWidth());
        if(iarea.getKind() != isection.getKind())
            ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_InvalidSectionKind", locale));
        int i = isection.getHeight();
        // A height of 0 skips the minimum-height check.
        if(i != 0)
        {
            int j = computeMinHeight(isection);
            if(i < j)
                ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_InvalidSectionHeight", locale));
        }
        ReportObjects reportobjects = isection.getReportObjects();
        int k = reportobjects.size();
        for(int l = 0; l < k; l++)
        {
            IReportObject ireportobject = reportobjects.getReportObject(l);
            reportDefController.getReportObjectController().validateReportObject(isection, ireportobject);
        }

    }

    private void validateSectionProperty(ISection isection, String s, Object obj, boolean strict)
        throws ReportSDKException
    {
        if(s.equals("Name"))
        {
            if(!(obj instanceof String))
                throw new IllegalArgumentException();
            String s1 = (String)obj;
            if(reportDefController.isNameTaken(s1))
                ReportDefControllerException.throwReportDefControllerException(0x8004201F, SDKResourceManager.getString("Error_ObjectAlreadyExists", locale));
        } else
        if(s.equals("Height"))
        {
            if(!(obj instanceof Integer))
                throw new IllegalArgumentException();
            int i = ((Integer)obj).intValue();
            // Only Height is checked against the computed minimum, so MinHeight and Width values
            // pass unchecked.
            int j = computeMinHeight(isection);
            if(i < j)
                ReportDefControllerException.throwReportDefControllerException(0x80042022, SDKResourceManager.getString("Error_InvalidSectionHeight", locale));
        } else
        if(s.equals("Format") && !(obj instanceof ISectionFormat))
            throw new IllegalArgumentException();
    }

    public void setProperty(ISection isection, ReportSectionPropertyEnum e, Object obj)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        modifySectionProperty(isection, e.toString(), obj);
    }

    /**
     * Fits sections to their content. A null argument covers the whole report. A String is tried
     * first as an area name, then as a section name, and an unrecognised type does nothing. Areas,
     * sections and collections passed in are checked for membership in the report, but ones looked
     * up here are not.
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
            Areas areas1 = (Areas)obj;
            autoFitAreas(areas1, true);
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
            String s = (String)obj;
            IArea iarea1 = reportDefController.findAreaByName(s);
            if(iarea1 != null)
            {
                autoFitArea(iarea1, false);
                return;
            }
            ISection isection1 = reportDefController.findSectionByName(s);
            if(isection1 != null)
            {
                autoFitSection(isection1, false);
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
            Areas areas2 = getAreasOfKind(areasectionkind);
            autoFitAreas(areas2, false);
            return;
        } else
        {
            return;
        }
    }

    private void autoFitAreas(Areas areas, boolean flag)
        throws ReportSDKException
    {
        if(areas == null)
            return;
        int i = areas.size();
        for(int j = 0; j < i; j++)
        {
            IArea iarea = areas.getArea(j);
            autoFitArea(iarea, flag);
        }

    }

    private void autoFitArea(IArea iarea, boolean flag)
        throws ReportSDKException
    {
        if(flag)
        {
            int i = reportDefController.indexOfAreaWithContent(iarea);
            if(i < 0)
                ReportDefControllerException.throwReportDefControllerException(0x80042020, SDKResourceManager.getString("Error_AreaNotFound", locale));
        }
        Sections sections = iarea.getSections();
        // The sections of an area that was checked or looked up need no membership check of their
        // own.
        autoFitSectionList(sections, false);
    }

    private void autoFitSectionList(Sections sections, boolean flag)
        throws ReportSDKException
    {
        if(sections == null)
            return;
        int i = sections.size();
        for(int j = 0; j < i; j++)
        {
            ISection isection = sections.getSection(j);
            autoFitSection(isection, flag);
        }

    }

    private void autoFitSection(ISection isection, boolean flag)
        throws ReportSDKException
    {
        reportDefController.checkModifiable();
        if(isection == null)
            return;
        if(flag)
        {
            IArea aiarea[] = new IArea[1];
            int i = reportDefController.findSectionArea(isection, aiarea);
            if(i == -1 || aiarea[0] == null)
                ReportDefControllerException.throwReportDefControllerException(0x80042021, SDKResourceManager.getString("Error_SectionNotFound", locale));
        }
        int j = isection.getHeight();
        int k = computeMinHeight(isection);
        // The height is set to the computed minimum whenever it differs, so a section can shrink
        // as well as grow.
        if(k != j)
        {
            Integer integer = new Integer(k);
            modifySectionProperty(isection, "MinHeight", integer);
        }
    }

    private Areas getAreasOfKind(AreaSectionKind areasectionkind)
    {
        Areas areas = reportDefController.getReportDefinition().getAreas();
        // The whole-report kind returns the report's own Areas collection, and other kinds return
        // a new one.
        if(areasectionkind == AreaSectionKind.wholeReport)
            return areas;
        Areas areas1 = new Areas();
        int i = areas.size();
        for(int j = 0; j < i; j++)
        {
            IArea iarea = areas.getArea(j);
            AreaSectionKind areasectionkind1 = iarea.getKind();
            if(areasectionkind == areasectionkind1)
            {
                areas1.add(iarea);
                // group headers and footers can occur several times; other kinds only once
                if(areasectionkind != AreaSectionKind.groupHeader && areasectionkind != AreaSectionKind.groupFooter)
                    return areas1;
            }
        }

        return areas1;
    }

}
