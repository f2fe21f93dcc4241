package com.taldatec.component;

import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileExtFilter;
import com.taldatec.util.InvalidInputException;
import com.taldatec.util.JVATResources;
import com.taldatec.util.NetUtils;
import com.taldatec.util.UserInputValidator;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import uTaldatec.Agent;
import uTaldatec.AgentStack;
import uTaldatec.Agentsheet;
import uTaldatec.TaldatecSubstrate;
import uTaldatec.TaldatecWorksheet;
import uTaldatec.AttributesEditor;
import uTaldatec.BackgroundAgent;
import uTaldatec.NameMapper;
import uTaldatec.SimPropertiesEditor;
import uTaldatec.WWWUtilities;
import uTaldatec.xmlLoader;

/**
 * WorksheetFrame is a Frame that encloses a Worksheet encapsulated in an applet.
 */
public class WorksheetFrame extends AppletFrame {
	/**Default constants for size of a newly created worksheet. */
	private static final int _DEFAULT_WIDTH  = 440;
	private static final int _DEFAULT_HEIGHT = 400;

	/** File for Worksheet. */
	private File	_worksheetFile;
	/** Simulation time stamp of this frame's sheet when it was loaded or last saved. */
	private long	_simTimeStamp;
	/** Controller that this frame belongs to. */
	private ComponentController _controller = ComponentController.defaultController();
	/**
	 * Set true by frame moves and resizes, cleared when the frame is shown or saved; while true,
	 * isModified() reports a change even if the sheet itself is unchanged.
	 */
	boolean _frameGeometryChanged;

	/**
	 * Return the applet instance contained in this frame.
	 * @return		AppletWorksheet that this frame controls.
	 */
	public TaldatecSubstrate getWorksheetApplet() {
		// The cast assumes the applet stored under this name is a TaldatecSubstrate; any other
		// type throws ClassCastException.
		return (TaldatecSubstrate) getApplet("TaldaTec-Simulation");
	}

