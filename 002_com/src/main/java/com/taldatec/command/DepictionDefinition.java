/*
 * Wraps one named agent depiction as a selectable gallery entry that carries an 8-bit connectivity
 * value and serializes itself as a depictiondef XML element. Its popup menu leads to two kinds of
 * action. Duplicate actions ask the user for a new name and create one transformed copy. Script
 * actions build several copies under generated unique names. Every copy goes through
 * createTransformedCopy, which writes a transformed GIF into the depiction directory, loads it and
 * remaps the connectivity bits for the same transform code. Finished copies are handed to the
 * nearest enclosing AgentDefinition.
 */
package com.taldatec.command;

import com.taldatec.component.ComponentController;
import com.taldatec.component.DialogHelper;
import com.taldatec.component.GalleryFrame;
import com.taldatec.component.NameInputDialog;
import com.taldatec.component.ResourceManager;
import com.taldatec.typeinteractor.AgentDepictionType;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileIO;
import com.taldatec.util.IconTransform;
import com.taldatec.util.JVATResources;
import com.taldatec.util.VatToXml;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;

import uTaldatec.NameMapper;

public class DepictionDefinition extends Command {

  /**
   * Visual component for the named depiction; it is added as the only child in initComponents, and
   * its name drives editing, XML output and image lookup.
   */
  private AgentDepictionType depiction;
  private java.util.Vector children;
  /**
   * Four 2-bit fields read in createTransformedCopy through the masks 0x03 (nw), 0x0c (ne), 0x30
   * (se) and 0xC0 (sw).
   */
  private int _connectivity = 0;



  public String getDepictionName() {
    return depiction.getName();
  }

  /**
   * Response to a double mouse click.
   */
  protected void mouseDoubleClicked(java.awt.event.MouseEvent e) {
    ComponentController.defaultController().openDepictionEditor(getDepictionName());
  }

  /**
   * Sets new connectivity from a set of border switches
   */
  public void setConnectivity(int connectivity) {
    int old = _connectivity;
    _connectivity = connectivity;
    // Listeners receive the old and new values under this property name, so a connectivity
    // editor's change reaches whoever observes this command.
    firePropertyChange("com.taldatec.command.arguments", old, _connectivity);
  }

  /**
   * Returns connectivity as a 8-bit setting
   */
  public int getConnectivity() {
    return _connectivity;
  }

  /**
   * Updates depiction icon from encoded string
   */
  public void setDepictionIcon(String image) {
    depiction.setData(image);
  }

  /**
   * Returns command as a readable string.
   * @return java.lang.String
   */
  public String toString() {
    return this.toXMLString();
  }

  /**
   * returns definition as an element of <commandlist> in XML document.
   */
  public String toXMLString() {
    // The name passes through ASJUtils.capitalize and VatToXml.mapToXML for the name attribute,
    // while the url attribute uses NameMapper.encode plus ".gif", matching the file name written
    // in createTransformedCopy.
    StringBuffer xml = new StringBuffer("      <depictiondef name=\"");
    xml.append(VatToXml.mapToXML(ASJUtils.capitalize(getDepictionName()))).append("\" url=\"")
       .append(NameMapper.encode(getDepictionName())).append(".gif");
    // A zero connectivity writes no attribute, so an absent attribute and a value of 0 describe
    // the same element.
    if (_connectivity != 0) {
      xml.append("\" connectivity=\"").append(_connectivity);
    }
    xml.append("\"/>");
    return xml.toString();
  }

  /**
   * Paints a highlighted selection.
   */
  public void paintBorder(Graphics g) {
    super.paintBorder(g);
    Color nc;
    if (isSelected()) {
      nc = JVATResources.getHighlightColor();
    } else {
      nc = Color.white;
    }
    Color c = g.getColor();
    // The two nested one-pixel rectangles fill the 2-pixel EmptyBorder set in initComponents,
    // drawn in the highlight colour when selected and white otherwise, and the caller's colour is
    // restored afterwards.
    int h = getHeight(), w = getWidth();
    g.setColor(nc);
    g.drawRect(0, 0, w - 1, h - 1);
    // For a width of 20 the outer rectangle spans x 0..19 and this inner one starts at 1 with
    // width 17, spanning 1..18.
    g.drawRect(1, 1, w - 1 - 1 - 1, h - 1 - 1 - 1);
    g.setColor(c);
  }

