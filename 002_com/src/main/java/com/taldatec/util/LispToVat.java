package com.taldatec.util;

import java.util.Arrays;
import java.util.StringTokenizer;

/** Class LispToVat is responsible for converting LispWorks conventions
 *  to Vat conventions in a quick and dirty way.  The following are used:
 *  	- dashes are converted into underscores, except in numbers
 *  	  and reserved keywords.
 */
public class LispToVat {

    private static final boolean DEBUG = false;
    /**
     * Exact, case-sensitive match: a dashed token equal to one of these keeps its dashes;
     * "move-out" is still converted.
     */
    private static final String keywords[] = {
                "MOVE-RANDOM-ON",
                "SET-COLOR-TO",
                "PLAY-SOUND",
                "PLAY-NOTE",
                "STOP-NOTE",
                "STOP-ALL-MUSIC",
                "PLOT-ATTRIBUTE",
                "OPEN-URL",
                "LOAD-BACKGROUND",
                "MOVE-OUT",
                "SET-DIRECTION",
                "BALLOON-MESSAGE",
                "I-AM-HERE",
                "SEE-A",
                "NEXT-TO",
                "%-CHANCE",
                "ONCE-EVERY",
                "SOUND-LEVEL",
                "HAS-ATTRIBUTE",
                "WWW-READ",
                "ON-TOP-OF",
                "DIRECTION-TO-TARGET",
                "DO-NOT-SEE",
                "WHILE-RUNNING",
		            "WHEN-CREATING-NEW-AGENT",
		            "OPERATE-ON",
		            "GET-INFO",
		            "BALLOON-HELP"
	      };

    /**
     *
     * @param s: the String.
     * @return the number of opened parentheses minus the number of closed
     * parentheses; 0 if the string is null.
     */
    private static int countUnmatchedParens(String s){
        // E.g. "(a (b)" gives 1 and ")(" gives 0.
        int res = 0;
        if(s!=null){
            for(int i=0; i<s.length(); i++) {
                char c = s.charAt(i);
                if(c=='(')
                    res++;
                else if(c==')')
                    res--;
            }
        }
        return res;
    }

    /**
     * @param lisp: the Lisp source code
     * @return source code with dashes converted to underscores in all tokens
     * that are neither numbers nor reserved keywords.
     */
    private static String toVAT(String lisp){
        StringBuffer vat = new StringBuffer();

        // Only '(', ' ' and ')' split tokens and are copied back. Tabs and newlines stay inside
        // tokens, so "MOVE-OUT\n" misses the keyword check.
        StringTokenizer st = new StringTokenizer(lisp,"( )",true) ;

        while(st.hasMoreTokens()) {
            String tok = st.nextToken();
            if(hasDashes(tok)){
                if(!isVATKeyword(tok)){
                    tok = dashesToUnderscores(tok);
                } else {
                    if(DEBUG) System.out.println("LispToVat: "+tok+ " is a reserved keyword. No underscores allowed.");
                }
            }
            vat.append(tok);
        }

        return vat.toString();
    }

    /**
     * @param str the string to check.
     * @return true if this string is a VAT reserved keyword
     */
    private static boolean isVATKeyword(String str) {
        // Builds a list view per call; comparison is String.equals.
        return Arrays.asList(keywords).contains(str);
    }

    private static boolean hasDashes(String str){
        return str.indexOf("-")>=0;
    }


    /**
     * @param str: the string.
     * @return true if the string is a number
     */
    private static boolean isNumber(String str) {
        // Only ints count: "-3" stays, but "-3.5" becomes "_3.5" and "1-2" becomes "1_2".
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }


    /**
     * @param str: string.
     * @return string with all dashes converted to underscores.
     */
    private static String dashesToUnderscores(String str) {
        // We don't want to capture numbers
        if(isNumber(str)) return str;

        StringBuffer replacedStrBuff = new StringBuffer(str);
        // Each pass replaces the first remaining dash, e.g. "a-b-c" takes two passes to become
        // "a_b_c".
        while(hasDashes(str)){
            int index = str.indexOf("-");
            replacedStrBuff.setCharAt(index, '_');
            str = replacedStrBuff.toString();
        }

        return replacedStrBuff.toString();
    }

}
