/*
 * Parses a behavior XML file with the standard DOM parser and wraps the root element in a
 * BehaviorElement that callers read through getBehaviorElement. The parse happens once, in the
 * constructor, so the getter only returns what that parse produced. Parse errors become
 * vatReaderException messages that name the file.
 */
package dac;

import com.taldatec.xml.BehaviorElement;

import dac.exceptions.vatReaderException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class vatFileReader
{
    private static final boolean DEBUG = false;
    private File vatFile;

    private BehaviorElement behaviorElement;
    public BehaviorElement getBehaviorElement() {
        return behaviorElement;
    }

    public vatFileReader(File vatFile) throws vatReaderException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Validation is off unless the system property vat.validation is set to true, in any
            // letter case.
            if (System.getProperty("vat.validation", "false").equalsIgnoreCase("true"))
            {
                factory.setValidating(true);
            }
            // external entities are not resolved
            try {
                // A parser that does not know these feature names throws, and the empty catch lets
                // parsing go on with its defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }

            DocumentBuilder builder = factory.newDocumentBuilder();
            // Throwing from error makes recoverable problems, such as validity errors when
            // validation is on, abort the parse and reach the SAXParseException handler.
            builder.setErrorHandler(new HandlerBase() {
                public void error(SAXParseException spe) throws SAXException {
                    throw spe;
                }} );

            FileInputStream inputStream = new FileInputStream(vatFile);
            Document doc = builder.parse(inputStream);
            inputStream.close();
            
            behaviorElement = new BehaviorElement(doc.getDocumentElement());
        }
        catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        }
        catch (SAXParseException spe) {
            // The message gives the absolute path, the parser's line number and system id, so the
            // user can locate the problem.
            String msg = "Behavior file\n"
                + vatFile.getAbsolutePath()
                + "\nnot in correct format:"
                + "\n** Parsing error"
                + ", line " + spe.getLineNumber()
                + ", " + spe.getSystemId()
                + "\n" + spe.getMessage();
            throw new vatReaderException(msg);
        }
        catch (SAXException se) {
            se.printStackTrace();
        }
        catch (IOException ioe) {
            throw new vatReaderException("Unable to read from Behavior file:\n" 
                    + vatFile.getAbsolutePath());
        }
    }

}
