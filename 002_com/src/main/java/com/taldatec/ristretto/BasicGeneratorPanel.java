/*
 * Provides the shared Swing form and run sequence for generators: a title field, a destination
 * directory field with a file chooser button, an editable description, an open-in-browser checkbox
 * and a button for more options. start saves the description to the project's description file,
 * calls the subclass's generate, then starts a background worker that waits on this panel's
 * monitor until notifyCompletion is called and then runs the post-generation tasks. The
 * description is loaded from that same file when the panel is built, and the checkbox state is
 * kept in the preference ristretto.misc.openInBrowser in both directions. Subclasses supply
 * generate and getOutputFormat and must call notifyCompletion when generation ends.
 */
package com.taldatec.ristretto;

import com.taldatec.component.ASJFileChooser;
import com.taldatec.component.ASJTextArea;
import com.taldatec.component.ASJTextField;
import com.taldatec.component.ComponentController;
import com.taldatec.component.DialogHelper;
import com.taldatec.prefs.ASJPreferences;
import com.taldatec.prefs.PreferencesDialog;
import com.taldatec.util.FileIO;
import com.taldatec.util.JVATResources;
import com.taldatec.util.NetUtils;
import com.taldatec.util.SwingWorker;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

abstract class BasicGeneratorPanel extends JPanel implements RistrettoGenerator
{
  /**
   * Set only by notifyCompletion; volatile so the waiting worker sees the write, and the wait loop
   * also reads it under the panel's lock.
   */
  volatile boolean _completed = false;

  private final JTextField _titleTxfl = new ASJTextField();
  private final JTextField _destinationDirTxfl = new ASJTextField();
  /**
   * Field initializers run before the constructor body, so the project description file is read
   * through ComponentController's current project as soon as the panel is created.
   */
  private final JTextArea _descriptionTxar =
    new ASJTextArea(getDefaultDescription());
  private final JCheckBox _openInBrowserCkbx =
    new JCheckBox(rsc.str("972"));

  /**
   * generate may return before its work is done; the worker started last runs
   * doPostGenerationTasks only after notifyCompletion, so a subclass that never calls it never
   * reaches the post-generation tasks.
   */
  public void start()
  {
    doPreGenerationTasks();
    generate();
    waitForGeneratorToFinish();
  }

  /**
   * No cancellation is done at this level; neither generation nor the waiting worker is affected.
   */
  public void cancel()
  {
  }

  public Component getViewComponent()
  {
      return this;
  }

  public void showMoreOptions()
  {
    PreferencesDialog prefs_dlg = new PreferencesDialog(null);
    prefs_dlg.setSelectedTab(PreferencesDialog.RISTRETTO_TAB);
    prefs_dlg.pack();
    DialogHelper.showCenteredDialog(prefs_dlg);
  }

  public abstract String getOutputFormat();

  protected abstract void generate();

  protected String getTitle()
  {
    return _titleTxfl.getText();
  }

  protected void setTitle(String title)
  {
    _titleTxfl.setText(title);
  }

  /**
   * Builds a File from the field's current text on each call, so edits by the user or by
   * FileBrowser take effect on the next read.
   */
  protected File getDestinationDirectory()
  {
    return new File(_destinationDirTxfl.getText());
  }

  protected String getDestinationDirectoryPath()
  {
    return _destinationDirTxfl.getText();
  }

  protected void setDestinationDirectoryPath(String path)
  {
    _destinationDirTxfl.setText(path);
  }

  protected String getDescription()
  {
    return _descriptionTxar.getText();
  }

  protected void setDescription(String description)
  {
    _descriptionTxar.setText(description);
  }

  protected boolean openInBrowser()
  {
      return _openInBrowserCkbx.isSelected();
  }

  /**
   * This method is chiefly used to tell the waiting thread (see
   * waitForGeneratorToFinish() method) that the generation process is
   * complete.
   *
   * @see #waitForGeneratorToFinish()
   */
  protected final synchronized void notifyCompletion()
  {
   // Runs under the panel's lock, the same monitor the worker waits on, so notifyAll wakes it; if
   // this runs before the worker starts waiting, the flag alone lets the worker skip the wait.
   _completed = true;
   notifyAll();
  }

  /**
   * Runs a thread that waits for the generation process to finish and then
   * does the post-generation tasks, without blocking the GUI thread.
   */
  private void waitForGeneratorToFinish()
  {
    // Run a thread (i.e., SwingWorker) that waits for the generation process
    // to finish.
    SwingWorker waiting_thrd = new SwingWorker()
    {
      public Object construct()
      {
        // Wait for generator to finish
        synchronized (BasicGeneratorPanel.this)
        {
          try
          {
            // The loop re-checks _completed after every wakeup, so only a true flag ends the wait;
            // an interrupt returns FALSE and skips doPostGenerationTasks.
            while (!_completed) {
              BasicGeneratorPanel.this.wait();
            }
          }
          catch (InterruptedException ex)
          {
            // Do nothing; terminate the thread.
            return Boolean.FALSE;
          }
        }

        // Do tasks that are needed to be done after generation is complete.
        doPostGenerationTasks();

        // TRUE marks that the post-generation tasks ran.
        return Boolean.TRUE;
      }
    };

    // Run the 'waiting thread'
    waiting_thrd.start();
  }

