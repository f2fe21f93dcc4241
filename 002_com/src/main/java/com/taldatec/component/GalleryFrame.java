/*
 * Shows a project's agents as a selectable list and drives their creation, editing and deletion.
 * setProject reads the agent elements from the project's gallery element, registers their class
 * names and depictions in ResourceManager, and fills the root ScrollableCommandList with
 * AgentDefinition commands. The buttons and the public actions act on the selected agent or
 * depiction: they ask for names, write files through the project, and open editors through the
 * shared ComponentController. Edits to list commands notify the registered FileUpdateListeners,
 * except while setProject is loading. initComponents must run before setProject, because
 * setProject and most actions cast the root command to ScrollableCommandList.
 */
package com.taldatec.component;

import com.taldatec.command.AgentDefinition;
import com.taldatec.command.CommandFactory;
import com.taldatec.command.CommandList;
import com.taldatec.command.CommandTransferable;
import com.taldatec.command.DepictionDefinition;
import com.taldatec.command.ScrollableCommandList;
import com.taldatec.command.VATCommandException;
import com.taldatec.util.ASJConstants;
import com.taldatec.util.FileIO;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;
import com.taldatec.xml.AgentDefElement;
import com.taldatec.xml.DepictionDefElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Keeps agentDefinitions in step with the root list: setProject, addNewAgent and removeAgent each
 * change both, so either one can be used to walk the agents.
 */
public class GalleryFrame extends CommandFrame {
    /**
     * Project which contains the data for this gallery frame.
     */
    private ASJProject project;
    
    /**
     * Raw list of AgentDefinition objects, holding the same agents as the root list; it is cleared
     * when the project changes and walked by updateAgentDepictions to reload every agent.
     */
    private List agentDefinitions = new ArrayList();
    
    private static final boolean DEBUG = false;
    
    /**
     * True only while setProject rebuilds the list. This keeps commandArgsChanged and
     * typeInteractorDataChanged from reporting the load itself as a gallery change.
     */
    private boolean _initializing;
    
    // User interface
    private JButton newAgentBtn;
    private JButton newDepictionBtn;
    private JButton editDepictionBtn;
    private JButton editBehaviorBtn;
    private JButton connectivityBtn;
    private JButton deleteBtn;
    
    /**
     * List of file update listeners.
     */
    private Vector galListeners = new Vector();
    /**
     * Shared default controller; it opens the depiction, behavior and connectivity editors, finds
     * open behavior editors, and supplies the reference frame for dialogs.
     */
    private ComponentController _controller;

    
    /**
     * Creates new GalleryFrame.
     */
    public GalleryFrame(ASJProject project) throws GalleryException {
        super();
        this._controller = ComponentController.defaultController();
        // Must come before setProject, which casts getRootCommand() to the ScrollableCommandList
        // that initComponents creates.
        initComponents();
        setProject(project);
    }
        
    /**
     * Passing null only empties the gallery and leaves the title unchanged. An agent element that
     * CommandFactory rejects is printed and skipped, so the list can hold fewer agents than the
     * gallery element.
     */
    public void setProject(ASJProject project) throws GalleryException {
        _initializing = true;

        // Clears the previous project's agents from both lists first, so agents from two projects
        // never mix.
        if( this.project != null )
        {
            ((ScrollableCommandList)getRootCommand()).clear();
            this.agentDefinitions.clear();
            this.project = null;
        }

        if( project != null )
        {
            this.project = project;
            new ResourceManager(project);
            AgentDefElement[] agentDefElements = project.getGalleryElement().getAgentDefElements();
            // Runs before the loop below, so every agent's class name and all of its depictions
            // are already registered when its AgentDefinition is created.
            initResourceManager(agentDefElements);

            for( int i=0; i<agentDefElements.length; i++)
            {
                try {
                    AgentDefinition ad = CommandFactory.newAgentDefinition(agentDefElements[i]);
                    this.agentDefinitions.add(ad);
                } catch( VATCommandException e )
                {
                    e.printStackTrace();
                }
            }
            ScrollableCommandList scl = (ScrollableCommandList)this.getRootCommand();
            scl.setSeparatorString("");
            scl.addCommands(this.agentDefinitions);
            
            // Select the first agent.
            if( this.agentDefinitions.size() > 0 )
            {
                ((AgentDefinition)this.agentDefinitions.get(0)).select();
            }
            setTitle( rsc.fstr( "409", new Object[] {this.project.getProjectName()}  ));
        }
        // From here on, command changes trigger notifyGalleryUpdate again.
        _initializing = false;
    }
    
