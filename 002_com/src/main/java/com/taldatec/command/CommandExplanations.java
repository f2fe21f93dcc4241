/*
 * Turns one command's current argument values into English sentence fragments, returned as a
 * String array. Each public explanation method first asks getArgumentCount for the command's
 * argument count, which it reads from the default UICommandTable, and rejects a null or shorter
 * array. It then casts elements at fixed positions to the expected TypeInteractor subclass, reads
 * their data, and fills the result slots. Shared private helpers do the wording: directions,
 * comparators, formulas, MIDI notes and key codes. The class holds no state, and every member is
 * static.
 */
package com.taldatec.command;

import com.taldatec.typeinteractor.AttributeType;
import com.taldatec.typeinteractor.BooleanType;
import com.taldatec.typeinteractor.ClassNameType;
import com.taldatec.typeinteractor.ColorType;
import com.taldatec.typeinteractor.ComparatorType;
import com.taldatec.typeinteractor.DirectionType;
import com.taldatec.typeinteractor.FormulaType;
import com.taldatec.typeinteractor.KeyCodeType;
import com.taldatec.typeinteractor.MethodNameType;
import com.taldatec.typeinteractor.MouseClickType;
import com.taldatec.typeinteractor.SoundType;
import com.taldatec.typeinteractor.StringType;
import com.taldatec.typeinteractor.TypeInteractor;

import java.awt.event.KeyEvent;

/**
 * Builds plain-language explanations of AgentTalk commands. Each
 * explanation method returns the sentence fragments that describe a
 * command, based on the data of its argument type interactors.
 *
 * @see com.taldatec.command.UICommandDefinition
 * @see com.taldatec.typeinteractor.TypeInteractor
 * @see com.taldatec.command.UICommandTable
 */

public final class CommandExplanations {
    
    /**
     * Describes the SEE condition. Element 0 of the array is never read; the direction comes from
     * element 1. The length check uses the table count, and a wrong interactor type at element 1
     * fails the cast with ClassCastException.
     */
    public static String[] see_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("SEE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        // The array is sized from the table count, not from the number of slots filled below. Any
        // slot not assigned here stays null, and each call for a given command returns an array of
        // the same length.
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = 
            ((DirectionType)explanationValues[argIndex++]).getData();
        if (direction.equals("(0 0)")) {
            result[0] = "";
            result[1] = "I ";
            result[2] = "look like this";
        } else {
            result[0] = "I see ";
            result[1] = directionText(direction);
            result[2] = " an agent that looks like this";
        }
        return result;
    }