  /**
   * Deletes the command.
   */
  public boolean delete() {
    // Walks up the container chain to the first GalleryFrame and asks it to remove its selected
    // depiction; returns false when no such ancestor exists.
    for (Component c = getParent(); c != null; c = c.getParent()) {
      if (c instanceof com.taldatec.component.GalleryFrame) {
        ((com.taldatec.component.GalleryFrame) c).removeSelectedDepiction();
        return true;
      }
    }
    return false;
  }

  /**
   * Creates a popup menu for the DepictionDefinition.
   */
  protected JPopupMenu createCommandPopup(MouseEvent evt) {
    // The menu texts come from rsc resource keys 800 to 817; each item only forwards to one of
    // this class's methods.
    JPopupMenu popup = new JPopupMenu();
    // Edit Depiction item.
    JMenuItem editIt = new JMenuItem(rsc.str("800"));
    editIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ComponentController.defaultController().openDepictionEditor(getDepictionName());
      }
    });
    popup.add(editIt);
    // Edit Depiction Connectivity
    JMenuItem connectivityIt = new JMenuItem(rsc.str("801"));
    connectivityIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ComponentController.defaultController().openConnectivityEditor(DepictionDefinition.this);
      }
    });
    popup.add(connectivityIt);

    // --- Separator ---
    popup.addSeparator();
    // Duplicate Depiction ==> submenu
    JMenu duplicateIt = new JMenu(rsc.str("802"));
    popup.add(duplicateIt);

    // same
    JMenuItem sameIt = new JMenuItem(rsc.str("803"));
    sameIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateSame();
      }
    });
    duplicateIt.add(sameIt);
    // Flip vertically 
    JMenuItem flipVerticallyIt = new JMenuItem(rsc.str("804"));
    flipVerticallyIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateFlipVertical();
      }
    });
    duplicateIt.add(flipVerticallyIt);
    // Flip horizontally
    JMenuItem flipHorizontallyIt = new JMenuItem(rsc.str("805"));
    flipHorizontallyIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateFlipHorizontal();
      }
    });
    duplicateIt.add(flipHorizontallyIt);
    // Flip both ways
    JMenuItem flipBothWaysIt = new JMenuItem(rsc.str("806"));
    flipBothWaysIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateFlipBothWays();
      }
    });
    duplicateIt.add(flipBothWaysIt);
    // Rotate By 90
    JMenuItem rotateBy90It = new JMenuItem(rsc.str("807"));
    rotateBy90It.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateRotate90();
      }
    });
    duplicateIt.add(rotateBy90It);
    // Rotate By 180
    JMenuItem rotateBy180It = new JMenuItem(rsc.str("808"));
    rotateBy180It.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateRotate180();
      }
    });
    duplicateIt.add(rotateBy180It);
    // Rotate by 270
    JMenuItem rotateBy270It = new JMenuItem(rsc.str("809"));
    rotateBy270It.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateRotate270();
      }
    });
    duplicateIt.add(rotateBy270It);
    // Buckle Down-Right
    JMenuItem buckleDownRightIt = new JMenuItem(rsc.str("810"));
    buckleDownRightIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateBuckleDownRight();
      }
    });
    duplicateIt.add(buckleDownRightIt);
    // Bend Down-Right
    JMenuItem bendDownRightIt = new JMenuItem(rsc.str("811"));
    bendDownRightIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateBendDownRight();
      }
    });
    duplicateIt.add(bendDownRightIt);
    // Fork to Right
    JMenuItem forkToRightIt = new JMenuItem(rsc.str("812"));
    forkToRightIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateForkRight();
      }
    });
    duplicateIt.add(forkToRightIt);
    // Cross
    JMenuItem crossIt = new JMenuItem(rsc.str("813"));
    crossIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        duplicateCross();
      }
    });
    duplicateIt.add(crossIt);

    // Script ==> submenu
    JMenu runIt = new JMenu(rsc.str("814"));
    popup.add(runIt);
    // Full connectivity
    JMenuItem fullConnectivityIt = new JMenuItem(rsc.str("815"));
    fullConnectivityIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runFullConnectivityScript();
      }
    });
    runIt.add(fullConnectivityIt);
    // 4-way rotations
    JMenuItem fourWayRotationIt = new JMenuItem(rsc.str("816"));
    fourWayRotationIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runFourRotationScript();
      }
    });
    runIt.add(fourWayRotationIt);
    // Flipper 
    JMenuItem flipperIt = new JMenuItem(rsc.str("817"));
    flipperIt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runFlipperScript();
      }
    });
    runIt.add(flipperIt);


    return popup;
  }

  /**
   * Duplicate the selection, new depiction does'nt change the orientation
   */
  public void duplicateSame() {
    // Each duplicate method follows the same pattern: a null name means the dialog was cancelled
    // or left empty and nothing is created; otherwise the copy for its transform code is added to
    // the parent agent definition.
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 0));
    }
  }

  /**
   * Duplicate the selection, new depiction is flipped vertically
   */
  public void duplicateFlipVertical() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 1));
    }
  }

  /**
   * Duplicate the selection, the new depiction is flipped horizontally
   */
  public void duplicateFlipHorizontal() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 2));
    }
  }

  /**
   * Duplicate the selection, flipped vertically and horizontally
   */
  public void duplicateFlipBothWays() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 3));
    }
  }

  /**
   * Duplicate the selection, rotated 90 degrees
   */
  public void duplicateRotate90() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 4));
    }
  }

  /**
   * Duplicate the selection, rotated 180 degrees
   */
  public void duplicateRotate180() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 5));
    }
  }

  /**
   * Duplicate the selection, rotated 270 degrees
   */
  public void duplicateRotate270() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 6));
    }
  }

  /**
   * Duplicate the selection, buckled down-right
   */
  public void duplicateBuckleDownRight() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 7));
    }
  }

  /**
   * Duplicate the selection, bent down-right
   */
  public void duplicateBendDownRight() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 8));
    }
  }

  /**
   * Duplicate the selection, forked to the right
   */
  public void duplicateForkRight() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 9));
    }
  }

  /**
   * Duplicate the selection as a cross
   */
  public void duplicateCross() {
    String new_dname = getUserInput();
    if (new_dname != null) {
      getParentAgentDefinition().addDepictionDefinition(
              createTransformedCopy(new_dname, 10));
    }
  }

  /**
   * Script that creates the following depictions:
   * <Dname>_T_W
   * <Dname>_T_N
   * <Dname>_T_E
   * <Dname>_T_S
   * <Dname>_W_S
   * <Dname>_W_N
   * <Dname>_N_E
   * <Dname>_E_S
   * <Dname>_N_S
   * <Dname>_CROSS
   */
  public void runFullConnectivityScript() {
    // Ten slots are filled in order before a single addAll call, so the agent definition receives
    // all of the new depictions together.
    DepictionDefinition[] new_dd = new DepictionDefinition[10];
    String dname = getDepictionName();
    // fork and its rotations
    new_dd[0] = createTransformedCopy(getUniqueName(dname + "_T_W"), 9);
    // Rotations are taken from the fork copy rather than from this depiction. This relies on
    // createTransformedCopy having saved and loaded new_dd[0]'s image first, because the lookup is
    // by name through ResourceManager.
    new_dd[1] = new_dd[0].createTransformedCopy(getUniqueName(dname + "_T_N"), 4);
    new_dd[2] = new_dd[0].createTransformedCopy(getUniqueName(dname + "_T_E"), 5);
    new_dd[3] = new_dd[0].createTransformedCopy(getUniqueName(dname + "_T_S"), 6);
    // bend and its rotations
    new_dd[4] = createTransformedCopy(getUniqueName(dname + "_W_S"), 8);
    new_dd[5] = new_dd[4].createTransformedCopy(getUniqueName(dname + "_W_N"), 4);
    new_dd[6] = new_dd[4].createTransformedCopy(getUniqueName(dname + "_N_E"), 5);
    new_dd[7] = new_dd[4].createTransformedCopy(getUniqueName(dname + "_E_S"), 6);
    // straight and cross
    new_dd[8] = createTransformedCopy(getUniqueName(dname + "_N_S"), 4);
    new_dd[9] = createTransformedCopy(getUniqueName(dname + "_CROSS"), 10);

    getParentAgentDefinition().addAllDepictionDefinitions(new_dd);
  }

  /**
   * Runs _2, _3, _4 rotations
   */
  public void runFourRotationScript() {
    // Codes 4, 5 and 6 pair with suffixes _2, _3 and _4 through i + 2, so "CAR" yields CAR_2,
    // CAR_3 and CAR_4, each made unique if needed.
    int[] t_code = {4, 5, 6};
    DepictionDefinition[] new_dd = new DepictionDefinition[t_code.length];
    String dname = getDepictionName();
    for (int i = 0; i < t_code.length; i++) {
      new_dd[i] = createTransformedCopy(getUniqueName(dname + "_" + String.valueOf(i + 2)),
              t_code[i]);
    }
    getParentAgentDefinition().addAllDepictionDefinitions(new_dd);
  }

  /** 
   * Runs _2, _3, _4 flips
   */
  public void runFlipperScript() {
    // Same naming as the rotation script, but with the flip codes 1, 2 and 3.
    int[] t_code = {1, 2, 3};
    DepictionDefinition[] new_dd = new DepictionDefinition[t_code.length];
    String dname = getDepictionName();
    for (int i = 0; i < t_code.length; i++) {
      new_dd[i] = createTransformedCopy(getUniqueName(dname + "_" + String.valueOf(i + 2)),
              t_code[i]);
    }
    getParentAgentDefinition().addAllDepictionDefinitions(new_dd);
  }

  private void initComponents() {
    setBorder(new EmptyBorder(2, 2, 2, 2));
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    // depiction is assigned before this is called from the constructor, so the null check only
    // matters for other call orders.
    if (depiction != null) {
      add(depiction);
    }
  }

  /**
   * Drag gesture was recognized.
   */
  public void dragGestureRecognized(DragGestureEvent dragPoint) {
    return; // No dragging for this guy
  }

  /**
   * Copies itself to a clipboard.
   */
  public boolean copyIt() {
    return false;
  }

  /**
   * Cuts itself to a clipboard.
   */
  public boolean cutIt() {
    return false;
  }

  /**
   * Returns a transformed copy of the current object
   */
  public DepictionDefinition createTransformedCopy(String new_depiction, int t_code) {
    // Transform depiction Icon and store it as dname.gif
    File direc = ResourceManager.getDepictionDirectory();
    // The source image is fetched by this depiction's name and transformed by the same code used
    // for the connectivity remap below, keeping picture and bits consistent.
    Image timg = IconTransform.transform(t_code, ResourceManager.getDepiction(getDepictionName()).getImage());
    File tfile = new File(direc, NameMapper.encode(new_depiction) + ".gif");
    try {
      // Written with NameMapper.encode and a .gif extension so the file matches the url emitted by
      // toXMLString.
      FileIO.saveImage(timg, tfile, 1);
    } catch (IOException ioe) {
      // A failed save is only printed, and the copy is still loaded and returned.
      ioe.printStackTrace();
    }

    // Loading here is what lets a later createTransformedCopy on the returned object find its
    // image by name.
    ResourceManager.loadDepiction(new_depiction);
    // Each mask isolates one 2-bit field in place, so a field moves by shifting in steps of 2
    // bits.
    int nw = _connectivity & 0x03, ne = _connectivity & 0x0c;
    int se = _connectivity & 0x30, sw = _connectivity & 0xC0;
    // Transform code 0 and any code without a case below keep the connectivity unchanged.
    int nc = _connectivity;
    // remap the connectivity bits according to the transform code
    switch (t_code) {
      case 1:
        // Example: with only se set (0x30), se << 2 gives 0xC0, so the pair moves into the sw
        // field while ne and nw stay put.
        nc = (se << 2) | (sw >>> 2) | ne | nw;
        break;
      case 2:
        // Example: with only nw set (0x03), nw << 2 gives 0x0c, so it lands in the ne field while
        // se and sw stay put.
        nc = sw | se | (nw << 2) | (ne >>> 2);
        break;
      case 3:
        nc = (se << 2) | (sw >>> 2) | (nw << 2) | (ne >>> 2);
        break;
      case 4:
        nc = (ne << 4) | (nw << 4) | (se >>> 2) | (sw >>> 6);
        break;
      case 5:
        nc = (se << 2) | (sw >>> 2) | (nw << 2) | (ne >>> 2);
        break;
      case 6:
        nc = (nw << 6) | (ne << 2) | (sw >>> 4) | (se >>> 4);
        break;
      case 7:
      case 8:
        // Codes 7 and 8 share this mapping. With ne = 0x0c and se = 0x30, the result is 0xC0 |
        // 0x30 | 0x0c | nw.
        nc = (ne << 4) | se | (se >>> 2) | nw;
        break;
      case 9:
        // The ne field is copied into the sw (0xC0) and se (0x30) fields and nw is kept; for ne =
        // 0x0c that gives 0xF0 | nw.
        nc = (ne << 4) | (ne << 2) | nw;
        break;
      case 10:
        // Like code 9, but ne is also kept in place, so ne = 0x0c fills ne, se and sw and nw is
        // kept as it was.
        nc = (ne << 4) | (ne << 2) | ne | nw;
        break;
      default:
        break;
    }
    // Create new depiction
    DepictionDefinition new_dd = new DepictionDefinition(new_depiction, null, nc);
    return new_dd;
  }

  /**
   * Returns parent AgentDefinition.
   */
  private AgentDefinition getParentAgentDefinition() {
    // Returns null when no ancestor in the container chain is an AgentDefinition.
    Component c = getParent();
    for (; c != null; c = c.getParent()) {
      if (c instanceof AgentDefinition) {
        break;
      }
    }
    return (AgentDefinition) c;
  }

  /**
   * Prompts for a user input and process the input
   */
  public String getUserInput() {
    String fn = null;
    boolean name_exists = false;
    // The loop only exits through the break on an acceptable name or through an empty or cancelled
    // dialog, which returns null.
    while (!name_exists) {
      String uinput = showNameInputDialog(rsc.str("501"));
      if ((uinput != null) && (uinput.length() > 0)) {
        fn = uinput;
        if (fn != null) {
          // The name is upper-cased before the existence checks, and the upper-cased form is what
          // gets returned.
          fn = fn.toUpperCase();
          if (ResourceManager.classNameExists(fn) || ResourceManager.depictionNameExists(fn)) {
            // A name already used by a class or a depiction shows an info dialog quoting the raw
            // input, and the user is prompted again.
            DialogHelper.showInfoDialog(rsc.str("423"), rsc.fstr("424", new Object[]{"\"" + uinput + "\""}));
          } else {
            break;
          }
        } else {
          DialogHelper.showInfoDialog(rsc.str("423"), rsc.fstr("422", new Object[]{"\"" + uinput + "\""}));
        }
      } else {
        fn = null;
        name_exists = true;
      }
    }
    return fn;
  }

  /**
   * Shows a name input dialog and returns the trimmed input, or null if cancelled.
   */
  private String showNameInputDialog(String title) {
    NameInputDialog nd = new com.taldatec.component.NameInputDialog();
    nd.setTitle(title);
    nd.setLocationRelativeTo(com.taldatec.component.ComponentController.defaultController().getReferenceFrame());
    int result = nd.showDialog();
    String answer = null;
    // Only a dialog result of 1 yields text, trimmed of surrounding spaces; any other result gives
    // null.
    if (result == 1) {
      answer = nd.getInputText().trim();
    }
    return answer;
  }

  /**
   * Returns a unique name for the new depiction
   */
  private String getUniqueName(String name) {
    // Appends "0" until neither a class nor a depiction has the name; unlike getUserInput, no
    // upper-casing is applied.
    while (ResourceManager.classNameExists(name) || ResourceManager.depictionNameExists(name)) {
      name = name + "0";
    }
    return name;
  }

  public DepictionDefinition(String name) {
    this(name, null, 0);
  }

  public DepictionDefinition(String name, int connctv) {
    this(name, null, connctv);
  }

  public DepictionDefinition(String name, java.util.Vector c, int connctv) {
    // The depiction component must exist before initComponents, which adds it to this panel.
    depiction = new AgentDepictionType(name);
    if (c != null) {
      children = c;
    } else {
      children = new java.util.Vector();
    }
    _connectivity = connctv;
    initComponents();
  }

}
