/*
 * Shared panel for generators: it collects a title, a destination path, a description text and an
 * open-in-browser flag, and drives one generation run. start() writes the description to the
 * project description file, calls the subclass's generate(), and then starts a background worker
 * that waits on this panel's monitor until notifyCompletion() sets _completed. Once that happens
 * it runs the post-generation tasks, which can open index.html from the destination directory. The
 * description area is pre-filled from the project description file when one exists. The checkbox
 * mirrors a stored preference in both directions.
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
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractButton;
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
import javax.swing.border.Border;

/**
 * The panel containing common parts of all generators.
 * <p>
 * It provides:
 * <ul>
 * <li>A panel for entering the title, destination directory, and the description of the generation
 * <li>the functionality to save the provided project description into the project description file
 * <li>the functionality to start and cancel a generation and to warn the user if the destination
 * folder already exists
 * <li>the appropriate action to be performed when the generation is completed.
 * </ul>
 * 
 */
abstract class DefaultGeneratorPanel extends JPanel implements RistrettoGenerator {
	/**
	 * Lets the user pick a destination path with a file chooser. The chosen path is copied into
	 * the destination field only if its parent directory passes FileIO.checkWriteToDir and the
	 * path does not exist yet.
	 */
	private final class FileBrowserListener implements ActionListener {
		/**
		 * Start directory for the chooser. It is overwritten from the destination field at the
		 * start of every showFileChooser call, so no value carries over between openings.
		 */
		private File _currentDir;

		@Override
		public void actionPerformed(ActionEvent evt) {
			showFileChooser();
		}

		/*
		 * Uses '_currentDir' (and updates this variable when the dir has changed).
		 */
		private final void showFileChooser() {
			DefaultGeneratorPanel rgp = DefaultGeneratorPanel.this;
			File currentFile = rgp.getDestinationDirectory();
			// For a path with no parent, such as an empty field or a bare name, this is null and
			// is passed to the chooser as such.
			_currentDir = currentFile.getParentFile();

			String title = rsc.str("447");
			JFileChooser chooser = new ASJFileChooser(title, _currentDir);

			// Preselects the current field value so the chooser opens on it.
			chooser.setSelectedFile(currentFile);

			String approveText = rsc.str("448");
			chooser.setApproveButtonText(approveText);
			chooser.setApproveButtonMnemonic(KeyEvent.VK_O);
			chooser.setApproveButtonToolTipText(rsc.str("565"));

			int returned = DialogHelper.showFileChooser(chooser);
			// Cancelling or closing the chooser leaves the destination field unchanged.
			if (returned != JFileChooser.APPROVE_OPTION) {
				return;
			}

			_currentDir = chooser.getCurrentDirectory();
			File destFile = chooser.getSelectedFile();

			if (destFile != null) {
				File parentDir = destFile.getParentFile();
				// The write check runs before the existence test, so an unwritable parent is
				// reported even when the chosen path already exists.
				if (!FileIO.checkWriteToDir(parentDir)) {
					String msg = rsc.fstr("903", new String[] { "\"" + destFile + "\"" });
					DialogHelper.showErrorDialog(rsc.str("552"), msg);
					return;
				}

				/*
				 * An existing file is not replaced.
				 */
				if (destFile.exists()) {
					Object[] filename = { "\"" + destFile + "\"" };
					DialogHelper.showInfoDialog(rsc.str("451"), rsc.fstr("450", filename));
					return;
				}

				// The raw path is stored, not a canonical one, in line with
				// getDestinationDirectory.
				rgp.setDestinationDirectoryPath(destFile.getPath());
			}
		}
	}

	// -----------------------------------------------------------------------

	private class FileBrowser implements ActionListener {
		/**
		 * Same role as in FileBrowserListener; this is the listener class actually attached to the
		 * browse button in createInputFieldPanel.
		 */
		private File _currentDir;

		@Override
		public void actionPerformed(ActionEvent evt) {
			showFileChooser();
		}