    /**
     * Describes SEE-A. The direction is read from element 1 and a class name from element 2, in
     * that order, because argIndex is post-incremented after each read.
     */
    public static String[] see_a_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("SEE-A");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = 
            ((DirectionType)explanationValues[argIndex++]).getData();
        final String className = 
            ((ClassNameType)explanationValues[argIndex++]).getData();
        if (direction.equals("(0 0)")) {
            result[0] = "";
            result[1] = "I am ";
            // indefiniteArticle turns hyphens into spaces and picks the article, so "ant-eater"
            // becomes "an ant eater". It throws if the class name is null or empty.
            result[2] = indefiniteArticle(className);
        } else {
            result[0] = "I see ";
            result[1] = directionText(direction);
            result[2] = " " + indefiniteArticle(className);
        }
        return result;
    }

    /**
     * Describes NEXT-TO, with a comparator from element 1 and a count formula from element 2.
     * Whether the count is plain numeric text controls both the count wording and the choice
     * between singular and plural.
     */
    public static String[] next_to_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("NEXT-TO");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String comparator = 
            ((ComparatorType)explanationValues[argIndex++]).getData();
        final String formula = 
            ((FormulaType)explanationValues[argIndex++]).getData();
        // parsedValue stays -1 when the formula does not parse as a number, and -1 always selects
        // the plural " agents ".
        int parsedValue = -1;
        boolean wasValidNumber = false;
        try {
            // The cast truncates toward zero. "1.9" gives 1 and reads " agent ", while "2", "0"
            // and "0.5" read " agents ".
            parsedValue = (int)Double.parseDouble(formula);
            wasValidNumber = true;
        } catch (NumberFormatException e) {
            wasValidNumber = false;
        }
        result[0] = "I am next to ";
        // comparatorText throws IllegalArgumentException for any symbol other than >, >=, <, <=, =
        // and !=, so a bad comparator aborts the whole explanation.
        result[1] = comparatorText(comparator);
        if (wasValidNumber) {
            result[2] = " " + formula;
        } else {
            // A non-numeric count such as "neighbors" goes through formulaDescription, which
            // produces my attribute "neighbors" inside the sentence.
            result[2] = " the number of agents indicated by the value of " + formulaDescription(formula);
        }
        if (parsedValue == 1) {
            result[3] = " agent ";
        } else {
            result[3] = " agents ";
        }
        // Appended after the singular or plural choice, so both forms end with the same tail.
        result[3] = result[3] + "that look like this";
        return result;
    }

    /**
     * Describes EMPTY from the direction at element 1. For "(1 0)" the fragments read "the spot
     * below me is empty"; the agent's own cell reads as having been erased instead.
     */
    public static String[] empty_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("EMPTY");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = 
            ((DirectionType)explanationValues[argIndex++]).getData();
        if (direction.equals("(0 0)")) {
            result[0] = "";
            result[1] = "I have been erased";
        } else {
            result[0] = "the spot ";
            result[1] = directionText(direction) + " is empty";
        }
        return result;
    }

    /**
     * Describes KEY. The stored code is converted to speakable text before isSpecialKey runs, so
     * that test sees text such as "down arrow" or a quoted key name, not the raw number.
     */
    public static String[] key_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("KEY");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String keyCode = speakableKeyCode(((KeyCodeType)explanationValues[argIndex++]).getData());
        if (isSpecialKey(keyCode)) {
            result[0] = "";
            result[1] = "this special key is currently being pressed";
        } else {
            result[0] = "the ";
            // For key data "125" the fragments read "the down arrow key is currently being
            // pressed".
            result[1] = keyCode + " key is currently being pressed";
        }
        return result;
    }

    /**
     * Describes %-CHANCE from the formula at element 1. A numeric formula is shown as typed
     * followed by "percent chance"; 0 and 100 get an extra clause.
     */
    public static String[] percent_chance_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("%-CHANCE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String formula = 
            ((FormulaType)explanationValues[argIndex++]).getData();
        int parsedValue = -1;
        boolean wasValidNumber = false;
        try {
            // The value is truncated before the comparisons. "0.5" counts as 0 and gets the Never
            // clause, and "100.9" counts as 100 and gets the Always clause, while the text still
            // shows the formula exactly as typed.
            parsedValue = (int)Double.parseDouble(formula);
            wasValidNumber = true;
        } catch (NumberFormatException e) {
            wasValidNumber = false;
        }
        result[0] = "with a ";
        if (wasValidNumber) {
            String extraMessage = "";
            if (parsedValue == 0)
                extraMessage = ", in other words it is Never true";
            else if (parsedValue == 100)
                extraMessage = ", in other words it is Always true";
            result[1] = formula + " percent chance" + extraMessage;
        } else {
            // Any formula that is not plain numeric text is described through formulaDescription,
            // for example the simulation property "rain" for "@rain".
            result[1] = "percent chance based on the value of " + formulaDescription(formula);
        }
        return result;
    }    

    /**
     * Describes ONCE-EVERY. This uses isNumber, which trims and accepts anything
     * Double.parseDouble accepts, so "2.5" or "1e1" is shown verbatim before " seconds".
     */
    public static String[] once_every_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("ONCE-EVERY");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String formula = 
            ((FormulaType)explanationValues[argIndex++]).getData();
        result[0] = "I have not checked this condition in ";
        if (isNumber(formula))
            result[1] = formula + " seconds";
        else
            result[1] = "the number of seconds based on the value of " + formulaDescription(formula);
        return result;
    }    

    /**
     * Describes SOUND-LEVEL from a comparator at element 1 and a formula at element 2. The 0 to
     * 255 scale is fixed text and the value is not checked against that range.
     */
    public static String[] sound_level_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("SOUND-LEVEL");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String comparator = 
            ((ComparatorType)explanationValues[argIndex++]).getData();
        final String formula = 
            ((FormulaType)explanationValues[argIndex++]).getData();
        result[0] = "the microphone volume is ";
        result[1] = comparatorText(comparator);
        // With ">" and "100" the fragments read "the microphone volume is more than 100 on a scale
        // of 0 to 255".
        if (isNumber(formula)) {
            result[2] = " " + formula + " on a scale of 0 to 255";
        } else {
            result[2] = " " +
                "the value of " + formulaDescription(formula) +
                " on a scale of 0 to 255";
        }
        return result;
    }    

    /**
     * Describes HEAR from the string at element 1. quote wraps the message as it is: inner quotes
     * are not escaped, and a null message appears as "null".
     */
    public static String[] hear_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("HEAR");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String message = 
            ((StringType)explanationValues[argIndex++]).getData();
        result[0] = "I hear another agent say ";
        result[1] = quote(message);
        return result;
    }    

    /**
     * Describes TEST from a left formula at element 1, a comparator at element 2 and a right
     * formula at element 3. Slot 0 is always empty text.
     */
    public static String[] test_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("TEST");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String lhsFormula = 
            ((FormulaType)explanationValues[argIndex++]).getData();
        final String comparator = 
            ((ComparatorType)explanationValues[argIndex++]).getData();
        final String rhsFormula = 
            ((FormulaType)explanationValues[argIndex++]).getData();
        result[0] = "";
        // The left side takes one of four forms. A number such as "3" gives "3 is ". An attribute
        // name such as "health" gives my attribute "health" is. A sim property gets "the " in
        // front, and any other formula gives "the value of this formula is ".
        if (isNumber(lhsFormula)) {
            result[1] = lhsFormula + " is ";
        } else {
            // A blank left formula is not numeric, so formulaDescription is called and throws when
            // isSimProperty reads the first character.
            String lhsDescription = formulaDescription(lhsFormula);
            if (isVariable(lhsFormula)) {
                if (isSimProperty(lhsFormula)) {
                    result[1] = "the " + lhsDescription + " is ";
                } else {
                    result[1] = lhsDescription + " is ";
                }
            } else {
                result[1] = "the value of " + lhsDescription + " is ";
            }
        }
        result[2] = comparatorText(comparator);
        if (isNumber(rhsFormula)) {
            // A numeric right side is shown as typed after a space. Anything else is prefixed with
            // "the value of" and described through formulaDescription.
            result[3] =  " " + rhsFormula;
        } else {
            result[3] = " the value of " + formulaDescription(rhsFormula);
        }

        return result;
    }

    /**
     * Describes HAS-ATTRIBUTE. The attribute name from element 2 is inserted as it is, without
     * quotes and without formulaDescription.
     */
    public static String[] has_attribute_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("HAS-ATTRIBUTE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = 
            ((DirectionType)explanationValues[argIndex++]).getData();
        String attributeName = ((AttributeType)explanationValues[argIndex++]).getData();
        if (direction.equals("(0 0)")) {
            result[0] = "";
            result[1] = "I have an attribute named ";
            result[2] = attributeName;
        } else {
            result[0] = "the agent ";
            // For "(0 1)" and "size" the fragments read "the agent to my right has an attribute
            // named size".
            result[1] = directionText(direction) + " has an attribute named ";
            result[2] = attributeName;
        }
        return result;
    }    
    

    /**
     * Describes WWW-READ. Only element 3 is read, as the variable name; elements 1 and 2 are
     * skipped, and the found text and the page appear only as "this string" and "this Web page".
     */
    public static String[] www_read_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("WWW-READ");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 3;
        final String varName = 
            ((AttributeType)explanationValues[argIndex++]).getData();
        result[0] = "I found ";
        result[1] = "this string";
        result[2] = " and read its value into the variable " + quote(varName);
        // Slot 3 is written unconditionally, so the table count for WWW-READ must be at least 3.
        // Otherwise this assignment throws ArrayIndexOutOfBoundsException.
        result[3] = "when reading from this Web page";

        return result;
    }

    /**
     * Describes ON-TOP-OF. The class name comes from element 1, element 2 is skipped without being
     * read, and the output direction comes from element 3.
     */
    public static String[] on_top_of_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("ON-TOP-OF");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String className = 
            ((ClassNameType)explanationValues[argIndex++]).getData();
        argIndex++;
        final String direction = 
            ((DirectionType)explanationValues[argIndex++]).getData();
        result[0] = "I am above ";
        // The class goes through indefiniteArticle, so "wire" reads "a wire agent " and
        // "output-pin" reads "an output pin agent ".
        result[1] = indefiniteArticle(className) + " agent ";
        // e.g. "an east" + "bound output" reads as "an eastbound output"
        result[2] = "that has " + indefiniteArticle(cardinalDirection(direction)) + "bound output";
        return result;
    }

    /**
     * Describes DIRECTION. cardinalDirection gives compass names and throws
     * IllegalArgumentException on an unrecognised value, unlike directionText, which returns empty
     * text.
     */
    public static String[] direction_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("DIRECTION");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = ((DirectionType)explanationValues[argIndex++]).getData();
        result[0] = "I am heading ";
        result[1] = cardinalDirection(direction);
        return result;
    }    

    public static String[] move_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("MOVE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = ((DirectionType)explanationValues[argIndex++]).getData();
        result[0] = "I move ";
        result[1] = moveDirectionText(direction);
        return result;
    }    
    
    /**
     * Reads no elements. Only the length check touches the array, so it must still hold at least
     * the table count.
     */
    public static String[] move_random_on_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("MOVE-RANDOM-ON");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        result[0] = "I move randomly on to any adjacent ";
        result[1] = "agent that looks like this";
        return result;
    }

    public static String[] change_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("CHANGE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = ((DirectionType)explanationValues[argIndex++]).getData();
        result[0] = "I change ";
        if (direction.equals("(0 0)")) {
            result[1] = "myself";
        } else {
            result[1] = "the agent " + directionText(direction);
        }
        result[2] = " to look like this";
        return result;
    }    

    /**
     * Describes NEW. For "(1 1)" the fragments read "Create a new agent below me, and to the right
     * that looks like this".
     */
    public static String[] new_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("NEW");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = ((DirectionType)explanationValues[argIndex++]).getData();
        result[0] = "Create a new agent ";
        if (direction.equals("(0 0)")) {
            result[1] = "on top of me ";
        } else {
            result[1] = directionText(direction);
        }
        result[2] = " that looks like this";
        return result;
    }

    /**
     * Describes ERASE. The own cell changes the verb as well as the object, giving "Remove me from
     * the worksheet" instead of "Erase the agent ...".
     */
    public static String[] erase_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("ERASE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = ((DirectionType)explanationValues[argIndex++]).getData();
        if (direction.equals("(0 0)")) {
            result[0] = "Remove ";
            result[1] = "me from the worksheet";
        } else { 
            result[0] = "Erase ";
            result[1] = "the agent " + directionText(direction);
        }
        return result;
    }
    
    /**
     * Describes SET-COLOR-TO from element 1, compared with equals against ColorType.WHITE and then
     * ColorType.BLACK. Any other color is described only as "this color".
     */
    public static String[] set_color_to_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("SET-COLOR-TO");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String colorType = ((ColorType)explanationValues[argIndex++]).getData();
        if (colorType.equals(ColorType.WHITE)) {
            result[0] = "Make me appear ";
            result[1] = "white";
        } else if (colorType.equals(ColorType.BLACK)) {
            // The BLACK value is worded as a return to the agent's original color, not as black.
            result[0] = "Change me ";
            result[1] = "back to my original color";
        } else { 
            result[0] = "Change my color to ";
            result[1] = "this color";
        }
        return result;
    }    

    /**
     * Describes MESSAGE. The target is "me" for "(0 0)" or the agent in the given direction, and
     * the method name from element 2 is quoted.
     */
    public static String[] message_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("MESSAGE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = ((DirectionType)explanationValues[argIndex++]).getData();
        String message = ((MethodNameType)explanationValues[argIndex++]).getData();
        result[0] = "Make ";
        if (direction.equals("(0 0)")) {
            result[1] = "me";
        } else {
            result[1] = "the agent " + directionText(direction);
        }
        result[2] = " run the " + quote(message) + " method ";
        return result;
    }    

    /**
     * Describes BROADCAST from a class name at element 1 and a method name at element 2.
     */
    public static String[] broadcast_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("BROADCAST");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String className = 
            ((ClassNameType)explanationValues[argIndex++]).getData();
        String message = ((MethodNameType)explanationValues[argIndex++]).getData();
        result[0] = "Tell ";
        // The match ignores case, and a class equal to this literal makes the text address every
        // agent. Other names have hyphens turned into spaces, so "red-car" gives "all the red car
        // agents in the worksheet ".
        if (className.equalsIgnoreCase("visual_agentalk_agent"))
            result[1] = "every agent in the worksheet ";
        else
            result[1] = "all the " + speakableString(className) + " agents in the worksheet ";
        result[2] = "to run the " + quote(message) + " method ";
        return result;
    }    

    /**
     * Describes WAIT. Numeric seconds are shown as typed; a formula is described through
     * formulaDescription.
     */
    public static String[] wait_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("WAIT");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        String seconds = ((FormulaType)explanationValues[argIndex++]).getData();
        result[0] = "Pause the simulation for ";
        if (isNumber(seconds)) {
            result[1] = seconds + " seconds";
        } else {
            result[1] = "the number of seconds indicated by the value of " + formulaDescription(seconds);
        }

        return result;
    }    

    /**
     * Describes PLAY-SOUND. The sound name from element 1 is quoted as it is.
     */
    public static String[] play_sound_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("PLAY-SOUND");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        String name = ((SoundType)explanationValues[argIndex++]).getData();
        result[0] = "Play the sound named ";
        result[1] = quote(name);
        return result;
    }    

    /**
     * Describes SOUND from four elements: the sound at 1, the note formula at 2, the volume
     * formula at 3 and the boolean at 4. This needs a table count of at least 4 so that slot 4
     * exists.
     */
    public static String[] sound_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("SOUND");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        String fileName = ((SoundType)explanationValues[argIndex++]).getData();
        String midiNote = ((FormulaType)explanationValues[argIndex++]).getData();
        String volume = ((FormulaType)explanationValues[argIndex++]).getData();
        String allowOtherSounds = ((BooleanType)explanationValues[argIndex++]).getData();

        result[0] = "Play the sound named ";
        result[1] = quote(fileName);

        // A numeric note is named by midiNoteText. A note formula is inserted raw here, not
        // through formulaDescription.
        if (isNumber(midiNote)) {
            result[2] = " with the musical note " + midiNoteText(midiNote);
        } else {
            result[2] = " with the midi note value from the formula " + midiNote;
        }
        // Volume is always inserted raw, whether it is a number or a formula.
        result[3] = " and volume " + volume;
        // Only the exact value "T" allows overlapping sounds. Any other value, including "t",
        // selects waiting for the sound to finish.
        if (allowOtherSounds.equals("T"))
            result[4] = ", other sounds can play at the same time";
        else
            result[4] = ", wait for this sound to finish playing";
        return result;
    }    

    /**
     * Reads no elements, but the length check still requires the table's count.
     */
    public static String[] record_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("RECORD");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "Record a sound from the microphone";
        return result;
    }    

    public static String[] say_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("SAY");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        String message = ((StringType)explanationValues[argIndex++]).getData();
        result[0] = "Make this agent say ";
        result[1] = quote(message);
        return result;
    }    

    /**
     * Describes PLAY-NOTE. Element 1 is skipped, and the note and volume formulas are read from
     * elements 2 and 3.
     */
    public static String[] play_note_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("PLAY-NOTE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 2; // skip instrument
        String midiNote = ((FormulaType)explanationValues[argIndex++]).getData();
        String volume = ((FormulaType)explanationValues[argIndex++]).getData();
        
        
        result[0] = "Start playing a note ";
        result[1] = "using this musical instrument ";

        // isNumber accepts "60.5", but midiNoteText parses with Integer.parseInt and therefore
        // reports "unknown" for it. "60" gives "middle c".
        if (isNumber(midiNote)) {
            result[2] = "with the musical note " + midiNoteText(midiNote);
        } else {
            result[2] = "with a midi note based on the value of " + formulaDescription(midiNote);
        }
        if (isNumber(volume)) {
            result[3] = " and volume " + volume;
        } else {
            result[3] = " and volume based on the value of " + formulaDescription(volume);
        }
        return result;
    }    

    /**
     * Describes STOP-NOTE. The note is read from element 2 after skipping element 1, and the note
     * is worded the same way as in play_note_explanation.
     */
    public static String[] stop_note_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("STOP-NOTE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 2; // skip instrument
        String midiNote = ((FormulaType)explanationValues[argIndex++]).getData();
        
        result[0] = "Stop playing a note ";
        result[1] = "using this musical instrument ";

        if (isNumber(midiNote)) {
            result[2] = "with the musical note " + midiNoteText(midiNote) +
                " that started playing with the play note command";
        } else {
            result[2] = "with a midi note value based on the value of " + formulaDescription(midiNote) 
                + " that started playing with the play note command";
        }
        return result;
    }    

    /**
     * Fixed text; no elements are read after the length check.
     */
    public static String[] stop_all_music_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("STOP-ALL-MUSIC");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "Stop playing all the musical notes";
        return result;
    }    


    /**
     * Describes SET. The attribute name comes from element 1, element 2 is skipped, and the value
     * formula comes from element 3.
     */
    public static String[] set_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("SET");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        String attributeName = ((AttributeType)explanationValues[argIndex++]).getData();
        argIndex++;
        String value = ((FormulaType)explanationValues[argIndex++]).getData();
        result[0] = "Set ";
        // The attribute name goes through formulaDescription, so "@speed" reads as the simulation
        // property "speed" and "health" as my attribute "health".
        result[1] = formulaDescription(attributeName);
        if (isNumber(value)) {
            result[2] = " to " + value;
        } else {
            result[2] = " to the value of " + formulaDescription(value);
        }
        return result;
    }    


    /**
     * Describes MAP. The attribute and two limits are read at fixed, spread-out positions, and the
     * colors are only referred to as "this color".
     */
    public static String[] map_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("MAP");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        String attributeName = ((AttributeType)explanationValues[argIndex++]).getData();
        argIndex +=4; // skip to the min value
        String minValue = ((FormulaType)explanationValues[argIndex++]).getData();
        argIndex +=3; // skip to the max value
        // Index trace: after the attribute, argIndex is 2. Jumping by 4 reads the minimum at
        // element 6, and jumping by 3 from 7 reads the maximum at element 10.
        String maxValue = ((FormulaType)explanationValues[argIndex++]).getData();
        result[0] = "I change my color ";
        if (isVariable(attributeName)) {
            if (isSimProperty(attributeName)) {
                result[1] = "based on " + formulaDescription(attributeName);
            } else {
                result[1] = "based on " + formulaDescription(attributeName);
            }
            
        } else {
            
            result[1] = "based on the value of " + formulaDescription(attributeName);
        }   
        result[2] = " between this color ";
        // Numeric limits still pass through formulaDescription, which returns the trimmed number,
        // so " 0 " shows as "0".
        if (isNumber(minValue)) {
            result[3] = "when the value is " + formulaDescription(minValue);
        } else {
            result[3] = "based on the value of " + formulaDescription(minValue);
        }
        result[4] = " and this color ";
        if (isNumber(maxValue)) {
            result[5] = "when the value is " + formulaDescription(maxValue);
        } else {
            result[5] = "based on the value of " + formulaDescription(maxValue);
        }

        return result;
    }    

    /**
     * Describes PLOT-ATTRIBUTE across seven slots, so the table count must be at least 6.
     */
    public static String[] plot_attribute_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("PLOT-ATTRIBUTE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        String attributeName = ((AttributeType)explanationValues[argIndex++]).getData();
        argIndex++;
        String minValue = ((FormulaType)explanationValues[argIndex++]).getData();
        argIndex++;
        String maxValue = ((FormulaType)explanationValues[argIndex++]).getData();
        // Index trace: the attribute is at 1, the minimum at 3 and the maximum at 5. argIndex is
        // then 6, and the jump of 5 reads the step count at element 11.
        argIndex +=5; // skip to the steps value
        String stepsValue = ((FormulaType)explanationValues[argIndex++]).getData();

        result[0] = "I plot ";
        // A plain attribute name is shown through formulaDescription alone, while a sim property
        // or any other formula gets "the value of" in front.
        if (isVariable(attributeName)) {
            if (isSimProperty(attributeName)) {
                result[1] = "the value of " + formulaDescription(attributeName);
            } else {
                result[1] = formulaDescription(attributeName);
            }
            
        } else {
            
            result[1] = "the value of " + formulaDescription(attributeName);
        }

        if (isNumber(minValue)) {
            result[2] = " between " + formulaDescription(minValue) + " at the bottom of the graph ";
        } else {
            result[2] = " between the value of " + formulaDescription(minValue) + " at the bottom of the graph ";
        }

        if (isNumber(maxValue)) {
            result[3] = "and " + formulaDescription(maxValue) + " at the top of the graph. ";
        } else {
            result[3] = "and the value of " + formulaDescription(maxValue) + " at the top of the graph. ";
        }

        result[4] = "Use this color to plot the value ";
        result[5] = "and use this color as the background color. ";
        if (isNumber(stepsValue)) {
            // The check compares trimmed text, so "1" reads "1 step" while "1.0", though numeric,
            // reads "1.0 steps".
            if (stepsValue.trim().equals("1")) {
                result[6] = "Then, make the plot advance " + stepsValue + " step";
            } else {
                result[6] = "Then, make the plot advance " + stepsValue + " steps";
            }
        } else {
            result[6] = "Then, make the plot advance the number of steps indicated by " + formulaDescription(stepsValue);
        }

        return result;
    }  

    /**
     * Fixed text after the length check; the address itself is not read.
     */
    public static String[] open_url_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("OPEN-URL");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "Open ";
        result[1] = "this Web page in a Web brower";
        return result;
    }


    /**
     * Fixed text; the picture file is referred to only as "this file".
     */
    public static String[] load_background_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("LOAD-BACKGROUND");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "Change the background of the worksheet ";
        result[1] = "to the picture in this file";
        return result;
    }
    

    /**
     * Fixed text; no elements are read.
     */
    public static String[] align_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("ALIGN");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "Make me line up with an agent below me that is connected to other agents";
        return result;
    }


    /**
     * Fixed text; no elements are read.
     */
    public static String[] move_out_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("MOVE-OUT");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "Make me move towards the outputs of any agent below me";
        return result;
    }

    public static String[] set_direction_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("SET-DIRECTION");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String direction = ((DirectionType)explanationValues[argIndex++]).getData();
        result[0] = "Change me ";
        result[1] = "so I am heading " + cardinalDirection(direction);
        return result;
    }
    
    /**
     * Fixed text; the balloon text itself is not read.
     */
    public static String[] balloon_message_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("BALLOON-MESSAGE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "Set my balloon help ";
        result[1] = "to this string";

        return result;
    } 


    /**
     * Skips the table lookup and the length check, so a null array is accepted and the result
     * always has exactly one slot.
     */
    public static String[] stop_simulation_explanation(TypeInteractor[] explanationValues) {
        // no arguments to verify
        String[] result = new String[1];
        result[0] = "I stop the simulation";
        return result;
    }

    public static String[] reset_simulation_explanation(TypeInteractor[] explanationValues) {
        // no arguments to verify
        String[] result = new String[1];
        result[0] = "I reset the simulation worksheet to its last-saved state";
        return result;
    }

    public static String[] clear_simulation_explanation(TypeInteractor[] explanationValues) {
        // no arguments to verify
        String[] result = new String[1];
        result[0] = "I clear the simulation worksheet";
        return result;
    }

    /**
     * Also skips the lookup and the check. It always returns two fixed slots, with the worksheet
     * referred to only as "this worksheet".
     */
    public static String[] switch_to_worksheet_explanation(TypeInteractor[] explanationValues) {
        // no arguments to verify
        String[] result = new String[2];
        result[0] = "Switch to ";
        result[1] = "this worksheet";
        return result;
    }

    /**
     * Returns four fixed slots without reading the array. The row and column are named only as
     * "this row" and "this column".
     */
    public static String[] transport_to_worksheet_explanation(TypeInteractor[] explanationValues) {
        // no arguments to verify
        String[] result = new String[4];
        result[0] = "Remove me from the current worksheet and transport me to ";
        result[1] = "this worksheet";
        result[2] = "and place me at this row";
        result[3] = "and this column";
        return result;
    }



    /**
     * Fixed text after the length check; no elements are read.
     */
    public static String[] while_running_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("WHILE-RUNNING");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "This method runs once every simulation cycle.";
        return result;
    }

    /**
     * Fixed text; the method name is referred to as "this name".
     */
    public static String[] on_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("ON");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "This method is called by a make or broadcast command ";
        result[1] = "with this name.";
        return result;
    }

    /**
     * Fixed text after the length check.
     */
    public static String[] when_creating_new_agent_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("WHEN-CREATING-NEW-AGENT");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "This method runs when the agent is added to the worksheet.";
        return result;
    }

    /**
     * Fixed text; the tool is referred to as "this worksheet tool".
     */
    public static String[] tool_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("TOOL");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "This method runs when someone selects ";
        result[1] = "this worksheet tool and then clicks on this agent.";
        return result;
    }
        
    /**
     * Matches the modifier text from element 1 exactly against a fixed list. Alt and Option share
     * wording, as do Shift-Alt and Shift-Option, and any unlisted value, including one in
     * different case, falls through to "Unknown modifier ".
     */
    public static String[] mouse_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("MOUSE");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        int argIndex = 1;
        final String modifier = ((MouseClickType)explanationValues[argIndex++]).getData();
        // Plain clicks put the whole sentence in slot 1 with slot 0 empty. Held-key modifiers
        // split the sentence, with the key phrase in slot 1.
        if (modifier.equals("<No-Modifier>")) {
            result[0] = "";
            result[1] = "This method runs when someone clicks on this agent using the arrow tool.";
        } else if (modifier.equals("Double")) {
            result[0] = "";
            result[1] = "This method runs when someone double-clicks on this agent using the arrow tool.";
        } else if (modifier.equals("Right")) {
            result[0] = "";
            result[1] = "This method runs when someone right-clicks on this agent using the arrow tool.";
        } else if (modifier.equals("Control")) {
            result[0] = "This method runs when someone clicks on the agent using the arrow tool ";
            result[1] = "while they are pressing the control key.";
        } else if (modifier.equals("Alt") || modifier.equals("Option")) {
            result[0] = "This method runs when someone clicks on the agent using the arrow tool ";
            result[1] = "while they are pressing the Alt or option key.";
        } else if (modifier.equals("Command")) {
            result[0] = "This method runs when someone clicks on the agent using the arrow tool ";
            result[1] = "while they are pressing the command key.";
        } else if (modifier.equals("Shift-Control")) {
            result[0] = "This method runs when someone clicks on the agent using the arrow tool ";
            result[1] = "while they are pressing the shift and control keys.";
        } else if (modifier.equals("Shift-Alt") || modifier.equals("Shift-Option")) {
            result[0] = "This method runs when someone clicks on the agent using the arrow tool ";
            result[1] = "while they are pressing the shift and Alt or option keys.";
        } else if (modifier.equals("Shift-Command")) {
            result[0] = "This method runs when someone clicks on the agent using the arrow tool ";
            result[1] = "while they are pressing the shift and command keys.";
        } else {
            result[0] = "";
            result[1] = "Unknown modifier ";
        }
        return result;
    }

    public static String[] balloon_help_explanation(TypeInteractor[] explanationValues) {
        int weirdnessCheck = getArgumentCount("BALLOON-HELP");
        if (explanationValues == null || explanationValues.length < weirdnessCheck) {
            throw new IllegalArgumentException("Expected a non-null argument, with at least " + weirdnessCheck + " array elements");
        }
        String[] result = new String[weirdnessCheck + 1];
        // no arguments
        result[0] = "This method runs when balloon help is turned on and someone moves the mouse over the agent";
        return result;
    }

    /**
     * Trims the text and swaps every hyphen for a space, so " red-car " becomes "red car". Null
     * passes through as null.
     */
    private static String speakableString(String inputString) {
        if (inputString != null)
            return inputString.trim().replace('-', ' ');
        else
            return null;
    }

    /**
     * Maps the eight neighbouring offsets to phrases relative to the agent. The first number is
     * the row change, with negative meaning above; the second is the column change, with negative
     * meaning left. "(0 0)" and any unrecognised text return "", so callers test "(0 0)"
     * themselves.
     */
    private static String directionText(String inputValue) {
        if (inputValue.equals("(0 1)")) return "to my right";
        else if (inputValue.equals("(0 -1)")) return "to my left";
        else if (inputValue.equals("(1 0)")) return "below me";
        else if (inputValue.equals("(-1 0)")) return "above me";
        else if (inputValue.equals("(-1 -1)")) return "above me, and to the left";
        else if (inputValue.equals("(-1 1)")) return "above me, and to the right";
        else if (inputValue.equals("(1 -1)")) return "below me, and to the left";
        else if (inputValue.equals("(1 1)")) return "below me, and to the right";
        else return "";
    }

    /**
     * Uses the same offsets as directionText but with movement wording. It also accepts "(0 0)" as
     * "nowhere" and throws IllegalArgumentException for anything else.
     */
    private static String moveDirectionText(String inputValue) {
        if (inputValue.equals("(0 0)")) return "nowhere";
        else if (inputValue.equals("(0 1)")) return "to the right";
        else if (inputValue.equals("(0 -1)")) return "to the left";
        else if (inputValue.equals("(1 0)")) return "downwards";
        else if (inputValue.equals("(-1 0)")) return "upwards";
        else if (inputValue.equals("(-1 -1)")) return "upwards, and to the left";
        else if (inputValue.equals("(-1 1)")) return "upwards, and to the right";
        else if (inputValue.equals("(1 -1)")) return "downwards, and to the left";
        else if (inputValue.equals("(1 1)")) return "downwards, and to the right";
        else throw new IllegalArgumentException("Invalid direction value: " + inputValue);
    }

    /**
     * Uses the same offsets with compass names. Row -1 is north and column +1 is east, so "(1 -1)"
     * is "southwest"; unknown text throws.
     */
    private static String cardinalDirection(String inputValue) {
        if (inputValue.equals("(0 0)")) return "nowhere";
        else if (inputValue.equals("(0 1)")) return "east";
        else if (inputValue.equals("(0 -1)")) return "west";
        else if (inputValue.equals("(1 0)")) return "south";
        else if (inputValue.equals("(-1 0)")) return "north";
        else if (inputValue.equals("(-1 -1)")) return "northwest";
        else if (inputValue.equals("(-1 1)")) return "northeast";
        else if (inputValue.equals("(1 -1)")) return "southwest";
        else if (inputValue.equals("(1 1)")) return "southeast";
        else throw new IllegalArgumentException("Invalid direction value: " + inputValue);
    }

    /**
     * Turns a comparison symbol into words, so "<=" becomes "less than or exactly". Matching is
     * exact, so " <" with a space throws.
     */
    private static String comparatorText(String inputValue) {
        if (inputValue.equals(">")) return "more than";
        else if (inputValue.equals(">=")) return "more than or exactly";
        else if (inputValue.equals("<")) return "less than";
        else if (inputValue.equals("<=")) return "less than or exactly";
        else if (inputValue.equals("=")) return "exactly";
        else if (inputValue.equals("!=")) return "not exactly";
        else throw new IllegalArgumentException("Invalid comparator value: " + inputValue);
    }

    private static String indefiniteArticle(String nounString) {
        // very incomplete: only a lowercase vowel as the first letter selects "an"
        final String speakableNoun = speakableString(nounString);
        // A null noun makes speakableNoun null, so this call throws NullPointerException. An empty
        // or all-space noun throws StringIndexOutOfBoundsException.
        char firstLetter = speakableNoun.charAt(0);
        if (firstLetter == 'a' || firstLetter == 'e' || firstLetter == 'i' || firstLetter == 'o' || firstLetter == 'u') {
            return "an " + speakableNoun;
        } else {
            return "a " + speakableNoun;
        }
    }

    private static String pluralize(String noun) {
        // very incomplete: simply appends an 's'
        return noun + "s";
    }

    /**
     *
     * Ensure that some text is quoted, meaning that it's surrounded by double-quotes.
     *
     * @param inputString The input string.
     * @return inputString, but surrounded by double quotes.
     */
    private static String quote(String inputString) {
        return "\"" + inputString + "\"";
    }

    /**
     * Maps "-1" to unknown and four codes straight to arrow names. Other codes are parsed and
     * converted with KeyCodeType.macToJavaKeyCode, then named by KeyEvent.getKeyText and quoted. A
     * null argument throws at the first equals.
     */
    private static String speakableKeyCode(String keyCodeData) {
        if (keyCodeData.equals("-1")) {
            return "unknown";
        } else if (keyCodeData.equals("125")) {
            return "down arrow";
        } else if (keyCodeData.equals("126")) {
            return "up arrow";
        } else if (keyCodeData.equals("123")) {
            return "left arrow";
        } else if (keyCodeData.equals("124")) {
            return "right arrow";
        } else {
            try {
                // Text that is not an integer, such as "12.0" or "", fails here and is reported as
                // "unknown".
                int macKeyCode = Integer.parseInt(keyCodeData);
                int javaKeyCode = KeyCodeType.macToJavaKeyCode(macKeyCode);
                return quote(KeyEvent.getKeyText(javaKeyCode));
            } catch (NumberFormatException nfe) {
                // Check for bogus data and just report 'unknown' if we can't figure out the key code
                return "unknown";
            }
        }
    }

    private static String midiNoteText(String midiNoteData) {
        int midiNote;
        try {
            midiNote = Integer.parseInt(midiNoteData);
        } catch (NumberFormatException nfe) {
            midiNote = -1;
        }
        // Zero, negative values and unparsable text, including decimals, all return "unknown"
        // before any note is named.
        if (midiNote <= 0) {
            return "unknown";
        }
        String[] musicNotes = {
            "C",
            "C sharp",
            "D",
            "D sharp",
            "E",
            "F",
            "F sharp",
            "G",
            "G sharp",
            "A",
            "A sharp",
            "B"
        };
        // Note names repeat every 12 values, with C at multiples of 12. For 50, 50 % 12 = 2 gives
        // "D", and 50 lies between 48 and 60, so the text is "D below middle c".
        final String noteName = musicNotes[midiNote % 12];

        // Exact values 48, 60 and 72 get their own names. Other values from 37 to 83 are placed
        // relative to a C, and anything outside that span, such as 30 or 90, comes back as the
        // plain number.
        if (midiNote == 60) {
            return "middle c";
        } else if (midiNote == 72) {
            return "high c";
        } else if (midiNote == 48) {
            return "low c";
        } else if ((midiNote > 36) && (midiNote < 48)) {
            return noteName + " below low c";
        } else if ((midiNote > 48) && (midiNote < 60)) {
            return noteName + " below middle c";
        } else if ((midiNote > 60) && (midiNote < 72)) {
            return noteName + " below high c";
        } else if ((midiNote > 72) && (midiNote < 84)) {
            return noteName + " above high c";
        } else {
            return String.valueOf(midiNote);
        }
    }

    private static boolean isVariable(String inputValue) {
        char[] chars = inputValue.trim().toCharArray();
        int index = 0;
        if (chars[0] == '@') {
            index = 1;
        }
        if (!Character.isJavaIdentifierStart(chars[index])) {
            // Not a java identifier, just return false
            return false;
        }
        for (int scanIndex = index + 1; scanIndex < chars.length; scanIndex++) {
            if (!Character.isJavaIdentifierPart(chars[scanIndex])) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSimProperty(String inputValue) {
        String trimmedValue = inputValue.trim();
        char firstChar = trimmedValue.charAt(0);
        // Passes the untrimmed text to isVariable, which trims it itself, so leading spaces do not
        // change the result. A blank input throws earlier, at charAt.
        return (firstChar == '@') && isVariable(inputValue);
    }

    private static String formulaDescription(String inputValue) {
        String trimmedValue = inputValue.trim();
        if (isNumber(trimmedValue)) {
            return trimmedValue;
        } else if (isSimProperty(trimmedValue)) {
            return "the simulation property " + quote(trimmedValue.substring(1));
        } else if (isVariable(trimmedValue)) {
            return "my attribute " + quote(trimmedValue);
        } else {
            return "this formula";
        }
    }

    /**
     * True only for a single trimmed character that is not a letter or digit, or whose code is 128
     * or above. "+" and "é" pass, while "A", "7" and any longer text fail, and blank text throws
     * at charAt.
     */
    private static boolean isSpecialKey(String keyAsString) {
        String trimmedValue = keyAsString.trim();
        char firstChar = trimmedValue.charAt(0);
        return ((trimmedValue.length() == 1) && (!(Character.isLetterOrDigit(firstChar)) || (firstChar >= 128)));
    }

    /**
     * Accepts whatever Double.parseDouble accepts after trimming, including "1e3", "-0.5", "NaN"
     * and "Infinity". A null input throws NullPointerException at trim.
     */
    private static boolean isNumber(String inputValue) {
        String trimmedValue = inputValue.trim();
        try {
            Double.parseDouble(trimmedValue);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Looks up the command by name in the default UICommandTable and subtracts its label count
     * from its argument-type count. A definition with 3 argument types and 1 label gives 2, so its
     * explanation needs at least 2 elements and returns 3 slots.
     */
    private static int getArgumentCount(String command) {
        UICommandDefinition definition = 
            UICommandTable.getDefaultTable().getCommandDefinition(command);
        int numLabels = definition.getCommandLabels().length;
        int numArgs = definition.getCommandArgumentTypes().length;
        return numArgs - numLabels;
    }

    /**
     * The private constructor prevents instances; everything is used through static calls.
     */
    private CommandExplanations() {}
}