  /**
   * Tasks to be done before generation starts.
   */
  protected void doPreGenerationTasks()
  {
    // Save description
    saveDescription();
  }

  /**
   * Tasks to be done after generation finishes.
   */
  protected void doPostGenerationTasks()
  {
    // Open HTML file in browser
    if (openInBrowser())
    {
      // Opens index.html in the destination directory, the same file name AppletHtmlMaker writes
      // there, repeated here as a literal.
      File html_file = getDestinationDirectory();
      NetUtils.openURL(new File(html_file, "index.html"));
    }
  }

  /**
   * Returns the description file text with every line ended by '\n', so a file without a final
   * newline gains one; on a read error the lines read so far are returned, and when the file is
   * absent the resource default is used.
   */
  private String getDefaultDescription()
  {
    File descr_file = getProjectDescriptionFile();

    if (descr_file.exists())
    {
      BufferedReader reader = null;
      StringBuffer description = new StringBuffer();

      try
      {
        reader = new BufferedReader(new FileReader(descr_file));
        String line;

        while ((line = reader.readLine()) != null) {
            description.append(line).append('\n');
        }
      }
      catch (IOException ioe) {
          ioe.printStackTrace();
      }
      finally
      {
        try {
            if (reader != null) {
                reader.close();
            }
        }
        catch (IOException ex) {
            // Ignore...
        }
      }

      return description.toString();
    }

    // If a description file doesn't exist, return a default description.
    return rsc.str("558");
  }

  /**
   * Resolved through the current project on every call, so load and save each use whatever project
   * is current at that moment.
   */
  private File getProjectDescriptionFile()
  {
    return ComponentController.defaultController()
      .getProject().getDescriptionFile();
  }

  /**
   * Saves the description.
   */
  private void saveDescription()
  {
    PrintWriter out = null;

    try
    {
      File descr_file = getProjectDescriptionFile();

      // Parent directories are created only when the file itself is missing; an existing file is
      // overwritten with the current text. Errors are printed and do not stop start from calling
      // generate.
      if (!descr_file.exists()) {
          descr_file.getParentFile().mkdirs();
      }

      // print writes the text without adding a newline, so the next load adds only the '\n' the
      // reader appends to the last line.
      out = new PrintWriter(new FileWriter(descr_file));
      out.print(getDescription());
    }
    catch (IOException ioe) {
        ioe.printStackTrace();
    }
    finally
    {
      if (out != null) {
          out.close();
      }
    }
  }

  /**
   * Copies the stored preference into the checkbox. The item listener is attached in
   * createDescriptionPanel before the constructor calls this, so a state change here fires the
   * listener, which writes the same value back.
   */
  private void updateView()
  {
    ASJPreferences prefs = ASJPreferences.getInstance();
    _openInBrowserCkbx.setSelected(prefs.getBooleanPreference(
      "ristretto.misc.openInBrowser"));
  }

  private void addAndArrangeComponents()
  {
    JPanel title_panel = createInputFieldPanel();
    JPanel description_panel = createDescriptionPanel();

    // Input fields on top, description below.
    setLayout(new BorderLayout());
    add(title_panel, BorderLayout.NORTH);
    add(description_panel, BorderLayout.CENTER);
  }

  private JPanel createInputFieldPanel()
  {
    // The application's "title" and "destination" field are left vertically
    // aligned, if put in one nested layout column.
    JLabel title_lbl = new JLabel(rsc.str("968"));
    JLabel dest_dir_lbl = new JLabel(rsc.str("969"));

    JButton file_browser = new JButton(JVATResources.getIcon("file_browser.gif"));
    file_browser.setToolTipText(rsc.str("970"));
    // A fixed 22 by 22 size keeps the button from stretching in the Box, so extra width goes to
    // the text field.
    Dimension button_size = new Dimension(22, 22);
    file_browser.setPreferredSize(button_size);
    file_browser.setMaximumSize(button_size);
    file_browser.addActionListener(new FileBrowser());

    // Align components horizontally, inside a Box container.
    Box dest_dir_panel = new Box(BoxLayout.X_AXIS);
    dest_dir_panel.add(_destinationDirTxfl);
    dest_dir_panel.add(file_browser);

    // Create a panel to hold the "title" and "destination" fields.
    final int MARGIN = 2;
    JPanel tfield_panel = new JPanel();
    tfield_panel.setLayout(new GridBagLayout());

    // Add title fields using a GridBagConstraint layout
    GridBagConstraints c = new GridBagConstraints();
    // One constraints object is reused for all four cells; each cell sets every field it relies on
    // before add, and GridBagLayout copies the constraints at that moment.
    c.gridheight = 1;
    c.weighty = 0;
    c.anchor = GridBagConstraints.WEST;

    // 1st Row
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;

    c.insets.left = 0;
    c.insets.right = 2;
    c.insets.top = 2;
    c.insets.bottom = 2;

    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    tfield_panel.add(title_lbl, c);

    // Labels sit in column 0 with zero weight, while the fields in column 1 take weightx 100 and
    // so receive all extra width when the window grows; the title spans two columns and the
    // destination row uses one.
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 2;

    c.insets.left = 2;
    c.insets.right = 0;
    c.insets.top = 2;
    c.insets.bottom = 2;

    c.weightx = 100;
    c.fill = GridBagConstraints.HORIZONTAL;
    tfield_panel.add(_titleTxfl, c);

    // 2nd Row
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;

    c.insets.left = 0;
    c.insets.right = 2;
    c.insets.top = 2;
    c.insets.bottom = 2;

    c.weightx = 0;
    c.fill = GridBagConstraints.NONE;
    tfield_panel.add(dest_dir_lbl, c);

    c.gridx = 1;
    c.gridy = 1;
    c.gridwidth = 1;

    c.insets.left = 2;
    c.insets.right = 0;
    c.insets.top = MARGIN;
    c.insets.bottom = MARGIN;

    // When the application window is resized, the dest_dir_panel should grow to
    // fill the remaining space.
    c.weightx = 100;
    c.fill = GridBagConstraints.HORIZONTAL;
    tfield_panel.add(dest_dir_panel, c);

    return tfield_panel;
  }

