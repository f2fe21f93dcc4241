package com.taldatec.command;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;

import javax.swing.JPanel;

import com.taldatec.util.SwingWorker;

/**
 * DnDPanel combines the functionality of drag gesture recognizer and
 * as a target for dnded commands. Implements abstract methods that supply
 * transfer data to command while dragging, and retrieve data while dropping.
 * Contains logic of adding a dragged command to <code>CommandList</code>
 * when dropped.
 */
public abstract class DnDPanel extends JPanel implements
  DragGestureListener, DragSourceListener, DropTargetListener {
    /**
     * ACCEPT_COLOR and REJECT_COLOR are public and mutable, and showFeedbackBorder picks its shape
     * by comparing borderColor with ACCEPT_COLOR by reference. Changing either field changes which
     * border is drawn.
     */
    public static Color ACCEPT_COLOR = Color.red;
    public static Color REJECT_COLOR = Color.red;

    // DnD
    private DragSource dragSource;
    private DropTarget dropTarget;
    private int dndAction;

    // Color of the border around the command when in DnD mode
    protected Color borderColor;
    /**
     * Paints straight onto getGraphics(), so the mark is not kept and disappears on the next
     * normal repaint. Passing false clears it by scheduling a repaint instead of drawing.
     */
    protected void showFeedbackBorder(boolean draw) {
      Graphics g = getGraphics();
      Color prevColor = g.getColor();

      int h = getHeight();
      int w = getWidth();

      if (draw) {
        g.setColor(borderColor);
        if (borderColor == ACCEPT_COLOR) {
          // Accepting: draw a thick line along the top edge
          g.drawLine(0,   0, w - 1,   0);
          g.drawLine(0,   1, w - 1,   1);
          g.drawLine(0,   2, w - 1,   2);
        } else {
          // Two nested rectangles give a 2-pixel frame. For w=100, h=40 the outer one covers x
          // 0..99 and the inner one covers x 1..98, y 1..38.
          g.drawRect(0, 0, w - 1, h - 1);
          g.drawRect(1, 1, w - 1 - 1 - 1, h - 1 - 1 - 1);
        }
      } else  {
        repaint();
      }
      g.setColor(prevColor);
      // The context from getGraphics() is a new object owned here, so it must be disposed.
      g.dispose();
    }

    // Methods that have to be implemented by subclasses

    // Subclasses have to convert all data needed for transferring command
    // into String - this makes serializable of the data unnecessary.
    protected abstract Transferable createTransferData();

    /**
     * Gets string from the dataFlavor and creates transfered command.
     *
     * @param dndInsideList  dnd inside the CommandList?
     */
    abstract protected void acceptTransferData(String tdata,
      boolean dndInsideList);

    abstract protected boolean isDataFlavorAcceptable(DataFlavor dataFlavor);

    // Comes from Command class
    abstract boolean delete();
    abstract void notifyDndStarted();
    abstract void notifyDndEnded();
    abstract Command getParentCommand();

////////////////////////////////////////////////////////////////////////////
// Methods for Drag Gesture Recognizer
////////////////////////////////////////////////////////////////////////////

    public void dragGestureRecognized(DragGestureEvent e) {
      // Gestures whose action shares no bit with the allowed actions are ignored, so no drag
      // starts.
      if ((e.getDragAction() & dndAction) == 0)
        return;
      // Called before the transfer data is built, so the command is already in DnD mode when
      // createTransferData runs.
      notifyDndStarted();

      Transferable tdata = createTransferData();

      try {
        // Starts with the no-drop cursor. The source dragEnter switches it once a target accepts
        // the action.
        e.startDrag(DragSource.DefaultCopyNoDrop, tdata, this);
      } catch (InvalidDnDOperationException exception) {
        exception.printStackTrace();
      }
    }

////////////////////////////////////////////////////////////////////////////
// Methods for Drag Source
////////////////////////////////////////////////////////////////////////////

    /**
     * the source listener
     */
    public void dragDropEnd(DragSourceDropEvent e) {
      // Only a successful MOVE deletes the source command. A copy or a failed drop just leaves DnD
      // mode.
      if (e.getDropSuccess() && (e.getDropAction() == DnDConstants.ACTION_MOVE)) {
        // We have to remove listener from current DragSourceContext, so
        // no listener is notified when a new command will be dragged above this
        // one
        DragSourceContext context = e.getDragSourceContext();
        // Detached first so this listener gets no events from later drags over this command while
        // the delete runs.
        context.removeDragSourceListener(this);
        dndDeleteCommand();
      } else {
        notifyDndEnded();
      }
    }

    private void dndDeleteCommand() {
      // Runs off the event thread.
      new SwingWorker() {
        public Object construct() {
          // The parent is read before delete() so the list can still have its DnD flag cleared
          // afterwards.
          Command parentCmd = getParentCommand();
          boolean b = delete();
          if (parentCmd instanceof CommandList)
            ((CommandList)parentCmd).setDndInProgress(false);
          return (b ? Boolean.TRUE : Boolean.FALSE);
        }
      }.start();
    }

    public void dragEnter(DragSourceDragEvent e) {
      DragSourceContext context = e.getDragSourceContext();

      if ((e.getDropAction() & dndAction) != 0)
        context.setCursor(DragSource.DefaultCopyDrop);
      else
        context.setCursor(DragSource.DefaultCopyNoDrop);
    }

    public void dragOver(DragSourceDragEvent e) {
      DragSourceContext context = e.getDragSourceContext();

      context.getSourceActions();
      e.getUserAction();
      e.getDropAction();
      e.getTargetActions();
    }

    public void dragExit(DragSourceEvent e) {
      DragSourceContext context = e.getDragSourceContext();
    }

    public void dropActionChanged(DragSourceDragEvent e) {
      DragSourceContext context = e.getDragSourceContext();
      context.setCursor(DragSource.DefaultCopyNoDrop);
    }

////////////////////////////////////////////////////////////////////////////
// Methods for Drop Target
////////////////////////////////////////////////////////////////////////////

    private boolean isDragFlavorSupported(DropTargetDragEvent e) {
      boolean ok = false;

      DataFlavor[] flavors = e.getCurrentDataFlavors();
      // Only the first offered flavor is checked against isDataFlavorAcceptable.
      DataFlavor firstChoiceFlavor = flavors[0];

      if (isDataFlavorAcceptable(firstChoiceFlavor)) {
          ok = true;
      }

      return ok;
    }

    /**
     *   Chooses the best flavor that is supported by the panel and
     *   can be imported by the transfer data. Default implementation
     *   returns null.
     *
     *   Comparing e.getCurrentDataFlavors() with the flavors known by
     *   this panel determines which flavor to use.
     *   The chosen flavor cannot only be a flavor supported by
     *   this panel but also a flavor that can be converted into
     *   a flavor that is supported by this panel. This requires
     *   some dataFlavor.equals( flavor ) comparison.
     */
    protected DataFlavor chooseDropFlavor(DropTargetDropEvent e) {
      // With this default every drop is rejected, so subclasses must override it to accept
      // anything.
      return null;
    }

    private boolean isDragOk(DropTargetDragEvent e) {
      if (!isDragFlavorSupported(e))
        return false;

      if ((e.getDropAction() & dndAction) == 0) {
          return false;
      }

      return true;
    }

    // drag under entry
    public void dragEnter(DropTargetDragEvent e) {
      if (!isDragOk(e)) {
        borderColor = REJECT_COLOR;
        showFeedbackBorder(true);

        // The reject border stays drawn until dragExit repaints.
        e.rejectDrag();
        return;
      }

      // Mark drop target
      borderColor = ACCEPT_COLOR;
      showFeedbackBorder(true);

      // The offered action is accepted as it stands. isDragOk has already checked that it overlaps
      // dndAction.
      e.acceptDrag(e.getDropAction());
    }

    // drag under over
    public void dragOver(DropTargetDragEvent e) {
      if (!isDragOk(e)) {
        borderColor = REJECT_COLOR;
        showFeedbackBorder(true);

        e.rejectDrag();
        return;
      }

      e.acceptDrag(e.getDropAction());
    }

    // user action
    // Notice that drop action is identical to drag action initially.
    // so when drop action == move you know it's a move.
    // if you support multiple drop operations: e.g. move or copy or duplicate
    // then the drop action would be dependent on the context of the drop for
    // example a differente drop-zone might interpret the dropActionChanged
    // in a different way.
    public void dropActionChanged(DropTargetDragEvent e) {
      if (!isDragOk(e)) {
        e.rejectDrag();
        return;
      }

      e.acceptDrag(e.getDropAction());
    }

    public void dragExit(DropTargetEvent e) {
      // Reset so the next feedback starts in accept mode.
      borderColor = ACCEPT_COLOR;
      showFeedbackBorder(false);
    }

    /**
     * Implementation of the DropTargetListener interface. Extracts the
     * transferred String ("hashCode#data") using the chosen flavor and
     * hands the data to <code>acceptTransferData</code>. The drop is
     * rejected if no flavor is chosen or the source actions do not match.
     *
     * @param e the <code>DropTargetDropEvent</code>
     */
    public void drop(DropTargetDropEvent e) {
      DataFlavor chosenFlavor = chooseDropFlavor(e);
      if (chosenFlavor == null) {
        e.rejectDrop();
        return;
      }

      // User action (depends on the modifier button pressed when DnD)
      int userAction = e.getDropAction();
      int sourceActions = e.getSourceActions();

      // action between expected and real are different
      if ((sourceActions & dndAction) == 0) {
          e.rejectDrop();
          showFeedbackBorder(false);
          return;
      }

      Transferable tr = e.getTransferable();
      Object transferData = null;

      try {
        transferData = tr.getTransferData(chosenFlavor);

        if (transferData == null) {
          // A null result goes through the same failure path as an exception: the drop completes
          // unsuccessfully and the border is cleared.
          throw new NullPointerException();
        }
      } catch (Throwable ex) {
        ex.printStackTrace();
        e.dropComplete(false);
        showFeedbackBorder(false);
        return;
      }

      if (transferData instanceof String) {
        String tdata = (String)transferData;
        // Splits at the first '#'. The prefix must parse as an int, and the rest may contain
        // further '#'. Example: "123#a#b" gives hc=123 and data "a#b".
        int separator = tdata.indexOf('#');
        int hc = Integer.parseInt(tdata.substring(0, separator));
        String data = tdata.substring(separator + 1);

        // This assumes every concrete subclass is also a Command.
        Command command = (Command)this;
        Command parent = command.getParentCommand();
        // The list identity is the list itself, or the parent list of a single command. -1 means
        // there is no list, which is treated as the same list.
        int myHc;
        if (command instanceof CommandList)
          myHc = command.hashCode();
        else if (parent != null)
          myHc = parent.hashCode();
        else
          myHc = -1;

        // Same list (or no list): move; another list: copy.
        if (myHc == -1 || hc == myHc) {
          e.acceptDrop(DnDConstants.ACTION_MOVE);
          acceptTransferData(data, false);
        } else {
          e.acceptDrop(DnDConstants.ACTION_COPY);
          acceptTransferData(data, true);
        }

        e.dropComplete(true);
        return;
      } else {
        e.dropComplete(false);
        showFeedbackBorder(false);
      }
    }

    public DnDPanel() {
        // Creates internally all of the values needed
        // Default action is DnDConstants.ACTION_COPY_OR_MOVE
        this(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    public DnDPanel(int action) {
      // Only single constants or COPY_OR_MOVE are allowed. A combination such as COPY|LINK throws.
      if (action == DnDConstants.ACTION_NONE ||
          action == DnDConstants.ACTION_COPY ||
          action == DnDConstants.ACTION_MOVE ||
          action == DnDConstants.ACTION_COPY_OR_MOVE ||
          action == DnDConstants.ACTION_LINK)
      {
          dndAction = action;
      } else throw new IllegalArgumentException("action" + action);

      // Creates internally all  of the values needed
      borderColor = ACCEPT_COLOR;
      dragSource = DragSource.getDefaultDragSource();
      // Registers this object before subclass constructors have run. The listeners are only called
      // later, on user input.
      dragSource.createDefaultDragGestureRecognizer(this, dndAction, this);
        // The last argument makes the drop target active straight away.
        dropTarget = new DropTarget(this, dndAction, this, true);
    }
}
