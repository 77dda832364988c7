/*
 * Holds one section of a page between reading and building. readFields, given the factory, fills
 * kind, geometry, underlay flag, options and the optional group strings; EPFPageFactory then
 * attaches each following instance through addObjectInstance. createSection runs only after the
 * stream ends and builds the Section with one report object per instance, in the order added.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GroupInfo;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;

import java.util.Vector;

/**
 * One section of a page as the stream gives it: its kind, position and size in page coordinates,
 * its options and its group, followed in the stream by the instances of its objects.
 */
class SectionRecord
{
    /**
     * Stays detail until readFields gives the kind.
     */
    private AreaSectionKind sectionKind;

    private int x;

    private int y;

    private int width;

    private int height;

    private boolean underlay;

    private SectionOptions options;

    /**
     * Group data counts only when this path is non-empty; the name alone never creates group info.
     */
    private String groupPath;

    private String groupName;

    /**
     * Instances in the order the stream gave them, which becomes the order of the section's report
     * objects.
     */
    private Vector objectInstances;

    SectionRecord()
    {
        this.sectionKind = AreaSectionKind.detail;
        this.underlay = false;
        this.options = new SectionOptions();
        this.groupPath = null;
        this.groupName = null;
        this.objectInstances = new Vector();
    }

    void addObjectInstance(ObjectOffsets instance)
    {
        this.objectInstances.addElement(instance);
    }

    /**
     * Builds the section and one report object for each instance, in stream order.
     */
    Section createSection() throws Exception
    {
        Section section = new Section();
        section.setSectionType(this.sectionKind);
        section.setX(this.x);
        section.setY(this.y);
        section.setWidth(this.width);
        section.setHeight(this.height);
        section.setUnderlay(this.underlay);
        section.setStyleSheet(this.options.getStyleSheetName());
        // A null or empty path means no group info; a present path with no name gives group info
        // whose name is null.
        if (this.groupPath != null && this.groupPath.length() > 0)
        {
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setGroupPath(this.groupPath);
            groupInfo.setGroupName(this.groupName);
            section.setGroupInfo(groupInfo);
        }
        for (int i = 0; i < this.objectInstances.size(); ++i)
        {
            ReportObject reportObject = ((ObjectOffsets) this.objectInstances.elementAt(i)).createReportObject();
            // A null report object aborts the whole section, and through readPage the whole page.
            if (reportObject == null)
            {
                throw new Exception("Error in EPFSection.getSection: createReportObject() returns null report object");
            }
            section.getReportObjects().addElement(reportObject);
        }
        return section;
    }

    /**
     * Returns true on failure. Order: section kind, x, y, width, height, a flags byte (bit 0
     * underlay), the section options, then the optional group path and group name.
     */
    boolean readFields(EPFPageFactory factory, TSLVReader reader)
    {
        boolean[] failed = new boolean[]{false};
        this.sectionKind = AreaSectionKind.from_int(reader.read8_16(failed));
        if (failed[0])
        {
            return failed[0];
        }
        int[] geometry = new int[4];
        // The four values come in the order x, y, width and height.
        for (int i = 0; i < 4; ++i)
        {
            geometry[i] = reader.read16_32(failed);
            if (failed[0])
            {
                return failed[0];
            }
        }
        this.x = geometry[0];
        this.y = geometry[1];
        this.width = geometry[2];
        this.height = geometry[3];
        byte flags = (byte) reader.readByte(failed);
        if (failed[0])
        {
            return failed[0];
        }
        // Only bit 0 is used; other bits of the flags byte are ignored.
        this.underlay = (flags & 1) != 0;
        // Options read their own fields next and are given the factory; their failure ends this
        // record.
        failed[0] = this.options.readFields(factory, reader);
        if (failed[0])
        {
            return failed[0];
        }
        // Group strings are positional: a name is read only after a path, so a name with no path
        // cannot be given.
        if (reader.unreadBytesForCurRec() > 0)
        {
            this.groupPath = reader.readUTF8String(failed);
            if (failed[0])
            {
                return failed[0];
            }
        }
        if (reader.unreadBytesForCurRec() > 0)
        {
            this.groupName = reader.readUTF8String(failed);
        }
        return failed[0];
    }
}
