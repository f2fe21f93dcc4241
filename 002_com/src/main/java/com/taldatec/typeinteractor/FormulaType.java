/*
 * Text field for a formula, which is a number or an expression that a shared vatFormulaValidator
 * accepts. setData and getData only accept text that passes the validator and fall back to "0". A
 * permanent focus loss with invalid text shows an error dialog and returns focus to the field.
 * getMappedData reads the formula as an Integer, else a Float, else 0.0.
 */
package com.taldatec.typeinteractor;

import com.taldatec.component.DialogHelper;
import com.taldatec.util.rsc;

import dac.vatFormulaValidator;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Java bean that allows a user to enter a formula.
 * <br>
 * A formula can be an integer or real number or expression
 * with references to other attributes.
 *
 */
public class FormulaType extends EditableTextType implements FocusListener
{
    protected final static String DEFAULT_VALUE = "0";
    private final static Dimension DEFAULT_SIZE = new Dimension(210, 20);

    private final static vatFormulaValidator validator = new vatFormulaValidator();

    /////////////////////////////////
    //      interface methods     //
    ////////////////////////////////

    public void setData( String formula ) {
        // Null or empty input becomes "0".
        if ( formula == null || formula.equals("") ) {
            formula = DEFAULT_VALUE;
        }

        try {
            // An invalid formula is not stored, so the field keeps its previous text; validator
            // exceptions are only printed.
            if ( validator.validateFormula(formula) ) {
                super.setData( formula );
            }
        } catch (Exception ex) {
            System.err.println( ex.getMessage() );
        }
    }

    public String getData() {
        String formula = getText();

        try {
            if ( validator.validateFormula(formula) ) {
                return formula;
            }
        } catch (Exception ex) {
            System.err.println( ex.getMessage() );
        }

        // Reached when the text fails validation or the validator throws.
        return DEFAULT_VALUE;
    }

    public Object getMappedData() {
        try {
            // "3" gives Integer 3. "2.5" fails the integer parse and gives Float 2.5. An
            // expression that passes validation but is not a plain number gives Float 0.0.
            return Integer.valueOf( getData() );
        }
        catch (NumberFormatException ex) {
            try {
                return Float.valueOf( getData() );
            }
            catch (NumberFormatException ex2) {
                return new Float( 0.0f );
            }
        }
    }

    /////////////////////////////////
    //         FocusListener       //
    ////////////////////////////////

    public void focusGained(FocusEvent evt) {}

    public void focusLost(FocusEvent evt) {

        // A temporary focus loss, such as switching windows, does not trigger validation.
        if ( evt.isTemporary() ) {
            return;
        }

        String formula = getText();
        try {
            if ( !validator.validateFormula( formula ) ) {
                notifyInvalidFormula("The formula: \"null\" not valid.");
            }
        }
        catch (Exception ex) {
            notifyInvalidFormula( ex.getMessage() );
        }
    }

    private void notifyInvalidFormula(String msg) {
        DialogHelper.showErrorDialog(rsc.str("932"),
                                     rsc.str("933"));
        // Focus returns to the field with all text selected, so the user can correct it at once.
        this.requestFocus();
        this.selectAll();
    }

    /////////////////////
    //   CONSTRUCTORS  //
    ////////////////////

    public FormulaType() {
        this( DEFAULT_VALUE );
    }

    public FormulaType( String formula ) {
        setPreferredSize( DEFAULT_SIZE );
        setMinimumSize( DEFAULT_SIZE );
        setMaximumSize( DEFAULT_SIZE );
        setData( formula );

        this.addFocusListener( this );
    }

}
