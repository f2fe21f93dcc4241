package com.taldatec.command;

import com.taldatec.component.DialogHelper;
import com.taldatec.typeinteractor.AbstractLabelType;
import com.taldatec.typeinteractor.TypeInteractor;
import com.taldatec.undo.UndoRedoManager;
import com.taldatec.undo.UndoRedoable;
import com.taldatec.util.rsc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import uTaldatec.Agent;

/**
* Command -- an abstract base class for UI commands
*/


public abstract class Command extends DnDPanel implements MouseListener, SelectionListener, PropertyChangeListener {
	private static final boolean DEBUG = false;
	/**
	 * Number of milliseconds per character in Test and Explain Statement Execution
	 */
	private static final int DELAY_PER_CHAR = 125;
	/**
	 * Color used to highlight arguments as they are being explained
	 */
	public static final Color EXPLANATION_HICOLOR = Color.red;
	/**
	 * Property name for arguments changes
	 */
	public static final String ARGS_PROPERTY = "com.taldatec.command.arguments";

	private String name = "";
	/**
	 * Stays null until setArguments runs; toString, testOn, explain and setUndoRedoEnabled read it
	 * without a null check, so setArguments must come before any of them.
	 */
	private Vector arguments = null;		// Vector<JComponent>
	private boolean _selected = false;
	// Undo/Redo related fields
	/**
	 * Only Sentence-level Commands should have undo/redo enabled.
	 */
	private boolean _undoRedoEnabled = false;
	
	/**
	 * Listeners are notified in the order they were added, and the same listener added twice is
	 * notified twice.
	 */
	private Vector selectionListeners = new Vector();
	
	/**
	 Command currently selected in this Command's arguments
	 */
	protected Command selectedCommand = null;
	
	
// Clipboard-related data of the Command
	/**
	 * The clipboard used for Cut&Copy of UI Commands.
	 */
	private static Clipboard cmdClipboard = new Clipboard("Command.clipboard");

// Current state
	/**
	 * Saved separator string, for when toString() is overriden to
	 * exclude the function calls (so as not to create separators in empty places)
	 */
	private String separatorString = " ";
	 
	public void setName(String name) {
		this.name = name;
	}
	 
	public String getName() {
		return name;
	}

	/**
	 * Sets arguments from a list.
	 * @param args List<JComponent> the new arguments of this Command
	 */
	protected void setArguments(List args) {
		// The list is copied into a new Vector, so later changes to the caller's list do not alter
		// this command's arguments.
		setArguments(new Vector(args));
	}
	
