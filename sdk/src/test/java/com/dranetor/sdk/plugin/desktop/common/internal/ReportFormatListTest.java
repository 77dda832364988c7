/*
 * Checks that ReportFormatList reads the hyperlink entries of an info bag into a list of
 * IReportHyperlink views. The entries are stored as an array counted under SI_TOTAL. The test
 * builds that array directly with PropertyArrayHelper, reads each entry back through the list, and
 * confirms the list cannot be shrunk.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportHyperlink;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportFormatListTest
{
    /** The hyperlinks of a report (SI_HYPERLINK_INFO) are read as a fixed list, one link an entry. */
    @Test
    void theHyperlinksOfAReportAreReadAsAFixedList() throws Exception
    {
        PropertyBag info = new SDKPropertyBag();
        // The helper is given SI_TOTAL as its count property, so the two adds below give the size
        // of 2 that the list reports.
        PropertyArrayHelper items = new PropertyArrayHelper(info, PropertyIDs.SI_TOTAL);
        // Each link is added as a nested bag with the same item type code that the other tests
        // use, and its properties are set on that nested bag.
        PropertyBag link = items.add(null, 134217728).getPropertyBag();
        link.setProperty(PropertyIDs.SI_HYPERLINK_STRING, "http://intranet/orders");
        link.setProperty(PropertyIDs.SI_HYPERLINK_TYPE, Integer.valueOf(1));
        link.setProperty(PropertyIDs.SI_HYPERLINK_ISFORMULA, Boolean.FALSE);
        // This second entry leaves SI_HYPERLINK_TYPE unset, and the PropertyNotFound check at the
        // end relies on that.
        PropertyBag formula = items.add(null, 134217728).getPropertyBag();
        formula.setProperty(PropertyIDs.SI_HYPERLINK_STRING, "{Customer.URL}");
        formula.setProperty(PropertyIDs.SI_HYPERLINK_ISFORMULA, Boolean.TRUE);

        ReportFormatList links = new ReportFormatList(info);
        assertEquals(2, links.size());
        IReportHyperlink first = (IReportHyperlink) links.get(0);
        assertEquals("http://intranet/orders", first.getHyperlinkString());
        assertEquals(1, first.getHyperlinkType());
        IReportHyperlink second = (IReportHyperlink) links.get(1);
        assertTrue(second.isFormula());
        // An absent link type is not defaulted to zero; reading it throws PropertyNotFound.
        assertThrows(SDKException.PropertyNotFound.class, second::getHyperlinkType);
        // Removal is refused, so callers cannot drop links through this list.
        assertThrows(UnsupportedOperationException.class, () -> links.remove(0));
    }
}
