package com.taldatec.util;

import com.taldatec.command.InvalidVATException;
import com.taldatec.command.VATTokenizer;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Converts a VAT behavior file, a nested parenthesized list, into a behavior XML file. Each level
 * builds its own VATTokenizer over one token of the level above, so a token can be a whole
 * parenthesized sub-list.
 */
public class VatToXml {
    
	private static final boolean DEBUG = false;
	/**
	 * Delimiters are returned as tokens (third StringTokenizer argument true), so mapToJavaName
	 * can copy them back unchanged and track quotes.
	 */
	private static final String TOKEN_DELIMITERS = "( )\"";
	/**
	 * Tokens in this list are left unrenamed by mapToJavaName; matching is exact and
	 * case-sensitive.
	 */
	private static final String[] _vatKeywords = {
		"SEE",
		"SEE-A",
		"NEXT-TO",
		"EMPTY",
		"KEY",
		"%-CHANCE",
		"ONCE-EVERY",
		"SOUND-LEVEL",
		"HEAR",
		"TEST",
		"HAS-ATTRIBUTE",
		"WWW-READ",
		"ON-TOP-OF",
		"DIRECTION",
		"MOVE",
		"MOVE-RANDOM-ON",
		"CHANGE",
		"NEW",
		"ERASE",
		"SET-COLOR-TO",
		"MESSAGE",
		"BROADCAST",
		"WAIT",
		"PLAY-SOUND",
		"SOUND",
		"SAY",
		"PLAY-NOTE",
		"STOP-NOTE",
		"STOP-ALL-MUSIC",
		"SET",
		"MAP",
		"PLOT-ATTRIBUTE",
		"OPEN-URL",
		"LOAD-BACKGROUND",
		"SET-DIRECTION",
		"BALLOON-MESSAGE",
		"WHILE-RUNNING",
		"ON",
		"WHEN-CREATING-NEW-AGENT",
		"TOOL",
		"MOUSE",
		"BALLOON-HELP",
		"OPERATE-ON",
		"ERASE",
		"POINT",
		"WHACK",
		"DRAW",
		"GET-INFO",
		"<NO-MODIFIER>",
		"CONTROL",
		"OPTION",
		"COMMAND",
		"SHIFT-CONTROL",
		"SHIFT-OPTION",
		"SHIFT-COMMAND",
		"DOUBLE",
		"I-AM-HERE",
		"DO-NOT-SEE",
		"DIRECTION-TO-TARGET",
		"MOVE-OUT"		
	};

	/**
	 * Converts a VAT script file to XML, rewriting the file in place.
	 */ 
	public static void convertToXml(File file) {
	
		// Any IOException stops the conversion and is only printed; by then the .BAK copy may
		// already exist.
		try {
			
			// read the vat file to be converted
			String vatText = FileIO.readAsString( file, 1 );
		
			// save a backup, suffix the old version with .BAK			
			String path = file.getPath();
			// The backup keeps the original name and content, since the file is then rewritten and
			// possibly renamed.
			FileIO.copy( path, path+".BAK" );

			/* 
				the following code renames the file to follow the Java naming
				rules, keeping its extension
			*/
			String fileNameNoExt = ASJUtils.stripFileExt( file.getName() );
			String oldFileExt = ASJUtils.getDotFileExt( path );
			String newFileExt = oldFileExt;	
			String newFileNameNoExt = mapToJavaName(fileNameNoExt);		
			String newPath =  file.getParent() + File.separatorChar + 
							 newFileNameNoExt +
							 newFileExt;
			// The XML is written to newPath whatever renameTo returns.
			if (!newPath.equals(path)) {				
				File newFile = new File(newPath); 
				file.renameTo( newFile );	
				file = newFile;		
			}
			
			System.err.println("Generating " + file.getPath());
			// convert vat -> xml
			StringBuffer xmlBuffer = new StringBuffer( vatText.length() );
			
			xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			xmlBuffer.append("\n");
			// convert behavior to xml
			convertBehavior( vatText, xmlBuffer);
			
			// save out the xml file			
			FileIO.writeAsString( xmlBuffer.toString(), file );
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}	
	}
	
