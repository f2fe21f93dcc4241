/*
 * Builds a browser applet bundle for the active project in a new destination directory. Once the
 * project compiles, it works out the applet's display size and a map of settings taken from the
 * ristretto.* preferences. It then copies the files the applet needs and writes the HTML page
 * through AppletHtmlMaker. The size work starts from fixed pixel allowances and adds or removes
 * each optional panel as its preference switches it on or off. copyAppletFiles gathers parallel
 * source and target lists, then doBulkCopy copies them on a SwingWorker thread while a modal
 * progress dialog holds the caller; the worker's finished step reports status and calls
 * notifyCompletion. Nothing is written when the destination already exists.
 */
package com.taldatec.ristretto;

import com.taldatec.component.ASJProject;
import com.taldatec.component.ComponentController;
import com.taldatec.component.DialogHelper;
import com.taldatec.component.WorksheetFrame;
import com.taldatec.prefs.ASJPreferences;
import com.taldatec.util.ASJConstants;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileExtFilter;
import com.taldatec.util.FileIO;
import com.taldatec.util.JVATResources;
import com.taldatec.util.SwingWorker;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;

/**
 * Generates a Java applet of the current project.
 *
 * @see RistrettoWizard
 */
final class JavaAppletGenerator extends BasicGeneratorPanel {

  /**
   * Shared preference store, held once for all instances, that every ristretto.* switch below is
   * read from.
   */
  private static final ASJPreferences _prefs = ASJPreferences.getInstance();
  final ComponentController _controller = ComponentController.defaultController();
  /**
   * Project taken from the controller when the generator is built; the directories, agent size and
   * applet class name all come from it.
   */
  private final ASJProject _project = _controller.getProject();

  /**
   * RistrettoWizard uses this text both as the combo-box entry and as the map key that leads back
   * to this generator.
   */
  public String getOutputFormat() { return rsc.str("974"); }

