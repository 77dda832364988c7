/*
 * Presents a report's prompts as a list with one ReportParameter per nested bag; the bags are
 * counted under SI_NUM_PROMPTS and keyed from SI_PROMPT0. refresh matches each parameter by name
 * to a prompt in another bag and passes that prompt to the parameter's own refresh.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.PropertyIndex;

import java.util.Iterator;
import java.util.List;

class ReportParameters extends AbstractSDKList implements List, Refreshable {
    ReportParameters(IProperties iProperties) {
        super((PropertyBag) iProperties, PropertyIDs.SI_NUM_PROMPTS, null, false, PropertyIDs.SI_PROMPT0, false);
    }

    @Override // com.dranetor.sdk.properties.internal.AbstractSDKList
    protected Object createCollectionObject(int i) {
        IProperties iProperties = (IProperties) this.m_bag.get(i);
        return new ReportParameter(iProperties);
    }

    // Refreshes parameters found by name in the given bag and removes the others.
    @Override // com.dranetor.sdk.plugin.desktop.common.internal.Refreshable
    public void refresh(IProperties iProperties, IReportRefreshOptions iReportRefreshOptions) throws SDKException {
        PropertyBag propertyBag = (PropertyBag) iProperties;
        // Indexes the target bag's prompts by their SI_NAME value once, so each lookup below is by
        // name rather than by position.
        PropertyIndex propertyIndex = new PropertyIndex(new PropertyArrayHelper(propertyBag, PropertyIDs.SI_NUM_PROMPTS, PropertyIDs.SI_PROMPT0), PropertyIDs.SI_NAME);
        Iterator it = iterator();
        while (it.hasNext()) {
            IReportParameter iReportParameter = (IReportParameter) it.next();
            // A parameter is matched only by its name, so a prompt that was renamed or moved in
            // the target still pairs up by name, not by index.
            PropertyBag propertyBag2 = (PropertyBag) propertyIndex.getByKey(iReportParameter.getParameterName());
            if (propertyBag2 != null) {
                ((Refreshable) iReportParameter).refresh((IProperties) propertyBag2, iReportRefreshOptions);
            } else {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                it.remove();
            }
        }
    }
}