  private JPanel createDescriptionPanel()
  {
    JLabel description_lbl = new JLabel(rsc.str("971"));

    // Writes the checkbox state to the preference on every change, whether it comes from the user
    // or from updateView.
    _openInBrowserCkbx.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e)
      {
        JCheckBox checkbox = (JCheckBox) e.getItemSelectable();
        ASJPreferences prefs = ASJPreferences.getInstance();
        prefs.setBooleanPreference("ristretto.misc.openInBrowser",
          checkbox.isSelected());
      }
    });

    JButton more_options_btn = new JButton(rsc.str("973"));
    more_options_btn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        // The preference may have been changed in the dialog, so updateView re-reads it into the
        // checkbox once showMoreOptions returns.
        showMoreOptions();
        updateView();
      }
    });

    JPanel description_panel = new JPanel();
    description_panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    description_panel.setLayout(new BorderLayout());
    description_panel.add(description_lbl, BorderLayout.NORTH);
    description_panel.add(new JScrollPane(_descriptionTxar),
      BorderLayout.CENTER);

    // Align components horizontally, inside a Box container.
    Box open_in_browser_panel = new Box(BoxLayout.X_AXIS);
    open_in_browser_panel.add(_openInBrowserCkbx);
    open_in_browser_panel.add(Box.createHorizontalGlue());

    Box more_options_panel = new Box(BoxLayout.X_AXIS);
    more_options_panel.add(Box.createHorizontalGlue());
    more_options_panel.add(more_options_btn);

    // Add the two boxes to the description panel, vertically aligned as in
    // a box "column".
    JPanel south_panel = new JPanel();
    south_panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
    south_panel.setLayout(new BoxLayout(south_panel, BoxLayout.Y_AXIS));
    south_panel.add(open_in_browser_panel);
    south_panel.add(more_options_panel);

    // Add checkbox and button to the description panel
    description_panel.add(south_panel, BorderLayout.SOUTH);

    return description_panel;
  }

  /**
   * Components are built before updateView so the item listener already exists when the checkbox
   * is first set.
   */
  protected BasicGeneratorPanel()
  {
    addAndArrangeComponents();
    updateView();
  }

  private class FileBrowser implements ActionListener
  {
    private File _currentDir;

    public void actionPerformed(ActionEvent e) {
        showFileChooser();
    }

    /**
     * Opens the chooser at the parent of the current destination, with that path preselected. An
     * accepted choice is refused with a dialog when its parent directory is not writable or the
     * path already exists; otherwise its path becomes the destination text.
     */
    private void showFileChooser()
    {
      File output_file = getDestinationDirectory();

      _currentDir = output_file.getParentFile();

      String choosertitle = rsc.str("447");
      JFileChooser fc = new ASJFileChooser(choosertitle, _currentDir);
      fc.setSelectedFile(output_file);
      fc.setApproveButtonText(rsc.str("448"));
      fc.setApproveButtonMnemonic('O');
      fc.setApproveButtonToolTipText(rsc.str("565"));
      int returnVal = DialogHelper.showFileChooser(fc);
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
        _currentDir = fc.getCurrentDirectory();
        output_file = fc.getSelectedFile();

        if (output_file != null)
        {
          if (!FileIO.checkWriteToDir(output_file.getParentFile()))
          {
            String filename = "\"" + output_file + "\"";
            String msg = rsc.fstr("903", new String[] { filename });
            DialogHelper.showErrorDialog(rsc.str("552"), msg);
            return;
          }

          // An existing path is refused here, so only a path that does not yet exist can become
          // the destination.
          if (output_file.exists())
          {
            Object[] arg = {"\"" + output_file + "\""};
            DialogHelper.showInfoDialog(rsc.str("451"), rsc.fstr("450", arg));
            return;
          }

            setDestinationDirectoryPath(output_file.getPath());
        }
      }
     }
  } // end of FileBrowser class
}
