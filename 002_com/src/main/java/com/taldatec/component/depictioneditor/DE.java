package com.taldatec.component.depictioneditor;

import com.taldatec.component.ASJDialog;
import com.taldatec.component.ASJFileChooser;
import com.taldatec.component.ComponentController;
import com.taldatec.component.FileUpdateEvent;
import com.taldatec.component.FileUpdateListener;
import com.taldatec.component.ImagePreview;
import com.taldatec.component.JVATButton;
import com.taldatec.util.ASJConstants;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileExtFilter;
import com.taldatec.util.FileIO;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import uTaldatec.NameMapper;

/**
 * Depiction Editor Class.
 *
 * Uses FileIO to write GIF files.
 */
public class DE extends ASJDialog {

    // Default width and height for a new depiction file
    private int newFileWidth = 32;
    private int newFileHeight = 32;

    // Depiction Name without file extension
    private String depictionName;

    // File is currently edited
    private boolean file_modified = false;

    // Current dir for file dialog
    private String current_dir = null;

    // Current file name
    private String currentFileName = null;

    // Flag to indicate if a file was created, opened, etc before
    private boolean hasFileName = false;

    // Mask Color
    private Color maskColor = null;

    // List of FileUpdateListeners for broadcasting GIF updates, used for
    // UI refreshing.
    private Vector gifListeners = new Vector();

    // Editor components
    private JMenuBar menuBar;
    private JMenuItem undoMenuItem;
    private JRadioButtonMenuItem noMaskItem;
    private JRadioButtonMenuItem whiteMaskItem;
    private JRadioButtonMenuItem upperLeftMaskItem;
    private JRadioButtonMenuItem customMaskItem;

    private CustomColor ccPanel;
    private JCheckBox mix_ckbox;
    private ImageIcon preview;
    private JLabel previewpanel = new JLabel();

    private JTextField url_field;

    private ButtonGroup ToolButtonGroup;
    ToolButton pencilTool;
    private myCanvas mycanvas;
    private JScrollPane canvasScrollPane;

    private JButton undoButton;
    JButton doneButton;
    private JButton clearButton;
    private JButton cancelButton;
    private JLabel editorStatus = new JLabel(rsc.str("103"));
    private JLabel XYPosition = new JLabel(rsc.str("118"));

    // Panels
    private JToolBar toolBar;
    private JPanel topPanel;
    private JPanel bottomPanel;

    //Class Variables

    private static boolean sizeset = false;

    /**
     * Constructs a depiction editor for editing the GIF file pointed to
     * by the specified file. If file doesn't exist, a empty canvas of same width
     * and height as the depiction which will be attached/associated with will
     * be shown.
     *
     * @param file GIF file. If specified file is null, an empty editor is
     *        shown. If file is not found, a plain frame is shown where user can
     *        create new depictions from scratch.
     * @param dim Depiction size dimensions.
     */