	/**
	 * Sets arguments
	 * These subcomponents are put into the Command as they are
	 * @param args Vector<JComponent> the new arguments of this Command
	 */
	protected void setArguments(Vector args) {
		// Clean up the old arguments first
		if (arguments != null) {
			// Only needed when arguments were set before; it removes every child of this panel,
			// not just the old arguments.
			removeAll();
		}
		// The given Vector is kept as is, and getArguments returns this same object, so outside
		// changes to it alter the argument list without adding or removing child components.
		arguments = args;
		int n = arguments.size();
		for (int i = 0; i<n; i++) {
			JComponent arg = (JComponent)arguments.get(i);
			
			// need to exclude labels from mouse listening 
			if (!(arg instanceof AbstractLabelType)) {
				arg.addMouseListener(this);
				arg.addPropertyChangeListener(this);
			}

			// add drop support for constants
			new DropTarget(arg, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
			
			// Children are added in argument order; toString relies on index 0 being the type
			// label.
			add(arg);
		}
	}

	/**
	 * returns arguments
	 */
	 
	public Vector getArguments() {
		return arguments;
	}
	
	/**
	 * Convenience method identical to getArguments(), but that
	 * returns a List instead.
	 * @return List list of argument components
	 */
	protected List getArgumentsAsList() {
		return arguments;
	}
	
	public boolean isSelected() {
		return _selected;
	}

	/**
	 * Unselects a command and its selected child command (if any).
	 * @see #selectedCommand
	 */
	public void unselect() {
		// Does nothing if not selected. The selected child is cleared first, so the whole selected
		// chain below is unselected before this border repaints.
		if (_selected) {
			if (selectedCommand != null) {
				selectedCommand.unselect();
				selectedCommand = null;
			}
			_selected = false;
			repaintBorder();
		}
	}

	/**
	 * Selects command and requests the focus.
	 */
	public void select() {
		selectImpl(true);
	}
	
	/**
	 * Implementation of select(): marks the command selected, optionally
	 * requests the focus, and notifies the selection listeners.
	 * @param focus true to request the focus when newly selected
	 */
	private void selectImpl(boolean focus) {
		// The border repaint and focus request happen only on the first selection.
		if (!_selected) {
			_selected = true;
			repaintBorder();
			if (focus)
				requestFocus();
		}
		// Fires even when already selected, so the parent's commandSelected runs again and calls
		// select() on itself, carrying the selection up to the top command.
		fireSelectionEvent();
	}

	/**
	 * @return the currently selected subcommand of this command, or null
	 */
	public Command getSelectedCommand() {
		return selectedCommand;
	}
	
	/**
	 * Recursively goes down the command hierarchy and returns the currently
	 * selected command in the tree. There can still be at most ONE command
	 * selected in a set of commands from one level. E.g. if a conditional
	 * has a condition of the form <cond1> and <cond2>, and <cond1> is itself
	 * a compound condition like <cond3> or <cond4>, if <cond4> is selected
	 * within then that is the one command that should be returned.
	 * @return Command the command currently selected in the entire hierarchy, or null
	 */
	public Command getDeepestSelectedCommand() {
		if (selectedCommand != null) {
			Command deepest = selectedCommand.getDeepestSelectedCommand();
			if (deepest != null)
				return deepest;
			else {// otherwise, we're done, return the currently selected command
				// A selected CommandList is represented by the command that owns it, so the owner
				// is returned instead of the list.
				if (selectedCommand instanceof CommandList)// a selected list is represented by this command
					return this;
				else
					return selectedCommand;
			}
		} else
			return null;
	}
	
	/**
	 * Sets whether the command should be undo-able or not.
	 * The setting is passed on to all argument commands.
	 * @param enabled boolean true to make the command undo-redoable.
	 */
	public void setUndoRedoEnabled(boolean enabled) {
		// if changed...
		if (enabled != _undoRedoEnabled) {
			// Recursion only happens on a real change, so a child that already holds the new value
			// is not descended into.
			_undoRedoEnabled = enabled;
			// enable recursively all components that can be undo-redoable
			List components = getArgumentsAsList();
			Iterator im = components.iterator();
			while (im.hasNext()) {
				Object c = im.next();
				if (c instanceof Command) {
					((Command)c).setUndoRedoEnabled(enabled);
				}
			}
		}
	}
	
	/**
	 * @return boolean true if the command is undo-redoable, false if not
	 */
	public boolean isUndoRedoEnabled() {
		return _undoRedoEnabled;
	}
	
	/**
	 * Returns the clipboard object associated with the current command
	 * Overridable by subclasses that want to use their own dedicated clipboard
	 * 
	 * @return Clipboard - the clipboard object for the current class of Commands
	 */
	protected Clipboard getCommandClipboard() {
		return cmdClipboard;
	}
	
	/**
	 * This method repaints the border of
	 * a command.
	 */
	protected void repaintBorder() {
		// getGraphics is null while the component is not displayable; then nothing is painted. The
		// context was created here, so it is disposed here.
		Graphics g = getGraphics();
		if (g != null) {
			paintBorder(g);
			g.dispose();
		}
	}

	/**
	 * This method paints differently the border of a command,
	 * so that the user gets an idea about what the simulation
	 * engine is testing. At the end of the test, the borders
	 * should be re-painted using the standard paintBorder() call.
	 * 
	 * @param success if true, it just flashes the border with yellow; red otherwise
	 */
	protected void paintTestBorder(boolean success) {
		Graphics g = getGraphics();
		if (g != null) {
			paintTestBorder(success, g, getSize());
			g.dispose();
		}
	}

	/**
	 * Usable extended version for subclasses that override the
	 * behaviour of getSize() or getGraphics(), so that they can
	 * still paint their borders (possibly in a non-standard way).
	 * @param success if true, it just flashes the border with yellow; red otherwise
	 */
	protected void paintTestBorder(boolean success, Graphics g, Dimension d) {
		Graphics2D g2 = (Graphics2D) g;
		Color originalColor = g2.getColor();
		Stroke originalStroke = g2.getStroke();
		Shape originalClip = g2.getClipBounds();
		// The highlighted area is a 2-pixel ring: for a 100x30 command, the 0,0,100,30 rectangle
		// minus 2,2,96,26.
		Rectangle rOuter = new Rectangle(0, 0, d.width, d.height);
		Rectangle rInner = new Rectangle(2, 2, d.width - 4, d.height - 4);
		Area aOuter = new Area(rOuter);
		Area aInner = new Area(rInner);
		aOuter.subtract(aInner);
		Color fillColor;
		int ntimes;
		int delay;
		if (success) {
			// Success is a single yellow pass with no sleep.
			ntimes = 1;
			delay = 0;
			// flash the border with YELLOW to show both that the command was tested, and that the test was OK
			fillColor = Color.yellow;
		} else {
			// Failure is 4 passes of 125 ms each, about 500 ms, blocking the calling thread.
			ntimes = 4;
			delay = DELAY_PER_CHAR;
			// flash the border with RED to show that a test failed
			fillColor = Color.red;
		}
		// -------------------------------------------------		
		for (int i = 0; i<ntimes; i++) {
			// fill the border area
			g2.setColor(fillColor);
			g2.fill(aOuter);
			// draw some diagonal strips
			g2.setColor(Color.black);
			g2.setStroke(new BasicStroke(3.f));
			// Clipping to the ring keeps the strips on the border only.
			g2.setClip(aOuter);
			// Strips run from (0,j) to (j,0) every 9 px starting at 2; going up to width+height
			// lets the diagonals reach the bottom-right corner.
			int wh = d.width + d.height;
			for (int j = 2; j<wh; j+=9) {
				Shape l = new Line2D.Double(0, j, j, 0);
				g2.draw(l);
			}
			// wait a bit before changing the colors again...
			try { Thread.sleep(delay); } catch (InterruptedException ie) {}
			// After pass i the color becomes yellow for even i and red for odd i, so a failure
			// shows red, yellow, red, yellow.
			if (i%2 == 0)
				fillColor = Color.yellow;
			else
				fillColor = Color.red;
		}
		// The original stroke, clip and color are restored because this Graphics may be shared
		// with regular painting. A null clip bound clears the clip.
		g2.setStroke(originalStroke);
		g2.setClip(originalClip);
		g2.setColor(originalColor);
	}
	
	/**
     * Tests the current statement's argument commands
     * on a given agent and displays some animation as it is
     * running, to show the user what actually happens.
	 * 
	 * @param a Agent the agent that should run the method 
	 * @return true if all tests succeeded, false if one failed or there was an error
     */
	public boolean testOn(Agent a) {
		// The yellow flash and the 400 ms pause let the user see which command is being tested
		// before its children run.
		paintTestBorder(true);
		try { Thread.sleep(400); } catch(InterruptedException ex) {}
		List commandArgs = new ArrayList();
		Iterator ia = getArgumentsAsList().iterator();
		while (ia.hasNext()) {
			Object arg = ia.next();
			if (arg instanceof Command)
				commandArgs.add(arg);
		}
		// Only Command arguments are tested, in argument order, and testing stops at the first
		// failure.
		Command[] commands = (Command[])(commandArgs.toArray(new Command[0]));
		for (int i = 0; i<commands.length; i++) {
			try {
				if (! commands[i].testOn(a)) {
					// Only a failing ConditionCommand flashes red here; in every case this
					// command's border is restored before returning false.
					if (commands[i] instanceof ConditionCommand) {
						commands[i].paintTestBorder(false);
						commands[i].repaintBorder();
					}
					repaintBorder();
					return false;
				}
			} catch (Throwable e) {
				DialogHelper.showErrorDialog(rsc.str("552"), e.toString());			
				commands[i].repaintBorder();
				repaintBorder();
				return false;
			}
		}
		repaintBorder();
		return true;
	}
	
	/**
	 * Highlights a command's component for the given period of time
	 * 
	 * @param component Component the component to be highlighted
	 * @param howLong int how long, in milliseconds, the component should be highlighted
	 * @throws InterruptedException if the thread is interrupted.
	 */
	protected void paintExplainBorder(JComponent component, int howLong)
			throws InterruptedException {
		// we highlight with a box from 0,0 to w-1,h-1, with a 2-pixel
		// wide pen.
		final Graphics2D g2 = (Graphics2D) component.getGraphics();
		final Dimension d = component.getSize();
		Rectangle rOuter = new Rectangle(0, 0, d.width, d.height);
		Rectangle rInner = new Rectangle(2, 2, d.width - 4, d.height - 4);
		Area a = new Area(rOuter);
		a.subtract(new Area(rInner));
		final Color fillColor = EXPLANATION_HICOLOR;
		// Each pass sleeps twice for 125 ms, hence the step of 250. For example, howLong 2000
		// gives 8 red flashes.
		for (int elapsed = 0; elapsed < howLong; elapsed += 250) {
			try {
				g2.setColor(fillColor);
				final Runnable paintingOperations = new Runnable() {
					public void run() {
						g2.drawRect(0, 0, d.width-1, d.height-1);
						g2.drawRect(1, 1, d.width-3, d.height-3);
					}
				};
				// invokeAndWait throws if called on the event dispatch thread, so this and explain
				// must run on another thread.
				SwingUtilities.invokeAndWait(paintingOperations);
				Thread.sleep(DELAY_PER_CHAR);
				// restore the component's normal look
				final Runnable paintingOperation = new Runnable() {
					public void run() {
						component.paintImmediately(0, 0, d.width, d.height);
					}
				};
				SwingUtilities.invokeAndWait(paintingOperation);
				Thread.sleep(DELAY_PER_CHAR);
			} catch (InterruptedException ex) {
				// The component is repainted before rethrowing so no red box is left on screen.
				component.paintImmediately(0, 0, d.width, d.height);
				throw ex;
			} catch (InvocationTargetException e) { e.printStackTrace(); }
		}
		g2.dispose();
	}

	/**
	 * Explains the command to the user through an "explanation" popup
	 * that highlights the various parts that are being discussed.
	 * 
	 * @param prefix String a prefix for the first explanation
	 * that is shown, or null.
	 * @param endMessage String[] strings to display at the end, if null or empty not shown
	 * @param endDelay int the number of milliseconds to wait at the end (before returning control to the user)
	 * @throws InterruptedException if the thread is interrupted.
	 */
	public void explain(String prefix, String[] endMessage, int endDelay)
		throws InterruptedException {
		// Expected layout: entry 0 describes the command, then one entry per non-label argument in
		// order; endMessage entries are appended after these.
		final String[] explanationStrings = getExplanationStrings();
		// this is a big error, because the sentence does not even define an explanation...
		if (explanationStrings.length < 1) {
			Runnable infoDialog = new Runnable() {
				public void run() {
					DialogHelper.showInfoDialog(rsc.str("638"), rsc.str("941"));					
				}
			};
			try {
				SwingUtilities.invokeAndWait(infoDialog);
			} catch (InvocationTargetException e) { e.printStackTrace(); }
			return;
		}
		String[] all;
		if (endMessage != null && endMessage.length > 0) {
			all = new String[explanationStrings.length+endMessage.length];
			System.arraycopy(explanationStrings, 0, all, 0, explanationStrings.length);
			System.arraycopy(endMessage, 0, all, explanationStrings.length, endMessage.length);
		} else
			all = explanationStrings;
		if (prefix != null) {
			// The whole string is lowercased unless it starts with 'I'. For example, prefix "Then
			// " and "Move ahead" give "Then move ahead".
			if (prefix.length() > 0 && all[0].length() > 0 && all[0].charAt(0) != 'I') // to have the word lowercase...
				all[0] = all[0].toLowerCase();
			all[0] = prefix + all[0];
		}
		// to avoid showing labels in particular, find out all non-label arguments
		List args = getArgumentsAsList();			
		int n = args.size();
		List list = new ArrayList(n);
		for (int i = 0; i<n; i++) {
			Object arg = args.get(i);
			if (! (arg instanceof AbstractLabelType)) {
				list.add(arg);
			}
		}
		// have an array for direct manipulation
		final JComponent[] arguments =
			(JComponent[]) list.toArray(new JComponent[0]);
		// The popup width is at most 450 px and at most the space to the right screen edge. For
		// example, a command at x=1700 on a 1920 px screen gives 220.
		int wh = 450;
		// limit the popup width to the screen space left, at most wh
		Point p = getLocationOnScreen();
		int sWw = Toolkit.getDefaultToolkit().getScreenSize().width - p.x;
		if (sWw > wh)
			sWw = wh;
		final ExplanationPopup ep = new ExplanationPopup(all, sWw);
		ep.showPopup(this, 0, getHeight());
		// turn on yellow test border (no delay)
		paintTestBorder(true);
		// highlight the first explanation
		ep.highlightText(0);
		// pause with the highlighted label for a bit (unless too short)
		// at least 2 seconds
		int toPause = 2000;
		try {
			// autocorrect the delay to be the bigger
			toPause = all[0].length() * DELAY_PER_CHAR;
			if (toPause < 2000)
				toPause = 2000;
			Thread.sleep(toPause);
			ep.unhighlightText(0);
			// paint the component, sleep, paint the component
			for (int i = 0, n2 = arguments.length; i < n2; i++) {
				toPause = all[i + 1].length() * DELAY_PER_CHAR;
				// at least 2 seconds
				if (toPause < 2000)
					toPause = 2000;
				ep.highlightText(i + 1);
				paintExplainBorder(arguments[i], toPause);
				ep.unhighlightText(i + 1);
			}
			// must repaint the command's whole border again before continuing
			repaintBorder();
			// Remaining entries, such as end messages, highlight no component and get no 2-second
			// minimum.
			for (int i = arguments.length+1, end = all.length; i < end; i++) {
				ep.highlightText(i);
				Thread.sleep(all[i].length() * DELAY_PER_CHAR);
				ep.unhighlightText(i);
			}
			// what about waiting some more time
			Thread.sleep(endDelay);
		} catch (InterruptedException ex) {
			// On interruption the popup is hidden and the border restored before rethrowing, so
			// nothing is left on screen.
			ep.hidePopup();
			repaintBorder();
			throw ex;
		}
		ep.hidePopup();
	}

	/**
	 * Returns the explanation strings of the command, obtained by invoking
	 * through reflection the explanation method registered for the command's
	 * name in the UICommandTable, with the command's arguments.
	 * 
	 * @return String[] the explanation strings, or an empty array if none are available
	 */
	protected String[] getExplanationStrings() {
		String[] explainStrings = new String[0];
		Method method = UICommandTable.getDefaultTable().getExplanationMethod(getName());
		if (method != null) {
			// Every argument, labels included, must be a TypeInteractor, or toArray throws
			// ArrayStoreException.
			TypeInteractor[] args = (TypeInteractor[]) getArgumentsAsList().toArray(new TypeInteractor[0]);
			try {
				// The method is called as static. The array is wrapped in Object[] so it is passed
				// as one parameter rather than spread. On failure the empty array makes explain
				// show the info dialog.
				explainStrings = (String[]) method.invoke(null, new Object[] { args });
			} catch (InvocationTargetException e) { e.printStackTrace(); } catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return explainStrings;
	}
	
	public void setSeparatorString (String separator) {
		separatorString = separator;
	}
	
	public String getSeparatorString () {
		return separatorString;
	}
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("(").append(name);
		int n = arguments.size();
		// The name replaces the type label. For example, name "move" with arguments [label, a, b]
		// and separator " " gives "(move a b)".
		for (int i = 1; i < n; i++) // go starting from 1 and skip the COMMAND type-label
			buffer.append(separatorString).append(arguments.get(i));
		buffer.append(")");
		return buffer.toString();
	}
	
	/**
	 * @return a toString() whose form is changed from a Vat-centric view to a more XML-ish view of commands  
	 */
	public String toXMLString() {
		return "";
	}
	
	/**
	 * This method gives the dynamic help of the UI commands, built from the
	 * command description found in the UICommandTable.
	 * 
	 * @return the help message associated with this Command
	 */
	public String getHelpMessage()  {
		UICommandDefinition commandDefinition = UICommandTable.getDefaultTable().getCommandDefinition(name);
		if (commandDefinition != null)  {
			String commandDescription = commandDefinition.getCommandDescription();
			if (commandDescription != null && commandDescription.length() > 0) 
				return rsc.fstr("789", new Object[] { name, commandDescription });
		}
		return rsc.str("942");
	}
	
	/**
	 * This method gives the URL of the page that contains help on this particular command.
	 * 
	 * @return the help URL associated with this Command
	 */
	public String getHelpURL()  {
		return UICommandTable.getDefaultTable().getCommandDefinition(name).getCommandURL();
	}
	
	
	
// coding of listeners
// ===================
	
	// forward data and argument changes to this command's listeners
	public void propertyChange(PropertyChangeEvent e) {
	    String propName = e.getPropertyName();
		
		// Only these two property names are passed up; other argument property changes stop here.
		if(propName.equals("TypeInteractor.data")
		        || propName.equals(ARGS_PROPERTY))
		    firePropertyChange(propName, e.getOldValue(), e.getNewValue());
	}

	/**
	 * Selects this command on a mouse press and gives the focus
	 * to the pressed component.
	 */
	public void mousePressed(MouseEvent e) {
		// The previous child selection is cleared so that a press on this command's own area makes
		// it the deepest selected command.
		if (selectedCommand != null) {
			selectedCommand.unselect();
			selectedCommand = null;
		}
		selectImpl(false); // focus left to the contained component itself
		Object source = e.getSource();
		if (source instanceof TypeInteractor) {
			TypeInteractor ti = (TypeInteractor) source;
			// A TypeInteractor that is not focus traversable gets no focus request, and the
			// command does not request it either.
			if (ti.isFocusTraversable()) {
				Component c = (Component) ti;
				c.requestFocus();
			}
		} else {
			requestFocus();
		}
	}
	
	public void mouseReleased (MouseEvent e) { }
	
	public void mouseEntered (MouseEvent e) { }
	
	public void mouseExited (MouseEvent e) { }
	
	public void mouseClicked (MouseEvent e) {
		// The double-click check comes first, so a right double-click goes only to
		// mouseDoubleClicked.
		if (e.getClickCount() == 2) {
			mouseDoubleClicked(e);
		} else if (SwingUtilities.isRightMouseButton(e)) {
			mouseRightClicked(e);
		}
	}

	/**
	 * Method to override to provide functionality for right-clicking a command.
	 * @param e MouseEvent the triggering event
	 */
	protected void mouseRightClicked(MouseEvent e)
	{
	    // The popup appears only when the event source is a Command, not a plain argument
	    // component.
	    if(e.getSource() instanceof Command) {
	        JPopupMenu commandPopup = createCommandPopup(e);
	        commandPopup.pack();
	        commandPopup.show(this, e.getX(), e.getY());
	    }
	}

	/**
	 * Method to override to provide functionality for double-clicking a command.
	 * @param e MouseEvent the triggering event
	 */
	protected void mouseDoubleClicked(MouseEvent e)
	{
	}
	
	/**
	 * Provides the right-click menu that appears when a command is right-clicks.
	 * Be sure to call the super class version first if you want to use any of the
	 * default right-click menu items.
	 * @param e MouseEvent the initiating event
	 * @return JPopupMenu the menu
	 */
	protected JPopupMenu createCommandPopup(MouseEvent e) {
	    JPopupMenu commandPopup = new JPopupMenu();
	    JMenuItem item = new JMenuItem(rsc.str("791"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cutIt();
			}
		});
		commandPopup.add(item);
		
		item = new JMenuItem(rsc.str("792"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyIt();
			}
		});
		commandPopup.add(item);
		
