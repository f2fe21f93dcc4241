package com.taldatec.component;

import com.taldatec.cgui.UndoRedoEnabledFrame;
import com.taldatec.command.Command;
import com.taldatec.command.ScrollableCommandList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * Frame that edits one tree of commands under a root command, listening to that root so edits mark
 * the frame modified.
 */
public abstract class CommandFrame
  extends UndoRedoEnabledFrame
  implements PropertyChangeListener
{
  /**
   * Null means no command tree is being edited; the getters then return null.
   */
  private Command   rootCommand = null;  
  private JPanel    commandPanel = null;
  /**
   * Only set to true by property changes from the root command; nothing in this class resets it to
   * false.
   */
  private boolean   modified = false;  
  
  protected CommandFrame()
  {
    super();
    
    // Make the default ComponentController the parent frame.
    setParentFrame(ComponentController.defaultController());
  }
  
  public void setModified(boolean m)
  {
    modified = m;
  }
  
  public boolean isModified()
  {
    return modified;
  }
  
  public Command getDeepestSelectedCommand()
  {
    if (rootCommand != null)
      return rootCommand.getDeepestSelectedCommand();
    return null;
  }

  /**
    * <code>getRootCommand</code> returns the commands currently
    * being edited in this frame.
    *
    * @return the rootCommand, the topmost command of a tree of commands
     */
  protected Command getRootCommand()
  {
    return rootCommand;
  }
  
  /**
   * <code>setRootCommand</code> sets the root command to a given
   * command and adds the property change listener.
   *
   * @param rootCommand the new root command, or null.
   */
  protected void setRootCommand(Command rootCommand)
  {
    // Detach the previous root command.
    if (this.rootCommand != null)
    {
      this.rootCommand.removePropertyChangeListener(this);
      commandPanel.remove(this.rootCommand);
    }
    this.rootCommand = rootCommand;
    if (this.rootCommand != null)
    {
      // Registering here and unregistering above keeps exactly one listener on whichever root is
      // current.
      this.rootCommand.addPropertyChangeListener(this);
      // Scrollable lists go into the panel through their own scroll pane.
      if (this.rootCommand instanceof ScrollableCommandList)
      {
        ScrollableCommandList list = (ScrollableCommandList) this.rootCommand;
        commandPanel.add(list.getScrollPane());
      }
      else
      {
        // don't add a ScrollPane to non-scrollable commands
        commandPanel.add(this.rootCommand);
      }
    }
  }
  
  protected JPanel getCommandPanel()
  {
    return commandPanel;
  }
  
  protected void setCommandPanel(JPanel p)
  {
    commandPanel = p;
  }
  
  public void propertyChange(PropertyChangeEvent event)
  {
    String property = event.getPropertyName();
    // Names other than these two are ignored and leave the modified flag unchanged.
    if (property.equals("com.taldatec.command.arguments"))
      commandArgsChanged(event);
    else if (property.equals("TypeInteractor.data"))
      typeInteractorDataChanged(event);
  }
  
  /** 
   * Deals with changes in the arguments of a command.
   * @param event <code>PropertyChangeEvent</code> containing old and new values of a command.
   */
  protected void commandArgsChanged(PropertyChangeEvent event)
  {
    setModified(true);
  }
  
  protected void typeInteractorDataChanged(PropertyChangeEvent event)
  {
    setModified(true);
  }
}