  /**
   * Runs the whole export and does nothing when compileProject reports failure. An existing
   * destination directory is never overwritten: the user is told and the status line is updated
   * instead. An IOException while writing the HTML is printed and shown in an error dialog, and
   * the method returns.
   */
  protected void generate()
  {
    if (_controller.compileProject())
    {
      File destinationDirectory = getDestinationDirectory();
      if (!destinationDirectory.exists())
      {
        _controller.showStatus(rsc.str("449"));

        // Keys gathered here go to AppletHtmlMaker.makeHtml with the final size; values are the
        // raw preference strings, so true and false pass through as text.
        Map replacements = new HashMap(10);
        // Initialize with default size of a worksheet
        int width = 400;
        int height = 400;
        // ----- First, calculate the approximate preferred
        // size of the (invisible) WorksheetApplet.This is used
        // to compute the size of the embedding Applet (not
        // including Ristretto features!)
        // Some More default values
        // Title label:
        int galTitle = 0;
        // Height of one title row; it is folded into galTitle below and taken back out when the
        // gallery title is hidden.
        int wsTitle  = 21;
        // Height added to both totals when the worksheet title is shown.
        int msgCntr  = 33;
        // Viewer for simulation time and button(s):
        int counter  = 31;
        // Speed Slider plus caption:
        int toolbar  = 32;
        // Toolbar is actually 2 buttons wide but with spacing new Dimension(21,21):
        int tWidth   = 23;

        WorksheetFrame ws = _controller.getActiveWorksheet();

        if (ws != null)
        {
          // mkdirs on applet/ also creates the destination directory; the worksheet is saved there
          // only when that creation succeeds.
          File appletDir = new File(destinationDirectory, "applet");
          if (appletDir.mkdirs())
          {
            // store the worksheet in that directory
            File sipFile = ws.getWorksheetFile();
            ws.saveAs(new File(appletDir, sipFile.getName()));
          }
          Insets insets = ws.getInsets();
          Dimension size = ws.getSize();
          int wsb = 4; // worksheet border
          // Gallery view height plus one title row; it stays 0 without an active worksheet, so the
          // gallery then adds no height.
          galTitle = ws.getWorksheetApplet().getGalleryViewSize().height + wsTitle;
          // Frame size minus insets and border: a 500x450 frame with a 20 pixel top inset and no
          // others gives width 500 - 8 = 492 and height 450 - 20 - 4 = 426.
          width  = size.width - insets.left - insets.right - 2*wsb;
          height = size.height - insets.top - insets.bottom - wsb;
          
          Dimension asize = _project.getAgentSize();
          // The grid leaves out the tool column, the counter and toolbar rows and two 2 pixel
          // gaps: from 492x426, w = 469 and h = 359; with 32x32 agents, rows = round(11.22) = 11
          // and columns = round(14.66) = 15.
          int w = width - tWidth;
          int h = height - counter - toolbar - 2 - 2;
          int rows = Math.round((float)h / asize.height);
          int columns = Math.round((float)w / asize.width);
          replacements.put("WorksheetRows", String.valueOf(rows));
          replacements.put("WorksheetColumns", String.valueOf(columns));
          replacements.put("DefaultWorksheet", ws.getWorksheetFile().getName());
          
          File simulationProperties = _project.getSimulationPropertiesFile();
          // Without a simulation properties file, this key is left out of the map entirely.
          if (simulationProperties != null) {
            replacements.put("SimulationProperties", simulationProperties.getName());
          }
        } // if (ws != null)
        
        // Calculate the TOTAL size of the Applet _including_ Ristretto windows,
        // using the previously calculated width/height from above
        // because they determine the configuration.
        // Start with total Applet size
        int appletWidth = 0;
        // width and height track the worksheet area, while appletWidth and appletHeight collect
        // the minimum the Ristretto panels need; the larger of each pair is used at the end.
        int appletHeight = 0;

        String showGallery = _prefs.getPreference("ristretto.gallery.show", "true");
        replacements.put("ShowGallery", showGallery);
        // Boolean.valueOf is true only for the text true, ignoring case, so any other stored value
        // hides the gallery.
        if (Boolean.valueOf(showGallery))
        {
          height += galTitle; // Now height=size of worksheet incl. gallery view
          // This is part of the total applet size
          appletHeight += galTitle;
          if (Boolean.valueOf(
            _prefs.getPreference("ristretto.gallery.showTitle", "true"))
          )
          {
            replacements.put("GalleryTitle", 
              _prefs.getPreference("ristretto.gallery.title"));
          }
          else
          {
            replacements.put("GalleryTitle", "");
            // With the gallery title hidden, the title row that galTitle included is removed from
            // both totals.
            height -= wsTitle;
            appletHeight -= wsTitle;
          }
        }
        else
        {
          // if gallery is not shown, we need even less space
          height -= 2;
        }

        // Handle Worksheet title
        String wsTitleStr = _prefs.getPreference("ristretto.worksheet.showTitle", "true");
        if (Boolean.valueOf(wsTitleStr))
        {
          replacements.put("WorksheetTitle", 
            _prefs.getPreference("ristretto.worksheet.title"));
          // A shown worksheet title adds the msgCntr allowance to both the worksheet area and the
          // applet minimum.
          height += msgCntr;
          appletHeight += msgCntr;
        }
        else
        {
          replacements.put("WorksheetTitle", "");
        }
        
        // Handle Ristretto toolbar
        String showTools = _prefs.getPreference("ristretto.toolbar.show", "true");
        replacements.put("ShowTools", showTools);
        if (Boolean.valueOf(showTools))
        {
          // The tool panel needs a fixed 162 pixels of applet height.
          appletHeight += 162;
        }
        else // if ToolPanel is not to be shown, this window isn't as wide
        {
          // Without the tool panel, the worksheet area loses the 23 pixel tool column.
          width -= tWidth;
        }
        // Handle selected tool
        if (Boolean.valueOf(_prefs.getPreference("ristretto.toolbar.toolSelected", "true")))
        {
          replacements.put("DefaultTool",
            _prefs.getPreference("ristretto.toolbar.selectedTool"));
        }
        else
        {
          // When no tool is preselected, the map gets the literal NONE.
          replacements.put("DefaultTool", "NONE");
        }

        // Handle the message center
        String showMsgCtr = _prefs.getPreference("ristretto.simcontrols.showMessageCenter", "true");
        replacements.put("ShowMessageBox", showMsgCtr);
        if (!Boolean.valueOf(showMsgCtr))
        {
          // A hidden message box takes the counter row out of the worksheet height; a shown one
          // adds it to the applet minimum instead.
          height -= counter;
        }
        else
        {
          appletHeight += counter;
        }

        // Handle simulation control panel
        boolean showButtons;
        String showButtonsStr = _prefs.getPreference("ristretto.simcontrols.showButtons", "true");
        replacements.put("ShowButtons", showButtonsStr);
        // The assignment in the condition keeps the flag for the combined test below; buttons add
        // 242 pixels and the speed control 181, so showing both sets an applet minimum width of
        // 423.
        if (showButtons = Boolean.valueOf(showButtonsStr))
        {
          appletWidth += 242;
        }
        String showSpeedControlStr =
          _prefs.getPreference("ristretto.simcontrols.showSpeedControl", "true");
        replacements.put("ShowSpeedControl", showSpeedControlStr);
        boolean showSpeedControl = Boolean.valueOf(showSpeedControlStr);
        if (showSpeedControl) appletWidth += 181;

        // The toolbar row is needed if either control is shown; with neither, the worksheet area
        // drops that row and its 2 pixel gap, and a shown tool panel adds its column width to the
        // applet minimum instead.
        if ((showButtons || showSpeedControl))
        {
          appletHeight += toolbar;
        }
        else
        {
          height -= toolbar + 2;
          if (Boolean.valueOf(showTools))
          {
            appletWidth += tWidth;
          }
        }
        replacements.put("AgentsDraggable", _prefs.getPreference("ristretto.agents.draggable", "true"));
        replacements.put("AgentsSelectable", _prefs.getPreference("ristretto.agents.selectable", "true"));
        replacements.put("AgentsChangeable", _prefs.getPreference("ristretto.agents.changeableDepictions", "true"));
        replacements.put("AutoStart", _prefs.getPreference("ristretto.simcontrols.autostart", "false"));
        
        // The replacements are prepared, now work on the file system
        // Prepare the file system for doing "real" actions.
        destinationDirectory.mkdir();
        // Copying comes before the HTML is written; once it reaches the copy step, this call
        // returns only after the modal progress dialog closes.
        this.copyAppletFiles(destinationDirectory);
        // Each dimension is the larger of the worksheet-derived size and the panel minimum: a 469
        // pixel worksheet width against 423 for the controls stays 469.
        width = Math.max(width, appletWidth);
        height = Math.max(height, appletHeight);

        try {
          // The page gets the wizard title and description, the project's applet class file name,
          // the final size and the replacements map.
          AppletHtmlMaker.makeHtml(destinationDirectory, 
              getTitle(),
              getDescription(),
              _project.getAppletClassName() + ".class",
              width,
              height,
              replacements);
        } catch (IOException exc) {
          exc.printStackTrace();
          DialogHelper.showErrorDialog(rsc.str("552"), exc.getMessage());
          return;
        }
      }
      else // already exists
      {
       // Inform user on completion
        Object[] args = { "\"" + destinationDirectory + "\""};
        DialogHelper.showInfoDialog(rsc.str("451"),rsc.fstr("450", args));
        _controller.showStatus(rsc.str("452"));
      }
    }
  }
  
