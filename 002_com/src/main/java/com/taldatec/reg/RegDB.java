package com.taldatec.reg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import java.util.Base64;

//-----------------------------------------------------------------------------
/**
 * Database for TaldaTec registration information.
 * <P>This single instance class provides easy access to registration related
 * information, including the registration-key.  It stores its values in the
 * file resources/images/.ResIndex.
 */

final class RegDB {

    /** Random table needed for encode/decode. */
    private static final int[] RAND_TABLE = {
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /** Radix used for encode/decode. */
    private static final int RADIX = 16;

    /** File that stores key/value pairs. */
    private static final File _dbFile = 
        new File("resources/images/.ResIndex");

    /** Shared instance of RegDB. */
    private static final RegDB _sharedInstance = new RegDB();

    /** Stores the values. */
    private Properties _values = new Properties();

    //-------------------------------------------------------------------------
    /**
     * Return shared instance of RegDB.
     * @return shared instance of RegDB
     */

    static RegDB getInstance() {
        return _sharedInstance;
    }

    //-------------------------------------------------------------------------
    /**
     * Set a value for a key.
     * @param key the name of the key to set to the given value
     * @param value the value to set for the given key
     */

    void setValue(String key, String value) {
        _values.setProperty(key, value);
    }

    //-------------------------------------------------------------------------
    /**
     * Return a value for key.
     * @param key the name of the key to return the value for
     * @return the value for the given key
     */

    String getValue(String key) {
        return _values.getProperty(key);
    }

    //-------------------------------------------------------------------------
    /**
     * Load the RegDB from file.
     */

    private void load() {

        // A missing file leaves the store empty, so getValue returns null for every key until
        // setValue is called.
        if (!_dbFile.exists()) {
            return;
        }

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(_dbFile));
            String line;

            while ((line = reader.readLine()) != null) {
                // Each line holds one whole "key=value" pair, so it is decoded before it is split
                // on '='.
                StringTokenizer tokenizer = new StringTokenizer(decode(line), "=");

                try {
                    // StringTokenizer skips empty tokens, so a line like "key=" gives one token,
                    // throws NoSuchElementException and is dropped. A value containing '=' keeps
                    // only its first piece.
                    setValue(tokenizer.nextToken(), tokenizer.nextToken());
                }

                catch (Exception ex) {
                }
            }
        }

        catch (IOException ex) {
            System.err.println("Failed to load DB file");
        }

        finally {

            try {

                if (reader != null) {
                    reader.close();
                }
            }

            catch (IOException ignore) {
            }
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Save the values in the RegDB to file.
     */

    void save() {
        PrintWriter writer = null;

        try {
            // FileWriter truncates the file, so each save rewrites every pair rather than
            // appending.
            writer = new PrintWriter(new FileWriter(_dbFile));

            Enumeration keys = _values.keys();
            String key;

            while (keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                // encode ends each result with the line separator, which keeps one pair per line
                // for load. Pairs come out in Properties hash order, not insertion order.
                writer.print(encode(key + "=" + _values.get(key)));
            }
        }

        catch (IOException ex) {
            System.err.println("Failed to save RegDB");
        }

        finally {

            if (writer != null) {
                writer.flush();
                writer.close();
            }
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Encode a string so it cannot be read with a text editor.
     *
     * <P>If the string is ASCII, it uses RAND_TABLE to encode the string,
     *    otherwise it performs a Base64 encoding on the string.
     *
     * @param string the string to be encoded so it cannot be readable with a text editor
     * @return the encoded string
     * @exception IllegalArgumentException if string is null
     */

    private String encode(String string) {

        if (string == null) {
            throw new IllegalArgumentException("string cannot be null");
        }

        // Base64 output is marked with a leading '$'. The per-character form always emits 'a' plus
        // a non-negative number, so it never starts with '$', and decode can tell the two forms
        // apart.
        if (containsNonAscii(string)) {

            try {
                return new StringBuffer("$")
                           .append(Base64.getEncoder().encodeToString(string.getBytes("UTF-8")))
                           .append(newLine()).toString();
            }

            catch (IOException ignore) {}
        }

        int length = string.length();
        StringBuffer buffer = new StringBuffer(length);

        for (int i = 0; i < length; i++) {
            // Each character becomes two letters, its base-16 high and low digits offset from 'a'.
            // For example, code 65 gives 65 / 16 = 4 -> 'e' and 65 % 16 = 1 -> 'b', so "eb".
            int code = string.charAt(i) ^ RAND_TABLE[i % RAND_TABLE.length];

            int code1 = (code / RADIX) + 'a';
            int code2 = (code % RADIX) + 'a';

            buffer.append((char) code1).append((char) code2);
        }

        return buffer.append(newLine()).toString();
    }

    //-------------------------------------------------------------------------
    /**
     * Decodes an encoded string.
     *
     * <P>If the string starts with '$', it is Base64 decoded, otherwise
     *    RAND_TABLE is used to decode the string.
     *
     * @param string the encoded string to be decoded
     * @return the decoded string
     * @exception IllegalArgumentException if string is null
     */

    private String decode(String string) {

        if (string == null) {
            throw new IllegalArgumentException("string cannot be null");
        }

        if (string.startsWith("$")) {

            try {
                // readLine has already stripped the separator. The MIME decoder also tolerates
                // stray non-alphabet characters.
                return new String(Base64.getMimeDecoder().decode(string.substring(1)), "UTF-8");
            }

            catch (IOException ignore) {}
        }

        // Two letters make one character, so an odd trailing letter is ignored.
        int length = string.length() / 2;
        StringBuffer buffer = new StringBuffer(length);

        for (int i = 0; i < length; i++) {
            int code = RADIX * (string.charAt(2 * i) - 'a')
                       + (string.charAt(2 * i + 1) - 'a');

            buffer.append((char) (code ^ RAND_TABLE[i % RAND_TABLE.length]));
        }

        return buffer.toString();
    }

    //-------------------------------------------------------------------------
    /**
     * Return true if the string contains non-ASCII characters.
     *
     * @param string the string to check
     * @return true if the string contains non-ASCII characters
     */

    private boolean containsNonAscii(String string) {
        int length = string.length();

        for (int i = 0; i < length; i++) {
            char charValue = string.charAt(i);

            // char is unsigned, so only the 0x7F upper bound can ever trigger.
            if ((charValue < 0) || (charValue > 0x7F)) {
                return true;
            }
        }

        return false;
    }

    //-------------------------------------------------------------------------
    /**
     * Return the new-line character for the current platform.
     * @return the new-line character for the current platform
     */

    private String newLine() {
        return System.getProperty("line.separator");
    }

    //-------------------------------------------------------------------------
    /**
     * List the contents of the RegDB on the given PrintStream.
     * @param printStream PrintStream to list the contents to
     */

    void list(PrintStream printStream) {
        _values.list(printStream);
    }

    //-------------------------------------------------------------------------
    /**
     * Create a new RegDB, and load stored values.
     */
    private RegDB() {
        super();
        // Loading in the private constructor means the file is read once, when the shared instance
        // is created at class initialization.
        load();
    }
}


// End-of-File
