/*
 * Tests grouped undo units in UndoManager. The document is a one-element list, and SetUnit steps
 * swap its value. Each performDo registers its own inverse with the manager, so every undo or redo
 * creates new units instead of reusing the old ones. One test closes a group without commit, which
 * must roll its steps back. The other has a group whose undo fails partway, which must leave the
 * document and both stacks as they were before the attempt.
 */
package com.dranetor.undomanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParentUndoUnitTest
{
    /** Sets the value; performing it puts back the previous value and records the inverse step. */
    static class SetUnit implements IUndoUnit
    {
        final List<String> doc;
        final String value;
        /**
         * When set, performDo throws before it touches the document.
         */
        boolean fail;

        SetUnit(List<String> doc, String value)
        {
            this.doc = doc;
            this.value = value;
        }

        public String getDescription()
        {
            return "set " + value;
        }

        public void getUnitType(String className, int plID)
        {
        }

        public void onNextAdd()
        {
        }

        public void performDo(IUndoManager undoManager) throws ReportSDKException
        {
            if (fail)
                ReportSDKException.throwReportSDKException(-1, "broken");
            String old = doc.get(0);
            doc.set(0, value);
            // Registering the inverse while performing is how the manager receives the step that
            // reverses this one.
            undoManager.add(new SetUnit(doc, old));
        }
    }

    /**
     * Mimics an edit: it saves the current value in an inverse unit, applies the new value, then
     * registers the inverse as the undo step.
     */
    private static SetUnit set(UndoManager manager, List<String> doc, String value)
    {
        SetUnit inverse = new SetUnit(doc, doc.get(0));
        doc.set(0, value);
        manager.add(inverse);
        return inverse;
    }

    @Test
    void endingAUnitWithoutCommitRollsItsStepsBack() throws Exception
    {
        List<String> doc = new ArrayList<String>();
        doc.add("a");
        UndoManager manager = new UndoManager();
        set(manager, doc, "b");

        manager.beginUndoUnit("batch");
        set(manager, doc, "c");
        manager.beginUndoUnit("inner");
        set(manager, doc, "d");
        manager.endUndoUnit(true);
        // Closing the outer batch with false reverts everything added since it began, including
        // the committed inner unit, so "d" and "c" are both undone.
        manager.endUndoUnit(false);

        // back to the state before the batch, and the rollback leaves nothing to redo or undo
        assertEquals("b", doc.get(0));
        assertFalse(manager.isOpen());
        // Only the unit from before the batch remains, and the rollback leaves no redo unit
        // behind.
        assertEquals("set a", manager.getLastUndoDescription());
        assertNull(manager.getLastRedoUnit());
    }

    @Test
    void aParentThatFailsHalfwayIsUndoneAndCanBeUndoneAgain() throws Exception
    {
        List<String> doc = new ArrayList<String>();
        doc.add("a");
        UndoManager manager = new UndoManager();
        manager.beginUndoUnit("batch");
        set(manager, doc, "b");
        SetUnit broken = set(manager, doc, "c");
        set(manager, doc, "d");
        manager.endUndoUnit(true);
        IUndoUnit batch = manager.getLastUndoUnit();
        // broken holds "b". Undoing the batch first runs the last step, restoring "c", then stops
        // when this unit throws.
        broken.fail = true;

        // the step already undone (d -> c) is redone, and the whole batch goes back on the undo stack
        assertThrows(ReportSDKException.class, () -> manager.undoTo(null));
        assertEquals("d", doc.get(0));
        assertSame(batch, manager.getLastUndoUnit());
        assertNull(manager.getLastRedoUnit());

        broken.fail = false;
        // With the flag cleared, the inverses run newest first, d to c to b to a, and redo replays
        // them forward to d.
        manager.undoTo(null);
        assertEquals("a", doc.get(0));
        manager.redoTo(null);
        assertEquals("d", doc.get(0));
    }
}
