package com.taldatec.command;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This is the adapter for the key bindings of commands.  Basically, it addresses common
 * key requests such as Delete, Copy, Cut, and Paste.
 */
class CommandKeyAdapter extends KeyAdapter
{
	private final Command command;
		
    /* (non-Javadoc)
     * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();

        // Control is checked first, so Ctrl+Shift+C still copies; Shift+Delete deletes only
        // without Control.
        if (e.isControlDown()) 
        {
            if (code == KeyEvent.VK_C) 
            {
                command.copyIt();
                e.consume();
            } 
            else if (code == KeyEvent.VK_X) 
            {
                command.cutIt();
                e.consume();
            } 
            else if (code == KeyEvent.VK_V) 
            {
                command.pasteIt();
                e.consume();
            }
        } 
        else if (e.isShiftDown()) 
        { //shift
            if (code == KeyEvent.VK_DELETE) 
            {
                command.delete();
                e.consume();
            }
        } 
        else 
        {
            // F1 works only without Control or Shift, and the event is not consumed, so other
            // listeners still receive it.
            if (code == KeyEvent.VK_F1) 
            {
                command.showHelpDialog(); 
            }
        }

    }

    CommandKeyAdapter(Command c)
    {
    	command = c;
    }

}