	/**
	 * Set the WorksheetApplet for this Frame.
	 * @param classname		Name of class being loaded.
	 * @param applet		The preinstantiated (but not addNotified()) applet.
	 * @param file			If the worksheet corresponds to a file, otherwise simple null.
	 */
	public void setWorksheetApplet(String classname, TaldatecSubstrate applet, File file) {
		// The parameter map only names the file as DefaultWorksheet when it already exists on
		// disk.
		setApplet(classname, applet, getWorksheetParamMap(file));
		setWorksheetFile(file);

		String worksheetName = "";
		if(file!=null) {
			worksheetName = ASJUtils.stripFileExt(file.getName());
		}
		// Without a file the title is formatted with an empty sheet name.
		setTitle(rsc.fstr("728",new Object[] {worksheetName}));
		setWorksheetHighlightColor(applet);
		// The listener goes on the applet and every descendant so the dispatcher receives key
		// events whichever component has focus.
		addKeyListenerRecursively(getMenuAcceleratorDispatcher(),applet);

		// Set time stamp and read the frame geometry from the file. If there is
		// no file, use the controller's location for a new frame.
		//
		if(applet != null) {
			// Baseline for isModified(): a later sheet time stamp different from this one means
			// unsaved changes.
			_simTimeStamp = applet._getWorksheet().getSimTimeStamp();
		}
		// A file object that does not exist yet is treated like no file and gets the default
		// geometry.
		if(file != null && file.exists()) {
			PushbackInputStream fileStream = null;
			try {
				fileStream = new PushbackInputStream(new FileInputStream(file));
				// Each search continues from where the previous read stopped, so x, y, width and
				// height must appear in this order in the file.
				WWWUtilities.findStringInStream("x=", fileStream);
				int x = WWWUtilities.readQuotedInt(fileStream);

				WWWUtilities.findStringInStream("y=", fileStream);
				int y = WWWUtilities.readQuotedInt(fileStream);

				WWWUtilities.findStringInStream("width=", fileStream);
				int width = WWWUtilities.readQuotedInt(fileStream);

				WWWUtilities.findStringInStream("height=", fileStream);
				int height = WWWUtilities.readQuotedInt(fileStream);

				// Reached only if all four values were read; any failure leaves the applet's
				// geometry unset. Only the applet's stored geometry changes here, not the frame's
				// own location or size.
				applet.setAppletWindowLocation(new Point(x,y));
				applet.setAppletWindowSize(new Dimension(width, height));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// New or unsaved sheet: controller's next frame location and the default 440 x 400
			// size, applied to both the applet and the frame.
			Point initLoc = _controller.getNewFrameLocation();
			Dimension initDim = new Dimension(_DEFAULT_WIDTH,_DEFAULT_HEIGHT);
			applet.setAppletWindowLocation(initLoc);
			applet.setAppletWindowSize(initDim);
			setLocation(initLoc);
			setSize(initDim);
		}
	}

	private void setWorksheetHighlightColor(TaldatecSubstrate substrate) {
		Color default_color = JVATResources.getHighlightColor();
		((Agentsheet)substrate._getTools()).setHighlightColor(default_color);
		((Agentsheet)substrate._getGallery()).setHighlightColor(default_color);
		((Agentsheet)substrate._getWorksheet()).setHighlightColor(default_color);
	}

	/**
	 * Set the _file for the Worksheet loaded in this WorksheetFrame.
	 * @param file		Filename for WorksheetFrame.
	 */
	public void setWorksheetFile (File file) {
		_worksheetFile = file;
	}
	/**
	 * Return the filename for the Worksheet in this Frame.
	 * @return		Filename for Worksheet in this Frame.
	 */
	public File getWorksheetFile() {
		return _worksheetFile;
	}
	/**
	 * Display a status message through the controller.
	 * @param message	The status message to display.
	 */
	public void showStatus(String message) {
		_controller.showStatus(message);
	}
	/**
	 * Save the Worksheet defined in this frame under the given file.
	 * @param choosenFile		Filename for this Worksheet to be saved under.
	 * @return					True if successful.
	 */
	public boolean saveAs(File choosenFile) {
		// Writes UTF-8 to the given file but leaves this frame's file, title, time stamp and
		// geometry flag unchanged, unlike save().
		Writer fout = null;
		boolean successful=false;
		try {
			FileOutputStream out = new FileOutputStream(choosenFile);
			fout = new OutputStreamWriter(out,"UTF-8");
			xmlLoader.saveWorksheet(getWorksheetApplet(), fout);
			successful = true;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(
						this,
						rsc.fstr("837", new Object[] {e.getMessage()}),rsc.str("552"),
						JOptionPane.ERROR_MESSAGE, JVATResources.ERROR_ICON);
		} finally {
			if (fout!=null) {
				try {fout.close();} catch (IOException ee) {}
			}
			return successful;
		}
	}
	/**
	 * Save the Worksheet associated with this Frame to its open Worksheet file,
	 * asking the user for a filename if that file does not exist yet.
	 * It doesn't stop the simulation.
	 * @return		True if saved successfully.
	 */
	public boolean save() {
		return save(true);
	}
	/**
	 * Save the Worksheet associated with this Frame to its open Worksheet file and
	 * ask for a filename if requested and the file does not exist yet.
	 * If a new name is chosen then the current frame's sheet file name
	 * and title are reset.
	 * @param confirm		True if should ask for a filename before saving
	 *						a file that does not exist yet.
	 * @return		True if saved successfully.
	 */
	public boolean save(boolean confirm) {
		// Stays the current file unless the chooser below supplies another one.
		File fileToSave = _worksheetFile;
		boolean proceedWithSave=true;
		if(confirm && !fileToSave.exists()) {
			JFileChooser fChooser = new ASJFileChooser();
			fChooser.setDialogTitle(rsc.str("729"));
			fChooser.setCurrentDirectory(fileToSave.getParentFile());
			fChooser.setSelectedFile(fileToSave);

			final String ext = "ws";
			FileExtFilter fileFilter = new FileExtFilter(ext);
			fileFilter.setAcceptDirectory(false);
			fileFilter.setDescription(rsc.fstr("730",new Object[] {ext}));
			fChooser.setFileFilter(fileFilter);

			int returnVal=0;
			boolean chosen=false;
			// APPROVE_OPTION is 0, so the dialog reopens after an invalid name or a declined
			// overwrite, and ends on a chosen file or on cancel.
			while (returnVal==0 && !chosen) {
				returnVal = fChooser.showDialog(this,rsc.str("731"));
				if(returnVal==JFileChooser.APPROVE_OPTION) {
					// Reset on each approval, so a declined overwrite followed by another choice
					// still saves.
					proceedWithSave=true;
					File selectedFile = fChooser.getSelectedFile();
					if(selectedFile!=null) {
						if(!selectedFile.exists()) {
							try {
								final String wsExt = ".ws";
								String filename = selectedFile.getName();
								// Extension check ignores case: "Map" becomes "Map.ws", "Map.WS"
								// is kept.
								if (!filename.toLowerCase().endsWith(wsExt)) {
									selectedFile = new File(selectedFile.getPath() + wsExt);
									filename = selectedFile.getName();
								}
								// Throws InvalidInputException for a rejected name; the error is
								// shown and the dialog reopens.
								UserInputValidator.validateWorksheetFilename(filename);

								// It's ok, a unique file name (in this case)
								showStatus(rsc.fstr("732",new Object[] {filename}));
								chosen=true;
								fileToSave=selectedFile;
							} catch (InvalidInputException eInvalid) {
								JOptionPane.showMessageDialog(
									this, eInvalid.getMessage(),
									rsc.str("733"), JOptionPane.ERROR_MESSAGE,
									JVATResources.ERROR_ICON);
							}
						} else {
							int overWriteInput = JOptionPane.showConfirmDialog(this,
								rsc.fstr("735", new Object[] {"\"" + selectedFile.getName() + "\""}),
								rsc.str("734"), JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE, JVATResources.WARN_ICON);
							// Any answer other than No or closing the dialog counts as permission
							// to overwrite.
							if (overWriteInput != JOptionPane.NO_OPTION &&
								overWriteInput != JOptionPane.CLOSED_OPTION) {
								chosen=true;
								fileToSave=selectedFile;
							} else {
								proceedWithSave=false;
							}
						}
					}
				}
				else proceedWithSave=false;
			}
		}
		if (proceedWithSave) {
			// If filename is changed in this rename, then change label. Here is
			// where the sheet file field is reset for this frame.
			if (_worksheetFile != fileToSave) {
				_worksheetFile = fileToSave;
				String fName = _worksheetFile.getName();
				setTitle(rsc.fstr("728",new Object[] {ASJUtils.stripFileExt(fName)}));
			}
			// Flag and time stamp are reset before writing; a failed write sets the stamp to -1 so
			// the sheet still reads as modified.
			_frameGeometryChanged = false;
			TaldatecSubstrate workingApplet = getWorksheetApplet();
			if(workingApplet!=null) {
				_simTimeStamp = workingApplet._getWorksheet().getSimTimeStamp();
				// Name and frame geometry are copied into the applet before writing, so the saved
				// sheet reflects the current window.
				workingApplet.setCurrentWorksheet(_worksheetFile.getName());

				workingApplet.setAppletWindowLocation(getLocation());
				workingApplet.setAppletWindowSize(this.getSize());
			}
			try {
				FileOutputStream out = new FileOutputStream(fileToSave);
				OutputStreamWriter fout = new OutputStreamWriter(out,"UTF-8");

				xmlLoader.saveWorksheet(workingApplet, fout);
				fout.flush();
				fout.close();
			} catch (IOException eCantSaveIt) {
				JOptionPane.showMessageDialog(
							this,
							rsc.fstr("837", new Object[] {eCantSaveIt.getMessage()}),rsc.str("552"),
							JOptionPane.ERROR_MESSAGE, JVATResources.ERROR_ICON);
							_simTimeStamp = -1;
							proceedWithSave=false;
			}
		}
		// Shown whether or not the save succeeded.
		showStatus(rsc.str("439"));
		return proceedWithSave;
	}
	/**
	 * Close this Worksheet. If Worksheet has been modified, then ask user if
	 * wants to save it. If they do, then save it. The simulation is stopped
	 * before the frame is closed.
	 * @return		True if should close the frame afterwards.
	 */
	public boolean close() {
		TaldatecSubstrate workingApplet = getWorksheetApplet();

		// Only an existing file with no changes closes without asking; a sheet never written to
		// disk always prompts.
		if ( _worksheetFile.exists() && !isModified()) {
			if (workingApplet!=null) {
				workingApplet.stopSimulation();
			}
			super.close();
			return true;
		}
		int returnVal = JOptionPane.showConfirmDialog(
									this,rsc.str("736"),rsc.str("734"),
									JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE,JVATResources.WARN_ICON);
		// No discards changes; Yes closes only if the save succeeds; Cancel or closing the dialog
		// keeps the frame open and returns false.
		if(returnVal==JOptionPane.NO_OPTION) {
			if (workingApplet!=null) {
				workingApplet.stopSimulation();
			}
			super.close();
			return true;
		}
		else if (returnVal==JOptionPane.YES_OPTION && save()) {
			if (workingApplet!=null) {
				workingApplet.stopSimulation();
			}
			super.close();
			return true;
		}
		return false;
	}
	/**
	 * Return a map of the parameters needed to initialize a newly minted worksheet.
	 * @return		Map of parameter names to values.
	 */
	private static Map getWorksheetParamMap(File file) {
		// The gallery starts hidden with empty titles, and the sheet is always 100 x 100.
		Map params = new HashMap();

		params.put("GalleryTitle", "");
		params.put("ShowGallery"  , "false");
		params.put("WorksheetTitle", "");

		if(file!=null && file.exists()) {
			String filename = file.getName();
			params.put("DefaultWorksheet", filename);
			params.put("AllWorksheets", filename);
			String path = file.getParent();

			// The properties file is passed only if it sits in the same directory as the sheet.
			if(new File(path, "Simulation-Properties.sip").exists()) {
				params.put("SimulationProperties", "Simulation-Properties.sip");
			}
		}

		String rows = String.valueOf( 100);
		String cols = String.valueOf( 100);

		params.put("WorksheetRows", rows);
		params.put("WorksheetColumns", cols);

		return params;
	}
	/**
	 * Return reference to Agent that is currently being edited in this Worksheet.
	 * @return		Agent reference that is being edited.
	 */
  public Agent getCurrentAgent()
  {
    return ((Agentsheet)getWorksheetApplet()._getWorksheet()).getCurrentAgent();
  }
  /**
   * Remove all Agents in this Worksheet that have the specified type.
   * @param agentType	Type of the Agents to remove.
   */
  public void removeWorksheetAgents(String agentType) {
    getWorksheetApplet()._getWorksheet().removeAllAgentsOfType(agentType);
  }
  /**
   * Create a new Worksheet parsing instance to reload contents of Worksheet.
   */
  public void reinitializeWorksheet() {
	  // First stop current simulation so no new changes while we save copy of worksheet
	  TaldatecSubstrate originalApplet = getWorksheetApplet();
	// Stopped before copying so the simulation cannot change the sheet while it is serialized.
	if (originalApplet!=null) {
		originalApplet.stopSimulation();
	}

	// Save copy of worksheet in temporary memory
	ByteArrayOutputStream out = null;
	try {
		// Initial capacity only; the buffer grows as needed.
		out = new ByteArrayOutputStream(10000);
		OutputStreamWriter fout = new OutputStreamWriter(out,"UTF-8");
		xmlLoader.saveWorksheet(originalApplet, fout);
		fout.flush();
		fout.close();
	} catch (IOException eCantSaveIt) {
		eCantSaveIt.printStackTrace();
	}

	// Create a replacement worksheet parsing instance (WorksheetPane) that
	// has its own ClassLoader and class space
	String sheetClass = this.getCodeBase().getFile();
	Map params = getParameters();
	// Removed while the replacement is installed and set again after the in-memory copy is loaded.
	params.remove("DefaultWorksheet");
	// If creating the new instance fails, the original applet is reinstalled and reloaded from the
	// copy.
	TaldatecSubstrate newWorksheetPane=originalApplet;
	try {
		// Called before loadClass so the class comes from the newly created loader, not the
		// previous one.
		_controller.newWorksheetLoader();
		Class loadedClass = _controller.loadClass(originalApplet.getClass().getName());
		newWorksheetPane = (TaldatecSubstrate) loadedClass.newInstance();
		newWorksheetPane.setController(_controller);
	} catch (Exception eCause) {
		eCause.printStackTrace();
	}
	setApplet(sheetClass, newWorksheetPane, params);
	// The replacement is a new component tree, so the key listener has to be attached again.
	addKeyListenerRecursively(getMenuAcceleratorDispatcher(),newWorksheetPane);

	// Now load original worksheet into replacement applet. The original applet
	// is dropped as this point.
	ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
	xmlLoader.loadWorksheet(newWorksheetPane, in);
	setParameter("DefaultWorksheet",_worksheetFile.getName());
	setWorksheetHighlightColor(newWorksheetPane);
	_controller.updateWorksheetGallery();
	try {
		in.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	validate();
  }
  /**
   * Reload the Worksheet and its gallery, discarding the old version; do NOT
   * create a new worksheet parsing instance of Worksheet.
   */
  public void reloadWorksheet() {
	  // First stop current simulator
	  TaldatecSubstrate theApplet = getWorksheetApplet();
	  theApplet.stopSimulation();
	  // New loader before the gallery and sheet are parsed again below.
	  _controller.newWorksheetLoader();

	  // Parse in gallery again. This will replace all old gallery depictions.
	  ByteArrayOutputStream out = null;
	  OutputStreamWriter oldFout=null;
	  try {
		  out = new ByteArrayOutputStream(3000);
		  oldFout = new OutputStreamWriter(out,"UTF-8");
		  // The gallery is copied before it is cleared; clearing first would leave nothing to
		  // reload.
		  xmlLoader.saveGallery(theApplet, oldFout);
		  oldFout.close();
	  } catch (IOException eCantSaveIt) {
	  }

		// Remove any old gallery contents
		Agentsheet gallery = (Agentsheet) theApplet._getGallery();
		// The current agent is dropped too, so no selection points into the cleared contents.
		gallery.clearSheet();
		gallery.setCurrentAgent(null);

		// Replace it with new contents from an in memory saved copy of the old
		// gallery. Then update gallery display.
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		xmlLoader.loadGallery(theApplet, in);
		gallery.redrawInvalidRegion();
		_controller.updateWorksheetGallery();

		// now do same for the worksheet itself
		ByteArrayOutputStream worksOut=null;
		try {
			// Same save, clear, reload order as the gallery, using an in-memory copy of the sheet.
			worksOut = new ByteArrayOutputStream(10000);
			OutputStreamWriter fout = new OutputStreamWriter(worksOut,"UTF-8");
			xmlLoader.saveWorksheet(theApplet, fout);
			fout.flush();
			fout.close();
		} catch (IOException eCantSaveIt) {
			eCantSaveIt.printStackTrace();
		}

		// Clear out any current  contents
		TaldatecWorksheet sheet = (TaldatecWorksheet) theApplet._getWorksheet();
		((Agentsheet)sheet).clearSheet();
		sheet.setCurrentAgent(null);

		// Replace it with new contents by reloading in an in-memory copy of the
		// current sheet
		ByteArrayInputStream in2 = new ByteArrayInputStream(worksOut.toByteArray());
		xmlLoader.loadWorksheet(theApplet, in2);

		try {
			oldFout.close();
			in.close();
			in2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
  }
  /**
   * Redraw all the depictions in every Agent in the gallery and the Worksheet.
   */
  public void repaintAllDepictions()
  {
    TaldatecSubstrate theApplet = getWorksheetApplet();
    Agentsheet gallery = (Agentsheet) theApplet._getGallery();
    gallery.invalidateAll();
    gallery.redrawInvalidRegion();

    Agentsheet aSheet = (Agentsheet) theApplet._getWorksheet();

    aSheet.invalidateAll();
    aSheet.redrawInvalidRegion();
  }
  /**
   * Determine if the Worksheet associated with this Frame been modified since the
   * frame was created or last saved.
   * @return		True if the contents have been modified.
   */
  public boolean isModified()
  {
    long currentTimeStamp = _simTimeStamp;
    TaldatecSubstrate applet = getWorksheetApplet();
    if(applet!=null) {
      currentTimeStamp = applet._getWorksheet().getSimTimeStamp();
    }
    return _simTimeStamp != currentTimeStamp || _frameGeometryChanged;
  }
  /**
   * Highlight the gallery image having a particular name.
   * @param name	Name of image to highlight.
   */
  public void updateGallerySelection(String name) {
      TaldatecSubstrate aApplet = getWorksheetApplet();
      Agentsheet gallery = (Agentsheet) aApplet._getGallery();

      int rows = gallery.getRows();
      int cols = gallery.getColumns();

      AgentStack[][] agents = gallery.getAgents();
      for (int i=0; i<rows; i++) {
        for (int j = 0; j < cols; j++) {
          // Only the top agent of each cell's stack is examined; background agents are skipped.
          Agent currentAgent =  agents[i][j].peek();
          if(currentAgent instanceof BackgroundAgent) {
            continue;
          }
          // The scan is row by row; the first agent whose depiction family matches the named one
          // switches to it and becomes the selection. Without a match nothing changes.
          int currentDepictionIndex = Agent.getDepictionIndex(NameMapper.encode(name));
          if(Agent.getFamilyStartIndex(currentDepictionIndex)== Agent.getFamilyStartIndex(currentAgent.getCurrentDepiction())) {
            currentAgent.changeCurrentDepiction(currentDepictionIndex);
            currentAgent.point();
            gallery.setCurrentAgent(currentAgent);
            gallery.redrawInvalidRegion();
            return;
          }
        }
      }
  }
  /**
   * Ask the host system to display the URL and html page contained in the
   * specified URL.
   * @param url			URL of page to display.
   */
  public void showDocument(URL url) {
    NetUtils.openURL(url.toString());
  }
  /**
   * Ask the host system to display the URL and html page contained in the
   * specified URL.
   * @param url			URL of page to display.
   * @param windowName	Name to window that project should display URL.
   */
  public void showDocument(URL url, String windowName) {
    // The window name is not used; both overloads open the URL the same way.
    NetUtils.openURL(url.toString());
  }
  /**
   * Load the given file as the current background image.
   * @param file	File of the background image.
   */
  public void loadBackgroundImage(File file) {
    TaldatecSubstrate applet = getWorksheetApplet();
    if(applet!=null) {
      // Only the file name is passed on; its directory is dropped.
      String filename = file.getName();
      ((Agentsheet) applet._getWorksheet()).loadBackground(filename);
    }
  }
  /**
   * Remove any background image from this Worksheet
   */
  public void removeBackgroundImage() {
    TaldatecSubstrate applet = getWorksheetApplet();
    if(applet!=null) {
      ((Agentsheet)applet._getWorksheet()).removeBackground();
    }
  }
  /**
   * Return whether or not this Worksheet has a background image loaded
   * @return True if the Worksheet has a background loaded, otherwise false.
   */
  public boolean hasBackgroundImage() {
    TaldatecSubstrate applet = getWorksheetApplet();
    if(applet!=null) {
      return ((Agentsheet)applet._getWorksheet()).hasBackground();
    }
    return false;
  }
  /**
   * Display the Simulation Properties dialog for the Worksheet contained in this frame.
   * @return The SimulationPropertiesFrame is open. Null if none (because no Worksheet applet).
   */
  public SimPropertiesEditor showSimulationProperties() {
    TaldatecSubstrate aApplet = getWorksheetApplet();
    if(aApplet!=null) {
      return aApplet.showSimulationProperties();
    }
    return null;
  }
  /**
   * Display the Agent Attribute Editor for this frame.
   * @return The AttributeEditorFrame that was open. Null if none (because no Worksheet applet).
   */
  public AttributesEditor showAttributesEditor() {
    TaldatecSubstrate aApplet = getWorksheetApplet();
    if(aApplet!=null) {
      return aApplet.showAttributesEditor();
    }
    return null;
  }
  /**
   * Get the preferred window location for the _frame containing this Worksheet. Without
   * a Worksheet applet, use the location from the current frame creation rules.
   * @return Point	Return the preferred location for the window.
   */
  public Point getPreferredWindowLocation() {
    TaldatecSubstrate aApplet = getWorksheetApplet();
    if(aApplet!=null) {
      return aApplet.getAppletWindowLocation();
    }
    return new Point(_controller.getNewFrameLocation());
  }
  /**
   * Get the preferred dimensions for the _frame containing this Worksheet. Without
   * a Worksheet applet, use the default size.
   * @return Dimension	Return the preferred size for the window.
   */
  public Dimension getPreferredWindowSize() {
    TaldatecSubstrate aApplet = getWorksheetApplet();
    if(aApplet!=null) {
      return aApplet.getAppletWindowSize();
    }
    return new Dimension(_DEFAULT_WIDTH,_DEFAULT_HEIGHT);
  }
	/**
	 * Add the KeyListener passed in to the controlled Container argument passed in and to all
	 * subcontainers and their components.
	 * @param l			The KeyListener to attach.
	 * @param controlledContainer			The container to attach the listener to.
	 */
  private void addKeyListenerRecursively(KeyListener l, Container controlledContainer) {
    // A null container or listener does nothing.
    if(controlledContainer==null || l==null) return;

    controlledContainer.addKeyListener(l);

    Component[] children = controlledContainer.getComponents();
    for(int nComp=0; nComp<children.length; nComp++) {
      // Containers are recursed into and add the listener to themselves on entry; other children
      // get it directly.
      if(children[nComp] instanceof Container) {
        addKeyListenerRecursively(l, (Container)children[nComp]);
      } else {
        children[nComp].addKeyListener(l);
      }
    }
  }
	/**
	 * Create a new, empty Worksheet.
	 * @param classname		Name of the class of Worksheet in this Frame.
	 * @param workingApplet	Preinstantiated, but not started, pane.
	 */
	public WorksheetFrame(String classname, TaldatecSubstrate workingApplet) {
    this(classname, workingApplet, null);
  }
	/**
	 * Create a frame for the given Worksheet pane. Pass a file that is the full
	 * file system name for the file containing the Worksheet text contents.
	 * The frame title is the name of the sheet without the .ws extension.
	 * @param classname		Name of the class of Worksheet in this Frame.
	 * @param workingApplet	Preinstantiated, but not started, pane.
	 * @param file			Filename of disk file corresponds to contents of the Worksheet.
	 */
	public WorksheetFrame(String classname, TaldatecSubstrate workingApplet, File file) {
		super(null);
		setParentFrame(_controller);
		// The window close button never disposes the frame by itself.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    setWorksheetApplet(classname, workingApplet, file);
    
    addWindowListener( new WindowAdapter () {
      public void windowActivated (WindowEvent e) {
        TaldatecSubstrate applet = getWorksheetApplet();
        if(applet!=null) {
          applet.setActivated(true);
        }
      }
      public void windowDeactivated (WindowEvent e) {
        TaldatecSubstrate applet = getWorksheetApplet();
        if(applet!=null) {
          applet.setActivated(false);
        }
      }
    });
    addComponentListener( new ComponentAdapter () {
      public void componentMoved(ComponentEvent e) {
        _frameGeometryChanged = true;
      }
      public void componentResized(ComponentEvent e) {
        _frameGeometryChanged = true;
      }
      // Showing the frame clears the flag; moves and resizes reported afterwards mark the sheet as
      // modified.
      public void componentShown(ComponentEvent e) {
        _frameGeometryChanged = false;
      }
    });
	}
	
}