    /** Initialize ResourceManager: add the class names and load the
     *  depictions from XML elements.
     */
    private void initResourceManager(AgentDefElement[] agentDefElements) {
        // Registers the fixed class name first, then each agent's name, and loads every depiction
        // of every agent by name. With an empty array only the fixed name is added.
        ResourceManager.addClassName("visual_agentalk_agent");
        
    	for( int i=0; i<agentDefElements.length; i++ )
    	{
    		// Register class names in ResourceManager.
            ResourceManager.addClassName(agentDefElements[i].getName());
    		// Preload the depictions of all agents.
    		DepictionDefElement[] dd = agentDefElements[i].getDepictionDefElements();
    		for( int j=0; j<dd.length; j++ )
    		{
    			ResourceManager.loadDepiction( dd[j].getName() );
    		}
    	} 		  
    }
    
    public int getAgentCount() {
        // Counts the commands in the root list, which this class fills only with agents.
        return ((ScrollableCommandList)getRootCommand()).getCommandCount();
    }
    
    public AgentDefinition getSelectedAgent() {
        // Returns null when nothing is selected. The cast relies on the root list holding only
        // AgentDefinition commands.
        return (AgentDefinition)((ScrollableCommandList)getRootCommand()).getSelectedCommand();
    }
    
    /**
     * Adds new agent. The agent's name will be set to <code>agentName</code>.
     */
    public boolean addNewAgent(String agentName) {
        // Writes an empty behavior file first; if that fails, nothing else changes and false is
        // returned. The class name is not registered here: newAgent does that after a success.
        File file = this.project.getBehaviorFile(agentName);
        if (BehaviorEditorFrame.writeEmptyBehavior(agentName, file))
        {
            // The new agent's only depiction has the agent's own name, so it is loaded under that
            // name.
            ResourceManager.loadDepiction(agentName);
            
            DepictionDefinition[] depictions= new DepictionDefinition[1];
            depictions[0] = new DepictionDefinition(agentName);
            AgentDefinition agentDef = new AgentDefinition(agentName, depictions);
            agentDef.setShowDepictionList(true);

            this.agentDefinitions.add(agentDef);
            ((ScrollableCommandList)getRootCommand()).addCommand(agentDef);
            agentDef.select();
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Opens the editor on the depiction selected inside the agent, or on the depiction named after
     * the agent when none is selected. With no agent selected, it shows an info dialog instead.
     */
    public void editSelectedAgentDepiction() {
        AgentDefinition agentDef = getSelectedAgent();
        if( agentDef != null )
        {
            String agentName = null;
            DepictionDefinition dd = agentDef.getSelectedDepictionDefinition();
            if( dd != null )
            {
                agentName = dd.getDepictionName();
            }
            else
            {
                agentName = agentDef.getAgentName();
            }
            _controller.openDepictionEditor(agentName);
        }
        else
        {
            DialogHelper.showInfoDialog(rsc.str("748"), rsc.str("747"));
        }
    }
    
    public void editSelectedAgentBehavior() {
        // The behavior editor is opened by agent name. With no agent selected, only an info dialog
        // is shown.
        AgentDefinition agentDef = getSelectedAgent();
        if( agentDef != null )
        {
            String agentName = agentDef.getAgentName();            
            _controller.openBehaviorEditor(agentName);
        }
        else
        {
            DialogHelper.showInfoDialog(rsc.str("750"), rsc.str("749"));
        }
    }
    
    /**
     * Does nothing for null, and refuses with an info dialog while the agent's behavior editor is
     * open. Otherwise the class name is removed first. If that fails, an error dialog is shown and
     * the depictions, worksheet agents and lists are left as they are.
     */
    public void removeAgent( AgentDefinition agentDef) {
        if( agentDef != null )
        {
            String agentName = agentDef.getAgentName();            
            BehaviorEditorFrame bef = _controller.getBehaviorEditor(agentName);
            if( bef == null )
            {
                if( !ResourceManager.removeClassName(agentName) )
                {
                    DialogHelper.showErrorDialog(rsc.str("552"), rsc.fstr("835",new Object[]{"'"+agentName+"'"}));
                    return;
                }
                // Do this after removeClassName(agentName) in case
                // of an error return above.
                Vector cv = agentDef.getAllDepictions();
                for( int i=0; i<cv.size(); i++)
                {
                    String depictionName= ((DepictionDefinition)cv.get(i)).getDepictionName();
                    ResourceManager.removeDepiction(depictionName);
                }
            
                // Worksheet agents are looked up by the lower-cased name, while newAgent stores
                // gallery names in upper case.
                _controller.removeWorksheetAgents(agentName.toLowerCase());
                this.agentDefinitions.remove(agentDef);
                ((ScrollableCommandList)getRootCommand()).removeCommand(agentDef);
            }
            else // The agent's behavior editor is still open
            {
                DialogHelper.showInfoDialog(rsc.str("412"), rsc.str("410"));
            }
        }
    }
    
    public void editSelectedDepictionConnectivity() {
        AgentDefinition agentDef = getSelectedAgent();
        if( agentDef != null )
        {
            // Uses the selected depiction, or falls back to the agent's base depiction when none
            // is selected.
            DepictionDefinition dd = agentDef.getSelectedDepictionDefinition();
            if( dd != null )
            {
                _controller.openConnectivityEditor(dd);
            }
            else
            {
                DepictionDefinition baseDefinition = agentDef.getBaseDepiction();
                _controller.openConnectivityEditor(baseDefinition);
            }
        }
        else
        {
            DialogHelper.showInfoDialog(rsc.str("748"), rsc.str("751"));
        }
    }
    /////////////////////////////////////////////////////////////////////////    
    public synchronized void addFileUpdateListener ( FileUpdateListener l ) {        
        this.galListeners.add( l );        
    }
    
    public synchronized void removeFileUpdateListener ( FileUpdateListener l ) {        
        this.galListeners.remove( l );
    }
    
    /**
     * Each listener is called synchronously on the caller's thread; if one throws, the exception
     * leaves the loop and later listeners are skipped.
     */
    public void fireFileUpdateEvent( FileUpdateEvent evt ) {
        Object eef= null;
        for (int i= 0; i < this.galListeners.size(); i++) {
            ((FileUpdateListener) this.galListeners.get(i)).fileUpdated(evt);
        }
    }
    
    public void updateAgentDepictions() {
        // Reloads every agent, then repaints and refreshes the buttons, because whether an agent
        // has a depiction decides which buttons are enabled.
        for( int i=0; i<this.agentDefinitions.size(); i++ )
        {
            ((AgentDefinition)this.agentDefinitions.get(i)).reload();
        }
        this.repaint();
        updateButtons();
    }
    
    
    /////////////////////////////////////////////////////////////////////////    
    void writeAsXML(Writer writer) throws java.io.IOException
    {
        // Writes an indented gallery element around the root list's XML. For example, with two
        // agents the output is the opening tag and NL, both agents' XML from toXMLString, then the
        // closing tag and NL. An IOException is printed and rethrown, so the caller still sees it.
        String nl= ASJConstants.NL;
        
        try {
            // <gallery>
            writer.write("  <gallery>");
            writer.write(nl);
            
            CommandList root= (CommandList) getRootCommand();
            String agentDefs= root.toXMLString();
            
            // Write agent definitions here.
            writer.write(agentDefs);
            
            // </gallery>
            writer.write("  </gallery>");        
            writer.write(nl);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            throw e;
        }
    
    }

    private void notifyGalleryUpdate() {
        // Fires an event with this frame as source, the code 3 and the project file; it
        // dereferences project, so a project must be set.
        fireFileUpdateEvent(new FileUpdateEvent(this,
                            3,
                            this.project.getProjectFile()));    
    }
    
    public void updateButtons() {
        // Only the behavior and new-depiction buttons depend on the selection. The depiction
        // editor and connectivity buttons are always enabled here, and the other buttons are left
        // unchanged.
        AgentDefinition agentDef = getSelectedAgent();
        boolean enableButtons = false;
        // Disabled only when the selected agent has no depiction.
        enableButtons = agentDef==null || ResourceManager.getDepiction(agentDef.getAgentName()) !=null;
        editBehaviorBtn.setEnabled(enableButtons);
        newDepictionBtn.setEnabled(enableButtons);
        editDepictionBtn.setEnabled(true);
        connectivityBtn.setEnabled(true);
    }
    
    private boolean addNewDepiction( String depictionName ) {
        // Makes the new depiction a copy of the image stored under the agent's own name: it saves
        // that image to the new depiction file, loads it, adds it to the agent and selects it. It
        // returns false with no dialog when no agent is selected or that image is missing. An
        // IOException shows an error dialog and also returns false.
        AgentDefinition agentDef = getSelectedAgent();
        if( agentDef != null )
        {
            ImageIcon baseIcon = ResourceManager.getDepiction(agentDef.getAgentName());
            if( baseIcon != null )
            {
                Image baseImage = baseIcon.getImage();
                File f = this.project.getDepictionFile(depictionName);
                try {
                    FileIO.saveImage(baseImage, f);
                    ResourceManager.loadDepiction(depictionName);
                    DepictionDefinition dd = agentDef.addDepictionDefinition(depictionName);
                    dd.select();
                    return true;
                } catch( IOException ex )
                {
                    DialogHelper.showErrorDialog(rsc.str("552"),
                        rsc.fstr("836",new Object[]{"'"+depictionName+"'",ex.getMessage()}));

                }
            }
        }
        return false;
    }
  
    protected void commandArgsChanged(PropertyChangeEvent e) {
        // Calls the superclass first, then reports the change to file listeners unless setProject
        // is loading; typeInteractorDataChanged below follows the same rule.
        super.commandArgsChanged(e);
        if( !_initializing )
            notifyGalleryUpdate();
    }
    
    protected void typeInteractorDataChanged(PropertyChangeEvent e) {
        super.typeInteractorDataChanged(e);
        if( !_initializing )
            notifyGalleryUpdate();
    }

    /**
     * Creates a new agent.
     */
    public boolean newAgent() {
        // Keeps asking until a name is accepted, or the dialog is cancelled or left blank. The
        // name is upper-cased before it is checked: typing "cat" checks and creates "CAT". A name
        // already used as a class or depiction name shows an error and asks again. The wait cursor
        // stays set for the whole loop.
        boolean success = false;
        boolean canceled = false;
        
        this._controller.setWaitCursor();
        while( !success && !canceled )
        {
            // showNameInputDialog returns null on cancel and trims the text, so input of only
            // spaces becomes "" and ends the loop as cancelled.
            String str = showNameInputDialog(rsc.str("416"));
            if( str != null && str.length() > 0 )
            {
                // Change name to uppercase.
                if( str != null )
                {
                    String name = str.toUpperCase();
                    if( ResourceManager.classNameExists(name) || ResourceManager.depictionNameExists(name) )
                    {
                        DialogHelper.showErrorDialog(rsc.str("418"), rsc.fstr("419",new Object[]{"\""+str+"\""}));
                    }
                    else
                    {
                        if( addNewAgent(name) )
                        {
                            // The class name is registered only after the behavior file and the
                            // agent entry were created.
                            ResourceManager.addClassName(name);
                        }
                        success = true;
                    }
                }
                else
                {
                    DialogHelper.showErrorDialog(rsc.str("418"), rsc.fstr("417",new Object[]{"\""+str+"\""}));
                }
            }
            else
            {
                canceled = true;
            }
        }
        this._controller.setDefaultCursor();
        return success;
    }

    public boolean newDepiction() {        
        // Needs a selected agent. The name loop matches newAgent, but when addNewDepiction fails
        // the loop ends instead of asking again.
        if( getSelectedAgent() == null )
        {
            DialogHelper.showInfoDialog(rsc.str("750"), rsc.str("752"));
            return false;
        }
        boolean success = false;
        boolean canceled = false;

        while( !success && !canceled )
        {
            String str = showNameInputDialog(rsc.str("421"));

            if( str != null && str.length() > 0 )
            {
                // Change name to uppercase.
                if( str != null )
                {
                    String name = str.toUpperCase();
                    // Depiction names share one namespace with class names, so an agent's name
                    // cannot be reused for a depiction and the reverse.
                    if( ResourceManager.classNameExists(name) || ResourceManager.depictionNameExists(name) )
                    {
                        DialogHelper.showErrorDialog(rsc.str("423"), rsc.fstr("424",new Object[]{str}));
                    }
                    else
                    {
                        if( addNewDepiction(name) )
                        {
                            success = true;
                        }
                        else
                        {
                            canceled = true;
                        }
                    }
                }
                else
                {
                    DialogHelper.showErrorDialog(rsc.str("423"), rsc.fstr("422",new Object[]{"\""+str+"\""}));
                }
            }
            else
            {
                canceled = true;
            }
        }
        return success;
    }
    
    public boolean removeSelectedAgent() {
        // Removes the agent only after the user confirms with Yes; No or closing the dialog
        // returns false.
        AgentDefinition agentDef = getSelectedAgent();
        
        if( agentDef == null )
            return false;
        
        String msg = rsc.str("1011");        

        int result = JOptionPane.showConfirmDialog(this._controller.getReferenceFrame(), msg, rsc.str("426"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            JVATResources.QUESTION_ICON);

        if( result == JOptionPane.YES_OPTION )
        {
            removeAgent(agentDef);
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean removeSelectedDepiction() {
        AgentDefinition agentDef = getSelectedAgent();
        // The base depiction cannot be removed; trying shows an info dialog and returns false. Any
        // other case asks for confirmation and, on Yes, lets the agent definition remove its
        // selected depiction.
        if( agentDef != null )
        {
            String agentName = null;
            DepictionDefinition dd = agentDef.getSelectedDepictionDefinition();
            if( dd != null )
            {
                if( dd == agentDef.getBaseDepiction() )
                {
                    DialogHelper.showInfoDialog(rsc.str("638"), rsc.str("787"));
                    return false;
                }
                agentName = dd.getDepictionName();
            }
            else
            {
                agentName = agentDef.getAgentName();
            }
            
            String msg = rsc.str("1012");

            int result = JOptionPane.showConfirmDialog(this._controller.getReferenceFrame(), msg, rsc.str("430"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                JVATResources.QUESTION_ICON);

            if( result == JOptionPane.YES_OPTION )
            {
                agentDef.removeSelectedDepiction();
                return true;
            }
        }        
        return false;
    }
    
    public boolean deleteSelectedItem() {
        // Deletes the selected depiction if the agent has one selected, and otherwise the agent
        // itself. Both paths ask for confirmation first.
        AgentDefinition agentDef = getSelectedAgent();
        if( agentDef != null )
        {
            DepictionDefinition dd = agentDef.getSelectedDepictionDefinition();
            if( dd != null )
            {
                return removeSelectedDepiction();
            }
            else
            {
                return removeSelectedAgent();
            }
        }
        else
        {
            DialogHelper.showInfoDialog(rsc.str("754"), rsc.str("753"));
        }
        return false;
    }
       
    /** Initialize the CommandPanel component.
     */
    private void initCommandPanel() {
        JPanel commandPanel= new JPanel();
        
        // The command panel gets a 3-pixel empty margin outside a lowered bevel. setCommandPanel
        // registers it and it fills the CENTER of the content pane.
        Border emptyb= new EmptyBorder(3,3,3,3);
        Border lineb=  new BevelBorder(BevelBorder.LOWERED);
        commandPanel.setBorder(new CompoundBorder(emptyb, lineb));
        commandPanel.setLayout(new BorderLayout());
        
        setCommandPanel(commandPanel);
        
        JPanel cp = (JPanel) getContentPane();
        Border emptyb1= new BevelBorder(BevelBorder.RAISED);
        Border lineb1= new LineBorder(Color.black);
        // The content pane border has the black line on the outside and the raised bevel inside
        // it.
        cp.setBorder(new CompoundBorder(lineb1, emptyb1));
        cp.add(commandPanel,BorderLayout.CENTER);
    }
    
    /** Initializes button panel at the bottom.
     */
    private void initButtonPanel() {
        // Create buttons and attach listeners.
        // First row: new agent, edit behavior
        // 2nd row: new depiction, edit depiction
        
        newAgentBtn= new JVATButton(rsc.str("431"));
        
        newAgentBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                newAgent();
            }});

        newDepictionBtn= new JVATButton(rsc.str("432"));
        
        newDepictionBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                newDepiction();
            }});

        editDepictionBtn= new JVATButton(rsc.str("433"));
        
        editDepictionBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                editSelectedAgentDepiction();
            }});
        
        editBehaviorBtn= new JVATButton(rsc.str("434"));
        
        editBehaviorBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                editSelectedAgentBehavior();
            }});
  
        connectivityBtn = new JVATButton(rsc.str("435"));
        
        connectivityBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                editSelectedDepictionConnectivity();
            }});
        
        deleteBtn= new JVATButton(rsc.str("436"));

        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                deleteSelectedItem();
            }});
                
        // A 5-pixel horizontal gap separates the two buttons of a row, and a 4-pixel vertical gap
        // separates the rows.
        final Dimension rigid23= new Dimension(5, 0);
        final Dimension rigid32= new Dimension(0, 4);
         
        HBoxPanel hbP= new HBoxPanel();
        hbP.setOpaque(false);
        hbP.add(newAgentBtn);
        hbP.add(Box.createRigidArea(rigid23));
        hbP.add(editBehaviorBtn);
        
        HBoxPanel hbP2=new HBoxPanel();
        hbP2.setOpaque(false);
        hbP2.add(newDepictionBtn);
        hbP2.add(Box.createRigidArea(rigid23));
        hbP2.add(editDepictionBtn);
        // Adds a 10-pixel bottom margin under the second row.
        hbP2.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
        
        JPanel buttonPanel= new JPanel();
        buttonPanel.setBorder(new EmptyBorder(4,4,4,4));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        
        buttonPanel.add(hbP);
        buttonPanel.add(Box.createRigidArea(rigid32));
        buttonPanel.add(hbP2);
        
        // Placed SOUTH, below the command panel that initCommandPanel put in the CENTER.
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
 
    private String showNameInputDialog(String title) {
        NameInputDialog nid = new NameInputDialog();
        nid.setTitle(title);
        nid.setLocationRelativeTo(_controller.getReferenceFrame());
        // The text is read only when showDialog returns 1 and is trimmed, so " Dog " becomes
        // "Dog"; any other result gives null.
        int result = nid.showDialog();
        String agentName = null;
        // 1 means the dialog was confirmed
        if( result == 1 )
        {
            agentName = nid.getInputText().trim();
        }        
        return agentName;
    }

    /**
     * Builds both panels and then sets the root list. Every later cast of getRootCommand() to
     * ScrollableCommandList depends on this list.
     */
    private void initComponents() {
        // Initialize CommandPanel components.
        initCommandPanel();
        // Initialize bottom button panel.
        initButtonPanel();
        // Initialize command list (default visible command).
        ScrollableCommandList list= new ScrollableCommandList();
        
        // The list accepts only data transferred as agent definitions.
        list.setAcceptableFlavors(new DataFlavor[] {
            CommandTransferable.agentDefinition,
        });
        
        setRootCommand(list);
    }
    
}
