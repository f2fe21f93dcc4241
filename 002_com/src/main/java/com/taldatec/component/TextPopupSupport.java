package com.taldatec.component;

import com.taldatec.undo.UndoRedoManager;
import com.taldatec.undo.UndoRedoable;
import com.taldatec.util.rsc;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * Support for popping up an edit menu by clicking the right mouse button.
 */

final class TextPopupSupport extends MouseAdapter {
    /**
     * A single popup shared by every text component that has this support. It is retargeted before
     * each show.
     */
    private static final PopupMenu _SHARED_POPUP =
        new PopupMenu();

    private final JTextComponent _textComponent;

    // from MouseListener
    public void mouseClicked(MouseEvent event) {
        // Only right clicks on enabled components open the menu.
        if ( !SwingUtilities.isRightMouseButton(event)
            || !_textComponent.isEnabled() )
            return;

        // Focus moves first, so the caret and selection that the actions use belong to this
        // component.
        _textComponent.requestFocus();
        // Must come before show, because showing fires the refresh, which reads the current text
        // component.
        _SHARED_POPUP.setTextComponent(_textComponent);
        _SHARED_POPUP.pack();
        _SHARED_POPUP.show(
            _textComponent,
            event.getX(),
            event.getY());
    }

    public TextPopupSupport(JTextComponent c) {
        _textComponent = c;
        _textComponent.addMouseListener(this);
    }

    /** A common text component pop-up menu for all text fields present on the
     * application. Present the user with the most common text operations
     */

    private static class PopupMenu extends JPopupMenu {
        /**
         * Set by the owning support just before each show. The actions read it when they run, so
         * they always act on the last component that opened the popup.
         */
        private JTextComponent _textComponent;
        /**
         * Reference to the Undo menu item. Its enable status has to
         * be refreshed everytime the popup is displayed so that it can
         * reflect the current state of the undo manager.
         */
        private final JMenuItem _undoMenuItem =
            new JMenuItem(rsc.str("1008"));
        /**
         * Reference to cut menu item. Its enable status has to
         * be refreshed everytime the popup is displayed so that it can
         * reflect the current state of the text component.
         */
        private final JMenuItem _cutMenuItem =
            new JMenuItem(rsc.str("791"));

        /**
         * Reference to copy menu item. Its enable status has to
         * be refreshed everytime the popup is displayed so that it can
         * reflect the current state of the text component.
         */
        private final JMenuItem _copyMenuItem =
            new JMenuItem(rsc.str("792"));

        /**
         * Reference to paste menu item. Its enable status has to
         * be refreshed everytime the popup is displayed so that it can
         * reflect the current state of the system clipboard.
         */
        private final JMenuItem _pasteMenuItem =
            new JMenuItem(rsc.str("793"));

        /**
         * Reference to select all menu item. Its enable status has to
         * be refreshed everytime the popup is displayed so that it can
         * reflect the current state of the text component.
         */
        private final JMenuItem _selectAllMenuItem =
            new JMenuItem(rsc.str("859"));

        /**
         * Reference to delete operation menu item. Its enable status has to
         * be refreshed everytime the popup is displayed so that it can
         * reflect the current state of the text component.
         */
        private final JMenuItem _deleteMenuItem =
            new JMenuItem(rsc.str("897"));

        public void setTextComponent(JTextComponent textComponent) {
            _textComponent = textComponent;
        }

        /**
         * Adds all the menu items and associates each of them with
         * its corresponding action.
         */
        private void addAllMenuItems() {
            // undo
            addMenuItem(_undoMenuItem, new UndoAction(this));
            this.addSeparator();

            // cut
            addMenuItem(_cutMenuItem, new CutAction(this));

            // copy
            addMenuItem(_copyMenuItem, new CopyAction(this));

            // paste
            addMenuItem(_pasteMenuItem, new PasteAction(this));

            // delete
            addMenuItem(_deleteMenuItem, new DeleteAction(this));

            this.addSeparator();

            // select all
            addMenuItem(_selectAllMenuItem, new SelectAllAction(this));
        }

        /**
         * Associates a menu item with a given action and add it to the
         * pop-up menu.
         */
        private void addMenuItem(JMenuItem menuItem, Action action) {
            menuItem.addActionListener(action);
            this.add(menuItem);
        }

        /**
         * Calculates the UndoRedoManager to which this text component
         * should send its undo edits.
         */
        private UndoRedoManager getUndoRedoManager() {
            // Only the text component itself is checked, not its parents. Without it, Undo stays
            // disabled and does nothing.
            if (_textComponent instanceof UndoRedoable)
                return ((UndoRedoable)_textComponent).getUndoRedoManager();

            return null;
        }