		item = new JMenuItem(rsc.str("793"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteIt();
			}
		});
		// Checked once when the menu is built; the content is checked again by pasteIt.
		if (cmdClipboard.getContents(this) == null) // I check if anything is ready to be pasted!
			item.setEnabled(false);
		commandPopup.add(item);
		
	    return commandPopup;
	}

	// ===============================================
	// Interface SelectionListener, events and support
	// ===============================================
	
	/**
	 * This method deals with the aftermath of a selection event.
	 * It gets notified whenever a subcommand of the current command
	 * is selected, so all the others need to be unselected. This
	 * means that only one command can be selected at a given time.
	 */
	public void commandSelected(SelectionEvent e) {
		Command sourceCommand = e.getSourceCommand();
		// The previous child is cleared only if a different child is now selected; select() then
		// passes the event further up.
		if (selectedCommand != null && !selectedCommand.equals(sourceCommand) ) {
			selectedCommand.unselect();
			selectedCommand = null;
		}
		selectedCommand = sourceCommand;
		select();
	}
	
	/**
	 * Add a selection listener that is to be notified when
	 * a command is selected. The main use would be to notify
	 * a command's parent command that it should be now
	 * the selected one, and so on, up the tree.
	 */
	public void addSelectionListener(SelectionListener l) {
		selectionListeners.addElement(l);
	}

	/**
	 * Removes the selection listener l
	 */
	public void removeSelectionListener(SelectionListener l) {
		selectionListeners.removeElement(l);
	}

	/**
	 * Notifies all listeners of the new selection event.
	 */
	protected void fireSelectionEvent() {
		int n = selectionListeners.size();
		SelectionEvent e = new SelectionEvent(this);
		for (int i = 0; i < n; i++) {
			((SelectionListener) selectionListeners.get(i)).commandSelected(e);
		}
	}

	/**
	 * Default implementation of copying a command to the
	 * clipboard: simply put the command as transferable.
	 * @return boolean true if the action was successful
	 */
	public boolean copyIt() {
		// copyIt, cutIt, pasteIt and the popup use the static cmdClipboard directly, so all
		// Commands share it whatever getCommandClipboard returns.
		CommandTransferable t = new CommandTransferable(this);
		if (t != null) {
			cmdClipboard.setContents(t, null);
			return true;
		} else {
			String className = getClass().getName();
			DialogHelper.showErrorDialog(rsc.str("552"), 
				rsc.fstr("794", new Object[] {className.substring(className.lastIndexOf('.') + 1)} )
				);			
			return false;
		}
	}

	/**
	 * Copies the current command to the clipboard and then
	 * deletes it from its command list.
	 * @return boolean true if the action was successful
	 */
	public boolean cutIt() {
		// Delete runs only after a successful copy; delete's result is ignored, so true is
		// returned even if no enclosing list was found.
		boolean successfulCopy = copyIt();
		if (successfulCopy) {
			delete();
			return true;
		}
		return false;
	}
	
	public boolean pasteIt() {
		Transferable t = cmdClipboard.getContents(this);	
		Component parent = getParent();
		// Walks Swing parents, not Command parents, up to the nearest CommandList.
		while (parent != null && !(parent instanceof CommandList))
			parent = parent.getParent();
		try {
			boolean success = false;
			if (parent != null && t != null) {
				// find out how to parse that
				CommandList cl = (CommandList) parent;
				DataFlavor[] flavors = cl.getAcceptableFlavors();
				for (int i = 0; i<flavors.length; i++) {
					if (t.isDataFlavorSupported(flavors[i])) {
						String representation = (String) t.getTransferData(flavors[i]);
						Command UI = CommandFactory.newCommand(
							representation.substring(representation.indexOf("<")));
						// The pasted command goes right after the list's selected command.
						int index = cl.getSelectedCommandIndex() + 1;
						cl.addCommand(index, UI);
						success = true;
					}
				}
				if (!success) {
					String fullFlavor = cl.getClass().getName();
					// The message names the transferable's first flavor and the simple class name
					// of the list.
					DialogHelper.showErrorDialog(rsc.str("552"), 
						rsc.fstr("795", new Object[] {
							t.getTransferDataFlavors()[0].getHumanPresentableName(),
							fullFlavor.substring(fullFlavor.lastIndexOf('.') + 1)   
						} )
					);			
				}
			}
			return success;
		} catch (UnsupportedFlavorException e) {
			System.err.println("Unsupported data flavor: " + e);
			return false;
		} catch (IOException e) {
			System.err.println("I/O error: " + e);
			return false;
		} catch (VATCommandException e) {
			System.err.println(e);
			return false;
		}
	}
	
	/**
	 * Installs a KeyListener that is non-specific enough to support
	 * a shortcut scheme for all types of commands.
	 */
	protected void installKeyListener() {
		KeyListener keyListener = new CommandKeyAdapter(this);
		addKeyListener(keyListener);
	}
	
	/* (non-Javadoc)
	 * @see com.taldatec.command.DnDPanel#createTransferData()
	 */
	public Transferable createTransferData() {
		return new CommandTransferable(this);
	}

	/**
	 * This method is called when the current command receives drop data
	 * for a particular flavor. It can operate either with copy or move,
	 * which is specified by the boolean argument.<br>
	 * Dropping a trash command on the current command puts it in the trash.
	 * @param parsable, a string that can be parsed inside VAT
	 * @param dropCopy boolean, true if it has to drop just a copy, false otherwise
	 */
	public void acceptTransferData(String parsable, boolean dropCopy) {
		if (parsable == null)
			return;
		// The trash marker anywhere in the text means this command is dropped onto the trash.
		if (parsable.indexOf("<trash/>") >= 0) {
			TrashCommand.putTrash(this);
			return;
		}
		Component parent = getParent();
		while (parent != null && !(parent instanceof CommandList)) // find the enclosing command list
			parent = parent.getParent();
		try {
			if (parent != null) {
				CommandList cl = (CommandList) parent;
				// Insertion at this command's own index places the dropped command before it;
				// dropCopy is passed on so the list handles copy or move.
				int index = cl.getCommandIndex(this);
				Command dragTransferCommand = CommandFactory.newCommand(parsable);
				cl.addCommand(index, dragTransferCommand, dropCopy);
			}
		} catch (VATCommandException e) {
			System.err.println(e);
		}
	}

	/**
	 * Accepts a trash command flavor always; otherwise accepts a flavor
	 * only if the enclosing command list accepts it, matching both the
	 * flavor and its human presentable name.
	 */
	public boolean isDataFlavorAcceptable(DataFlavor flavor) {
		String incomingFlavorName = flavor.getHumanPresentableName();
		// The trash flavor is recognized by its presentable name alone, without any enclosing
		// list.
		if (incomingFlavorName.equals("TrashCommand")) {
			return true;
		}
		Component par = getParent();
		// go up the tree to the nearest command list, if any
		while (par != null) {
			if (par instanceof CommandList) {
				break;
			} else
				par = par.getParent();
		}
		if (par != null) {
			CommandList cl = (CommandList) par;
			DataFlavor[] myFlavors = cl.getAcceptableFlavors();
			for (int i = 0; i < myFlavors.length; i++) {
				String myFlavorName = myFlavors[i].getHumanPresentableName();
				// flavors can be equal but carry different names
				if (flavor.equals(myFlavors[i]) && incomingFlavorName.equals(myFlavorName))
					return true;
			}
			return false;
		} else
			return false;
	}

	/**
	 * Moves up along the parent-hierarchy and removes 
	 * the current command from it if any command list is found.
	 * @return true if some CommandList was found and it deleted the command
	 */
	public boolean delete() {
		// Walks Command parents and removes this command from the nearest CommandList only.
		Command par = getParentCommand();
		boolean deletedFromList = false;
		while (par != null) {
			if (par instanceof CommandList) {
				((CommandList)par).removeCommand(this);
				deletedFromList = true;
				break;
			} else
				par = par.getParentCommand();
		}
		return deletedFromList;
	}
	
	/**
	 * This method pops a dialog showing the help message
	 * of the current command, if there is one.
	 */
	public void showHelpDialog() {
		String toShow = getHelpMessage();
		if (toShow != null && toShow.length() > 0) {
			DialogHelper.showInfoDialog(rsc.str("921"), 
				toShow
			);
		}
	}
	
	/**
	 * Finds the first parent item in the component parent hierarchy that is
	 * a Command.
	 * @return the nearest parent command, or null if no parent is a Command
	 */
	protected Command getParentCommand() {
		Component parent = getParent();
		while (parent != null && !(parent instanceof Command))
			parent = parent.getParent();
		return (Command) parent;
	}
	
	/**
	 * @return the undo/redo manager for this UI, or null if none is found.
	 * @see com.taldatec.undo.UndoRedoable
	 * @see UndoRedoManager
	 */
	protected UndoRedoManager getUndoRedoManager() {
		// The request is passed up to the top Command, and only that command looks for an
		// UndoRedoable Swing ancestor.
		Command parentCommand = getParentCommand();
		if (parentCommand != null) {
			return parentCommand.getUndoRedoManager();
		} else {
			UndoRedoable undoRedoableParent = getUndoRedoableParent();
			if (undoRedoableParent != null) 
				return undoRedoableParent.getUndoRedoManager();
			else
				return null;
		}
	}
	
	/**
	 * @return the nearest Undo/Redoable parent, or null if none exists
	 * @see com.taldatec.undo.UndoRedoable
	 */
	private UndoRedoable getUndoRedoableParent() {
		Component parent = getParent();
		while (parent != null) {
			if (parent instanceof UndoRedoable)
				return (UndoRedoable)parent;
			else
				parent = parent.getParent();
		}
		return null;
	}
	
	/**
	 * @param event DropTargetDropEvent the initiating event
	 * @return the chosen flavor (per the parent) or null if the drop is not appropriate
	 */
	protected DataFlavor chooseDropFlavor(DropTargetDropEvent event) {
		DataFlavor flavor = null;
		// The nearest parent command decides; a command with no parent command returns null, which
		// rejects the drop.
		Command parentCommand = getParentCommand();
		if (parentCommand != null)
			flavor = parentCommand.chooseDropFlavor(event);
		return flavor;
	}
	
	/* (non-Javadoc)
	 * @see com.taldatec.command.DnDPanel#notifyDndStarted()
	 */
	protected void notifyDndStarted()
	{
	    // Only a direct parent command that is a CommandList is told a drag started.
	    Command parentCommand = getParentCommand();
	    if(parentCommand instanceof CommandList)
	        ((CommandList) parentCommand).setDndInProgress(true);
	}
	
	/* (non-Javadoc)
	 * @see com.taldatec.command.DnDPanel#notifyDndEnded()
	 */
	protected void notifyDndEnded()
	{
	    Command parentCommand = getParentCommand();
	    if(parentCommand instanceof CommandList)
	        ((CommandList) parentCommand).setDndInProgress(false);
	}
	
// constructors
// ============

	protected Command () {
		super(DnDConstants.ACTION_COPY_OR_MOVE);
		// Listening to its own panel lets a press on the command's background select it.
		addMouseListener(this);
		installKeyListener();
	}

	/**
	 * Creates a new Command with the provided arguments
	 * @param name String, the name of the command
	 * @param args Vector, the argument components of the command
	 */	
	protected Command (String name, Vector args) {
		// this() runs first so the mouse and key listeners are installed before arguments are
		// added.
		this();
		setName(name);
		setArguments(args);
	}
}