	/**
	 * convertBehavior
	 * 
	 *    example vat:
	 *       ("Logo-Flower" 
	 *		    ( ...methodList )
	 *		 )
	 * 
	 * to xml:
	 *		<behavior name="..." version="2.0" application="asj-2.1.0.4" x=... y=... width=... height=...>
	 *		  ... methodlist
	 *      </behavior>
	 */
	private static void convertBehavior(String vatText, StringBuffer buf) {
		VATTokenizer tk = null;
		try { tk = new VATTokenizer( vatText );	} 
		catch (InvalidVATException e) { e.printStackTrace(); }
		
		String behaviorName = null;
		// VAT input carries no window geometry or version, so every converted behavior gets these
		// same fixed values.
		int x = 250;
		int y = 104;
		int width = 547;
		int height = 318;
		String application = "asj-2.1.0.4";
		String appVersion = "2.0";
		
		// behavior name
		behaviorName = mapToJavaName(tk.nextToken());
		
		// behavior		
		buf.append("<behavior ");		
		buf.append("name=").append("\"").append(behaviorName).append("\" ");
		
		buf.append("version=").append("\"").append( appVersion ).append("\" ");
		buf.append("application=").append("\"").append( application ).append("\" ");
		buf.append("x=").append("\"").append( x ).append("\" ");
		buf.append("y=").append("\"").append( y ).append("\" ");
		buf.append("width=").append("\"").append( width ).append("\" ");
		buf.append("height=").append("\"").append( height ).append("\"");		
		buf.append(">\n");
		
		// behavior method list
		convertMethodList( tk.nextToken(), buf );
		
		// behavior closing tag
		buf.append("</behavior>\n");
	}
	
	private static void convertMethodList(String methodList, StringBuffer buf) {
		VATTokenizer tk = null;
		try { tk = new VATTokenizer( methodList ); }
		catch (InvalidVATException e) { e.printStackTrace();	}
		
		while(tk.hasMoreTokens()) {
			String method = tk.nextToken();
			convertMethod( method, buf);			
		}
	}
	
	/**
	 * 
	 example vat method
	 * 

	 		("<trigger>"
	 			( &lt;rulelist> ) 
	 			T 
	 			"This is a comment"
	 		)
	 		
	 * to xml method
	 
	 			<method trigger="&lt;trigger&gt;"
	 					dispatch="firsttopdown"
	 					twistdown="true"
	 					comment="This is a comment">
	 	  		    <rule>
	 	  		     ...
	 	  		    </method>
	 */	
	private static void convertMethod(String method, StringBuffer buf ) {
		
		VATTokenizer tk = null;
		try { tk = new VATTokenizer( method ); }
		catch (InvalidVATException e) { e.printStackTrace();	}
		
		// get trigger
		String trigger = mapToXML(mapToJavaName(tk.nextToken()));
		
		// get rulelist
		String rulelist = tk.nextToken();		
		
		// is method recursive? use default value false if not present.
		String twistdown = "false";
		
		// is recursive present?
		if (tk.hasMoreTokens()) {
			twistdown = tk.nextToken();
		}
		
		// get method comments. Use default comments if not present
		String comments = "Put text here to explain what this method does";
		if (tk.hasMoreTokens()) {
			comments =  mapToXML(tk.nextToken());
		}
		
		// method opening tag
		buf.append("  <method");		
		buf.append(" trigger=").append("\"").append(trigger).append("\"\n");				
		buf.append("          dispatch=").append("\"").append("firsttopdown").append("\"\n");
		buf.append("          twistdown=").append("\"");

		// Only the exact token "T" means true; "t", "NIL" or anything else gives false.
		boolean twistdown_boolean = twistdown.equals("T")?true:false;
		if (twistdown_boolean) {
			buf.append("true");
		} else {
			buf.append("false");
		}
		
		buf.append("\"\n          comment=");
		// Length is measured after escaping; this only changes the layout of the output.
		if( comments.length() > 60) { // long comments start on a new line
			buf.append("\n");
		}		
		buf.append("\"").append(comments).append("\"");
		buf.append(">\n");
				
		convertRuleList(rulelist,buf);
		
		buf.append("  </method>\n");		
	}
	
	private static void convertRuleList(String ruleList, StringBuffer buf) {
		
		VATTokenizer tk = null;
		try { tk = new VATTokenizer(ruleList); }
		catch (InvalidVATException e) { e.printStackTrace(); }

		while ( tk.hasMoreTokens() ) {
			String rule = tk.nextToken();
			convertRule(rule, buf);			
		}		
	}
	
	private static void convertRule(String rule, StringBuffer buf) {
		VATTokenizer tk = null;
		try { tk = new VATTokenizer( rule ); }
		catch (InvalidVATException e) { e.printStackTrace();	}
		
		// get if part
		String ifPart = tk.nextToken();
		
		// get then part
		String thenPart = tk.nextToken();		
		
		// A NIL if or then part emits no <if> or <then>, so a rule can be an empty <rule> element.
		buf.append("    <rule>\n");
		convertConditionList(ifPart, buf);
		convertActionList(thenPart , buf);
		buf.append("    </rule>\n");
	}
	