    public DE(File file, Dimension dim) {
        super(ComponentController.defaultController());
        setModal(true);
        // Loosly store the width and height of the depiction
        newFileWidth = dim.width;
        newFileHeight = dim.height;

        addComponentListener(new DEClosure(this));

        menuBar = new JMenuBar();
        setJMenuBar(menuBar);
        addFileMenu(rsc.str("105"));
        addEditMenu(rsc.str("106"));
        addColorMenu(rsc.str("107"));
        menuBar.add(Box.createHorizontalGlue());


        // Used for painting images onto
        mycanvas = new myCanvas(this);

        // Used for enabling scrollable behaviour for canvas
        canvasScrollPane = new JScrollPane(mycanvas);
        // Arrow clicks scroll by 50 pixels.
        canvasScrollPane.getHorizontalScrollBar().setUnitIncrement(50);
        canvasScrollPane.getVerticalScrollBar().setUnitIncrement(50);

        // Create parts of the layout of depiction editor
        topPanel = createTopPanel();
        toolBar = createToolBar();
        bottomPanel = createBottomPanel();

        // Bringing the layout together...
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(topPanel, BorderLayout.NORTH);
        contentPane.add(toolBar, BorderLayout.WEST);
        contentPane.add(canvasScrollPane, BorderLayout.CENTER);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        setContentPane(contentPane);
        // pack() makes the dialog displayable before loadDepiction runs.
        // Component.createImage(int, int) returns null on a component that is not displayable, so
        // the blank-canvas path and NewFileListener depend on this order.
        pack();
        // No file specified, return empty depiction editor.
        if (file == null) {
            return;
        }
        // The Depiction Editor handles only GIF files
        if (!file.toString().toLowerCase().endsWith(".gif")) {
            JOptionPane.showMessageDialog(this, rsc.str("109"),
                                          rsc.str("110"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Read the file now
        loadDepiction(file, dim);
   }

    /**
     * Loads the file at the image's own size, ignoring dim when the file exists; a missing file
     * gives a blank canvas of dim's size. A null file, or setImage failing, returns early and
     * leaves the file name, title and modified flag as they were. On success the colour is reset
     * to black and colour mixing is switched off.
     */
    public void loadDepiction(File file, Dimension dim) {

        Image image;

        // No file specified, return empty depiction editor.
        if (file == null) {
            return;
        }

      // Check if file is really existing
      if (file.exists()) {

        // Toolkit images load asynchronously and report a width and height of -1 until loaded. The
        // MediaTracker wait makes the two reads below return real values.
        image = Toolkit.getDefaultToolkit().createImage(
          file.getPath());
          try {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(image, 0);
            tracker.waitForID(0);
            newFileWidth = image.getWidth(this);
           newFileHeight = image.getHeight(this);
        } catch (InterruptedException e) {}

          // The etched border takes 2 pixels on each side, hence +4. A 32×32 depiction gives a
          // 36×36 preview label. Minimum, preferred and maximum are all set so BoxLayout keeps it
          // at exactly that size.
          Dimension dsize = new Dimension(newFileWidth+4, newFileHeight+4);
          previewpanel.setPreferredSize(dsize);
          previewpanel.setMinimumSize(dsize);
          previewpanel.setMaximumSize(dsize);

          if (image != null && !mycanvas.setImage(image, false)) {
              editorStatus.setText(rsc.str("114"));
              return;
          }

      } else { // width and height from dim

          newFileWidth = dim.width;
          newFileHeight = dim.height;

          Dimension dsize = new Dimension(newFileWidth+4, newFileHeight+4);
          previewpanel.setPreferredSize(dsize);
          previewpanel.setMinimumSize(dsize);
          previewpanel.setMaximumSize(dsize);

          image = createImage(newFileWidth, newFileHeight);
          if (!mycanvas.setImage(image, true)) {
              editorStatus.setText(rsc.str("115"));
              return;
          }
      }
        // Set the dimension of the underlying canvas, otherwise canvas is
        // won't be displayed.
        Dimension dim2 = mycanvas.getPreferredSize();
        Insets scrollPaneInsets = canvasScrollPane.getInsets();
        int w = scrollPaneInsets.left + dim2.width + scrollPaneInsets.right;
        int h = scrollPaneInsets.top + dim2.height + scrollPaneInsets.bottom;
            canvasScrollPane.setPreferredSize(new Dimension(w, h));

        // Set Depiction Name
        depictionName = extractDepictionName(file);

        // Depiction Name showed in the title
        Object[] args = {depictionName};

        this.setTitle(rsc.fstr("104", args));

        // Set file name
        hasFileName = true;
        // current_dir holds the file path, not its folder. JFileChooser falls back to the parent
        // when the start path is not a directory.
        current_dir = file.getPath();
        currentFileName = file.getPath();
        file_modified = false;

        // Display a message to indicate that the file was successfully loaded
        editorStatus.setText(rsc.fstr("113", args));

        // setSelected fires ColorMixListener only on a real state change. That listener calls
        // setColorMix and overwrites the status text, so the check limits this to when mixing was
        // actually on.
        if (mix_ckbox.isSelected() ) {
            mix_ckbox.setSelected(false);
        }

        ccPanel.setCurrentColor(Color.black);
        mycanvas.setColor(Color.black);
        mycanvas.repaint();
        }

    /**
     * Returns a handle to the canvas pane for advanced user access.
     *
     * @return canvas pane.
     */
    myCanvas getCanvas() {
        return mycanvas;
    }

    /**
     * Returns the name of the DepictionEditor without GIF file extension.
     *
     * @return editor depiction name.
     */
    public String getDepictionName() {
        return depictionName;
    }

    /**
     * null selects "no mask". A colour equal to white selects the white item, and any other colour
     * selects the custom item. The upper-left item is never selected here. Unlike
     * MaskColorListener, this does not mark the buffer dirty.
     */
    public void setMaskColor(Color col) {

        Object[] args = new Object[1];
        if (col == null) {
            maskColor = null;
            noMaskItem.setSelected(true);
            args[0] = "none";
        } else if (col.equals(Color.white)) {
            maskColor = Color.white;
            whiteMaskItem.setSelected(true);
            args[0] = CustomColor.rgbValueString(maskColor);
        } else {
            maskColor = col;
            customMaskItem.setBackground(maskColor);
            customMaskItem.setSelected(true);
            args[0] = CustomColor.rgbValueString(maskColor);
        }
        editorStatus.setText(rsc.fstr("155", args));

    }

    /**
     * Closes this dialog, such that the canvas savebuffer data are reset
     * and the dialog is set to be invisible. If save buffer is dirty, it does
     * it before asking user to save content.
     *
     * @return true if dialog is closed
     */
    public boolean close() {

        Object[] args = {depictionName};

        if ( mycanvas.IsBufferDirty() ) {
            int option = JOptionPane.showConfirmDialog(this,
                rsc.fstr("116", args),
                rsc.str("117"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE, JVATResources.WARN_ICON);

            if (option == JOptionPane.CANCEL_OPTION ||
                option == JOptionPane.CLOSED_OPTION) {
                return false;
            } else if (option == JOptionPane.YES_OPTION) {
                if (!save(false)) return false;
            }
        }
        mycanvas.resetUndoData();
        setVisible(false);
        return true;
    }

    /**
    * Saves the image on the canvas to the file pointed to by currentFileName
    * data field. If none currentFileName was set yet, or the saveas
    * parameter is set to true, the applicatin opens its own instance
    * of java standard file chooser, and writes the image to the chosen
    * file, with transparent color given by the maskColor data field.
    *
    * @param saveas Boolean flag for forcing the editor to open java
    *        standard file save dialog.
    * @return true if the image was saved or there was nothing to save.
    */
   public boolean save(boolean saveas) {

        StringBuffer newFileName = new StringBuffer();
        File file2;
        Image image = null;

        JFileChooser fs = new JFileChooser(current_dir);
        fs.setFileFilter(new ImageFilter());

        // nothing to save if the buffer is clean and no saveas is requested
        if (!mycanvas.IsBufferDirty() && !saveas) {
                editorStatus.setText(rsc.str("151"));
          return true;
      }
     File file;

    // no file name known yet,
      // or, if saveas is toggled, it forces the JFileChooser to open
      if (!hasFileName || saveas) {
          int returnVal = fs.showSaveDialog(this);
         // Cancelling the chooser counts as a failed save, so close() and the Done button keep the
         // dialog open.
         if (returnVal != JFileChooser.APPROVE_OPTION) {
            editorStatus.setText(rsc.str("183"));
            JOptionPane.showMessageDialog(this,
                        rsc.str("182"),
                        rsc.str("181"), JOptionPane.ERROR_MESSAGE);
            return false;
         }

        file2 = fs.getSelectedFile();
        newFileName.append(file2.getPath());
        // no file name entered
        if (file2.getName().equals("")) {
            JOptionPane.showMessageDialog(this,
                                          rsc.str("178"),
                                          rsc.str("179"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
         }
        // Only an exact lowercase ".gif" suffix counts. "pic" becomes "pic.gif" and "pic.GIF"
        // becomes "pic.GIF.gif".
        if (!(newFileName.toString()).endsWith(".gif")) {
            newFileName.append(".gif");
        }
        file = new File(newFileName.toString());

        // The overwrite prompt appears only on the chooser path. Saving to an already known file
        // name overwrites without asking.
        if (file.exists()) {
            if (!yes_no()) {
               editorStatus.setText(rsc.str("180"));
               return false;
            }
        }
        // The new name is stored before the write is attempted, so it stays in place even if the
        // write then fails.
        currentFileName = newFileName.toString();
        current_dir = currentFileName;
        hasFileName = true;
      } else {
            file = new File(currentFileName);
        }

        // data field currentFileName points to valid file, or the user
        // chose with JFileChooser valid file, which will be overwritten
        // by the current depiction.

        try {
            // The pixels are w*h ints in row-major order, with a scanline of w. A 32×32 canvas
            // gives 1024 ints, and the same w and h rebuild the image.
            int w = mycanvas.getImage().getWidth(this);
            int h = mycanvas.getImage().getHeight(this);

            int[] pixels = ImageToInt( mycanvas.getImage() );

			// The mask colour is applied only here, at save time. The canvas itself is never
			// changed by the mask.
			if (maskColor != null) {
				pixels = myCanvas.ToTransParentInt(pixels, w*h, maskColor);
			  image = createImage(new MemoryImageSource(w, h, pixels, 0, w));
			} else {
				image = createImage(new MemoryImageSource(w, h, pixels, 0, w));
			}

            FileIO.saveImage(image, file);
            Object[] args2 = {file.getName()};
            editorStatus.setText(rsc.str("184"));
            // The buffer is marked clean only after FileIO.saveImage returns without an
            // IOException. Listeners receive the stored file name, including any appended ".gif".
            mycanvas.setSaveBufferClean();
            fireFileUpdateEvent(
                    new FileUpdateEvent(
                    this,
                    1,
                    new File(currentFileName))
            );
            return true;
        } catch (IOException e5) {
            editorStatus.setText(rsc.str("185"));
            JOptionPane.showMessageDialog(this,
                                          rsc.fstr("834", new Object[]{e5.getMessage()}),
                                          rsc.str("552"),
                                          JOptionPane.ERROR_MESSAGE,
                                          JVATResources.ERROR_ICON);
            return false;
        }
    }

    /**
     * Asks the user if he really wants to save the file with current
     * filename as in data field currentFileName which already exists.
     *
     * @return true if the Yes button is pressed, false otherwise.
     */
    private boolean yes_no() {
        // Any result other than Yes, including closing the dialog, counts as No.
        int n = JOptionPane.showOptionDialog(this, rsc.str("186"), rsc.str("187"),
                                             JOptionPane.YES_NO_OPTION,
                                             JOptionPane.WARNING_MESSAGE,
                                             null, null, null);
        if (n == JOptionPane.YES_OPTION) {
            return true;
        } else if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
            return false;
        }
        return false;
    }

    /**
     * Asks the user if he/she wants to save the pixel data file pointed to
     * /currentFileName. This method should be called before any action which
     * changes the canvas pixel data, such as load image command from File menu.
     *
     * @return true if file was saved or the No button was pressed. False if
     *         Cancel button was pressed or an error occured during writing the
     *         file.
     */
    private boolean check_for_saving() {
        if (mycanvas.IsBufferDirty()) {// check whether user wants to save file
            int answer = JOptionPane.showOptionDialog(this,
                                                      rsc.str("148"),
                                                      rsc.str("149"),
                                                      JOptionPane.YES_NO_CANCEL_OPTION,
                                                      JOptionPane.WARNING_MESSAGE,
                                                      null, null, null);
            if (answer == JOptionPane.YES_OPTION) {
                if (!save(false)) return false;
                return true;
            } else if (answer == JOptionPane.NO_OPTION) {
                editorStatus.setText(rsc.str("150"));
                return true;
            } else if (answer == JOptionPane.CLOSED_OPTION
                    || answer == JOptionPane.CANCEL_OPTION) {
                return false;
            } else {
               return false;
            }
        } else {
            editorStatus.setText(rsc.str("151"));
            return true;
        }
    }

    /**
     * Adds the specified FileUpdateListener to the receiver, to be notified
     * when the depiction file is saved.
     *
     * @param listener the file update listener.
     */
    public synchronized void addFileUpdateListener(FileUpdateListener listener) {
        gifListeners.add(listener);
    }

    /**
     * Removes the specified FileUpdateListener so that it no longer receives
     * file update events.
     *
     * @param listener the file update listener.
     */
    public synchronized void removeFileUpdateListener(FileUpdateListener listener) {
        gifListeners.remove(listener);
    }

    /**
     * Notifies all listeners that have registered interest for notification on
     * this event.
     *
     * @param e the file update event.
     */
    public void fireFileUpdateEvent(FileUpdateEvent e) {
        // Listeners are called in the order they were added, on the calling thread. A listener
        // that throws stops the remaining ones from being notified.
        FileUpdateListener listener = null;
        for (int i = 0; i < gifListeners.size(); i++) {
            listener = (FileUpdateListener)gifListeners.get(i);
            listener.fileUpdated(e);
        }
    }

    // =====================
    // Layout Initialization
    // =====================
    /**
     * Returns the minimum depiction editor canvas size.
     *
     * @return Minimum depiction editor canvas size.
     */
    Dimension getMinimumCanvasSize() {

        // These terms follow createTopPanel's layout: 20 left border, colour pane, 10 gap, check
        // box, 10 gap, preview, 10 right border. With widths of 100, 80 and 36 this gives 266. The
        // height is the tool bar's, so the canvas is never shorter than the tool column.
        int w = 20 + ccPanel.getPreferredSize().width+10+
            mix_ckbox.getPreferredSize().width+10+
            previewpanel.getPreferredSize().width+10;
        int h = toolBar.getPreferredSize().height;

        Dimension dim = new Dimension(w, h);
        return dim;
    }

    /**
     * Returns the maximum canvas size that fits on the screen.
     *
     * @return Maximum depiction editor canvas size.
     */
    Dimension getMaximumCanvasSize() {
        int w;
        int h;

        Insets insets = getInsets();
        Point framePosition = ComponentController.defaultController().getNewFrameLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Menu bar height plus a fixed margin of 30 pixels.
        int menuHeight = menuBar.getPreferredSize().height+30;

        // Vertical space taken by everything except the canvas. The first term is never below
        // 4+42+4=50; a 100-pixel-high depiction gives 108.
        h = 4+Math.max(newFileHeight, 42)+4;
        h += bottomPanel.getPreferredSize().height;
        w = toolBar.getPreferredSize().width;

        // Screen size minus frame origin, tool bar and insets. For example, 1280 − 100 − 40 − 8 =
        // 1132. The result is not clamped and can be zero or negative when the frame sits near the
        // screen edge.
        w = screenSize.width-framePosition.x-w-insets.left-insets.right;
        h = screenSize.height-framePosition.y-h-insets.top-insets.bottom-menuHeight;

        Dimension dim = new Dimension( w, h );
        return dim;
    }

    /**
     * Extract the name of the Depiction without the file extension.
     *
     * @param file Depiction file.
     * @return Name of Depiction.
     */
    private String extractDepictionName(File file) {
        // A null file gives an empty name. Otherwise the name has its extension removed and is
        // passed through NameMapper.decode.
        return file != null
                ? NameMapper.decode(ASJUtils.stripFileExt(file.getName()))
                : "";
    }

	/**
	 * Method ImageToInt... converting image pixels into int
	 * @param img	Image
	 * @return int[]
	 */
	private int[] ImageToInt( Image img ) {

		// Waits for the image to load, then copies its pixels as default-RGB ARGB ints. Returns
		// null when loading did not complete. If the grab is interrupted, the array is returned
		// with whatever was filled in.
		int y = 0;
		int x = 0;
		int[] imgInt = null;
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(img, 0);
		try {
			tracker.waitForAll();
		} catch (InterruptedException exc) {}
		if (!tracker.checkAll()) {
			System.out.println("please wait....Still loading images.");
		} else {
			int h = img.getHeight(this);
			int w = img.getWidth(this);
			imgInt = new int[w*h];
			PixelGrabber pg = new PixelGrabber(img, x, y, w, h, imgInt, 0, w);
			try {
				pg.grabPixels();
			} catch (InterruptedException e) {
				System.err.println("Interrupted");
			}
		}
		return imgInt;
	}

    /**
     * Returns a JPanel containing the custom color pane used for maintaining
     * currently chosen color, and the check box for enabling mixing functionality.
     *
     * @return JPanel for custom colors and mixing functionality
     */
    private JPanel createTopPanel() {
        JPanel topPanel = new JPanel();
        // The 20 and 10 side borders and the 10-pixel rigid areas are the values
        // getMinimumCanvasSize adds up.
        topPanel.setBorder(BorderFactory.createEmptyBorder(4, 20, 4, 10));
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

        // custom colors panel
        ccPanel = new CustomColor(this);
        ccPanel.setAlignmentY(0.5f);
        topPanel.add(ccPanel);
        topPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        // color mix and preview panel
        mix_ckbox = new JCheckBox(rsc.str("119"));
        mix_ckbox.setAlignmentY(0.5f);
        mix_ckbox.setMnemonic('i'); // Color Mix
        mix_ckbox.addItemListener(new ColorMixListener());
        topPanel.add(mix_ckbox);
        topPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        topPanel.add(Box.createGlue());

        previewpanel.setAlignmentY(0.5f);
        previewpanel.setBorder(BorderFactory.createEtchedBorder());
        // The size comes from the constructor's dim; loadDepiction resets it to the loaded image's
        // size.
        Dimension dsize = new Dimension(newFileWidth+4, newFileHeight+4);
        previewpanel.setPreferredSize(dsize);
        previewpanel.setMinimumSize(dsize);
        previewpanel.setMaximumSize(dsize);
        topPanel.add(previewpanel);

        // Initialize mixing functionality in myCanvas
        mycanvas.setCustomColorPane(ccPanel);

        mycanvas.setPreviewPanel(previewpanel);

        return topPanel;
    }

    /**
     * Returns a JPanel containing the Undo, Clear, Done and Cancel buttons, and a
     * status bar which shows current messages to the user.
     *
     * @return JPanel for buttons and statusbar
     */
    private JPanel createBottomPanel() {

        // bottom panel..........................................................
        JPanel panel1 = new JPanel();

            undoButton = new JVATButton(rsc.str("548"));
            undoButton.addActionListener(new UndoListener());
            clearButton = new JVATButton(rsc.str("549"));
            clearButton.addActionListener(new ClearListener());
            doneButton = new JVATButton(rsc.str("550"));
            doneButton.addActionListener(new OKListener());
            // Enter triggers Done, which saves and then closes.
            getRootPane().setDefaultButton(doneButton);
            cancelButton = new JVATButton(rsc.str("547"));
            cancelButton.addActionListener(new CancelListener());

            panel1.setLayout(new FlowLayout());
            panel1.add(undoButton);
            panel1.add(clearButton);
            panel1.add(Box.createRigidArea(new Dimension(30, 0)));
            panel1.add(doneButton);
            panel1.add(cancelButton);

        JPanel panel2 = new JPanel();

        XYPosition.setBorder(BorderFactory.createLoweredBevelBorder());
        XYPosition.setPreferredSize(new Dimension(85, 20));
        editorStatus.setBorder(BorderFactory.createLoweredBevelBorder());
        editorStatus.setPreferredSize(new Dimension(200, 20));
        panel2.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 1));
        panel2.add(editorStatus);
        panel2.add(XYPosition);

        mycanvas.setXYPositionLabel(XYPosition);

        // undoMenuItem is already set because addEditMenu runs before this panel is built.
        mycanvas.setundoGUI(undoMenuItem, undoButton);

        mycanvas.setStatusBar(editorStatus);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(panel1,BorderLayout.NORTH);
        bottomPanel.add(panel2,BorderLayout.SOUTH);

        return bottomPanel;
    }

    /**
     * Creates a JToolBar, which contains the application specific buttons,
     * together with the listener for tool selection and deselection.
     *
     * @return JToolBar with defined custom action buttons.
     */
    private JToolBar createToolBar() {

        // Each command string below must match a branch in GToolButtonListener. A command with no
        // matching branch is ignored.
        JToolBar toolBar = new JToolBar();
        ToolButtonGroup = new ButtonGroup();

        GToolButtonListener tbl = new GToolButtonListener();

        ToolButton tb = null;

        // Selection tool ...................................................
        tb = new ToolButton(
                JVATResources.getIcon("de-tool-select.gif"),
                JVATResources.getIcon("selecttool_down.gif"),
                "movetool",
                rsc.str("693"),
                tbl, ToolButtonGroup, true
        );
        toolBar.add(tb);

        // Draw (pencil) tool ...............................................
        pencilTool = new ToolButton(
                JVATResources.getIcon("de-tool-draw.gif"),
                JVATResources.getIcon("drawtool_down.gif"),
                "pencil",
                rsc.str("694"),
                tbl, ToolButtonGroup, false
        );
        toolBar.add(pencilTool);

        // Erase Tool
        tb = new ToolButton(
                JVATResources.getIcon("de-tool-erase.gif"),
                JVATResources.getIcon("erasetool_down.gif"),
                "eraser",
                rsc.str("695"),
                tbl, ToolButtonGroup, false
        );
        toolBar.add(tb);

        // Flood Fill  Tool
        tb = new ToolButton(
                JVATResources.getIcon("fill.gif"),
                JVATResources.getIcon("filldown.gif"),
                "fill",
                rsc.str("696"),
                tbl, ToolButtonGroup, false
        );
        toolBar.add(tb);

        // Tester; Color Picking Tool
        tb = new ToolButton(
                JVATResources.getIcon("tester.gif"),
                JVATResources.getIcon("testerdown.gif"),
                "tester",
                rsc.str("697"),
                tbl, ToolButtonGroup, false
        );
        toolBar.add(tb);

        // Rectangle Fill Tool
        tb = new ToolButton(
                JVATResources.getIcon("fillrect.gif"),
                JVATResources.getIcon("fillrectdown.gif"),
                "fillrect",
                rsc.str("781"),
                tbl, ToolButtonGroup, false
        );
        toolBar.add(tb);

        // Rectangle Draw Tool
        tb = new ToolButton(
                JVATResources.getIcon("drawrect.gif"),
                JVATResources.getIcon("drawrectdown.gif"),
                "drawrect",
                rsc.str("698"),
                tbl, ToolButtonGroup, false
        );
        toolBar.add(tb);

        // Ellipse Fill Tool
        tb = new ToolButton(
                JVATResources.getIcon("fillellipse.gif"),
                JVATResources.getIcon("fillellipsedown.gif"),
                "fillellipse",
                rsc.str("782"),
                tbl, ToolButtonGroup, false
        );
        toolBar.add(tb);

        // Ellipse Draw Tool
        tb = new ToolButton(
                JVATResources.getIcon("drawellipse.gif"),
                JVATResources.getIcon("drawellipsedown.gif"),
                "drawellipse",
                rsc.str("783"),
                tbl, ToolButtonGroup, false
        );
        toolBar.add(tb);

        toolBar.setBackground(Color.white);
        toolBar.setOrientation(JToolBar.VERTICAL);
        toolBar.setFloatable(false);
        return toolBar;
    }

    /**
     * Adds the file menu and related operations to the menu.
     *
     * @param separatorTitle String to rsc for this menu category
     */
    private void addFileMenu(String separatorTitle) {

      JMenuItem menuItem;
      JMenu fileMenu = menuBar.add(new JMenu(separatorTitle));
      fileMenu.setMnemonic('F');

      menuItem = new JMenuItem(rsc.str("120"), KeyEvent.VK_N);
        menuItem.addActionListener(new NewFileListener());
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));

        menuItem = new JMenuItem(rsc.str("121"), KeyEvent.VK_O);
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, false));
        menuItem.addActionListener(new OpenFileListener());

