/*
 * Collects the records nested inside an OLAP grid section head and, on request, builds the
 * OlapGridSectionHead model object with its children. The caller reads the head's own record with
 * readOlapSectionHead and adds each nested record with addInOlapReportObjectInstance.
 * createReportObject then applies the common properties. It converts each child, in insertion
 * order, into a report object and appends it to the head's in-section-head vector.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OlapGridSectionHead;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

import java.util.Vector;

class OlapSectionHeadInstance extends ObjectOffsets
{
    /**
     * Child record instances in the order they were added; the built section head keeps that
     * order.
     */
    private Vector inOlapReportObjectInstances;

    OlapSectionHeadInstance()
    {
        this.inOlapReportObjectInstances = new Vector();
        this.kind = ReportObjectInstanceKind.olapGridSectionHead;
    }

    void addInOlapReportObjectInstance(ObjectOffsets inOlapReportObjectInstance)
    {
        this.inOlapReportObjectInstances.addElement(inOlapReportObjectInstance);
    }

    Vector getInOlapReportObjectInstances()
    {
        return this.inOlapReportObjectInstances;
    }

    int getInOlapReportObjectInstanceCount()
    {
        return this.inOlapReportObjectInstances.size();
    }

    /**
     * Common properties are applied first through the base class, and the target must be an
     * OlapGridSectionHead for the cast to succeed. Each child of kind textInGrid or fieldInGrid is
     * converted with this head passed as its container. The method throws if the conversion leaves
     * a null report object.
     */
    void applyProperties(ReportObject reportObject) throws Exception
    {
        super.applyProperties(reportObject);

        OlapGridSectionHead olapSectHeadInstance = (OlapGridSectionHead)reportObject;
        if (olapSectHeadInstance == null)
        {
            throw new Exception("Error in EPFOlapSectionHead.getInstanceProperties: null olapSectHeadInstance");
        }

        Vector inSectHeadObjects = olapSectHeadInstance.getInSectHeadObjects();
        ReportObject inSectHeadReportObject = null;
        Object unusedObject = null;
        for (int i = 0; i < this.inOlapReportObjectInstances.size(); i++)
        {
            ObjectOffsets inOlapReportObjectInstance = (ObjectOffsets)this.inOlapReportObjectInstances.elementAt(i);

            if (inOlapReportObjectInstance.getKind() == ReportObjectInstanceKind.textInGrid)
            {
                inSectHeadReportObject = ((TextInGridRecord)inOlapReportObjectInstance).createReportObject(this);
            }
            else if (inOlapReportObjectInstance.getKind() == ReportObjectInstanceKind.fieldInGrid)
            {
                inSectHeadReportObject = ((FieldInGridRecord)inOlapReportObjectInstance).createReportObject(this);
            }

            if (inSectHeadReportObject == null)
            {
                throw new Exception( "Error in EPFOlapSectionHead.getInstanceProperties: getReportObjectInstance() returns null reportObject");
            }
            inSectHeadObjects.addElement(inSectHeadReportObject);
        }
    }

    /**
     * Returns null and prints a message to standard error when the index is outside 0 to count
     * minus one, rather than throwing.
     */
    ObjectOffsets getInOlapReportObjectInstance(int index)
    {
        if (index >= 0 && index < this.inOlapReportObjectInstances.size() )
        {
            return (ObjectOffsets)this.inOlapReportObjectInstances.elementAt(index);
        }
        System.err.println("inOlapReportObjectInstances index out of range!");
        return null;
    }

    /**
     * Builds a new section head and fills it through applyProperties, so each call yields a new
     * object with newly converted children.
     */
    ReportObject createReportObject() throws Exception
    {
        OlapGridSectionHead sectHead = new OlapGridSectionHead();
        this.applyProperties(sectHead);

        return sectHead;
    }

    /**
     * Reads the common fields, tooltip and hyperlink in this fixed stream order and stops at the
     * first failure; true means failure. The bookmark is read only when the flags from
     * readCommonFields mark a bookmark or a drill-down and the current record still has bytes
     * left.
     */
    boolean readOlapSectionHead(EPFPageFactory epfPageFactory, TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        fail[0] = super.readCommonFields(epfPageFactory, input);
        if (fail[0])
        {
            return fail[0];
        }

        fail[0] = super.readToolTip(input);
        if (fail[0])
        {
            return fail[0];
        }

        fail[0] = super.readHyperLink(input);
        if (fail[0])
        {
            return fail[0];
        }

        //read bookmark
        if((this.bookmark || this.drillDown) &&
            input.unreadBytesForCurRec() > 0)
        {
            fail[0] = super.readBookmark(epfPageFactory, input);
        }

        return fail[0];
    }
}