	private static void convertConditionList(String ifList, StringBuffer buf) {
		
		// "NIL" in any case stands for an empty list.
		if ( ifList.equalsIgnoreCase("NIL")) {
			return;
		}
		
		VATTokenizer tk = null;		
		try { tk = new VATTokenizer( ifList ); }
		catch (InvalidVATException e) { e.printStackTrace(); }
		
		buf.append("      <if>\n");

		while( tk.hasMoreTokens() ) { 
			String cond = tk.nextToken();	
			convertCondition(cond, buf);			
		}
		buf.append("      </if>\n");
	}
	
	private static void convertActionList( String thenList, StringBuffer buf ) {
		
		if ( thenList.equalsIgnoreCase("NIL")) {
			return;
		}
		
		VATTokenizer tk = null;
		try { tk = new VATTokenizer( thenList ); } 
		catch (InvalidVATException e) { e.printStackTrace(); }
		
		buf.append("      <then>\n");
		
		while( tk.hasMoreTokens() ) { 
			String action = tk.nextToken();	
			convertAction(action, buf);			
		}
		buf.append("      </then>\n");		
	}
	
	private static void convertCondition(String cond, StringBuffer buf) {
		// A condition stays one escaped command string; it is not broken into XML structure.
		String command = mapToXML( mapToJavaName(cond) );
		buf.append("        <condition command=\"").append(command).append("\"/>\n");
	}
	
	private static void convertAction(String action, StringBuffer buf) {
		String command = mapToXML( mapToJavaName(action) );
		buf.append("        <action command=\"").append(command).append("\"/>\n");
	}
	
	
	/**
	* map vat identifiers into Java identifiers.
	 */
	private static String mapToJavaName( String x ) {
		// Text inside double quotes, numbers, delimiters and VAT keywords are copied unchanged;
		// every other word goes through ASJUtils.mapToJavaIdentifier.
		StringTokenizer st = new StringTokenizer( x, TOKEN_DELIMITERS, true );
		StringBuffer sb = new StringBuffer( x.length() );
		
		boolean insideQuotes = false;
		while( st.hasMoreTokens() ) {
			String y = st.nextToken();
			if (y.equals("\"")) {
				// A quote token toggles the state and is itself copied unchanged, since it counts
				// as a delimiter below.
				insideQuotes = (insideQuotes)?false:true;
			}
			if ( !insideQuotes && !isTokenDelimiters( y ) &&
					!isNumber( y ) && !isVATKeyword( y ) ) {
				y = ASJUtils.mapToJavaIdentifier(y);
			}
			sb.append(y);					
		}
		return sb.toString();						
	}

	/**
	* Escapes characters that are not allowed in XML text, such as the < character,
	* and marks newlines with a character reference.
	* Before XML files are saved, the input string must be filtered by this method.
	 */
	public static String mapToXML(String str) {
		char[] iaValue = str.toCharArray();
		StringBuffer sbTmp = new StringBuffer(iaValue.length);
		for (int i = 0; i < iaValue.length; i++) {
			// Each character is handled once and the output is not rescanned, so '&' is never
			// escaped twice; e.g. "a<b & c" gives "a&lt;b &amp; c".
			if (iaValue[i] == '<') {
				sbTmp.append("&lt;");
			} else if (iaValue[i] == '>') {
				sbTmp.append("&gt;");
			} else if (iaValue[i] == '&') {
				sbTmp.append("&amp;");
			} else if (iaValue[i] == '\n') {
				// Writing &#10; keeps the line break inside an attribute value, where XML parsers
				// would turn a literal newline into a space. The raw newline is only for
				// readability.
				sbTmp.append("&#10;\n");
			} else if (iaValue[i] == '"') {
				sbTmp.append("&quot;");
			} else {
				sbTmp.append(iaValue[i]);
			}
		}
		return sbTmp.toString();
	}
	
	private static boolean isTokenDelimiters( String x ) {						
		for (int i=0, n = TOKEN_DELIMITERS.length(); i<n; ++i) {
			// Each delimiter character is compared as a one-character string.
			if (TOKEN_DELIMITERS.substring(i,i+1).equals(x)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isVATKeyword( String x ) {
		return Arrays.asList(_vatKeywords).contains(x);
	}
	
	private static boolean isNumber( String x ) {
		try {
			// Anything Double.parseDouble accepts counts, e.g. "1e3", "NaN", "Infinity" or text
			// with leading or trailing whitespace, so such tokens escape renaming.
			Double.parseDouble(x);
			return true;
		} catch ( NumberFormatException ex ) {
			return false;
		}
		
	}
}
