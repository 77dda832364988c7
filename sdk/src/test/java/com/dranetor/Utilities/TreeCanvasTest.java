/*
 * Builds small trees of TreeNode objects holding TextButton content and checks layout, hit testing
 * and event order. The canvas has to be painted before mouse events are dispatched, because
 * painting sets each node's bounds, the expander box that the clicks aim at. A press on a box
 * toggles the node. A release and click on the content select it, and for a node with subnodes
 * they also toggle it. NodeSelectionModel moves the selection between buttons and notifies every
 * observer in turn, even when an earlier observer throws.
 */
package com.dranetor.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The group tree of the viewer: a hidden, disabled root holding one node per group, drawn on a
 * TreeCanvas; box clicks toggle, content clicks select through the canvas's NodeSelectionModel.
 */
class TreeCanvasTest
{
  /**
   * Each observer callback appends select:text or toggle:text, so a test can compare the exact
   * order of events.
   */
  private final List<String> events = new ArrayList<String>();
  /**
   * Graphics of an offscreen image, used for both paint and drawNode layout without a window.
   */
  private final Graphics g = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics();

  @BeforeAll
  static void headless()
  {
    System.setProperty("java.awt.headless", "true");
  }

  private TreeNodeObserver recorder()
  {
    return new TreeNodeObserver() {
      // The cast holds because every content node in these tests is a TextButton.
      public void nodeSelected(NodeContent node) { events.add("select:" + ((TextButton)node).getText()); }
      public void nodeToggled(NodeContent node) { events.add("toggle:" + ((TextButton)node).getText()); }
    };
  }

  private static TreeNode node(NodeSelectionModel model, String text, NodeContent placeholder)
  {
    TextButton content = new TextButton(model, text, 0);
    return new TreeNode(content, content, text, placeholder);
  }

  private static void mouse(TreeCanvas canvas, int id, int x, int y)
  {
    // A single click count at the given point with no modifiers; dispatchEvent delivers it to the
    // canvas's listeners on this thread before returning.
    canvas.dispatchEvent(new MouseEvent(canvas, id, 0L, 0, x, y, 1, false));
  }

  @Test
  void pressOnABoxTogglesAndReleaseOnContentSelects()
  {
    TreeCanvas canvas = new TreeCanvas();
    NodeSelectionModel model = canvas.getModel();
    model.addObserver(recorder());
    // Zero margins leave node positions depending only on layout.
    canvas.setMargins(0, 0, 0, 0);
    TreeNode root = node(model, "", null);
    root.setForceChildren(true);
    canvas.setRoot(root);
    root.setExpanded(true);
    // A disabled root is not drawn itself, so its children make up the top rows.
    root.setDisabled(true);
    TreeNode sales = node(model, "Sales", new TextButton(null, "...", 0));
    sales.setForceChildren(true);
    root.addChild(sales);
    TreeNode east = node(model, "East", null);
    root.addChild(east);

    // Painting sets the bounds that the following clicks use.
    canvas.paint(g);
    // One pixel inside the Sales box: the press alone expands Sales and fires a single toggle.
    mouse(canvas, MouseEvent.MOUSE_PRESSED, sales.bounds.x + 1, sales.bounds.y + 1);
    assertTrue(sales.isExpanded());
    assertEquals(List.of("toggle:Sales"), events);

    // Repainted because the expanded Sales now shows its placeholder row, which moves East down.
    canvas.paint(g);
    Rectangle box = east.bounds;
    // 5 pixels right of East's box, at half the box height, lies on East's label.
    int contentX = box.x + box.width + 5;
    int contentY = box.y + box.height / 2;
    mouse(canvas, MouseEvent.MOUSE_PRESSED, contentX, contentY);
    mouse(canvas, MouseEvent.MOUSE_RELEASED, contentX, contentY);
    // The full press, release and click gesture adds only one select event for East.
    mouse(canvas, MouseEvent.MOUSE_CLICKED, contentX, contentY);
    assertEquals(List.of("toggle:Sales", "select:East"), events);
    assertSame(east, canvas.getContentNode());

    // a click on the content of a node with subnodes selects it and toggles it
    mouse(canvas, MouseEvent.MOUSE_RELEASED, sales.bounds.x + 15, sales.bounds.y + 4);
    // x+15 lies 6 pixels past the 9-wide box. Release and click there, with no press first, select
    // Sales and then toggle it closed.
    mouse(canvas, MouseEvent.MOUSE_CLICKED, sales.bounds.x + 15, sales.bounds.y + 4);
    assertEquals(List.of("toggle:Sales", "select:East", "select:Sales", "toggle:Sales"), events);
    assertFalse(sales.isExpanded());
  }