  /**
   * Collects every file the applet needs into parallel lists, where sources[i] is copied to
   * targets[i], and sums their sizes for the progress bar. Relative paths such as Plugins and
   * resources/Sounds/au resolve against the process working directory. If the applet directory
   * cannot be made or the jar build fails, the method ends before any copying; a subfolder that
   * cannot be created is reported and its group skipped.
   */
  private void copyAppletFiles(File destDir) {
    File taldatecDir = _project.getProjectDirectory();
    File documentationDir = new File(taldatecDir, "documentation");
    File ristrettoDir = _project.getRistrettoDirectory();
    File backgroundDir = _project.getBackgroundsDirectory();
    File soundDir = new File("resources/Sounds/au");
    File pluginsDir = new File("Plugins");

    // Copy the resources that are used by the applet and
    // calculate the overall size.
    File appletDir = new File(destDir, "applet");
    File backgroundTargetDir = new File(appletDir, "backgrounds");
    File docDestDir = new File(destDir, "documentation");
    File appletPluginsDir = new File(appletDir, "Plugins");
    
    // exists is checked first because generate may already have made applet/, and mkdirs then
    // returns false.
    if (!appletDir.exists() && !appletDir.mkdirs()) {
      Object[] args = { appletDir.getPath() };
      System.err.println(rsc.fstr("838", args));
      return;
    }

    List sources = new ArrayList(100);
    List targets = new ArrayList(100);
    long overallSize = 0;
    // Copy the readme.html file
    File readme = new File(taldatecDir, "readme.html");
    if (readme.exists()) {
      sources.add(readme);
      overallSize += readme.length();
      targets.add(new File(destDir, readme.getName()));
    }
    // Second, copy the documentation
    if (documentationDir.exists()) {
      // mkdir returns false both when creation fails and when the folder already exists; either
      // way the documentation is skipped with a printed message.
      if (docDestDir.mkdir()) {
        File[] docs = FileIO.listFilesRecursively(documentationDir);
        for (int i = 0; i < docs.length; i++) {
          if (docs[i].isDirectory()) continue;
          sources.add(docs[i]);
          overallSize += docs[i].length();
          // The relative path keeps each file's subfolder position under the destination
          // documentation folder.
          String path = FileIO.getRelativePath(documentationDir, docs[i]);
          targets.add(new File(docDestDir, path));
        }
      } else {
        Object[] args = { docDestDir.getPath() };
        System.err.println(rsc.fstr("839", args));
      }
    }

    // Copy the class, sip and image files in the ristretto directory
    // except for directories
    String[] excludeExtensions = new String[ASJConstants.IMG_EXTS.length + 2];
    excludeExtensions[0] = "class";
    excludeExtensions[1] = "sip";
    System.arraycopy(ASJConstants.IMG_EXTS, 0, excludeExtensions, 2, ASJConstants.IMG_EXTS.length);
    FileExtFilter exclude = new FileExtFilter(excludeExtensions);
    exclude.setAcceptDirectory(false);
    File[] files = ristrettoDir.listFiles((FileFilter)exclude);
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) continue;
      sources.add(files[i]);
      overallSize += files[i].length();
      targets.add(new File(appletDir, files[i].getName()));
    }
    // Then, copy the files from the worksheet.backgrounds directory
    if (backgroundDir.exists()) {
      // Background images go to applet/backgrounds; only files matching the image extensions are
      // listed.
      if (backgroundTargetDir.mkdir()) {
        FileExtFilter include = new FileExtFilter(ASJConstants.IMG_EXTS);
        include.setAcceptDirectory(false);
        File[] backgrounds = backgroundDir.listFiles((FileFilter)include);
        for (int i = 0; i < backgrounds.length; i++) {
          sources.add(backgrounds[i]);
          overallSize += backgrounds[i].length();
          targets.add(new File(backgroundTargetDir, backgrounds[i].getName()));
        }
      } else {
        Object[] args = { backgroundTargetDir.getPath() };
        System.err.println(rsc.fstr("840", args));
      }
    }
    // Then, copy the files from the resources/Sounds/au directory
    if (soundDir.exists()) {
      // Every non-directory sound file is copied flat into applet/.
      File[] sounds = soundDir.listFiles();
      for (int i = 0; i < sounds.length; i++) {
        if (sounds[i].isDirectory()) continue;
        sources.add(sounds[i]);
        overallSize += sounds[i].length();
        targets.add(new File(appletDir, sounds[i].getName()));
      }
    }
    if (pluginsDir.exists()) {
      // Only files with the class extension are taken from Plugins into applet/Plugins.
      if (appletPluginsDir.mkdir()) {
        FileExtFilter include = new FileExtFilter("class");
        File[] plugins = pluginsDir.listFiles((FilenameFilter)include);
        for (int i = 0; i < plugins.length; i++) {
          String path = plugins[i].getName();
          sources.add(plugins[i]);
          overallSize += plugins[i].length();
          targets.add(new File(appletPluginsDir, path));
        }
      } else {
        String[] args = { appletPluginsDir.getPath() };
        System.err.println(rsc.fstr("975", args));
      }
    }

    // Finally, copy the uTaldatec.jar file to the applet directory
    File uas = new File("uTaldatec.jar");
    // A jar already in the working directory is queued for copying; otherwise one is built
    // straight into applet/, outside the bulk copy, so it adds nothing to overallSize.
    if (uas.exists()) {
      sources.add(uas);
      overallSize += uas.length();
      targets.add(new File(appletDir, uas.getName()));
    } else {
      // uas.jar doesn't exist so we make it now
      try {
        makeuTaldatecJar(new File(appletDir, "uTaldatec.jar"));
      } catch (IOException exc) {
        System.err.println("Unable to create uTaldatec.jar:\n" + exc.getMessage());
        // Returning here leaves the globe image and every queued file uncopied.
        return;
      }      
    }

    // Copy the globe image to the applet directory
    File globe = new File("resources/images", "agent-globe.gif");
    File globeTarget = new File(appletDir, globe.getName());
    if (globe.exists()) {
      sources.add(globe);
      targets.add(globeTarget);
      overallSize += globe.length();
    }
    File[] src = (File[])sources.toArray(new File[0]);
    File[] target = (File[])targets.toArray(new File[0]);
    try {
      // overallSize is narrowed to int to serve as the progress bar's maximum.
      this.doBulkCopy(src, target, (int)overallSize);
    } catch (IOException exc) {
      Object[] args = { exc.getMessage() };
      System.err.println(rsc.fstr("841", args));
    }
  }
  
  /**
   * Writes a jar whose manifest is read from resources/manifest/uAS-MANIFEST.MF and whose entries
   * are the uTaldatec directory files accepted by a filter over gif and class, each stored by
   * plain name. Subdirectories are not descended into. Any IOException from reading or writing
   * passes to the caller.
   */
  private void makeuTaldatecJar(File outFile) throws IOException {
    // Create the uTaldatec.jar file from the gif and class files in the "uTaldatec" directory
    String[] classes = { "gif", "class" };
    FileExtFilter exclude = new FileExtFilter(classes);
    exclude.setAcceptDirectory(false);
    File baseDir = new File("uTaldatec");
    File[] files = baseDir.listFiles((FileFilter)exclude);
    
    Manifest manifest;
    File manifestFile = new File("resources/manifest/uAS-MANIFEST.MF");
    FileInputStream in = new FileInputStream(manifestFile);
    manifest = new Manifest(in);
    in.close();
    
    FileOutputStream out = new FileOutputStream(outFile);
    JarOutputStream uasArchive = new JarOutputStream(out, manifest);
    JarEntry entry;
    in = null;
    int i;
    for (i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) continue;
      // The uTaldatec/ prefix makes the archive hold these files in that folder at its root.
      entry = new JarEntry("uTaldatec/" + files[i].getName());
      uasArchive.putNextEntry(entry);
      in = new FileInputStream(files[i]);
      // Bytes are copied one at a time until read returns -1 at end of file.
      int fileByte = in.read();
      while (fileByte != -1) {
        uasArchive.write(fileByte);
        fileByte = in.read();
      }
      in.close();
      uasArchive.closeEntry();
    }
    uasArchive.close();    
  }
  
  /**
   * Shows a progress dialog, then copies srcFiles[i] to targetFiles[i] on a SwingWorker thread
   * while the caller waits on the modal dialog. Both arrays must be the same length, and size
   * should equal the sum of the source lengths so the bar ends full. Label and bar changes go
   * through invokeAndWait, so Swing components are touched only on the event thread.
   */
  private void doBulkCopy(
    final File[] srcFiles, 
    final File[] targetFiles, 
    final int size) throws IOException 
  {
    Icon icon = JVATResources.getIcon("copy_ristretto.gif");
    final JLabel progressLabel = new JLabel(icon);
    final JLabel label = new JLabel(rsc.str("842"));
    label.setAlignmentX(0);
    final JProgressBar progressBar = new JProgressBar(0, size);
    progressBar.setValue(0);
    progressBar.setAlignmentX(0);
    JPanel messagePanel = new JPanel();
    messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
    messagePanel.add(label);
    messagePanel.add(Box.createRigidArea(new Dimension(0,2)));
    messagePanel.add(progressBar);
    messagePanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // Add the icon label to the content panel
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder(
      new CompoundBorder(
        BorderFactory.createEtchedBorder(), 
        BorderFactory.createEmptyBorder(4, 4, 4, 4)));
    contentPanel.add(progressLabel, BorderLayout.WEST);
    contentPanel.add(messagePanel, BorderLayout.CENTER);
    // Create the dialog and show it
    final JDialog progressDialog = new JDialog((Frame)null, rsc.str("454"));
    progressDialog.setContentPane(contentPanel);
    progressDialog.setSize(300, 100);
    DialogHelper.showCenteredDialog(progressDialog);
    
    // construct returns TRUE when every copy is done and FALSE on a copy or update error, and
    // finished turns that into the status message.
    SwingWorker worker = new SwingWorker() {
      public Object construct() {
        try {
          for (int i = 0; i < srcFiles.length; i++) {
            final String srcName = srcFiles[i].getName();
            final Object[] args = { srcName };
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                // Class files and other files get different progress messages.
                if (srcName.endsWith("class")) {
                  label.setText(rsc.fstr("843", args));
                } else {
                  label.setText(rsc.fstr("844", args));
                }
              }
            });
            FileIO.copy(srcFiles[i], targetFiles[i]);
            // Each file's length moves the bar on: with files of 1000 and 500 bytes and size 1500,
            // it goes to 1000, then 1500.
            final int cByte = (int)srcFiles[i].length();
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                int value = progressBar.getValue();
                value += cByte;
                progressBar.setValue(value);
              }
            });
          }
          // Disposing closes the modal dialog shown below, which ends the caller's wait.
          progressDialog.dispose();
        } catch (InterruptedException exc) {
        } catch (InvocationTargetException exc) {
          exc.printStackTrace();
          return Boolean.FALSE;
        } catch (IOException exc) {
          exc.printStackTrace();
          return Boolean.FALSE;
        }
        return Boolean.TRUE;
      }

      // Runs after construct and reports success, or puts the current status into the failure
      // message; notifyCompletion is called either way.
      public void finished() {
        if (((Boolean)getValue()).booleanValue()) {
          _controller.showStatus(rsc.str("455"));
        } else {
          Object[] args = { _controller.getStatus() };
          _controller.showStatus(rsc.fstr("456", args));
        }
        JavaAppletGenerator.this.notifyCompletion();
      }
    };
    // The worker starts before the dialog turns modal; its invokeAndWait calls are served by the
    // event thread while this method waits.
    worker.start();
    progressDialog.setModal(true);
    progressDialog.setVisible(true);  // blocks until the dialog is closed
  }
  
  /**
   * Sets the title to the project name and the destination to a desktop folder whose name is
   * formatted from the project name.
   */
  public JavaAppletGenerator() {
    String projectName = _project.getProjectName();
    setTitle(projectName);
    String destinationDirName = rsc.fstr("566", new Object[] { projectName });
    setDestinationDirectoryPath(ASJUtils.getDesktopDir().getPath() + File.separator + destinationDirName);
  }
}