		/*
		 * Uses '_currentDir' (and updates this variable when the dir has changed).
		 */
		private final void showFileChooser() {
			DefaultGeneratorPanel rgp = DefaultGeneratorPanel.this;
			File currentFile = rgp.getDestinationDirectory();
			_currentDir = currentFile.getParentFile();

			String title = rsc.str("447");
			JFileChooser chooser = new ASJFileChooser(title, _currentDir);

			chooser.setSelectedFile(currentFile);

			String approveText = rsc.str("448");
			chooser.setApproveButtonText(approveText);
			chooser.setApproveButtonMnemonic(KeyEvent.VK_O);
			chooser.setApproveButtonToolTipText(rsc.str("565"));

			int returned = DialogHelper.showFileChooser(chooser);
			if (returned != JFileChooser.APPROVE_OPTION) {
				return;
			}

			_currentDir = chooser.getCurrentDirectory();
			File destFile = chooser.getSelectedFile();

			if (destFile != null) {
				File parentDir = destFile.getParentFile();
				// Same checks as in FileBrowserListener: the parent must be writable and the
				// target must not exist, or the field is left as it was.
				if (!FileIO.checkWriteToDir(parentDir)) {
					String msg = rsc.fstr("903", new String[] { "\"" + destFile + "\"" });
					DialogHelper.showErrorDialog(rsc.str("552"), msg);
					return;
				}

				/*
				 * An existing file is not replaced.
				 */
				if (destFile.exists()) {
					Object[] filename = { "\"" + destFile + "\"" };
					DialogHelper.showInfoDialog(rsc.str("451"), rsc.fstr("450", filename));
					return;
				}

				rgp.setDestinationDirectoryPath(destFile.getPath());
			}
		}
	}

	// -----------------------------------------------------------------------
	// DATA MEMBERS
	// -----------------------------------------------------------------------
	volatile boolean _completed = false;

	private final JTextField _titleTxfl = new ASJTextField();
	private final JTextField _destinationDirTxfl = new ASJTextField();
	/**
	 * Field initialisers run before the constructor body, so the project description file is read
	 * once, when the panel is created, before any components are arranged.
	 */
	private final JTextArea _descriptionTxar = new ASJTextArea(getDefaultDescription());
	/**
	 * Its selected state is loaded from the preference in updateView and written back by the item
	 * listener added in createDescriptionPanel.
	 */
	private final JCheckBox _openInBrowserCkbx = new JCheckBox(rsc.str("972"));

	// ===========================================================================//
	// PUBLIC METHODS //
	// ===========================================================================//

	//
	// RistrettoGenerator
	//
	/**
	 * Starts generation.
	 */
	@Override
	public void start() {
		// The description is saved before generate() runs. generate() must eventually call
		// notifyCompletion(); otherwise the waiter started below never runs the post-generation
		// tasks.
		doPreGenerationTasks();
		generate();
		// This only starts the waiter, so start() returns without blocking. If generate() has
		// already called notifyCompletion(), the waiter finds _completed set and proceeds at once.
		waitForGeneratorToFinish(); // thread waiting before doing completion
									// tasks!
	}

	@Override
	public void cancel() {
	}

	/**
	 * Subclasses should override this to display panel containing generator specific options.
	 */
	public void showMoreOptions() {
		// Opens the preferences dialog on the Ristretto tab. The button handler calls updateView
		// afterwards so the checkbox reflects the stored preference again.
		PreferencesDialog pref = new PreferencesDialog(null);
		pref.setSelectedTab(PreferencesDialog.RISTRETTO_TAB);
		pref.pack();
		DialogHelper.showCenteredDialog(pref);
	}

	// ===========================================================================//
	// PROTECTED METHODS //
	// ===========================================================================//
	protected abstract void generate();

	protected String getTitle() {
		return _titleTxfl.getText();
	}

	protected void setTitle(String title) {
		_titleTxfl.setText(title);
	}

	protected File getDestinationDirectory() {
		// A relative path in the field is resolved against the process working directory when the
		// file is used.
		return new File(_destinationDirTxfl.getText()); // not canonical!
	}

	protected String getDestinationDirectoryPath() {
		return _destinationDirTxfl.getText(); // not canonical!
	}

	protected void setDestinationDirectoryPath(String filePathStr) {
		_destinationDirTxfl.setText(filePathStr);
	}

	/**
	 * Gets the description of this project as specified in the generator panel.
	 */
	protected String getDescription() {
		return _descriptionTxar.getText();
	}

	/**
	 * Sets the description of this project as displayed in the generator panel.
	 */
	protected void setDescription(String description) {
		_descriptionTxar.setText(description);
	}

	protected boolean openInBrowser() {
		return _openInBrowserCkbx.isSelected();
	}

