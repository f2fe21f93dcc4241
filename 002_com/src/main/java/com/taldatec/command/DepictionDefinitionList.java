/*
 * Holds a panel of DepictionDefinition entries on top of CommandList's commands vector, which it
 * uses directly for name lookup, text output and protecting the first entry. Removal first deletes
 * the depiction through ResourceManager and drops the entry only if that succeeds; otherwise it
 * shows an error dialog. The constructor limits drops to the depiction-definition flavor and sets
 * up the layout and border before any entries are added.
 */
package com.taldatec.command;

import com.taldatec.component.DialogHelper;
import com.taldatec.component.ResourceManager;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

public class DepictionDefinitionList extends CommandList {


  /**
   * Returns command list.
   * @return java.util.Vector
   */
  public Vector getAllDepictionDefinitions() {
    return commands;
  }

  /**
   * Returns command stored at position i.
   * @param int i
   * @return com.taldatec.command.DepictionDefinition
   */
  public DepictionDefinition getDepictionDefinition(int i) {
    return (DepictionDefinition) getCommand(i);
  }

  /**
   * A linear, case-insensitive scan by depiction name; returns null when nothing matches.
   */
  public DepictionDefinition getDepictionDefinition(String nm) {
    DepictionDefinition dd = null;
    int cssize = commands.size();
    for (int i = 0; i < cssize; i++) {
      dd = (DepictionDefinition) commands.get(i);
      if (dd.getDepictionName().equalsIgnoreCase(nm)) {
        return dd;
      }
    }
    return null;
  }

  /**
   * Adds a new DepictionDefinition to the DepictionDefinitionList.
   * @param com.taldatec.command.DepictionDefinition cdef
   */
  public void addDepictionDefinition(DepictionDefinition cdef) {
    addCommand(cdef);
  }

  /**
   * Removes depiction from the list.
   */
  public void removeDepictionDefinition(DepictionDefinition cdef) {
    // The first entry is never removed, so this call does nothing for it.
    if (cdef != commands.elementAt(0)) { // don't remove default komando
      String dname = cdef.getDepictionName();
      // The list entry is dropped only when ResourceManager reports the depiction removed, which
      // keeps the list and the stored resources in step.
      if (ResourceManager.removeDepiction(dname)) {
        AgentDefinition adef = (AgentDefinition) getParentCommand();
        removeCommand(cdef);
      } else {
        DialogHelper.showErrorDialog(rsc.str("552"), rsc.fstr("830", new Object[]{"'" + dname + "'"}));
      }
    }
  }

  /**
   * Returns command as a readable string.
   * @return java.lang.String
   */
  public String toString() {
    // An empty list prints as "NIL"; otherwise each entry's XML string is followed by a newline.
    if (isEmpty()) {
      return "NIL";
    }

    StringBuffer dlist = new StringBuffer();
    int cssize = commands.size();
    for (int i = 0; i < cssize; i++) {
      dlist.append(commands.get(i).toString()).append("\n");
    }
    return dlist.toString();
  }

  /** 
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    setAlignmentX(javax.swing.JComponent.LEFT_ALIGNMENT);

    // Insets of 4 on the top and left and 10 on the bottom and right, with a gap of 4 passed to
    // CommandListLayout.
    Insets insets = new java.awt.Insets(4, 4, 10, 10);
    setLayout(new CommandListLayout(insets, 4));
    LineBorder line = new LineBorder(Color.gray);
    BevelBorder bevel = new BevelBorder(BevelBorder.LOWERED);
    CompoundBorder compound = new CompoundBorder(line, bevel);
    setBorder(compound);
  }

  public DepictionDefinitionList() {
    // Only depiction definitions are accepted as transferable flavors in this list.
    setAcceptableFlavors(new DataFlavor[]{CommandTransferable.depictionDefinition});
    initComponents();
  }

  public DepictionDefinitionList(DepictionDefinition[] cdlist) {
    this();
    // Entries are added in array order, so cdlist[0] becomes the protected first entry.
    for (int i = 0; i < cdlist.length; i++) {
      addDepictionDefinition(cdlist[i]);
    }
  }
}
