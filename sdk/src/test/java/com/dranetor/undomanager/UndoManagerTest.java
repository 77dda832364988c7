/*
 * Tests the basic UndoManager cycle with SetUnit steps on a one-element list. An added unit sits
 * on the undo stack. undoTo(null) performs it, and the inverse that performDo registers becomes
 * the redo unit; redoTo(null) goes the other way. The tests also check a group undone as one step
 * in reverse order, and a failed undo that leaves the unit on the undo stack and the manager in
 * its base state.
 */
package com.dranetor.undomanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class UndoManagerTest
{
    /** Sets a value; performing it restores the previous one and records the inverse step. */
    static class SetUnit implements IUndoUnit
    {
        final List<String> doc;
        final String value;
        /**
         * When true, performDo throws before it changes the document.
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
            // The inverse goes to the manager performing the step, which is how an undo produces
            // the redo unit and a redo produces the undo unit.
            undoManager.add(new SetUnit(doc, old));
        }
    }

    @Test
    void undoAndRedoMoveUnitsBetweenStacks() throws Exception
    {
        List<String> doc = new ArrayList<String>();
        doc.add("b");
        UndoManager manager = new UndoManager();
        manager.add(new SetUnit(doc, "a"));     // undoing restores "a"

        manager.undoTo(null);
        assertEquals("a", doc.get(0));
        assertNull(manager.getLastUndoUnit());
        // The redo unit is the inverse created during the undo, so its description names the value
        // it would restore, "b".
        assertEquals("set b", manager.getLastRedoDescription());

        manager.redoTo(null);
        assertEquals("b", doc.get(0));
        assertEquals("set a", manager.getLastUndoDescription());
        assertNull(manager.getLastRedoUnit());
    }

    @Test
    void parentUnitUndoesItsChildrenAsOneStep() throws Exception
    {
        List<String> doc = new ArrayList<String>();
        doc.add("c");
        UndoManager manager = new UndoManager();
        manager.beginUndoUnit("two steps");
        manager.add(new SetUnit(doc, "a"));
        manager.add(new SetUnit(doc, "b"));
        manager.endUndoUnit(true);
        // On the stack the group carries its own description, not those of its children.
        assertEquals("two steps", manager.getLastUndoDescription());

        manager.undoTo(null);
        // last added runs first: "b", then "a"
        assertEquals("a", doc.get(0));
        assertEquals("two steps", manager.getLastRedoDescription());
    }

    @Test
    void failedUndoPutsTheUnitBack()
    {
        List<String> doc = new ArrayList<String>();
        doc.add("x");
        UndoManager manager = new UndoManager();
        SetUnit unit = new SetUnit(doc, "y");
        unit.fail = true;
        manager.add(unit);
        ReportSDKException e = assertThrows(ReportSDKException.class, () -> manager.undoTo(null));
        // The manager reports the failure with its own error code, not the -1 the unit threw.
        assertEquals(-2147215368, e.errorCode());
        assertSame(unit, manager.getLastUndoUnit());
        // After the failure the manager is back in UndoState.base.
        assertSame(UndoState.base, manager.getUndoState());
    }
}
