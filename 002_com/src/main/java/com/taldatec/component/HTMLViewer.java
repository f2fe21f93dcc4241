/*
 * Window that shows a page from a URL, plain text or an HTML error message in a read-only
 * JEditorPane inside a scroll pane. Loading failures never escape: a malformed address or any
 * Throwable from setPage produces an error page. Activated links are not followed in the viewer;
 * they are passed to NetUtils.openURL, with a wait cursor shown for two seconds.
 */
package com.taldatec.component;

import com.taldatec.util.JVATResources;
import com.taldatec.util.NetUtils;
import com.taldatec.util.rsc;

import java.applet.AudioClip;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HTMLViewer extends ASJFrame implements HyperlinkListener {
    
    private final JEditorPane _viewer;
    
    // Public API
    public void showPage(String url) {
        // A string that is not a valid URL produces the error page and is never loaded.
        try {
            URL u = new URL(url);
            showPage(u);
        } catch (MalformedURLException e) {
            showErrorPage(url,e);
        }
    }

    public void showPage(URL url) {
        try {
            _viewer.setPage(url);
        } catch(Throwable e) {
            showErrorPage(url.toString(),e);
        }
    }
    
    public void setText(String text) {
        _viewer.setContentType("text/plain");
        _viewer.setText(text);
    }  
       
    private void showErrorPage(String url, Throwable t) {
        String msg = rsc.fstr("902", new Object[] {url});
        // The error page is the formatted resource message as a heading, followed by the
        // exception's message.
        String str = "<h2>" + msg + "</h2><br>" + t.getMessage();
        _viewer.setContentType("text/html");
        _viewer.setText(str);              
    }   
    
    // see ASJFrame
    public boolean close() {
        // Disposes the window only when the superclass allows closing; otherwise it stays open and
        // false is returned.
        if (super.close()) {
            dispose();           
            return true;
        } else {
            return false;
        }
    }
    
    public void hyperlinkUpdate(HyperlinkEvent ev) {
        // Only ACTIVATED events are handled; entering and leaving a link are ignored.
        if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            URL u = ev.getURL();
            AudioClip clip = JVATResources.getAudioClip("click");
            if (clip != null) 
                clip.play();
            waitCursor();
            NetUtils.openURL(u.toString());
            // Single-shot Swing timer: it resets both cursors once, 2000 ms later, on the event
            // dispatch thread.
            Timer timer = new Timer(2000, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    resetCursor();
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }
    
    private void waitCursor() {
        _viewer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));    
    }
    private void resetCursor() {
        _viewer.setCursor(Cursor.getDefaultCursor());
        setCursor(Cursor.getDefaultCursor());   
    }
    
    // Constructor
    public HTMLViewer() {
        super();
        
        // setParentFrame runs before the viewer is built; the pane is read-only and listens for
        // its own link events.
        setParentFrame(ComponentController.defaultController());
        _viewer = new JEditorPane();
        _viewer.setEditable(false);
        _viewer.addHyperlinkListener(this);
        JScrollPane scroll = new JScrollPane(_viewer);
        this.getContentPane().add(scroll);
    }
    
    /**
     * Creates new HTMLViewer.
     */
    public HTMLViewer(String url) {
        this();
        showPage(url);
    }
    
    /**
     * Creates new HTMLViewer.
     */
    public HTMLViewer(URL url) {
        this();
        showPage(url);
    } 
}
