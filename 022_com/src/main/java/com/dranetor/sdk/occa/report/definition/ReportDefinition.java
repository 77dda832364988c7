package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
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

public class ReportDefinition implements IReportDefinition, IClone, IXMLSerializable
{
    private Areas m_Areas = null;
    private ReportStyle m_ReportStyle = ReportStyle.none;
    private boolean m_rptrReportFlag = false;

    /**
     * Always deep-copies from src. A null src throws NullPointerException before any member is
     * set.
     */
    public ReportDefinition(IReportDefinition src)
    {
        src.copyTo(this, true);
    }

    public ReportDefinition() {}

    // ------------------------------------------------------------------------------------
    // IClone
    public Object clone(boolean deepClone)
    {
        // A fresh instance has no Areas, so copyTo either clones the source's Areas or shares the
        // same reference.
        ReportDefinition reportDefinition = new ReportDefinition();
        copyTo(reportDefinition, deepClone);
        return reportDefinition;
    }
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if(destObject == null)
        {
            throw new ReportSDKNullPointerException( "CRSDK00001405");
        }

        // Any destination that is not a ReportDefinition fails this cast with ClassCastException.
        ReportDefinition destReportDefinition = (ReportDefinition)destObject;

        // simple copying of all simple members
        destReportDefinition.setReportStyle(m_ReportStyle);
        // The simple members are copied for both deep and shallow copies. The null check in
        // setReportStyle cannot fire, because m_ReportStyle is only assigned non-null values.
        destReportDefinition.setRptrReportFlag(m_rptrReportFlag);

