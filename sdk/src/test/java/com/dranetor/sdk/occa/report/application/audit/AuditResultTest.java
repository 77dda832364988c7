package com.dranetor.sdk.occa.report.application.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AuditResultTest
{
    @Test
    void anAuditRecordSurvivesSaveAndLoad() throws Exception
    {
        ParameterInfo parameters = new ParameterInfo();
        Values values = new Values();
        ParameterFieldDiscreteValue east = new ParameterFieldDiscreteValue();
        east.setValue("East");
        values.add(east);
        parameters.setCurrentValues("Region", values);
        Set<IViewUniverseInfo> universes = new HashSet<IViewUniverseInfo>();
        universes.add(ViewUniverseInfo.create("AbC1", "Sales"));
        AuditResult result = new AuditResult();
        result.setViewAuditInfo(new ViewAuditInfo(universes));
        result.addRefreshAuditInfo(new RefreshAuditInfo("SELECT region FROM sales", Arrays.asList("Region", "Revenue"),
            1234567890123L, parameters, "Sales", "AbC1", "2004-03-05", 42));

        XMLObjectSerializer serializer = new XMLObjectSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.save(result, out);
        AuditResult back = (AuditResult)serializer.load(new ByteArrayInputStream(out.toByteArray()));

        IViewUniverseInfo universe = back.getViewAuditInfo().getUniverseInfos().iterator().next();
        assertEquals("AbC1", universe.getCuid());
        assertEquals("Sales", universe.getName());
        assertEquals(1, back.getRefreshAuditInfos().size());
        IRefreshAuditInfo refresh = back.getRefreshAuditInfos().iterator().next();
        assertEquals("SELECT region FROM sales", refresh.getQueryText());
        assertEquals(Arrays.asList("Region", "Revenue"), refresh.getQueryObjects().stream().toList());
        assertEquals(1234567890123L, refresh.getQueryTimestamp());
        assertEquals("Sales", refresh.getUniverseName());
        assertEquals("AbC1", refresh.getUniverseCuid());
        assertEquals("2004-03-05", refresh.getUniverseTimestamp());
        assertEquals(42, refresh.getTotalRecordsRead());
        assertEquals(Collections.singleton("Region"), refresh.getParameters().getParameterNames());
        Values backValues = refresh.getParameters().getCurrentValues("Region");
        assertEquals("East", ((ParameterFieldDiscreteValue)backValues.get(0)).getValue());
    }

    @Test
    void aCopyOfAnotherRecordDropsMissingPartsInsteadOfFailing()
    {
        AuditResult source = new AuditResult();
        source.addRefreshAuditInfo(new RefreshAuditInfo(null, null, 0L, null, null, null, null, 0));
        source.addRefreshAuditInfo(null);
        Set<IViewUniverseInfo> universes = new HashSet<IViewUniverseInfo>();
        universes.add(ViewUniverseInfo.create(null, "Sales"));
        source.setViewAuditInfo(new ViewAuditInfo(universes));

        AuditResult copy = AuditResult.create(source);
        assertEquals(1, copy.getRefreshAuditInfos().size());
        IRefreshAuditInfo refresh = copy.getRefreshAuditInfos().iterator().next();
        assertNull(refresh.getParameters());
        assertTrue(refresh.getQueryObjects().isEmpty());
        assertEquals("", copy.getViewAuditInfo().getUniverseInfos().iterator().next().getCuid());

        AuditResult empty = AuditResult.create(null);
        assertNull(empty.getViewAuditInfo());
        assertTrue(empty.getRefreshAuditInfos().isEmpty());
        assertNull(AuditResult.create(new AuditResult()).getViewAuditInfo());
    }
}
