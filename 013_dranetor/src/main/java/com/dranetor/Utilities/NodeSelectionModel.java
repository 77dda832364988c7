package com.dranetor.Utilities;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the selected tree node and notifies observers of selections and toggles.
 */
public class NodeSelectionModel {

    /** A cache of the node currently selected. */
    protected NodeContent selectedNode;
    /** all the observers of this model. */
    protected Vector observers= new Vector();


    /** Constructs a NodeSelectionModel with no selected node. */
    public NodeSelectionModel() {
        selectedNode= null;
    }


    /**
     * Returns a reference to the node contained here.
     *
     * @return a reference to the node that is currently selected.
     */
    public NodeContent getSelectedNode() {
        return selectedNode;
    }

    /**
     * Sets the node contained here.
     *
     * @param selectedNode the node that will be selected.
     */
    public void setSelectedNode(NodeContent selectedNode) {
        // Compared by identity; only a different node deselects the old one and selects the new
        // one.
        if (this.selectedNode != selectedNode) {
            if (this.selectedNode != null) {
                this.selectedNode.setSelected(false);
            }
            this.selectedNode= selectedNode;
            if (this.selectedNode != null) {
                this.selectedNode.setSelected(true);
            }
        }
        // Notify observers of new selection, even when the node did not change.
        Enumeration en= ((Vector)observers.clone()).elements();
        // Iterating a copy lets observers add or remove observers during a callback without
        // disturbing this loop.
        while (en.hasMoreElements()) {
            TreeNodeObserver observer= (TreeNodeObserver)en.nextElement();
            try {
                observer.nodeSelected(selectedNode);
            }
            catch (ThreadDeath td) {
                // ThreadDeath passes through. Any other failure in one observer is printed, and
                // the rest are still notified.
                throw td;
            }
            catch (Throwable ignored) {
                System.err.println("Problem notifying node click observers:");
                ignored.printStackTrace();
            }
        }
    }


    /** Notifies the observers that a node was toggled. */
    public void fireNodeToggled(NodeContent toggledNode) {
        Enumeration en= ((Vector)observers.clone()).elements();
        while (en.hasMoreElements()) {
            TreeNodeObserver observer= (TreeNodeObserver)en.nextElement();
            try {
                observer.nodeToggled(toggledNode);
            }
            catch (ThreadDeath td) {
                throw td;
            }
            catch (Throwable ignored) {
                System.err.println("Problem notifying node toggled observers:");
                ignored.printStackTrace();
            }
        }
    }


    /** Add a TreeNodeObserver. */
    public void addObserver(TreeNodeObserver observer) {
        // Duplicates are not checked, so an observer added twice is notified twice; removeElement
        // drops one entry per call.
        observers.addElement(observer);
    }


    /** Remove a TreeNodeObserver. */
    public void removeObserver(TreeNodeObserver observer) {
        observers.removeElement(observer);
    }
}