        public PopupMenu()    {
            addAllMenuItems();

            /**
             * Inner class for handling the menu items enabling/disabling.
             * It's only responsibility is to enable/disable each menu
             * item when the pop-up menu becomes visible.
             */
            class PopupListener implements PopupMenuListener {
                // Interface PopupMenuListener
                public void popupMenuWillBecomeVisible(
                    PopupMenuEvent event)
                {
                    refreshMenuItems();
                }

                // Interface PopupMenuListener
                public void popupMenuWillBecomeInvisible(
                    PopupMenuEvent event)
                {
                }

                // Interface PopupMenuListener
                public void popupMenuCanceled(PopupMenuEvent event) {
                }

                /**
                 * Enable/Disable each menu item based on the context.
                 * Undo menu item is enabled only if the UndoRedoManager
                 * can undo.
                 * Select All menu is only enabled if there is anything
                 * to be selected.
                 * Delete and Cut menu items are enabled only if
                 * there is some selection.
                 * Paste menu item is enabled if the system clipboard
                 * holds string or plain unicode text data.
                 */
                private void refreshMenuItems() {
                    // undo support
                    boolean enableUndo = false;
                    UndoRedoManager undoManager =
                        getUndoRedoManager();

                    if ( undoManager != null ) {
                        enableUndo = undoManager.canUndo();
                    }
                    _undoMenuItem.setEnabled(enableUndo);

                    // edit operations
                    boolean textSelected = false;
                    // getSelectedText returns null when nothing is selected, which disables Cut,
                    // Copy and Delete.
                    if ( PopupMenu.this._textComponent.
                        getSelectedText() != null) {
                        // Something has been selected
                        textSelected = true;
                    }
                    _cutMenuItem.setEnabled(textSelected);
                    _copyMenuItem.setEnabled(textSelected);
                    _deleteMenuItem.setEnabled(textSelected);

                    // paste support
                    Clipboard systemClipboard =
                        Toolkit.getDefaultToolkit().
                        getSystemClipboard();

                    boolean containsTextData = false;
                    // A null clipboard content leaves Paste disabled.
                    Transferable clipboardContent =
                        systemClipboard.getContents(this);

                    if ( clipboardContent != null ) {
                        // We have a transferable
                        //
                        // Check to see if it contains
                        // string or unicode text flavors
                        containsTextData =
                            this.containsTextData(
                                clipboardContent);
                    }
                    _pasteMenuItem.setEnabled(containsTextData);

                    // select all support
                    boolean canSelectAll = false;
                    // Select All needs at least one character.
                    if ( PopupMenu.this._textComponent.getText().length()
                        != 0 ) {
                            // There's at least one character
                            canSelectAll = true;
                    }
                    _selectAllMenuItem.setEnabled(canSelectAll);
                } // refreshMenuItems

                /**
                 * Determine the type of transfer objects that it is
                 * interested in. Returns boolean indicating whether
                 * to accept this object.
                 *
                 * @param t Transferable object.
                 * @return boolean
                 */
                private boolean containsTextData(Transferable t) {
                    // Plain String or Unicode text/plain is enough for Paste. Other flavours
                    // disable it even if they are textual.
                    DataFlavor[] dataFlavors =
                    {
                        DataFlavor.stringFlavor,
                        DataFlavor.getTextPlainUnicodeFlavor()
                    };

                    // Check if any of the flavors specified in
                    // dataFlavors is supported by given transferable
                    for ( int i = 0; i < dataFlavors.length; i++ ) {
                        if ( t.isDataFlavorSupported(dataFlavors[i]) ) {
                            return true;
                        }
                    }

                    // Given Transferable doesn't
                    // have any requested flavors
                    return false;
                }
            } // inner class

            this.addPopupMenuListener(new PopupListener());
        }

        /**
         * Base for the pop-up menu actions; keeps a reference to the
         * menu whose text component the action works on.
         */
        private static abstract class UndoableTextAction extends AbstractAction {
            /**
             * Holds the shared menu rather than a component, so each action acts on whatever
             * component the menu currently targets.
             */
            protected final PopupMenu menu;

            protected UndoableTextAction(PopupMenu menu) {
                this.menu = menu;
            }
        }

        /**
         * Undo action. The actual implementation for this operation
         * belongs to the UndoRedoManager associated to this
         * operation.
         */
        private static class UndoAction extends UndoableTextAction {
            public void actionPerformed(ActionEvent event) {
                UndoRedoManager undoManager =
                    menu.getUndoRedoManager();

                if ( undoManager != null ) {
                    undoManager.undo();
                }
            }

            UndoAction(PopupMenu menu) {
                super(menu);
            }
        }

        /**
         * Cut action.
         */
        private static class CutAction extends UndoableTextAction {
            public void actionPerformed(ActionEvent event) {
                menu._textComponent.cut();
            }

            CutAction(PopupMenu menu) {
                super(menu);
            }
        }

        /**
         * Copy action.
         */
        private static class CopyAction extends UndoableTextAction {
            public void actionPerformed(ActionEvent event) {
                menu._textComponent.copy();
            }

            CopyAction(PopupMenu menu) {
                super(menu);
            }
        }

        /**
         * Paste action.
         */
        private static class PasteAction extends UndoableTextAction {
            public void actionPerformed(ActionEvent event) {
                menu._textComponent.paste();
            }

            PasteAction(PopupMenu menu) {
                super(menu);
            }
        }

        /**
         * Delete action.
         */
        private static class DeleteAction extends UndoableTextAction {
            public void actionPerformed(ActionEvent event) {
                // Replacing the selection with an empty string removes it, and the document's
                // undoable edit listeners see this as a normal edit.
                menu._textComponent.replaceSelection("");
            }

            DeleteAction(PopupMenu menu) {
                super(menu);
            }
        }

        /**
         * Select All action.
         */
        private static class SelectAllAction extends UndoableTextAction {
            public void actionPerformed(ActionEvent event) {
                menu._textComponent.selectAll();
            }

            SelectAllAction(PopupMenu menu) {
                super(menu);
            }
        }
    }
}
