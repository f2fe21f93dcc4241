package com.taldatec.command;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
* The TabbedCommand class implements  the default look related to the Command
* tab. It adds a tab panel on top of a contain, which can be easily replaced 
* by the command skins classes.
* In this component, the tab panel is laid out to the left  
* @see Command
* @see Tab
*/

public abstract class TabbedCommand extends Command {

	private Tab tab;
	private JPanel commandPanel;
	
    /**
	* Sets the contain tab part of this command.
	* @see #getTab()
	* @see Tab
	*/

    protected void setTabContent (Component content) {
        tab.setContent(content);
    }

    /**
	* Gets the tab part of this command.
	* @see Tab
	* @see #setTabContent(Component)
	* @see #getCommandPanel()
	*/

    protected Tab getTab() {
        return tab;
    }

    /**
	* Gets the command panel part of this command.
	* @see #createCommandPanel()
	* @see #setCommandPanel(JPanel)
	* @see #getTab()
	*/

    protected JPanel getCommandPanel() {
        return commandPanel;
    }

	/**
	* Sets the command panel part of this command.
	* @see #createCommandPanel()
	* @see #getCommandPanel()
	*/

    protected void setCommandPanel (JPanel panel) {
    	// Removing the old panel first keeps at most one command panel in this container. A null
    	// argument only removes the current one.
    	if( commandPanel != null ) {
    		remove(commandPanel);
    		commandPanel = null;
    	}
    	if (panel != null) {  
	        commandPanel = panel;
	        add(commandPanel);
    	}
    }

	/**
	* Creates the command panel part of this command. It must be implemented by sub-classes.
	* @see #setCommandPanel(JPanel)
	* @see #getCommandPanel()
	*/

    protected abstract JPanel createCommandPanel();
    
	/**
	* Init the GUI components
	*/

    private void initComponents (boolean hasContentPanel) {

        setOpaque(false);
        // Vertical stacking puts the tab dock above any command panel that setCommandPanel adds
        // later.
        setLayout (new BoxLayout(this, BoxLayout.Y_AXIS));

        // create the tab part
        tab = new Tab();

        // create the panel for the tab part and add it
        JPanel dockPanel = new JPanel();
        dockPanel.setOpaque(false);
        dockPanel.setLayout(new BoxLayout(dockPanel, BoxLayout.X_AXIS));
        dockPanel.setAlignmentX(LEFT_ALIGNMENT);
        // A 4-pixel gap keeps the tab off the left edge.
        dockPanel.add(Box.createRigidArea(new Dimension(4, 0)));
        dockPanel.add(tab);
        // The tab is always created, even when its dock is not added. That keeps setTabContent
        // working while nothing is shown.
        if (hasContentPanel) {
          add(dockPanel);
        }

    }

	/**
	* Creates a default program tab command.
	* @see Tab
	*/

    protected TabbedCommand() {
    	this (null, true);
    }

	/**
	* Creates a program tab command with a given tab content.
	* @param content Component to be used as the tab content.
	*/

    protected TabbedCommand (Component content) {
    	this(content, true);
    }

	/**
	* Creates a program tab command whose tab part is shown or not depending
	* on the given flag.
	* @param contentVisible Whether the tab part is added to the command.
	*/

    protected TabbedCommand (Component content, boolean contentVisible) {
        // This must run before setTabContent, because the tab only exists after initComponents. In
        // the other order setTabContent would throw NullPointerException.
        initComponents(contentVisible);
        setTabContent(content);
    }

}