        menuItem = new JMenuItem(rsc.str("122"), KeyEvent.VK_U);
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK, false));
        menuItem.addActionListener(new LoadURLListener());

        menuItem = new JMenuItem(rsc.str("195"), KeyEvent.VK_I);
        menuItem.addActionListener(new ImportImageAction(this));
        fileMenu.add(menuItem);

        fileMenu.addSeparator();

        menuItem = new JMenuItem(rsc.str("123"), KeyEvent.VK_S);
        menuItem.addActionListener(new SaveFileListener());
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK, false));
        fileMenu.add(menuItem);

        menuItem = new JMenuItem(rsc.str("124"), KeyEvent.VK_A);
        menuItem.addActionListener(new SaveFileListener());
        menuItem.setActionCommand("saveas");

        menuItem = new JMenuItem(rsc.str("125"), KeyEvent.VK_C);
        menuItem.addActionListener(new ClosingListener());
        fileMenu.add(menuItem);
    }

    /**
     * Adds the edit menu and related operations to the menu.
     *
     * @param separatorTitle String to rsc for this menu category
     */
    private void addEditMenu(String separatorTitle) {

        JMenuItem menuItem;
        JMenu editMenu = menuBar.add(new JMenu(separatorTitle));
            editMenu.setMnemonic('E');

            menuItem = new JMenuItem(rsc.str("126"), KeyEvent.VK_U);
            menuItem.addActionListener(new UndoListener());
            menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK, false));
            editMenu.add(menuItem);
            undoMenuItem = menuItem;

            menuItem = new JMenuItem(rsc.str("127"), 'l');
            menuItem.addActionListener(new ClearListener());
            menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK, false));
            editMenu.add(menuItem);

    }

    /**
     * Adds the color menu to the MenuBar of the depiction editor.
     *
     * @param separatorTitle String to resource
     */
    private void addColorMenu(String separatorTitle) {
        JMenuItem menuItem;
            JRadioButtonMenuItem radioItem;
            JMenu colorMenu = menuBar.add(new JMenu(separatorTitle));
            colorMenu.setMnemonic('C');

                // ColorChoser
                menuItem = new JMenuItem(rsc.str("128"), KeyEvent.VK_C);

                menuItem.addActionListener(new ColorChooserListener());
                menuItem.setAccelerator(
                    KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK, false));
                colorMenu.add(menuItem);

                // Color mask settings
                JMenu maskMenu = new JMenu(rsc.str("129"));
                maskMenu.setMnemonic('M');
                ButtonGroup maskGroup = new ButtonGroup();

                    // No mask color (default)
                    noMaskItem = new JRadioButtonMenuItem(rsc.str("130"));
                    // Selected by default to match maskColor starting as null.
                    noMaskItem.setSelected(true);
                    noMaskItem.setMnemonic('N');
                    // These action commands must match the branches in MaskColorListener.
                    noMaskItem.setActionCommand("none");
                    noMaskItem.addActionListener(new MaskColorListener());
                    maskGroup.add(noMaskItem);
                    maskMenu.add(noMaskItem);

                    // White mask color
                    whiteMaskItem = new JRadioButtonMenuItem(rsc.str("131"));
                    whiteMaskItem.setSelected(false);
                    whiteMaskItem.setMnemonic('W');
                    whiteMaskItem.setBackground(Color.white);
                    whiteMaskItem.setActionCommand("white");
                    whiteMaskItem.addActionListener(new MaskColorListener());
                    maskGroup.add(whiteMaskItem);
                    maskMenu.add(whiteMaskItem);

                    // upper Left Pix mask color
                    upperLeftMaskItem = new JRadioButtonMenuItem(rsc.str("196"));
                    upperLeftMaskItem.setSelected(false);
                    upperLeftMaskItem.setMnemonic('U');
                    upperLeftMaskItem.setActionCommand("upperLeftPix");
                    upperLeftMaskItem.addActionListener(new MaskColorListener());
                    maskGroup.add(upperLeftMaskItem);
                    maskMenu.add(upperLeftMaskItem);

                    // Custom mask color
                    customMaskItem = new JRadioButtonMenuItem(rsc.str("132"));
                    customMaskItem.setSelected(false);
                    customMaskItem.setMnemonic('C');
                    customMaskItem.setActionCommand("custom");
                    customMaskItem.addActionListener(new MaskColorListener());
                    maskGroup.add(customMaskItem);
                    maskMenu.add(customMaskItem);

                colorMenu.add(maskMenu);
    }

    /**
     * Adds some of the tool buttons to the toolbar, which are placed
     * in the top section of the toolbar.
     *
     * @param toolBar JToolBar reference.
     */
    private void addTopToolButtons(JToolBar toolBar) {
        JButton anotherButton = null;

        toolBar.setMaximumSize(new Dimension(24, 520));
        toolBar.setMinimumSize(new Dimension(24, 400));

        // Save
        anotherButton = new JButton(JVATResources.getIcon("save.gif"));
        anotherButton.setToolTipText(rsc.str("135"));
        anotherButton.addActionListener(new SaveFileListener());
        anotherButton.setActionCommand("null");
        anotherButton.setMaximumSize(new Dimension(32, 32));
        anotherButton.setMinimumSize(new Dimension(32, 32));
        toolBar.add(anotherButton);
    }

    static boolean access$13(DE de) {
        return de.hasFileName;
    }

    static String access$16(DE de) {
        return de.current_dir;
    }

    /**
     * This action imports an image from the user's hard drive, and paints it on
     * the current canvas.
     */
    private static class ImportImageAction extends AbstractAction {

        private final DE dialog;
        private File _lastDirectory; // Remember last directory!

        ImportImageAction(DE dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            JFileChooser fs = new ASJFileChooser();
            fs.setDialogType(JFileChooser.OPEN_DIALOG);
            fs.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fs.setFileFilter( new FileExtFilter(ASJConstants.IMG_EXTS));
            fs.setAccessory(new ImagePreview(fs));

            // Initialize the source directory so that it's the same as the target directory
            if (_lastDirectory == null && dialog.currentFileName != null) {
                _lastDirectory = new File(dialog.currentFileName).getParentFile();
            }
            // A null directory makes the chooser open in the user's default directory.
            fs.setCurrentDirectory(_lastDirectory);

            int returnValue = fs.showOpenDialog(dialog);
            if (returnValue == JFileChooser.APPROVE_OPTION) {
                File imgFile = fs.getSelectedFile();
                if (imgFile != null) {
                    _lastDirectory = imgFile.getParentFile(); // Store directory!
					// import an image scaled to the depiction size
					Image img = Toolkit.getDefaultToolkit().getImage( imgFile.getPath() );
					// The imported image is stretched to the depiction size without keeping its
					// aspect ratio. A 64×32 picture imported into a 32×32 depiction is squeezed to
					// half its width.
					Image out = img.getScaledInstance(dialog.newFileWidth, dialog.newFileHeight, Image.SCALE_DEFAULT);
					dialog.mycanvas.setImage( out, false );
                }
            }
        }
    }

    // =================
    //  Toolbar Listeners
    // =================
    private class GToolButtonListener implements ActionListener {
        GToolButtonListener() {}

        public void actionPerformed(ActionEvent e) {
            String action = e.getActionCommand();

            if (action.equals("movetool")) {
                mycanvas.setMovetool();
                editorStatus.setText(rsc.str("157"));
            } else if (action.equals("eraser")) {
                mycanvas.setEraser();
                editorStatus.setText(rsc.str("158"));
            } else if (action.equals("pencil")) {
                mycanvas.setPencil();
                editorStatus.setText(rsc.str("159"));
            } else if (action.equals("fill")) {
                mycanvas.setFloodFill();
                editorStatus.setText(rsc.str("160"));
            } else if (action.equals("fillellipse")) {
                mycanvas.setFillEllipseTool();
                editorStatus.setText(rsc.str("161"));
            } else if (action.equals("fillrect")) {
                mycanvas.setFillRect();
                editorStatus.setText(rsc.str("162"));
            } else if (action.equals("drawellipse")) {
                mycanvas.setDrawEllipseTool();
                editorStatus.setText(rsc.str("163"));
            } else if (action.equals("drawrect")) {
                mycanvas.setDrawRect();
                editorStatus.setText(rsc.str("164"));
            } else if (action.equals("tester")) {
                mycanvas.setTestDroper();
                editorStatus.setText(rsc.str("165"));
            }
        }
    }

    // =================
    //  Menu Listeners
    // =================
    private class NewFileListener implements ActionListener {

        NewFileListener () {}
        /**
         * Handles selecting the new image item from file menu.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            // The new canvas takes the current newFileWidth and newFileHeight, which are the size
            // of the last loaded image rather than the constructor's dim. The file name is cleared
            // so the next save asks for one.
            if (!check_for_saving()) return;

            int x = newFileWidth;
            int y = newFileHeight;
            Image image = createImage(x, y);

            if (!mycanvas.setImage(image, true)) {
                editorStatus.setText(rsc.str("166"));
                return;
            }
            ccPanel.setCurrentColor(Color.black);
            mycanvas.setColor(Color.black);
            mycanvas.repaint();
            currentFileName = null;
            hasFileName = false;
            editorStatus.setText(rsc.str("167"));
        }
    }

    private class LoadURLListener implements ActionListener {

        LoadURLListener () {}


        /**
         * Handles selecting the load image from URL item from file menu.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            if (!check_for_saving()) return;

            URL url = null;
          String name = null;
            String urlname = null;

            urlname = url_field.getText();

            if (urlname == null) {
                editorStatus.setText(rsc.str("168"));
                return;
            }

            try {
                url = new URL(urlname);
            } catch (MalformedURLException exc) {
                editorStatus.setText(rsc.str("169"));
                return;
            }

          Image image = Toolkit.getDefaultToolkit().getImage(url);

          // The colour is reset to black whether or not the image could be set.
          if ( !mycanvas.setImage(image, false) ) {
              ccPanel.setCurrentColor(Color.black);
              mycanvas.setColor(Color.black);
              editorStatus.setText(rsc.str("169"));
              return;
            }

            ccPanel.setCurrentColor(Color.black);
            mycanvas.setColor(Color.black);

            editorStatus.setText(rsc.str("170"));
            mycanvas.repaint();
            // An image loaded from a URL has no file, so the next save opens the chooser.
            currentFileName = null;
            hasFileName = false;
        }
    }

    private class OpenFileListener implements ActionListener {

        OpenFileListener () {}


        /**
         * Handles selecting the open image item from file menu.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            if (!check_for_saving()) return;

            Image image = null;
          String name = null;

            JFileChooser fs = new JFileChooser(currentFileName);
            fs.setFileFilter(new ImageFilter());

            fs.setAccessory(new ImagePreview(fs));
            int returnVal = fs.showDialog(DE.this, "Open");

            if (returnVal == JFileChooser.APPROVE_OPTION) {

                File file = fs.getSelectedFile();
                if (!file.exists()) {
                    JOptionPane.showMessageDialog(DE.this,
                                                  rsc.str("171"),
                                                  rsc.str("172"),
                                                  JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // This check is case sensitive, unlike the constructor's, so "a.GIF" is rejected
                // here.
                if (!file.toString().endsWith(".gif")) {
                    JOptionPane.showMessageDialog(DE.this,
                                                  rsc.str("173"),
                                                  rsc.str("172"),
                                                  JOptionPane.ERROR_MESSAGE);
                    return;
                }

                image = Toolkit.getDefaultToolkit().createImage(file.getPath());

                if (!mycanvas.setImage(image, false)) {
                    editorStatus.setText(rsc.str("174"));
                    return;
                }

                ccPanel.setCurrentColor(Color.black);
                mycanvas.setColor(Color.black);

                mycanvas.repaint();
                // Only the file name fields change here; depictionName, the title and
                // file_modified are left as they were.
                currentFileName = file.getPath();
                hasFileName = true;
                current_dir = file.getPath();

                Object[] args = {depictionName};
                editorStatus.setText(rsc.str("113"));
            } else {
                editorStatus.setText(rsc.str("175"));
            }
        }
    }

    private class SaveFileListener implements ActionListener {

        SaveFileListener () {}
        /**
         * Handles actions which might be selecting the save image from file menu.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            boolean saveas = false;

            // Only a component whose action command is "saveas" forces the chooser; any other
            // command saves to the known name.
            if (event.getActionCommand().equals("saveas")) { saveas = true; }

            save(saveas);
        }
    }

    private class OKListener implements ActionListener {

        OKListener () {}
        /**
         * Handles selecting the Done button: saves and closes the dialog.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            boolean saveas = false;
            String action = event.getActionCommand();

            if (action.equals("saveas")) { saveas = true; }

            // Save first, then close only if the save succeeded or there was nothing to save.
            // close() then finds a clean buffer and does not prompt again.
            if (save(saveas)) close();
        }
    }

    private class CancelListener implements ActionListener {

        CancelListener () {}

        /**
         * Handles selecting the cancel button.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            close();
        }
    }

    private class ClosingListener implements ActionListener {

        ClosingListener () {}

        /**
         * Handles selecting the close item from file menu.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            // Hides the dialog without resetting undo data, unlike close().
            if (!check_for_saving()) return;
            setVisible(false);
        }
    }

    private class UndoListener implements ActionListener {

        UndoListener () {}
        /**
         * Handles selecting the undo button or menu item.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            mycanvas.Undo();
            editorStatus.setText(rsc.str("188"));
        }
    }

    private class ClearListener implements ActionListener {

        ClearListener () {}
        /**
         * Handles selecting the clear button or menu item.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            mycanvas.Clear();
            editorStatus.setText(rsc.str("189"));
        }
    }

    private class MaskColorListener implements ActionListener {

        MaskColorListener () {}

        /**
         * Handles selecting a mask color item from the color menu.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {

            String aCommand = event.getActionCommand();

            if (aCommand.equals("none")) {
                maskColor = null;
                editorStatus.setText(rsc.str("152"));
            } else if (aCommand.equals("white")) {
                maskColor = Color.white;
                Object[] args = {"(" + CustomColor.rgbValueString(maskColor) + ")"};
                editorStatus.setText(rsc.fstr("155", args));
            } else if (aCommand.equals("upperLeftPix")) {
                // The colour is taken from the upper-left pixel now. Later edits to that pixel do
                // not change the mask.
                maskColor = mycanvas.getUpperLeftPixelColor();
                Object[] args = {"(" + CustomColor.rgbValueString(maskColor) + ")"};
                editorStatus.setText(rsc.fstr("155", args));
            } else if (aCommand.equals("custom")) {
                Color c2 = JColorChooser.showDialog(DE.this,
                                rsc.str("154"),
                                ccPanel.getCurrentColor());
                if ( c2 != null ) {
                    maskColor = c2;
                    customMaskItem.setBackground(maskColor);
                    Object[] args = {"("+CustomColor.rgbValueString(maskColor)+")"};
                    editorStatus.setText(rsc.fstr("155", args));
                }
            }
            // Every mask selection marks the buffer dirty, including a cancelled custom chooser.
            // The mask only takes effect on save, so this forces the next save to write the file
            // again.
            mycanvas.setSaveBufferDirty();
        }
    }

    private class ColorMixListener implements ItemListener {

        ColorMixListener () {}

        /**
         * Handles toggling the color mix check box.
         *
         * @param event An ItemEvent object describing the event.
         */
        public void itemStateChanged(ItemEvent event) {
            // Fires on both checking and unchecking the box.
            mycanvas.setColorMix();
            editorStatus.setText(rsc.str("147"));
        }
    }

    private class ColorChooserListener implements ActionListener {

        ColorChooserListener () {}

        /**
         * Brings up the Color chooser in the color menu.
         *
         * @param event An ActionEvent object describing the event.
         */
        public void actionPerformed(ActionEvent event) {
            Color colorFromChooser = JColorChooser.showDialog(
                                         DE.this,
                                         rsc.str("146"),
                                         ccPanel.getCurrentColor());
            if ( colorFromChooser != null ) {
             mycanvas.setColor(colorFromChooser);
                ccPanel.setCurrentColor(colorFromChooser);
                System.out.println(colorFromChooser.toString());
            }
        }
    }

}
