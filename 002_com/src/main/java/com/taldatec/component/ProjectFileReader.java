package com.taldatec.component;

import com.taldatec.util.rsc;
import com.taldatec.xml.ProjectElement;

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

/**
 * Parsing happens entirely in the constructor. On any parse or I/O error the exception is only
 * printed, and getProjectElement returns null.
 */
public class ProjectFileReader {
  private static final boolean DEBUG = false;
  private File projectFile;

  private ProjectElement _projectElement;

  // Constructor
  public ProjectFileReader(File aProjectFile) {
    try {
      FileInputStream lInput;

      //create a DOM parser and return a reference to a DOM document created for the file;
      DocumentBuilderFactory lBuilderFactory = DocumentBuilderFactory.newInstance();

      //set whether the builder created doing validation;
      String lValidation = System.getProperty("apj.validation", "false");
      // Validation is on only when the system property apj.validation equals "true", ignoring
      // case. It is off when the property is absent.
      if (lValidation.equalsIgnoreCase("true")) {
        lBuilderFactory.setValidating(true);
      }

      //do not resolve external general entities
      lBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);

      //build an instance of DocumentBuilder from the DocumentBuilderFactory
      DocumentBuilder lBuilder = lBuilderFactory.newDocumentBuilder();

      // By default, recoverable errors such as validation errors are ignored by HandlerBase.
      // Rethrowing makes them abort the parse like fatal errors.
      lBuilder.setErrorHandler(new HandlerBase() {
          public void error(SAXParseException e) throws SAXException {
            //we want errors to stop parsing, rethrow the exception
            throw e;
          }
        });

      //open the file for reading
      lInput = new FileInputStream(aProjectFile);

      //parse the file into a DOM document
      Document document = lBuilder.parse(lInput);

      //done reading from the file
      lInput.close();

      // create helper elements from corresponding DOM element
      _projectElement = new ProjectElement(document.getDocumentElement());
    } catch (SAXParseException lError) {
      rsc.fstr("829",
               new Object[] {
                 aProjectFile.getAbsolutePath(),
                 lError.getLineNumber() + "",
                 lError.getSystemId(),
                 lError.getMessage()}
              );
      lError.printStackTrace();
    } catch (java.io.IOException lError) {
      lError.printStackTrace();
    } catch (javax.xml.parsers.ParserConfigurationException lError) {
      lError.printStackTrace();
    } catch (SAXException lError) {
      lError.printStackTrace();
    }
  }

  public ProjectElement getProjectElement() {
    return _projectElement;
  }
}
