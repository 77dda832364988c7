/*
 * Holds the rows of a parsed rowset in memory with a forward cursor, and builds two lookup tables
 * once when constructed. One maps each field's full name to its column index; the other holds
 * every prefix path of each qualifier. The constructor gives the qualifier table to the
 * XmlRowSetParser through setValidSubtreeKeys. Rows are appended with addRecord and read either by
 * index with getRecord or in sequence with getNextRecord and IsEof.
 */
package com.dranetor.data.xml;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

public class AllResultSet
{
    // a hashtable to keep qualifier paths, using prefixed names as key.
    private Hashtable qualiferHashtable = new Hashtable();
    // a hashtable mapping each field's full name to its index.
    private Hashtable fieldsFullNameHashtable = new Hashtable();

    private List recordSet;

    private List fieldInfo = null;

    /**
     * The cursor starts at -1, before the first row, so IsEof is true until getNextRecord has
     * moved it onto a row.
     */
    private int iPos = -1;

    private List lstQualifer;
    
    private XmlRowSetParser xmlStreamParse;

    /////////////////////////////
    //
    // public
    //
    ////////////////////////////
    public AllResultSet(List field, List qualifer,XmlRowSetParser xmlParse)
    {
        Constant.logger.debug("Entering AllResultSet.AllResultSet()");
        recordSet = new ArrayList();
        this.fieldInfo = field;
        this.lstQualifer = qualifer;
        this.xmlStreamParse = xmlParse;
        // The field, qualifier and parser arguments must be non-null, since their sizes are read
        // and the parser is called here. The qualifier table is complete before the parser
        // receives it.
        buildFullNameHashtable();
        buildQualiferHashtable();       
        xmlParse.setValidSubtreeKeys(qualiferHashtable);
        Constant.logger.debug("Exiting AllResultSet.AllResultSet()");
    }

    public boolean IsEof()
    {
        Constant.logger.debug("Entering AllResultSet.IsEof()");
        // With two records, positions 0 and 1 are not at end; -1 before the first call and 2 after
        // the last are.
        if (iPos >= recordSet.size() || iPos < 0)
        {
            Constant.logger.debug("Exiting AllResultSet.IsEof()");
            return true;
        }

        Constant.logger.debug("Exiting AllResultSet.IsEof()");
        return false;
    }

    public List getNextRecord()
    {
        Constant.logger.debug("Entering AllResultSet.getNextRecord()");
        // The cursor advances even when null is returned, so repeated calls past the end keep
        // raising it and IsEof stays true.
        iPos++;
        if (iPos >= recordSet.size())
        {
            Constant.logger.debug("Exiting AllResultSet.getNextRecord()");
            return null;
        }
        if (iPos < 0)
        {
            Constant.logger.debug("Exiting AllResultSet.getNextRecord()");
            return null;
        }
        Constant.logger.debug("Exiting AllResultSet.getNextRecord()");
        return (List)recordSet.get(iPos);
    }

    public void addRecord(List lstRecord)
    {
        Constant.logger.debug("Entering AllResultSet.addRecord()");
        recordSet.add(lstRecord);
        Constant.logger.debug("Exiting AllResultSet.addRecord()");
    }

    public List getRecord(int i)
    {
        Constant.logger.debug("Entering AllResultSet.getRecord()");
        // Only the upper bound is checked; a negative index reaches ArrayList.get and throws
        // IndexOutOfBoundsException.
        if (i >= recordSet.size())
        {
            Constant.logger.debug("Exiting AllResultSet.getRecord()");
            return null;
        }
        Constant.logger.debug("Exiting AllResultSet.getRecord()");
        return (List)recordSet.get(i);
    }

    public void removeRecord(int i)
    {
        Constant.logger.debug("Entering AllResultSet.removeRecord()");
        // An out-of-range index throws from ArrayList.remove before the cursor is adjusted.
        recordSet.remove(i);
        // Later records shift left, so the cursor steps back when i is at or before it. Removing the current
        // record and then calling getNextRecord yields the record that followed it.
        if (iPos >= 0 && i <= iPos)
            iPos--;
        Constant.logger.debug("Exiting AllResultSet.removeRecord()");
    }

    public List getFieldInfo()
    {
        Constant.logger.debug("Entering AllResultSet.getFieldInfo()");
        Constant.logger.debug("Exiting AllResultSet.getFieldInfo()");
        return fieldInfo;
    }

    public int size()
    {
        Constant.logger.debug("Entering AllResultSet.size()");
        Constant.logger.debug("Exiting AllResultSet.size()");
        return recordSet.size();
    }

    public List getQualifer()
    {
        Constant.logger.debug("Entering AllResultSet.getQualifer()");
        Constant.logger.debug("Exiting AllResultSet.getQualifer()");
        return lstQualifer;
    }

    public int getRecordPos()
    {
        Constant.logger.debug("Entering AllResultSet.getRecordPos()");
        Constant.logger.debug("Exiting AllResultSet.getRecordPos()");
        return iPos;
    }
    
    public XmlRowSetParser getxmlStreamParse()
    {
        Constant.logger.debug("Entering AllResultSet.getxmlStreamParse()");
        Constant.logger.debug("Exiting AllResultSet.getxmlStreamParse()");
        return xmlStreamParse;
    }

    public Hashtable getQualiferHashtable()
    {
        return qualiferHashtable;        
    }
    
    private void buildQualiferHashtable()
    {
        int size = lstQualifer.size();
        // Every key maps to this one shared Boolean.
        Boolean usedFlag = new Boolean(true);
        QName qualiferName[];
        StringBuffer qNameStrings;
        //put every prefix path of each qualifer into a hashtable, the joined
        //prefixed names as key and a used flag as value.
        for (int qualifers = 0; qualifers < size; qualifers++)
        {
            // Each list entry must be a QName array, or the cast throws ClassCastException.
            qualiferName = (QName[])lstQualifer.get(qualifers);
            qNameStrings = new StringBuffer("");
            for (int i = 0; i < qualiferName.length; i++)
            {
                // Keys grow one name at a time with no separator added here; for names q0 and q1
                // the keys are prefixAndLocal(q0) and then that text followed by
                // prefixAndLocal(q1). Shared leading paths across qualifiers collapse into one
                // key.
                qNameStrings.append(XmlRowSetParser.prefixAndLocal(qualiferName[i]));
                qualiferHashtable.put(qNameStrings.toString(), usedFlag);
            }
        }
    }
    
    public Hashtable getFullNameHashtable()
    {
        return fieldsFullNameHashtable;
    }
    
    private void buildFullNameHashtable()
    {
        int fieldsCount = fieldInfo.size();
        String fullName;
        for (int n = 0; n < fieldsCount; n++)
        {
            fullName = ((FieldInfo)fieldInfo.get(n)).getFullName();
            // A repeated full name keeps the index of its last field; Hashtable rejects a null
            // full name with NullPointerException.
            fieldsFullNameHashtable.put(fullName, new Integer(n));
        }
    }
}