	/**
	 * Call to signal successful completion.
	 */
	protected final synchronized void notifyCompletion() {
		// The flag is set under the same lock the waiter checks it with. A completion signalled
		// before the waiter begins waiting is therefore still seen, instead of being lost.
		_completed = true;
		notifyAll();
	}

	/**
	 * Waits for generator to finish
	 */
	private final void waitForGeneratorToFinish() {
		// The worker blocks on the panel's monitor until _completed is true. It returns
		// Boolean.TRUE after running doPostGenerationTasks, or Boolean.FALSE if interrupted, in
		// which case the post tasks are skipped.
		SwingWorker worker = new SwingWorker() {
			@Override
			public final Object construct() {
				boolean interrupted = false;
				synchronized (DefaultGeneratorPanel.this) {
					// The loop re-checks _completed after every wake-up, so a spurious wake-up or
					// a notifyAll for another reason goes back to waiting.
					do {
						try {
							if (!_completed) {
								// it's safe to wait here, thread is not registered with swing!
								DefaultGeneratorPanel.this.wait();
							}
						} catch (InterruptedException e) {
							interrupted = true;
							break;
						}
					} while (!_completed);
				}

				if (interrupted) {
					return Boolean.FALSE;
				}
				doPostGenerationTasks();
				return Boolean.TRUE;
			}
		};
		worker.start();
	}

	protected void doPreGenerationTasks() {
		saveDescription();
	}

	protected void doPostGenerationTasks() {
		// The checkbox is read when generation completes, not when it starts, so toggling it
		// during a run still takes effect.
		if (openInBrowser()) {
			File destinationDir = getDestinationDirectory();
			// call the java method that tells java to start the web browser
			NetUtils.openURL(new File(destinationDir, "index.html"));
		}
	}

