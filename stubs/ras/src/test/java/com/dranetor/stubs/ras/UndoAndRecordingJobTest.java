package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.RequestRecordingOptions;
import com.dranetor.sdk.occa.report.application.DataDefEvent;
import com.dranetor.sdk.occa.report.application.FilterController;
import com.dranetor.sdk.occa.report.application.IDataDefControllerEventListener;
import com.dranetor.sdk.occa.report.application.IReportDefControllerEventListener;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportDefController;
import com.dranetor.sdk.occa.report.application.ReportDefEvent;
import com.dranetor.sdk.occa.report.application.ReportSectionPropertyEnum;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.undomanager.IUndoManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Undo and redo, events, request recording and playback. */
class UndoAndRecordingJobTest extends StandInTest
{
    /** Hears the changes of the data and report definitions as "phase kind". */
    static class Heard extends ArrayList<String> implements IDataDefControllerEventListener, IReportDefControllerEventListener
    {
        public void onAdding(ReportDefEvent e) { }
        public void onAdded(ReportDefEvent e) { add("added object " + e.getKind()); }
        public void onChanging(ReportDefEvent e) { }
        public void onChanged(ReportDefEvent e) { add("changed object " + e.getKind()); }
        public void onRemoving(ReportDefEvent e) { }
        public void onRemoved(ReportDefEvent e) { add("removed object " + e.getKind()); }
        public void onAdding(DataDefEvent e) { }
        public void onAdded(DataDefEvent e) { add("added " + e.getChangeKind()); }
        public void onRemoving(DataDefEvent e) { }
        public void onRemoved(DataDefEvent e) { add("removed " + e.getChangeKind()); }
        public void onChanging(DataDefEvent e) { }
        public void onChanged(DataDefEvent e) { add("changed " + e.getChangeKind()); }
        public void onMoving(DataDefEvent e) { }
        public void onMoved(DataDefEvent e) { add("moved " + e.getChangeKind()); }
    }

    @Test
    void listenersHearEachChangeAndUndoAndRedoTakeItBackAndMakeItAgainOnTheServer() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        Heard heard = new Heard();
        doc.getDataDefController().addListener(heard);
        doc.getReportDefController().addListener(heard);
        FilterController filter = doc.getDataDefController().getRecordFilterController();
        filter.setFormulaText("{Orders.Amount} > 100");
        Sort sort = new Sort();
        sort.setSortField(doc.getDataDefinition().getResultFields().getField(2));
        doc.getDataDefController().getSortController().add(-1, sort);
        ReportDefController reportDef = doc.getReportDefController();
        TextObject heading = (TextObject) reportDef.findObjectByName("AmountHeading");
        reportDef.getReportObjectController().modify(heading, (TextObject) heading.clone(true));
        assertEquals(List.of("changed 4", "added 3", "changed object 2"), heard);
        heard.clear();

        IUndoManager undo = doc.getUndoManager();
        undo.undoTo(null);
        undo.undoTo(null);
        undo.undoTo(null);
        assertEquals("", filter.getFormulaText());
        undo.redoTo(null);
        assertEquals(List.of("changed object 2", "removed 3", "changed 4", "changed 4"), heard);
        doc.saveAs("redone", folder(), 0);
        doc.close();

        IDataDefinition saved = open("ras://reports/redone.rpt").getDataDefinition();
        assertEquals("{Orders.Amount} > 100", saved.getRecordFilter().computeText());
        assertEquals(0, saved.getSorts().size());
    }

    @Test
    void undoTakesASectionsRenameBack() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        ReportDefController reportDef = doc.getReportDefController();
        reportDef.getReportSectionController().setProperty(reportDef.findSectionByName("DetailsSection1"), ReportSectionPropertyEnum.name, "Lines");
        doc.getUndoManager().undoTo(null);
        assertEquals("DetailsSection1", reportDef.getReportDefinition().getDetailArea().getSections().getSection(0).getName());
    }

    @Test
    void aRecordedSessionPlaysBack() throws Exception
    {
        Path recordings = Files.createDirectories(reports.resolve("recordings"));
        RequestRecordingOptions options = new RequestRecordingOptions();
        options.m_RecordRequests = true;
        options.m_RecordRequestsOutputDir = recordings.toString();
        ClientSDKOptions.m_RequestRecordingOptions = options;
        ReportClientDocument recorded;
        try
        {
            recorded = open("ras://reports/sales.rpt");
        }
        finally
        {
            ClientSDKOptions.m_RequestRecordingOptions = null;
        }
        recorded.getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} > 300");
        recorded.saveAs("recorded", folder(), 0);
        recorded.close();
        assertTrue(reports.resolve("recorded.rpt").toFile().delete());

        ReportClientDocument player = open("ras://reports/sales.rpt");
        assertThrows(ReportSDKException.class, () -> player.playBackRequests(reports.resolve("none.log").toString(), null));
        player.playBackRequests(recordings.toFile().listFiles()[0].getPath(), null);
        assertEquals("{Orders.Amount} > 300", open("ras://reports/recorded.rpt").getDataDefinition().getRecordFilter().computeText());
    }
}