        // Areas
        if(m_Areas != null && deepCopy)
        {
            // getAreas on the destination creates an empty Areas when it has none. If that
            // instance can take the copy, it is filled in place and keeps its identity. Otherwise
            // it is replaced by a fresh clone.
            if(CloneUtil.canCopyTo(m_Areas, destReportDefinition.getAreas()))
            {
                m_Areas.copyTo(destReportDefinition.getAreas(), deepCopy);
            }
            else
            {
                destReportDefinition.setAreas((Areas)m_Areas.clone(deepCopy));
            }
        }
        else
        {
            // shallow copy if not explicitly told
            destReportDefinition.setAreas(m_Areas);
        }
    }

    // ------------------------------------------------------------------------------------
    // IXMLSerializable ...
    public Object createMember(String eleName,
                               Attributes attrs,
                               XMLSerializationContext ctxt,
                               Map objState,
                               boolean[] bLoaded)
    {
        // Create object of class specified in attribute, or class implied by element tag if
        // no attribute.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // Only the Areas child is kept. Any other created object is returned to the loader without
        // being stored here.
        if(eleName.equals("Areas") && newObj != null)
        {
            m_Areas = (Areas) newObj;
        }
        return newObj;
    }

    public void endElement(String eleName, Map objState)
    {}

    //--------------------------------------------------------------------------
    // IReportDefinition
    public Areas getAreas()
    {
        // Returns reference to  Areas of the report.
        if(m_Areas == null)
        {
            // Created lazily, so getAreas never returns null, even after setAreas(null).
            m_Areas = new Areas();
        }
        return m_Areas;
    }

    public ReportStyle getReportStyle()
    {
        // Style of the report to which this ReportDefinition belongs
        return m_ReportStyle;
    }

    public boolean hasContent(Object srcReportDefinition)
    {
        if(srcReportDefinition == null)
        {
            return false;
        }

        // check that the given object is a report definition
        if(!(srcReportDefinition instanceof IReportDefinition))
        {
            return false;
        }
        IReportDefinition reportDefinition = (IReportDefinition)srcReportDefinition;

        // compare all client accesible members

        // simple members
        if(m_ReportStyle != reportDefinition.getReportStyle())
        {
            return false;
        }
        if(m_rptrReportFlag != reportDefinition.getRptrReportFlag())
        {
            return false;
        }

        // complex members
        if(!CloneUtil.hasContent(this.getAreas(), reportDefinition.getAreas()))
        {
            return false;
        }

        // all members match, so both instances are the same
        return true;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Element names must match those written by saveContents.
        if(eleName.equals("ReportStyle"))
        {
            m_ReportStyle = ReportStyle.from_string(sVal);
        }
        if(eleName.equals("RptrReportFlag"))
        {
            // Any text other than "true", ignoring case, reads as false.
            m_rptrReportFlag = Boolean.valueOf(sVal).booleanValue();
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ReportDefinition", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.ReportDefinition");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // This form nests the object under the caller's tag, while save(writer, ctxt) writes a
        // root element with header attributes.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The element order and names here are what readElement and createMember expect on load.
        writer.writeTextElement("ReportStyle", m_ReportStyle.toString(), null);
        writer.writeTextElement("RptrReportFlag", new Boolean(m_rptrReportFlag).toString(), null);
        writer.writeObjectElement(m_Areas, "Areas", ctxt);
    }

    public void setAreas(Areas areas)
    {
        // Stores the reference as given, with no copy. Null is accepted and is replaced by an
        // empty Areas on the next getAreas call.
        m_Areas = areas;
    }

    public void setReportStyle(ReportStyle reportStyle)
    {
        // Sets the report style enumeration for this report.
        if(reportStyle == null)
        {
            // style cannot be null.
            throw new ReportSDKIllegalArgumentException("CRSDK00002276");
        }

        m_ReportStyle = reportStyle;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {}

    public IReportObject findObjectByName(String name)
    {
        // Returns the reference to the IReportObject object within the definition object with
        // the given name. If an object with the given name is not found,
        // findObjectByName returns a null reference (Nothing in Visual Basic).
        if (name == null || name.length() == 0)
        {
            // The name used to search for the object is invalid.
            throw new ReportSDKIllegalArgumentException("CRSDK00002277");
        }

        IReportObject foundReportObject = null;

        //We have to search the complete ReportDefinition for this object
        Areas areas = getAreas();
        int nAreas = areas.size();
        for (int i = 0; i < nAreas; i++)
        {
            IArea area = areas.getArea(i);
            Sections sections = area.getSections();
            int nSections = sections.size();

            //Search all sections for this object
            for (int j = 0; j < nSections; j++)
            {
                ISection section = sections.getSection(j);
                ReportObjects reportObjects = section.getReportObjects();
                int nReportObjects = reportObjects.size();

                //Search all reportObjects contained in this section for the one
                //requested
                for (int k = 0; k < nReportObjects; k++)
                {
                    IReportObject reportObj = reportObjects.getReportObject(k);
                    // if given name matches name of current IReportObject
                    // set reportObject = return that reference.
                    if (name.equalsIgnoreCase(reportObj.getName()))
                    {
                        foundReportObject = reportObj;
                        // This break leaves only the object loop. The checks after each enclosing
                        // loop carry the exit outward.
                        break;
                    }
                    else
                    {
                        // Cross-tab objects hold their own named objects, so they are searched
                        // when their own name does not match.
                        if(reportObj instanceof ICrossTabObject)
                        {
                            // Check any CrossTab objects for the sought after object...
                            foundReportObject = ((ICrossTabObject)reportObj).findObjectByName(name);
                            if(foundReportObject != null)
                            {
                                // This leaves the object loop with the nested match, and the outer
                                // checks stop the remaining loops.
                                break;
                            }
                        }
                    }

                }

                // if we found it, then leave both of the inner for loops
                if (foundReportObject != null)
                    break;
            }

            // if we found it, then leave the outer for loop as well
            if (foundReportObject != null)
                break;
        }

        // NULL is returned if the object was not found
        return foundReportObject;

    }

    public ISection findSectionByName(String name)
    {
        // Returns the reference to the section within the definition object with the given name.
        // If a section with the given name is not found, findSectionByName returns a null reference
        // (Nothing in Visual Basic).
        if (name == null || name.length() == 0)
        {
            // The name used to search for the object is invalid.
            throw new ReportSDKIllegalArgumentException("CRSDK00002278");
        }

        ISection foundSection = null;

        //We have to search the complete ReportDefinition for this object
        Areas areas = getAreas();
        int nAreas = areas.size();
        for (int i = 0; i < nAreas; i++)
        {
            IArea area = areas.getArea(i);
            Sections sections = area.getSections();
            int nSections = sections.size();

            //Search all sections for this object
            for (int j = 0; j < nSections; j++)
            {
                ISection section = sections.getSection(j);
                // if given name matches name of current ISection
                // set foundSection = return that reference.
                if (name.equalsIgnoreCase(section.getName()))
                {
                    foundSection = section;
                    // This break leaves only the section loop. The check below stops the area
                    // loop.
                    break;
                }
            }

            // if we found it, then leave the outer for loop as well
            if (foundSection != null)
                break;
        }//for (int i = 0; i < nAreas; i++)

        // NULL is returned if the section is not found
        return foundSection;
    }

    public IArea findAreaByName(String name)
    {
        // Returns the reference to the area within the definition object with the given name.
        // If an area with the given name is not found, findAreaByName returns a null reference
        // (Nothing in Visual Basic).
        if (name == null || name.length() == 0)
        {
            // The name used to search for the object is invalid.
            throw new ReportSDKIllegalArgumentException("CRSDK00002279");
        }

        IArea foundArea = null;

        //We have to search the complete ReportDefinition for this object
        Areas areas = getAreas();
        int nAreas = areas.size();
        for (int i = 0; i < nAreas; i++)
        {
            IArea area = areas.getArea(i);

                // if given name matches name of current IArea
                // set foundArea = return that reference.
                if (name.equalsIgnoreCase(area.getName()))
                {
                    foundArea = area;
                    break;
                }

        }//for (int i = 0; i < nAreas; i++)

        // NULL is returned if the Area is not found
        return foundArea;
    }

    /**
     * Returns the reference to the detail area.
     * If a detail area is not found null is returned.
     */
    public IArea getDetailArea()
    {
        return findAreaByKind(AreaSectionKind.detail);
    }

    /**
     * Returns the reference to the group footer area for the given group index.
     * If a group footer area is not found null is returned.
     */
    public IArea getGroupFooterArea(int iGroup)
    {
        return findGroupArea(iGroup, false);
    }

    /**
     * Returns the reference to the group header area for the given group index.
     * If a group header area is not found null is returned.
     */
    public IArea getGroupHeaderArea(int iGroup)
    {
        return findGroupArea(iGroup, true);
    }

    /**
     * Returns the reference to the page footer area.
     * If a page footer area is not found null is returned.
     */
    public IArea getPageFooterArea()
    {
        return findAreaByKind(AreaSectionKind.pageFooter);
    }

    /**
     * Returns the reference to the page header area.
     * If a page header area is not found null is returned.
     */
    public IArea getPageHeaderArea()
    {
        return findAreaByKind(AreaSectionKind.pageHeader);
    }

    /**
     * Returns the reference to the report footer area.
     * If a report footer area is not found null is returned.
     */
    public IArea getReportFooterArea()
    {
        return findAreaByKind(AreaSectionKind.reportFooter);
    }

    /**
     * Returns the reference to the report header area.
     * If a report header area is not found null is returned.
     */
    public IArea getReportHeaderArea()
    {
        return findAreaByKind(AreaSectionKind.reportHeader);
    }

    /**
     * Searches areas for the first area of the given kind.
     */
    private IArea findAreaByKind(AreaSectionKind kind)
    {
        // The detail kind first tries the middle area and then the linear scan below, so the
        // result is the first detail area only when the middle probe fails.
        if (kind == AreaSectionKind.detail)
        {
            // Attempt to locate the detail area based on the number of areas.
            IArea detailArea = findDetailArea();
            if (detailArea != null)
            {
                return detailArea;
            }
        }
        // find the area by kind
        int nArea = this.m_Areas.size();
        for(int i=0; i<nArea ; i++)
        {
            IArea area = this.m_Areas.getArea(i);
            if (area.getKind() == kind)
            {
                return area;
            }
        }
        return null;
    }

    private IArea findDetailArea()
    {
        // Uses m_Areas directly, like findAreaByKind, so areas must already be set.
        int nAreas = this.m_Areas.size();
        // Only an odd count has a single middle slot, e.g. 5 areas give mid = (5 - 1) / 2 = 2. An
        // even count, or a middle area of another kind, returns null so the caller falls back to a
        // front-to-back scan.
        if (nAreas % 2 == 1)
        {
            int mid = (nAreas - 1)/2;
            IArea area = this.m_Areas.getArea(mid);
            if (area.getKind() == AreaSectionKind.detail)
            {
                return area;
            }
        }
        return null;
    }

    private IArea findGroupArea(int iGroup, boolean header)
    {
        // header will be searched from front to back, otherwise back to front
        AreaSectionKind groupKind = header ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;
        // Uses m_Areas directly, so areas must already be set.
        int nArea = this.m_Areas.size();
        int igFound = 0;
        // iGroup counts headers from the front and footers from the back, so group 0's footer is
        // the last group footer in the list. With 5 areas, ix = 0 reads index 4 for footers. A
        // negative iGroup, or one past the last matching area, returns null.
        for(int ix=0; ix<nArea ; ix++)
        {
            // if we're looking for group header, search from front to back ...
            // otherwise, search from back to front ...
            int i = header ? ix : (nArea-ix-1);
            IArea area = this.m_Areas.getArea(i);
            if (area.getKind() == groupKind)
            {
                if (igFound == iGroup)
                {
                    return area;
                }
                igFound++;
            }
        }
        return null;
    }

    public void setRptrReportFlag(boolean rptrFlag)
    {
       m_rptrReportFlag = rptrFlag;
    }

    public boolean getRptrReportFlag()
    {
       return m_rptrReportFlag;
    }

}