	// ===========================================================================//
	// PRIVATE METHODS //
	// ===========================================================================//
	private final String getDefaultDescription() {
		// Reads the file line by line and appends '\n' after each line. For a file containing
		// "a\r\nb" the result is "a\nb\n". On an IOException the text read so far is kept and the
		// error is only printed.
		String description = null;
		File projectDescrFile = getProjectDescriptionFile();
		if (projectDescrFile.exists()) {
			StringBuffer sb = new StringBuffer();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(projectDescrFile));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append('\n');
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException ex) {
				}
			}
			description = sb.toString();
		} else {
			// A missing file falls back to the resource text instead of an empty description.
			description = rsc.str("558");
		}
		return description;
	}

	private final File getProjectDescriptionFile() {
		return ComponentController.defaultController().getProject().getDescriptionFile();
	}

	/**
	 * Saves the information in the description text area to the project description file.
	 * 
	 * @see getProjectDescriptionFile
	 */
	private final void saveDescription() {
		PrintWriter writer = null;
		try {
			File projectDescrFile = getProjectDescriptionFile();
			// Missing parent directories are created so that FileWriter can create the file. When
			// the file exists, its directory does too.
			if (!projectDescrFile.exists()) {
				File destinationDir = projectDescrFile.getParentFile();
				destinationDir.mkdirs();
			}
			// FileWriter truncates any existing file, so the text area's content fully replaces
			// the saved description.
			writer = new PrintWriter(new FileWriter(projectDescrFile));
			writer.print(getDescription());
		} catch (IOException ex) {
			// A failed save is only printed. start() still goes on to call generate().
			ex.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	private final void updateView() {
		ASJPreferences prefs = ASJPreferences.getInstance();
		// The same preference key is written by the checkbox's item listener, which also fires
		// here when the state changes and stores the same value back.
		_openInBrowserCkbx.setSelected(prefs.getBooleanPreference("ristretto.misc.openInBrowser"));
	}

	private final void addAndArrangeComponents() {
		JPanel inputFieldPanel = createInputFieldPanel();
		JPanel descrPanel = createDescriptionPanel();

		setLayout(new BorderLayout());
		// The input fields keep their preferred height at the top, while the description panel in
		// the centre takes all remaining space.
		add(inputFieldPanel, BorderLayout.NORTH);
		add(descrPanel, BorderLayout.CENTER);
	}

	private final JPanel createInputFieldPanel() {
		JLabel titleLbl = new JLabel(rsc.str("968"));
		JLabel dirLbl = new JLabel(rsc.str("969"));

		JButton dirBtn = new JButton(JVATResources.getIcon("file_browser.gif")); //$NON-NLS-1$
		dirBtn.setToolTipText(rsc.str("970"));
		Dimension btnSize = new Dimension(22, 22);
		dirBtn.setPreferredSize(btnSize);
		dirBtn.setMaximumSize(btnSize);
		// The browse button only fills the destination field; nothing else reads the chooser's
		// result.
		dirBtn.addActionListener(new FileBrowser());

		Box dirBox = new Box(BoxLayout.X_AXIS);
		dirBox.add(_destinationDirTxfl);
		dirBox.add(dirBtn);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		// Labels sit in column 0 with no horizontal weight, and the fields in column 1 with
		// weightx 100. As a result, all extra width goes to the text fields.
		GridBagConstraints c = new GridBagConstraints();
		c.gridheight = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.WEST;

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.insets.left = 0;
		c.insets.right = 2;
		c.insets.top = 2;
		c.insets.bottom = 2;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		panel.add(titleLbl, c);

		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = 2;
		c.insets.left = 2;
		c.insets.right = 0;
		c.insets.top = 2;
		c.insets.bottom = 2;
		c.weightx = 100;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(_titleTxfl, c);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.insets.left = 0;
		c.insets.right = 2;
		c.insets.top = 2;
		c.insets.bottom = 2;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		panel.add(dirLbl, c);

		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 1;
		c.insets.left = 2;
		c.insets.right = 0;
		c.insets.top = 2;
		c.insets.bottom = 2;
		c.weightx = 100;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(dirBox, c);

		return panel;
	}

	private final JPanel createDescriptionPanel() {
		final JLabel descrLbl = new JLabel(rsc.str("971"));

		// Every toggle, including those caused by updateView, stores the new state under the
		// preference key that updateView reads.
		_openInBrowserCkbx.addItemListener(new ItemListener() {
			{
				init();
			}

			private final void init() {
			}

			@Override
			public final void itemStateChanged(ItemEvent evt) {
				JCheckBox chbx = (JCheckBox) evt.getItemSelectable();
				ASJPreferences prefs = ASJPreferences.getInstance();
				prefs.setBooleanPreference("ristretto.misc.openInBrowser", chbx.isSelected());
			}
		});

		// The button handler opens the options dialog, then re-reads the preference into the
		// checkbox.
		AbstractButton moreBtn = new JButton(rsc.str("973"));
		moreBtn.addActionListener(new ActionListener() {
			{
				init();
			}

			private final void init() {
			}

			@Override
			public final void actionPerformed(ActionEvent evt) {
				showMoreOptions();
				updateView();
			}
		});

		JPanel panel = new JPanel();
		// A 10-pixel empty top border separates the description area from the input fields above.
		Border border = BorderFactory.createEmptyBorder(10, 0, 0, 0);
		panel.setBorder(border);
		panel.setLayout(new BorderLayout());
		panel.add(descrLbl, BorderLayout.NORTH);
		panel.add(new JScrollPane(_descriptionTxar), BorderLayout.CENTER);

		// Trailing glue keeps the checkbox at the left edge.
		Box checkboxFiller = new Box(BoxLayout.X_AXIS);
		checkboxFiller.add(_openInBrowserCkbx);
		checkboxFiller.add(Box.createHorizontalGlue());

		// Leading glue pushes the 'more' button to the right edge.
		Box btnFiller = new Box(BoxLayout.X_AXIS); // horizontal filler to
													// position 'more' button
		btnFiller.add(Box.createHorizontalGlue());
		btnFiller.add(moreBtn);

		JPanel southPanel = new JPanel();
		BoxLayout box = new BoxLayout(southPanel, BoxLayout.Y_AXIS);
		southPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		southPanel.setLayout(box);
		southPanel.add(checkboxFiller);
		southPanel.add(btnFiller);
		panel.add(southPanel, BorderLayout.SOUTH);
		return panel;
	}

	// ===========================================================================//
	// ABSTRACT METHODS TO BE IMPLEMENTED IN SUBCLASSES //
	// ===========================================================================//
	public abstract String getOutputFormat();

	public abstract Component getViewComponent();

	// ===========================================================================//
	// CONSTRUCTOR //
	// ===========================================================================//
	protected DefaultGeneratorPanel() {
		// Components and listeners are built before updateView loads the preference, so the
		// checkbox starts in its stored state.
		addAndArrangeComponents();
		updateView();
	}

}
