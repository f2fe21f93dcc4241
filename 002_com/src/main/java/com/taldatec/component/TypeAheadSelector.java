/*
 * Adds keyboard type-ahead to a JFileChooser. The first JList and the first JTextField are found
 * depth-first in the chooser's component tree. A copy of the list's entries is kept and reloaded
 * when the model reports a change to its contents. A typed character selects the next entry after
 * the last match whose name starts with that character, ignoring case, and wraps around at the
 * end. Enter either opens a folder or approves the selection. The chooser's property events keep
 * the place where the next search starts.
 */
package com.taldatec.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class TypeAheadSelector extends KeyAdapter  implements PropertyChangeListener  {
    private JFileChooser chooser;
    private JList list;
    private JTextField selectField;
    private Vector files;
    private int lastFoundIndex = -1;

    /**
     * Checks the component itself before its children, so the first match in depth-first order is
     * returned; null when nothing matches.
     */
    private Component findChildComponent(Class componentClass,
                                         Component comp) {
        if (componentClass.isInstance(comp))
            return comp;

        if (comp instanceof Container ) {
            Component[] children = ((Container)comp).getComponents();
            for(int i = 0; i < children.length; i++) {
                Component component = findChildComponent(componentClass,
                                                         children[i]);
                if(component != null)
                    return component;
            }
            return null;
        }
        else
            return null;
    }

    /**
     * Needs list to be set already. The copy is reloaded only on contentsChanged; added or removed
     * intervals do not refresh it.
     */
    private void installListDataListener() {
        ListModel listModel = list.getModel();
        int len = listModel.getSize();
        files = new Vector(len);
        for(int i = 0; i < len; i++)
            files.add(listModel.getElementAt(i));
        listModel.addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                ListModel lmodel = list.getModel();
                int len = lmodel.getSize();
                files.clear();
                for(int i = 0; i < len; i++)
                    files.add(lmodel.getElementAt(i));
            }

            public void intervalAdded(ListDataEvent e) {}
            public void intervalRemoved(ListDataEvent e) {}
        });
    }

    /**
     * Escape is ignored. Every entry in files must be a File, since the search casts each one.
     */
    public void keyTyped(KeyEvent e) {

        if(e.getKeyChar() == KeyEvent.VK_ESCAPE)
            return;

        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            File file = chooser.getSelectedFile();
            // A folder is opened in the chooser rather than returned; anything else approves the
            // selection and closes the dialog.
            if (chooser.isTraversable(file)) {
                list.clearSelection();
                chooser.setCurrentDirectory(file);
            } else
                chooser.approveSelection();
        } else {
            int nbFile = files.size();
            final String match = e.getKeyChar()+"";
            if(nbFile > 0) {
                int cnt = 0;
                // The search starts one after the last match and wraps around. With files [a1, b,
                // a2] and no match yet, typing 'a' selects a1 (index 0). The selection event then
                // sets lastFoundIndex to 0, so the next 'a' skips b and selects a2, and the one
                // after wraps to a1.
                int fileIndex = lastFoundIndex + 1;
                fileIndex = fileIndex%nbFile;
                // cnt limits the loop to one pass over all entries, so a key with no match ends
                // here instead of looping forever.
                while(cnt != nbFile) {
                    File currentFile = (File)files.get(fileIndex);
                    if(currentFile.getName().toUpperCase().
                        startsWith(match.toUpperCase())) {
                        // found a match
                        chooser.setSelectedFile(currentFile);
                        return;
                    }
                    cnt ++;
                    fileIndex = (fileIndex+1)%nbFile;
                }
            }
            // Reached when the list is empty or no name starts with the typed character.
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Consuming Enter on key press stops the list's key bindings from acting on it, which leaves
     * keyTyped to handle Enter.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            e.consume();
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        if(propName.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
            // Opening a new folder makes the next search start again at the first entry.
            lastFoundIndex = -1;
        } else if(propName.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)){
            Object currentValue = evt.getNewValue();
            // Is -1 when the new selection is not in the copy, for example when it is null, so the
            // next search starts at index 0.
            lastFoundIndex = files.indexOf(currentValue);
        }
    }

    static Class jListClass= null;
    static Class jTextFieldClass= null;

    /**
     * A missing class is turned into a NoClassDefFoundError, which callers do not have to catch.
     */
    static Class classForName(String cls) {
      try {
          return Class.forName(cls);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
    }

    public TypeAheadSelector(JFileChooser chooser) {
	     this.chooser = chooser;
       // The Class objects are looked up once and kept in the static fields for later instances.
       Class jList = jListClass != null ? jListClass :
                     ( jListClass = classForName("javax.swing.JList") );
       Class jTextField = jTextFieldClass != null ? jTextFieldClass :
                     (jTextFieldClass = classForName("javax.swing.JTextField") );
        // The chooser's UI must contain both a JList and a JTextField; if either is missing, the
        // calls that follow fail with a NullPointerException.
        list = (JList)
            findChildComponent(jList, chooser);

        selectField = (JTextField)
            findChildComponent(jTextField, chooser);
        selectField.requestFocus();
        selectField.selectAll();

        // The copy of the entries is filled before the listeners are registered, so keyTyped and
        // propertyChange never see files as null.
        installListDataListener();

        list.addKeyListener(this);

        chooser.addPropertyChangeListener(this);
    }
}
