/*
 * Writes an index.html page that embeds an applet into a given directory. It either fills a
 * locale-specific HTML template or, when no template is found or its charset is unsupported,
 * prints a fixed basic page. makeHtml chooses the path, and both paths share createAppletTag,
 * which builds the APPLET element with its PARAM lines. The template path stores the title,
 * description, version and applet tag in the static _knownTags map, then runs each template line
 * through findAndReplaceTags, which swaps each %{name}% marker for its stored value. The resolved
 * template file is cached in a static field after the first successful lookup.
 */
package com.taldatec.ristretto;

import com.taldatec.util.ASJConstants;
import com.taldatec.util.rsc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppletHtmlMaker
{
  private final static String HTML_NAME = "index.html";
  
  /**
   * Markers in the template take the form %{name}%, and the four names below are the only keys
   * ever placed in _knownTags.
   */
  private final static String OPEN_TAG = "%{";
  private final static String CLOSE_TAG = "}%";
  private final static String GENERATOR_VERSION = "generator.version";
  private final static String APPLET_TITLE = "applet.title";
  private final static String APPLET_DESCRIPTION = "applet.description";
  private final static String APPLET_TAG = "applet.tag";
  /**
   * Cached by getHtmlTemplate once a template file is found; it stays null while none exists, so
   * the lookup repeats on each call.
   */
  private static File _htmlTemplate;
  /**
   * Shared tag-to-value map; makeHtmlFromTemplate overwrites all four entries before each template
   * pass, so values from an earlier call are replaced before the next page is written.
   */
  private static Map/*<String, String>*/ _knownTags = new HashMap();  
  private final static String NL = ASJConstants.NL;

  public static void makeHtml(File applet_dir, String applet_title,
    String applet_desc, String applet_classname, int width, int height,
    Map/*<String, String>*/ applet_params) throws IOException
  {
    File html_file = new File(applet_dir, HTML_NAME);
    // A null template means neither the locale file nor the English fallback exists.
    File templ_file = getHtmlTemplate();

    // If there is no HTML template, generate a basic HTML file and return.
    if (templ_file == null)
    {
      makeBasicHtml(html_file, applet_title, applet_desc, applet_classname,
                   width, height, applet_params);
      return;
    }

    // HTML template was found. Generate an HTML file from the template.
    try
    {
      // An UnsupportedEncodingException here comes from the reader or writer built with the
      // resource charset; only that IOException subclass is caught, so any other I/O failure
      // propagates to the caller.
      makeHtmlFromTemplate(templ_file, html_file, applet_title, applet_desc,
                           applet_classname, width, height, applet_params);
    }
    catch (UnsupportedEncodingException e)
    {
      // If the character encoding used in HTML template is not supported,
      // generate a basic HTML file.
      System.err.println("UnsupportedEncodingException: The HTML template " +
                         "file uses an unsupported character encoding.\n" +
                         "A basic HTML file will be generated instead.");
      makeBasicHtml(html_file, applet_title, applet_desc, applet_classname,
                   width, height, applet_params);
    }
  }

  /**
   * Generates an HTML file containing the applet.
   */
  private static void makeBasicHtml(File html_file, String applet_title,
    String applet_desc, String applet_classname, int width, int height,
    Map/*<String, String>*/ applet_params) throws IOException
  {
    if (html_file == null) {
      throw new IllegalArgumentException(rsc.str("720"));
    }

    // FileWriter uses the platform default charset, unlike the template path, which reads and
    // writes with the charset from rsc.str.
    PrintWriter out = new PrintWriter(new FileWriter(html_file));
    out.println("<HTML>");
    out.println();

    out.println("<HEAD>");
    out.println("  <TITLE>TaldaTec&reg; Simulation</TITLE>");
    out.println("</HEAD>");
    out.println();

    out.println("<BODY BGCOLOR=\"#FFFFFF\"><CENTER>");
    out.println();
    out.println("<H1>" + applet_title + "</H1>");
    out.println();
    out.print("<P><STRONG>" + applet_desc + "</STRONG>"); // No new line!
    out.println();
    out.println("<P>");
    // The applet tag already ends with NL, so println leaves a blank line after it.
    out.println(createAppletTag(applet_classname, width, height, applet_params));
    out.println();
    out.print("<P>This applet was generated using ");
    out.print("<A HREF=\"http://www.vendor.example/\" target=\"new\">");
    out.print("TaldaTec&reg; for Windows</a> Version " + 
              "2.1.0.4" + " with ");
    out.println("<A HREF=\"http://www.vendor.example/products.html\" target=\"new\">Ristretto</A><SUP>TM</SUP>.");
    out.println();
    out.println("</CENTER></BODY>");
    out.println("</HTML>");

    out.close();
  }

  /**
   * Generates an HTML file containing the applet from an HTML template.
   */
  private static void makeHtmlFromTemplate(File templ_file, File html_file,
    String applet_title, String applet_desc, String applet_classname,
    int width, int height, Map/*<String, String>*/ applet_params)
    throws IOException
  {
    if (templ_file == null || html_file == null)
    {
      throw new IllegalArgumentException(rsc.str("721"));
    }

    // The same charset decodes the template and encodes the output, so the page keeps the
    // template's encoding.
    String charset_name = rsc.str("722");

    FileInputStream fis = new FileInputStream(_htmlTemplate);
    InputStreamReader isr = new InputStreamReader(fis, charset_name);
    BufferedReader in = new BufferedReader(isr);

    FileOutputStream fos = new FileOutputStream(html_file);
    OutputStreamWriter osw = new OutputStreamWriter(fos, charset_name);
    PrintWriter out = new PrintWriter(osw);

    // Initialize known tags and their values.
    _knownTags.put(GENERATOR_VERSION, "2.1.0.4");
    _knownTags.put(APPLET_TITLE, applet_title);
    _knownTags.put(APPLET_DESCRIPTION, applet_desc);
    _knownTags.put(APPLET_TAG, createAppletTag(applet_classname,
      width, height, applet_params));

    // Read HTML template.
    String line;
    // Lines are handled one at a time, so a marker split across two lines is not replaced;
    // readLine drops the line ending and println writes the platform one back.
    while((line = in.readLine()) != null)
    {
      // Find tags and replace them with their values.
      out.println(findAndReplaceTags(line));
    }

    in.close();
    out.close();
  }

  /**
   * Looks for resources/templates/index_<language>.html relative to the working directory, for
   * example index_de.html under a German default locale, then falls back to index_en.html; returns
   * null when neither exists.
   */
  private static File getHtmlTemplate()
  {
    if (_htmlTemplate == null)
    {
      Locale locale = Locale.getDefault();
      _htmlTemplate = new File(new StringBuffer("resources/templates/index_")
        .append(locale.getLanguage()).append(".html").toString());

      if (!_htmlTemplate.exists())
      {
        _htmlTemplate = new File("resources/templates/index_en.html");
        if (!_htmlTemplate.exists()) {
          _htmlTemplate = null;
          return null;
        }
      }
    }

    return _htmlTemplate;
  }

   /**
    * Scans left to right for %{ ... }% markers and replaces those whose name is in _knownTags,
    * leaving unknown names, empty markers such as %{}% and anything after an unclosed %{
    * unchanged.
    */
   private static String findAndReplaceTags(String line)
  {
    int open_tag_len = OPEN_TAG.length();
    int close_tag_len = CLOSE_TAG.length();
    int prev_idx = 0;

    StringBuffer buffer = new StringBuffer(line);

    for (int open_tag_idx = line.indexOf(OPEN_TAG);
         open_tag_idx >= 0; open_tag_idx = line.indexOf(OPEN_TAG, prev_idx))
    {
      int tag_name_start = open_tag_idx + open_tag_len;
      int close_tag_idx = line.indexOf(CLOSE_TAG, tag_name_start);
      if (close_tag_idx < 0) {
          break;
      }
      // prev_idx points just past the closing marker, so the next search starts after this tag
      // whether or not it gets replaced.
      prev_idx = close_tag_idx + close_tag_len;

      if (close_tag_idx <= tag_name_start) {
          continue;
      }

      // Extract tag and get its value.
      String tag_name = line.substring(tag_name_start, close_tag_idx);
      String tag_value = (String) _knownTags.get(tag_name);
      if (tag_value == null) {
          continue;
      }
      // line is reset to the edited buffer so later indexOf calls search the same text the buffer
      // holds.
      buffer.replace(open_tag_idx, prev_idx, tag_value);
      line = buffer.toString();
      // Shifts prev_idx by the length change. Example: in a%{x}%b with x mapped to VAL, the marker
      // spans 1 to 6 and prev_idx is 6; the buffer becomes aVALb and prev_idx drops by 2+1+2-3 = 2
      // to 4, just after VAL, so the search resumes there.
      prev_idx -= open_tag_len + tag_name.length() + close_tag_len -
        tag_value.length();
    }

    return buffer.toString();
  }

  /**
   * Builds the APPLET element from the class name and size, adds one PARAM line per map entry,
   * then closes with </APPLET><BR>; each part ends with NL.
   */
  private static String createAppletTag(String applet_classname, int width,
    int height, Map/*<String, String>*/ applet_params)
  {
    StringBuffer tag = new StringBuffer(500);
    tag.append("<APPLET CODEBASE=\"applet\" ");
    tag.append("CODE=\"").append(applet_classname).append("\" ");
    tag.append("ARCHIVE=\"uTaldatec.jar\" ");
    tag.append("WIDTH=\"").append(width).append("\" ");
    tag.append("HEIGHT=\"").append(height);
    tag.append("\" NAME=\"TaldaTec-Simulation\" ALIGN=\"BOTTOM\">");
    tag.append(NL);

    // Append applet parameters to tag
    appendAppletParams(tag, applet_params);

    tag.append("</APPLET><BR>").append(NL);
    return tag.toString();
  }

  /**
   * Appends the applet parameters to the applet tag.
   */
  private static void appendAppletParams(StringBuffer tag,
    Map/*<String, String>*/ params)
  {
    // A null map adds nothing, giving an APPLET element with no PARAM lines.
    if (tag == null || params == null) {
      return;
    }

    // Keys come in the map's own iteration order, which for a HashMap is unspecified, so PARAM
    // order can differ between runs.
    String[] names = (String[]) params.keySet().toArray(new String[0]);
    for (int i = 0; i < names.length; i++)
    {
      String value = (String) params.get(names[i]);
      tag.append("  <PARAM NAME=\"").append(names[i]).append("\" ");
      tag.append("VALUE=\"").append(value).append("\">");
      tag.append(NL);
    }
  }

  /**
   * Private constructor, since every member is static.
   */
  private AppletHtmlMaker()
  {
  }
}