  @Test
  void layoutRulesOfDisabledExpandedAndLeafNodes()
  {
    NodeSelectionModel model = new NodeSelectionModel();
    TextButton status = new TextButton(null, "...", 0);
    TreeNode root = node(model, "", null);
    root.setForceChildren(true);
    root.setExpanded(true);
    root.setDisabled(true);
    TreeNode group = node(model, "Group", status);
    group.setForceChildren(true);
    root.addChild(group);

    // drawNode returns the height the node and its visible subtree take, so row heights can be
    // compared directly.
    int collapsed = root.drawNode(g, 0, 0, 0, Integer.MAX_VALUE);
    // a disabled root takes no height and gives no indent: its child's row starts at the top
    assertEquals(collapsed, group.drawNode(g, 0, 0, 0, Integer.MAX_VALUE));
    root.drawNode(g, 0, 0, 0, Integer.MAX_VALUE);
    // With no indent from the root, the box sits 6 pixels in, measures 9 by 9 and is centred on
    // the row, so y = collapsed/2 - 4.
    assertEquals(new Rectangle(6, collapsed / 2 - 4, 9, 9), group.bounds);

    group.setExpanded(true);
    int expanded = root.drawNode(g, 0, 0, 0, Integer.MAX_VALUE);
    // Expanding a group that has no children adds exactly the height of its placeholder content.
    assertEquals(collapsed + status.getContentHeight(g), expanded);

    // an enabled root indents its children and adds its own row
    root.setDisabled(false);
    root.setNodeIndent(30);
    // After these two calls the indent in effect is 30, so the child's box moves from x=6 to x=36.
    root.setNodeIndent(-1);
    int total = root.drawNode(g, 0, 0, 0, Integer.MAX_VALUE);
    assertEquals(36, group.bounds.x);
    // The enabled root now adds a row of its own above its children.
    assertTrue(total > expanded);

    // a leaf's box is no expander: it takes no click
    TreeNode leaf = node(model, "Leaf", status);
    group.addChild(leaf);
    root.drawNode(g, 0, 0, 0, Integer.MAX_VALUE);
    assertTrue(leaf.hitsBox(leaf.bounds.x, leaf.bounds.y));
    // The point lies inside the leaf's box, yet handleClick returns false and the leaf stays
    // collapsed.
    assertFalse(root.handleClick(leaf.bounds.x, leaf.bounds.y));
    assertFalse(leaf.isExpanded());
    // findNode searches two levels down to reach the leaf from its content.
    assertSame(leaf, root.findNode(leaf.activeContent));
  }

  @Test
  void selectionMovesAndEveryObserverHearsIt()
  {
    NodeSelectionModel model = new NodeSelectionModel();
    // Added first and always throwing, so the recorder added after it shows that later observers
    // are still called.
    model.addObserver(new TreeNodeObserver() {
      public void nodeSelected(NodeContent node) { throw new IllegalStateException("observer fails"); }
      public void nodeToggled(NodeContent node) { throw new IllegalStateException("observer fails"); }
    });
    model.addObserver(recorder());
    TextButton a = new TextButton(model, "A");
    TextButton b = new TextButton(model, "B");

    a.fireAction();
    b.fireAction();
    // A second action on the button that is already selected still notifies observers again.
    b.fireAction();
    // fireSelect reaches observers as nodeToggled, not nodeSelected.
    b.fireSelect();
    // Selecting b cleared a's selected flag.
    assertFalse(a.selected);
    assertTrue(b.selected);
    assertSame(b, model.getSelectedNode());
    assertEquals(List.of("select:A", "select:B", "select:B", "toggle:B"), events);
  }
}
