package com.taldatec.command;

import com.taldatec.util.ASJUtils;

import jLisp.LispCell;
import jLisp.LispParser;

import java.util.NoSuchElementException;

/**
 * LISP based tokenizer for VAT commands.
 */
public class VATTokenizer {
         
    private LispCell _vatTokens;
	
    /*
     * @param vatCommand The vat command to be tokenized.
     * @exception InvalidVATException if the given string is invalid command, ie doesn't look
     *				like a list.
     */
    public VATTokenizer (String vatCommand) throws InvalidVATException {
        // Any parser exception becomes InvalidVATException carrying the input text. The original
        // cause is not kept.
        try {
            _vatTokens = new LispParser(vatCommand).parseExpression();
        }
        catch (Exception e) {
            throw new InvalidVATException("Invalid VAT expression: " + vatCommand);
        }
        
        // Only a non-empty list is accepted. A lone atom or an empty result is rejected.
        if (_vatTokens == null || !_vatTokens.isPair()) {
            throw new InvalidVATException( "Invalid VAT expression: " + vatCommand );
        }
    }	

    /**
     * @return Whether there are tokens left.
     */
    public boolean hasMoreTokens() {
        // Tokens are exhausted when the remaining list is the empty list.
        return !(_vatTokens == null || _vatTokens.isNull()); 
    }

    /**
     * @return The next VAT token without removing it from the tokenizer.
     * @exception NoSuchElementException if there are no more tokens.
     */
    public String peekNextToken() {
        if (hasMoreTokens()) 
            return ASJUtils.trimQuotes(_vatTokens.getHead().toString());
        else throw new java.util.NoSuchElementException("No more VAT token");
    }

    /**
     * @return The next VAT token, removing it from the tokenizer.
     * @exception NoSuchElementException if there are no more tokens.
     */
    public String nextToken () {
        if (hasMoreTokens()) {
            String token = ASJUtils.trimQuotes(_vatTokens.getHead().toString());
            // Advancing replaces the list with its tail, so the tokenizer can be read only once.
            _vatTokens = _vatTokens.getTail();
            return token;
        }
        else
            throw new java.util.NoSuchElementException("No more VAT token");
    }
}
