/*
 * Builds one shared registry that maps each VAT command name to a UICommandDefinition and also
 * holds three palettes stored as arrays of XML snippets. The private constructor runs the three
 * define*Commands methods, which create one definition per command from resource text, a Class
 * array of interactor types and up to two reflected Method handles, and then the three
 * define*Palette methods. Command definitions and palettes share the one lookup map, so command
 * names and palette keys must stay distinct. Classes are resolved by name through loadClass and
 * cached in static fields the first time they are needed. A missing reflected method leaves a null
 * in the definition instead of an exception. The default instance is built during static
 * initialization of this class and is changed by add and remove calls without any locking.
 */
package com.taldatec.command;

import com.taldatec.typeinteractor.ColorType;
import com.taldatec.util.ASJConstants;
import com.taldatec.util.VatToXml;
import com.taldatec.util.rsc;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Table of VAT command definitions together with the definitions of the command palettes.
 *
 * @see com.taldatec.command.UICommandDefinition
 */
public final class UICommandTable {
  /**
   * Lookup key of the action palette definition. See getActionPaletteDefinition().
   */
  public static final String ACTION_PALETTE = "ActionPalette";

  /**
   * Lookup key of the condition palette definition. See getConditionPaletteDefinition().
   */
  public static final String CONDITION_PALETTE = "ConditionPalette";

  /**
   * Lookup key of the trigger palette definition. See getTriggerPaletteDefinition().
   */
  public static final String TRIGGER_PALETTE = "TriggerPalette";

  /**
   * Help URLs are mostly this prefix joined to a resource string. RECORD, ADD, SUBTRACT, ALIGN,
   * MOVE-OUT and OUTPUT use the resource string alone. SWITCH-TO-WORKSHEET uses the prefix alone,
   * and several commands built from literals use an empty string.
   */
  private static final String HELP_DOCBASE = ASJConstants.DOCBASE_URL;

  /** Shared default table. */
  private static UICommandTable defaultTable = new UICommandTable();

  /** Command definitions and palette definitions by name. */
  private Map lookup;

  /**
   * Returns default command table.
   */
  public static UICommandTable getDefaultTable() {
    // The same instance goes to every caller. It is built while the class is statically
    // initialized, so it is fully populated by the time any caller can reach it. If that
    // construction throws, the class fails to initialize and this method is never reached.
    return defaultTable;
  }

  /**
   * Adds new command to this table.
   * Note:  this  method  should be called only during start-up
   * time.  Thread-safety  issues  are   not   considered   in
   * implementation.
   */
  public void addCommandDefinition(UICommandDefinition command) {
    // The command's own name is the key, so a second definition with the same name silently
    // replaces the first. A null argument fails at getCommandName. A command named like a palette
    // key (for example "ActionPalette") would displace that palette, and the palette getter would
    // then fail its String[] cast.
    lookup.put(command.getCommandName(), command);
  }

  /**
   * Removes command from this table.
   */
  public void removeCommandDefinition(String commandName) {
    // Removing an absent name does nothing. Passing a palette key removes that palette, and its
    // getter then returns null.
    lookup.remove(commandName);
  }

  /**
   * Returns  definition  of  the  given   command.   There is one to one mapping between command name and its definition.
   *
   * @param commandName  The  name  of  the  command  in  uppercase  letters  (e.g.  "MOVE", "MOVE-RANDOM-ON").
   */
  public UICommandDefinition getCommandDefinition(String commandName) {
    // Lookup is an exact, case-sensitive HashMap match: "move" does not find "MOVE". The result is
    // null for unknown names. A palette key fails the cast here, because palettes are stored as
    // String[].
    return (UICommandDefinition)lookup.get(commandName);
  }

  /**
   * Gets definition of the action palette.
   */
  public String[] getActionPaletteDefinition() {
    // The stored array itself is returned, not a copy, so writing into it changes the palette for
    // every later caller of the shared table. The result is null if the entry was removed.
    return (String[])lookup.get(ACTION_PALETTE);
  }

  /**
   * Gets definition of the condition palette.
   */
  public String[] getConditionPaletteDefinition() {
    // The same array instance is shared with every caller. It is null only after
    // removeCommandDefinition was called with this key.
    return (String[])lookup.get(CONDITION_PALETTE);
  }

  /**
   * Gets definition of the trigger palette.
   */
  public String[] getTriggerPaletteDefinition() {
    // The array's length depends on the locale that was in effect when the table was built (see
    // defineTriggerPalette).
    return (String[])lookup.get(TRIGGER_PALETTE);
  }

  /**
   * Gets implementation method of the given VAT-command.
   */
  public Method getMappedMethod(String commandName) {
    // Delegates to the definition, so for a known name the result is whatever the definition
    // holds, which may be null.
    UICommandDefinition command = getCommandDefinition(commandName);
    if (command != null) {
      return command.getMappedMethod();
    }
    // An unregistered name gives null rather than an exception, so callers must check before
    // invoking.
    return null;
  }

  /**
   * Gets explanation method of the given VAT-command.
   */
  public Method getExplanationMethod(String commandName) {
    // Same lookup as getMappedMethod, but for the companion method that takes a TypeInteractor
    // array.
    UICommandDefinition command = getCommandDefinition(commandName);
    if (command != null) {
      return command.getExplanationMethod();
    }
    // Null for unknown names, which callers cannot tell apart from a known command that holds no
    // explanation.
    return null;
  }

  /**
   * Initializes data for all action commands.
   *
   * @see ActionCommand
   */
  private void defineActionCommands() {

    // This lazy-cache idiom recurs throughout: if the static field is still null, loadClass
    // resolves the class and the assignment inside the parentheses stores it, so each class is
    // looked up by name at most once per field. Every definition in this method gets ActionCommand
    // as its command class.
    Class commandClass = (actionCommandClass != null) ? actionCommandClass : (actionCommandClass =
        loadClass("com.taldatec.command.ActionCommand"));
    // Primitive actions
    { // MOVE
      // The name doubles as the map key and as the token used in palette snippets such as "(MOVE
      // (0 1))", so it must be unique across all three command groups.
      String commandName = "MOVE";
      String description = rsc.str("204");
      // The help link is the documentation base plus a resource string. The resource keys for MOVE
      // run from 204 to 206.
      String url = HELP_DOCBASE+rsc.str("205");
      String[] labels = new String[] {
      rsc.str("206")
      };
      // The first slot is the label type, and the single label string pairs with it. DirectionType
      // is the only value slot, matching the one byte parameter of the mapped method.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass :
          (cmdLabelClass = loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (directionTypeClass != null) ? directionTypeClass : (directionTypeClass = loadClass("com.taldatec.typeinteractor.DirectionType")) };

      Method method;
      Method explanation;
      try {
        // getMethod matches only public methods, inherited ones included, and needs the exact
        // parameter types. Byte.TYPE is primitive byte, so a method declared with the Byte wrapper
        // would not match and would raise NoSuchMethodException.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass = loadClass("uTaldatec.ActiveAgent"))).
            getMethod("move", new Class[] { Byte.TYPE });
        // Every explanation method is looked up with a single TypeInteractor array parameter. The
        // array class is loaded through its JVM descriptor name "[L...;", which Class.forName
        // accepts.
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations"))).
            getMethod("move_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass :
            (typeInteractorArrayClass = loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        // Both lookups share one try block. A failed mapped-method lookup skips the explanation
        // lookup entirely, and a failed explanation lookup also discards a mapped method that was
        // already found. Either way the definition ends up with both handles null.
        method = null;
        explanation = null;
      }

      // The definition is built and stored through addCommandDefinition, so the HashMap put rules
      // described there apply here too.
      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // MOVE-RANDOM-ON
      String commandName = "MOVE-RANDOM-ON";
      String description = rsc.str("207");
      String url = HELP_DOCBASE+rsc.str("208");
      String[] labels = new String[] {
      rsc.str("209")
      };
      // The value slot is a DepictionType, paired with the int parameter of move_randomly_on.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (depictionTypeClass != null) ? depictionTypeClass : (depictionTypeClass =
                  loadClass("com.taldatec.typeinteractor.DepictionType")) };

      Method method;
      Method explanation;
      try {
        // The reflected name differs from the command name in spelling. The lookup depends only on
        // this string, "move_randomly_on", and the int parameter.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).
            getMethod("move_randomly_on", new Class[] { Integer.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("move_random_on_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // CHANGE
      String commandName = "CHANGE";
      String description = rsc.str("210");
      String url = HELP_DOCBASE+rsc.str("211");
      String[] labels = new String[] {
      rsc.str("212")
      };
      // The value slots are DirectionType then DepictionType, in the same order as change's byte
      // and int parameters. The trailing comma after the last element is legal in a Java array
      // initializer.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
                  loadClass("com.taldatec.typeinteractor.DirectionType")),
                  (depictionTypeClass != null) ? depictionTypeClass : (depictionTypeClass =
                      loadClass("com.taldatec.typeinteractor.DepictionType")), };

      Method method;
      Method explanation;
      try {
        // The signature is (byte, int). Swapping the order in either place would make getMethod
        // fail, leaving CHANGE with null handles.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("change", new Class[] { Byte.TYPE, Integer.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("change_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // NEW
      String commandName = "NEW";
      String description = rsc.str("213");
      String url = HELP_DOCBASE+rsc.str("214");
      String[] labels = new String[] {
      rsc.str("215")
      };
      // The value slots are the same as CHANGE's: a direction and then a depiction.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
                  loadClass("com.taldatec.typeinteractor.DirectionType")),
                  (depictionTypeClass != null) ? depictionTypeClass : (depictionTypeClass =
                      loadClass("com.taldatec.typeinteractor.DepictionType")), };

      Method method;
      Method explanation;
      try {
        // The reflected name is new_ because new is a Java reserved word and cannot be a method
        // name. The parameters are (byte, int), like change.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("new_", new Class[] { Byte.TYPE, Integer.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("new_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // ERASE
      String commandName = "ERASE";
      String description = rsc.str("216");
      String url = HELP_DOCBASE+rsc.str("217");
      String[] labels = new String[] {
      rsc.str("218")
      };
      // One label slot and one DirectionType, paired with erase's single byte parameter.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass :
          (cmdLabelClass = loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (directionTypeClass != null) ? directionTypeClass : (directionTypeClass = loadClass("com.taldatec.typeinteractor.DirectionType")) };

      Method method;
      Method explanation;
      try {
        // If ActiveAgent has no public erase(byte), ERASE is still registered, with both handles
        // null.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("erase", new Class[] { Byte.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("erase_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // SET-COLOR
      // The registered key is SET-COLOR-TO, the same token the action palette entry uses, so
      // lookups must use this full name.
      String commandName = "SET-COLOR-TO";
      String description = rsc.str("219");
      String url = HELP_DOCBASE+rsc.str("220");
      String[] labels = new String[] {
      rsc.str("221")
      };
      // ColorType is the value slot. The mapped method receives it as an int.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (colorTypeClass != null) ? colorTypeClass : (colorTypeClass =
              loadClass("com.taldatec.typeinteractor.ColorType")) };

      Method method;
      Method explanation;
      try {
        // The method is set_color(int). The explanation is looked up under
        // set_color_to_explanation.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("set_color", new Class[] { Integer.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("set_color_to_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // MESSAGE
      String commandName = "MESSAGE";
      String description = rsc.str("222");
      String url = HELP_DOCBASE+rsc.str("223");
      String[] labels = new String[] {
      rsc.str("224")
      };
      // The value slots are a DirectionType and then a MethodNameType, matching make's byte and
      // String parameters in order.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
                  loadClass("com.taldatec.typeinteractor.DirectionType")),
                  (methodNameTypeClass != null) ? methodNameTypeClass : (methodNameTypeClass =
                      loadClass("com.taldatec.typeinteractor.MethodNameType")) };

      Method method;
      Method explanation;
      try {
        // String parameters go through the cached stringClass, which resolves to the same Class
        // object as String.class.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("make", new Class[] { Byte.TYPE,
                ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("message_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // REPEAT-MESSAGE
      String commandName = "REPEAT-MESSAGE";
      // The description is a literal here, not a resource string, so it is not localized like its
      // neighbours. The embedded \n characters give line breaks inside the text.
      String description =
        "Send message to a neighbor multiple times.\n\n" +
        "The receiver can react to the \n message via " +
        "the ON trigger.";
      // The help link and the first label reuse MESSAGE's resource keys 223 and 224, so both
      // commands share that help page and label text.
      String url = HELP_DOCBASE+rsc.str("223");
      String[] labels = new String[] {
        rsc.str("224"),
        "times"
      };
      // The label slots sit at positions 0 and 4, matching the two label strings. The value slots
      // in between are a direction, a method name and a MediumFormulaType.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
              loadClass("com.taldatec.typeinteractor.DirectionType")),
          (methodNameTypeClass != null) ? methodNameTypeClass : (methodNameTypeClass =
              loadClass("com.taldatec.typeinteractor.MethodNameType")),
          (mediumFormulaTypeClass != null) ? mediumFormulaTypeClass : (mediumFormulaTypeClass =
              loadClass("com.taldatec.typeinteractor.MediumFormulaType")),
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel"))
      };

      Method method;
      Method explanation;
      try {
        // repeatMake takes (byte, String, float) for the three value slots, so the formula slot
        // arrives as a float.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("repeatMake", new Class[] { Byte.TYPE,
                ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
                Float.TYPE
            });
        // No explanation is looked up for this command, so getExplanationMethod returns whatever
        // the definition makes of a null.
        explanation = null;
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // BROADCAST
      String commandName = "BROADCAST";
      String description = rsc.str("225");
      String url = HELP_DOCBASE+rsc.str("226");
      String[] labels = new String[] {
      rsc.str("227")
      };
      // The value slots are a ClassNameType and a MethodNameType. Both reach broadcast as Strings.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (classNameTypeClass != null) ? classNameTypeClass : (classNameTypeClass =
                  loadClass("com.taldatec.typeinteractor.ClassNameType")),
                  (methodNameTypeClass != null) ? methodNameTypeClass : (methodNameTypeClass =
                      loadClass("com.taldatec.typeinteractor.MethodNameType")) };

      Method method;
      Method explanation;
      try {
        // The same cached String class fills both parameter positions. The first expression loads
        // it if needed, and the second then reads the cached field.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("broadcast", new Class[] {
            ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
            ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("broadcast_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // WAIT
      String commandName = "WAIT";
      String description = rsc.str("228");
      String url = HELP_DOCBASE+rsc.str("229");
      String[] labels = new String[] {
      rsc.str("230")
      };
      // CompactFormulaType is the only value slot. It reaches wait_ as a float, so fractional
      // waits such as the palette's 0.5 are kept.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass = loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass = loadClass("com.taldatec.typeinteractor.CompactFormulaType")) };

      Method method;
      Method explanation;
      try {
        // The method is looked up under the name wait_ with a single float parameter.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass = loadClass("uTaldatec.ActiveAgent")))
            .getMethod("wait_", new Class[] { Float.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass = loadClass("com.taldatec.command.CommandExplanations")))
                .getMethod("wait_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass :
                    (typeInteractorArrayClass = loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // PLAY-SOUND
      String commandName = "PLAY-SOUND";
      String description = rsc.str("231");
      String url = HELP_DOCBASE+rsc.str("232");
      String[] labels = new String[] {
      rsc.str("233")
      };
      // This command's first slot is an IconLabel instead of a CmdLabel, as in SAY, PLAY-NOTE,
      // STOP-NOTE, OPEN-URL, BALLOON-MESSAGE and BALLOON-HELP.
      Class[] params = new Class[] {
          (iconLabelClass != null) ? iconLabelClass : (iconLabelClass = loadClass("com.taldatec.typeinteractor.IconLabel")),
              (soundTypeClass != null) ? soundTypeClass : (soundTypeClass = loadClass("com.taldatec.typeinteractor.SoundType")) };

      Method method;
      Method explanation;
      try {
        // The SoundType slot is matched to a String parameter of play_sound.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("play_sound", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("play_sound_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // SOUND
      String commandName = "SOUND";
      String description = rsc.str("234");
      String url = HELP_DOCBASE+rsc.str("235");
      String[] labels = new String[] {
      rsc.str("236")
      };
      // Five slots: one label, one SoundType, two CompactFormulaTypes and one BooleanType. The
      // cached compactFormulaTypeClass fills both formula positions.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (soundTypeClass != null) ? soundTypeClass : (soundTypeClass =
              loadClass("com.taldatec.typeinteractor.SoundType")),
          (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
              loadClass("com.taldatec.typeinteractor.CompactFormulaType")),
          (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
              loadClass("com.taldatec.typeinteractor.CompactFormulaType")),
          (booleanTypeClass != null) ? booleanTypeClass : (booleanTypeClass =
              loadClass("com.taldatec.typeinteractor.BooleanType")) };

      Method method, explanation;
      try {
        // SOUND has no mapped method, so method is set to null before the try block, which then
        // covers only the explanation lookup.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations"))).
            getMethod("sound_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // RECORD
      String commandName = "RECORD";
      String description = rsc.str("237");
      // The help link is the resource string alone, without the documentation base.
      String url = rsc.str("238");
      String[] labels = new String[] {
      rsc.str("239")
      };
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
      };

      // RECORD does no reflection at all: both handles are passed as null literals and there is no
      // try block.
      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, null,
          null));
    }
    { // SAY
      String commandName = "SAY";
      String description = rsc.str("240");
      String url = HELP_DOCBASE+rsc.str("241");
      String[] labels = new String[] {
      rsc.str("242")
      };
      // The value slot is a StringType, passed to say as a String.
      Class[] params = new Class[] {
          (iconLabelClass != null) ? iconLabelClass : (iconLabelClass =
              loadClass("com.taldatec.typeinteractor.IconLabel")),
              (stringTypeClass != null) ? stringTypeClass : (stringTypeClass =
                  loadClass("com.taldatec.typeinteractor.StringType")) };

      Method method;
      Method explanation;
      try {
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("say", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("say_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // PLAY-NOTE
      String commandName = "PLAY-NOTE";
      String description = rsc.str("243");
      String url = HELP_DOCBASE+rsc.str("244");
      String[] labels = new String[] {
      rsc.str("245")
      };
      // The value slots are an instrument and two FormulaType slots, the formula class being
      // reused from the cache for the second one.
      Class[] params = new Class[] {
          (iconLabelClass != null) ? iconLabelClass : (iconLabelClass =
              loadClass("com.taldatec.typeinteractor.IconLabel")),
              (midiInstrumentTypeClass != null) ? midiInstrumentTypeClass : (midiInstrumentTypeClass =
                  loadClass("com.taldatec.typeinteractor.MIDIInstrumentType")),
                  (formulaTypeClass != null) ? formulaTypeClass : (formulaTypeClass =
                      loadClass("com.taldatec.typeinteractor.FormulaType")),
                      (formulaTypeClass != null) ? formulaTypeClass : (formulaTypeClass =
                          loadClass("com.taldatec.typeinteractor.FormulaType")) };

      Method method;
      Method explanation;
      try {
        // There is no mapped method for PLAY-NOTE, only an explanation. A failed explanation
        // lookup sets method to null again, which changes nothing.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("play_note_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // STOP-NOTE
      String commandName = "STOP-NOTE";
      String description = rsc.str("246");
      String url = HELP_DOCBASE+rsc.str("247");
      String[] labels = new String[] {
      rsc.str("248")
      };
      // Like PLAY-NOTE, but with a single FormulaType value slot.
      Class[] params = new Class[] {
          (iconLabelClass != null) ? iconLabelClass : (iconLabelClass =
              loadClass("com.taldatec.typeinteractor.IconLabel")),
              (midiInstrumentTypeClass != null) ? midiInstrumentTypeClass : (midiInstrumentTypeClass =
                  loadClass("com.taldatec.typeinteractor.MIDIInstrumentType")),
                  (formulaTypeClass != null) ? formulaTypeClass : (formulaTypeClass =
                      loadClass("com.taldatec.typeinteractor.FormulaType")) };

      Method method, explanation;
      try {
        // STOP-NOTE keeps only its explanation method and never maps to ActiveAgent.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("stop_note_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // STOP-ALL-MUSIC
      String commandName = "STOP-ALL-MUSIC";
      String description = rsc.str("249");
      String url = HELP_DOCBASE+rsc.str("250");
      String[] labels = new String[] {
      rsc.str("251")
      };
      // A single label slot and no value slots.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      Method method;
      Method explanation;
      try {
        // Null by design, so only stop_all_music_explanation is resolved.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("stop_all_music_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // SET
      String commandName = "SET";
      String description = rsc.str("252");
      String url = HELP_DOCBASE+rsc.str("253");
      // Two labels pair with the two CmdLabel slots, at positions 0 and 2, in the params array.
      String[] labels = new String[] {
        rsc.str("254"),
        rsc.str("255")
      };
      // The value slots are AttributeType then FormulaType, in the same order as set's (String,
      // float) parameters.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
                  loadClass("com.taldatec.typeinteractor.AttributeType")),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                      (formulaTypeClass != null) ? formulaTypeClass : (formulaTypeClass =
                          loadClass("com.taldatec.typeinteractor.FormulaType")) };

      Method method;
      Method explanation;
      try {
        // The attribute is passed by name as a String, and the formula as a float.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("set",
                new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
                    Float.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("set_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // ADD
      String commandName = "ADD";
      String description = rsc.str("256");
      // The help link is the resource string alone, with no documentation base.
      String url = rsc.str("257");
      String[] labels = new String[] {
        rsc.str("258"),
        rsc.str("259")
      };
      // The value slots are NumberType at position 1 and AttributeType at position 3. The mapped
      // method below is declared as (String, float).
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (numberTypeClass != null) ? numberTypeClass : (numberTypeClass =
                  loadClass("com.taldatec.typeinteractor.NumberType")),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                      (attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
                          loadClass("com.taldatec.typeinteractor.AttributeType")) };

      Method method;
      Method explanation;
      try {
        // Found only if ActiveAgent has a public add(String, float).
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("add",
                new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
                    Float.TYPE });
        // ADD keeps a mapped method but gets no explanation.
        explanation = null;
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // SUBTRACT
      String commandName = "SUBTRACT";
      String description = rsc.str("260");
      // Same shape as ADD: the URL comes from the resource alone, and there are two labels.
      String url = rsc.str("261");
      String[] labels = new String[] {
        rsc.str("262"),
        rsc.str("263")
      };
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (numberTypeClass != null) ? numberTypeClass : (numberTypeClass =
                  loadClass("com.taldatec.typeinteractor.NumberType")),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                      (attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
                          loadClass("com.taldatec.typeinteractor.AttributeType")) };

      Method method;
      Method explanation;
      try {
        // subtract(String, float) is the same signature as add.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("subtract",
                new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
                    Float.TYPE });
        // Like ADD, SUBTRACT has no explanation method.
        explanation = null;
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // MAP
      String commandName = "MAP";
      String description = rsc.str("264");
      String url = HELP_DOCBASE+rsc.str("265");
      // Six label strings for the six CmdLabel slots, at positions 0, 2, 3, 5, 7 and 9 of params.
      String[] labels = new String[] {
        rsc.str("266"),
        rsc.str("267"),
        rsc.str("268"),
        rsc.str("269"),
        rsc.str("270"),
        rsc.str("271")
      };
      // The value slots, in order, are Attribute, Color, CompactFormula, Color and CompactFormula.
      // The palette example maps 0 to red and 100 to blue.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
                  loadClass("com.taldatec.typeinteractor.AttributeType")),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                      (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                          loadClass("com.taldatec.typeinteractor.CmdLabel")),
                          (colorTypeClass != null) ? colorTypeClass : (colorTypeClass =
                              loadClass("com.taldatec.typeinteractor.ColorType")),
                              (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                                  loadClass("com.taldatec.typeinteractor.CmdLabel")),
                                  (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
                                      loadClass("com.taldatec.typeinteractor.CompactFormulaType")),
                                      (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                                          loadClass("com.taldatec.typeinteractor.CmdLabel")),
                                          (colorTypeClass != null) ? colorTypeClass : (colorTypeClass =
                                              loadClass("com.taldatec.typeinteractor.ColorType")),
                                              (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                                                  loadClass("com.taldatec.typeinteractor.CmdLabel")),
                                                  (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
                                                      loadClass("com.taldatec.typeinteractor.CompactFormulaType")) };

      Method method;
      Method explanation;
      try {
        // map(String, int, float, int, float) has the same count and order as the five value
        // slots. A color arrives as an int and a formula as a float.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("map", new Class[] {
            ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))), Integer.TYPE,
                Float.TYPE, Integer.TYPE, Float.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("map_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // PLOT
      // The registered key is PLOT-ATTRIBUTE, which the action palette's plot entry uses.
      String commandName = "PLOT-ATTRIBUTE";
      String description = rsc.str("272");
      String url = HELP_DOCBASE+rsc.str("273");
      String[] labels = new String[] {
        rsc.str("274"),
        rsc.str("275"),
        rsc.str("276"),
        rsc.str("277"),
        rsc.str("278"),
        rsc.str("279")
      };
      // There are six CmdLabel slots, at even positions 0 to 10, one for each of the six labels.
      // The value slots are Attribute, CompactFormula, CompactFormula, Color, Color and
      // CompactFormula.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
                  loadClass("com.taldatec.typeinteractor.AttributeType")),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                      (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
                          loadClass("com.taldatec.typeinteractor.CompactFormulaType")),
                          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                              loadClass("com.taldatec.typeinteractor.CmdLabel")),
                              (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
                                  loadClass("com.taldatec.typeinteractor.CompactFormulaType")),
                                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                                      (colorTypeClass != null) ? colorTypeClass : (colorTypeClass =
                                          loadClass("com.taldatec.typeinteractor.ColorType")),
                                          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                                              loadClass("com.taldatec.typeinteractor.CmdLabel")),
                                              (colorTypeClass != null) ? colorTypeClass : (colorTypeClass =
                                                  loadClass("com.taldatec.typeinteractor.ColorType")),
                                                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                                                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                                                      (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
                                                          loadClass("com.taldatec.typeinteractor.CompactFormulaType")) };

      Method method;
      Method explanation;
      try {
        // plot_attribute takes (String, float, float, int, int, float), the same order as the six
        // value slots.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("plot_attribute",
                new Class[] { ((stringClass != null) ? stringClass : (stringClass =
                    loadClass("java.lang.String"))), Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("plot_attribute_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // OPEN-URL
      String commandName = "OPEN-URL";
      String description = rsc.str("280");
      String url = HELP_DOCBASE+rsc.str("281");
      String[] labels = new String[] {
      rsc.str("282")
      };
      // The IconLabel is followed by a URLType slot, which reaches openURL as a String.
      Class[] params = new Class[] {
          (iconLabelClass != null) ? iconLabelClass : (iconLabelClass =
              loadClass("com.taldatec.typeinteractor.IconLabel")),
              (urlTypeClass != null) ? urlTypeClass : (urlTypeClass =
                  loadClass("com.taldatec.typeinteractor.URLType")) };

      Method method;
      Method explanation;
      try {
        // The Java method is named openURL, not in the underscore style used by most other mapped
        // methods, so the lookup string must keep that exact case.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("openURL", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("open_url_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // LOAD-BACKGROUND
      String commandName = "LOAD-BACKGROUND";
      String description = rsc.str("283");
      String url = HELP_DOCBASE+rsc.str("284");
      String[] labels = new String[] {
      rsc.str("285")
      };
      // ImageFileNameType is the value slot, matched to loadBackground's String parameter.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (imageFileNameTypeClass != null) ? imageFileNameTypeClass : (imageFileNameTypeClass =
                  loadClass("com.taldatec.typeinteractor.ImageFileNameType")) };

      Method method;
      Method explanation;
      try {
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("loadBackground", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
                .getMethod("load_background_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass :
                    (typeInteractorArrayClass = loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // SWITCH-TO-WORKSHEET
      String commandName = "SWITCH-TO-WORKSHEET";
      // The description and label come from resource keys 1022 and 1023, outside the 204-to-380
      // range used by the other commands.
      String description = rsc.str("1022");
      // The help link is the documentation base alone, with no page suffix.
      String url = HELP_DOCBASE;
      String[] labels = new String[] {
      rsc.str("1023")
      };
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (stringTypeClass != null) ? stringTypeClass : (stringTypeClass =
                  loadClass("com.taldatec.typeinteractor.StringType")) };

      Method method;
      Method explanation;
      try {
        // The command is SWITCH-TO-WORKSHEET, but the Java method looked up is
        // loadWorksheet(String).
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("loadWorksheet", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("switch_to_worksheet_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }

    { // ALIGN
      String commandName = "ALIGN";
      String description = rsc.str("286");
      // The help link is the resource string alone, with no documentation base.
      String url = rsc.str("287");
      String[] labels = new String[] {
      rsc.str("288")
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      Method method;
      Method explanation;
      try {
        // ALIGN only resolves align_explanation and never maps to an ActiveAgent method.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
                .getMethod("align_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass :
                    (typeInteractorArrayClass = loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // MOVE-OUT
      String commandName = "MOVE-OUT";
      String description = rsc.str("289");
      // MOVE-OUT is built like ALIGN: the URL has no base, there is one label, and there is no
      // mapped method.
      String url = rsc.str("290");
      String[] labels = new String[] {
      rsc.str("291")
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      Method method;
      Method explanation;
      try {
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations"))).
            getMethod("move_out_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // SET-DIRECTION
      String commandName = "SET-DIRECTION";
      String description = rsc.str("292");
      String url = HELP_DOCBASE+rsc.str("293");
      String[] labels = new String[] {
      rsc.str("294")
      };
      // Same slots as MOVE: a label followed by one DirectionType.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
                  loadClass("com.taldatec.typeinteractor.DirectionType")) };

      Method method;
      Method explanation;
      try {
        // set_direction takes a single byte for the DirectionType slot.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("set_direction", new Class[] { Byte.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("set_direction_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // BALLOON-MESSAGE
      String commandName = "BALLOON-MESSAGE";
      String description = rsc.str("295");
      String url = HELP_DOCBASE+rsc.str("296");
      String[] labels = new String[] {
      rsc.str("297")
      };
      // The value slot is a StringType, shown after an IconLabel.
      Class[] params = new Class[] {
          (iconLabelClass != null) ? iconLabelClass : (iconLabelClass =
              loadClass("com.taldatec.typeinteractor.IconLabel")),
              (stringTypeClass != null) ? stringTypeClass : (stringTypeClass =
                  loadClass("com.taldatec.typeinteractor.StringType")) };

      Method method;
      Method explanation;
      try {
        // Only the explanation is resolved. BALLOON-MESSAGE has no mapped method.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations"))).
            getMethod("balloon_message_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass = loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // I-AM-HERE
      String commandName = "I-AM-HERE";
      // The description, URL and label are literals, not resource strings, so they are never
      // localized.
      String description = "Announces the agent's current location.";
      String url = "";
      String[] labels = new String[] {
      "I am here"
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      Method method;
      Method explanation;
      try {
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("i_am_here", new Class[] { });
        // The mapped method is kept, but there is no explanation.
        explanation = null;
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }

    { // EAT_NEIGHBORING_ITEM
      // This name and the two after it use underscores instead of the hyphens used by most other
      // keys, so lookups must match that exact spelling.
      String commandName = "EAT_NEIGHBORING_ITEM";
      String description = "Eat one food item that looks like chosen depiction";
      String url = "";
      // Three literal labels for the CmdLabel slots at positions 0, 2 and 4. The ClassNameType and
      // AttributeType value slots sit between them.
      String[] labels = new String[] {
      "Eat_neighboring_item", "Add Item Value of Att", "as reward for eating item."
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          ((classNameTypeClass != null) ? classNameTypeClass : (classNameTypeClass =
              loadClass("com.taldatec.typeinteractor.ClassNameType"))),
              (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                  loadClass("com.taldatec.typeinteractor.CmdLabel")),
          ((attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
              loadClass("com.taldatec.typeinteractor.AttributeType"))),
              (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                  loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      // No reflection is done: the definition is stored with both handles null.
      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, null,
          null));
    }

    { // REMOTE-SUBTRACT
      // The key is REMOTE_SUBTRACT with an underscore, although the block label is hyphenated.
      String commandName = "REMOTE_SUBTRACT";
      String description = "subtract value from attribute of agent in direction";
      String url = "";
      String[] labels = new String[] {
        "Remote_subtract", "from"
      };
      // The label slots are at 0 and 3, one for each of the two labels. The value slots are
      // direction, formula and attribute.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          ((directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
              loadClass("com.taldatec.typeinteractor.DirectionType"))),
              ((formulaTypeClass != null) ? formulaTypeClass : (formulaTypeClass = loadClass("com.taldatec.typeinteractor.FormulaType"))),
                (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                loadClass("com.taldatec.typeinteractor.CmdLabel")),
            ((attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
               loadClass("com.taldatec.typeinteractor.AttributeType"))) };

      // Like the other literal-only commands, this one is registered with no mapped method and no
      // explanation.
      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, null,
          null));
    }

     // Random Move
    { // RANDOM-MOVE
      String commandName = "RANDOM_MOVE";
      String description = "moves agent n_depth cells away in random direction";
      String url = "";
      String[] labels = new String[] {
        "Random move", "cells away"
      };
      // One CmdLabel and one FormulaType. The labels array holds two strings.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (formulaTypeClass != null) ? formulaTypeClass : (formulaTypeClass =
              loadClass("com.taldatec.typeinteractor.FormulaType")) };

      // RANDOM_MOVE carries no reflected methods.
      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, null,
          null));
    }

    { // STOP-SIMULATION
      String commandName = "STOP-SIMULATION";
      String description = rsc.str("936");
      String url = "";
      String[] labels = new String[] {
        "Stop simulation"
      };
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass :
              (cmdLabelClass = loadClass("com.taldatec.typeinteractor.CmdLabel"))
      };
      // Here the class is held in a local as well as the cache, so the missing-method log can name
      // the owner class.
      Class activeAgent = (activeAgentClass != null) ? activeAgentClass :
          (activeAgentClass = loadClass("uTaldatec.ActiveAgent"));
      String methodName = "stopSimulation";
      Method method, explanation;

      try {
        // Unlike the earlier blocks, this lookup has its own try block, so a missing explanation
        // below cannot discard a mapped method already found.
        method = activeAgent.getMethod(methodName, new Class[] {});
      } catch (NoSuchMethodException e) {
        method = null;
        // The failure is reported on standard error and the command is still registered, with a
        // null method.
        logMissingMethodForAction(activeAgent, methodName, commandName, e);
      }
      // The explanation class is loaded into a local for the same reason: the second log call
      // needs it as the owner.
      Class commandExplanations = (commandExplanationsClass != null) ? commandExplanationsClass :
          (commandExplanationsClass = loadClass("com.taldatec.command.CommandExplanations"));
      String explanationName = "stop_simulation_explanation";
      try {
        // This lookup runs whatever the outcome of the method lookup, so either handle can be
        // present without the other.
        explanation = commandExplanations.
            getMethod(explanationName, new Class[] { (typeInteractorArrayClass != null) ? typeInteractorArrayClass :
                (typeInteractorArrayClass = loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;")) });
      } catch (NoSuchMethodException e) {
        explanation = null;
        // Reports the missing explanation under this command's name, for example "Unable to map
        // method '...CommandExplanations.stop_simulation_explanation' to action 'STOP-SIMULATION':
        // ..." followed by the exception text.
        logMissingMethodForAction(commandExplanations, explanationName, commandName, e);
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // RESET-SIMULATION
      String commandName = "RESET-SIMULATION";
      String description = rsc.str("937");
      String url = "";
      String[] labels = new String[] {
        "Reset simulation"
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      // Same two-try pattern as STOP-SIMULATION, this time for a no-argument resetSimulation.
      Class activeAgent = (activeAgentClass != null) ? activeAgentClass :
        (activeAgentClass = loadClass("uTaldatec.ActiveAgent"));
      String methodName = "resetSimulation";
      Method method;
      try {
        // The empty parameter array means only a public no-argument resetSimulation will match.
        method = activeAgent.getMethod(methodName, new Class[] { });
      } catch (NoSuchMethodException e) {
        method = null;
        // On failure the method stays null and the message names ActiveAgent and RESET-SIMULATION.
        logMissingMethodForAction(activeAgent, methodName, commandName, e);
      }

      Class commandExplanations = (commandExplanationsClass != null) ? commandExplanationsClass :
          (commandExplanationsClass = loadClass("com.taldatec.command.CommandExplanations"));
      String explanationName = "reset_simulation_explanation";
      Method explanation;
      try {
        // Looked up independently of the mapped method, so a missing explanation leaves a found
        // method in place.
        explanation = commandExplanations.getMethod(explanationName, new Class[] { (typeInteractorArrayClass !=
          null) ? typeInteractorArrayClass : (typeInteractorArrayClass = loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))
              });
      } catch (NoSuchMethodException e) {
        explanation = null;
        // Logged and nulled, and the definition is still added below.
        logMissingMethodForAction(commandExplanations, explanationName, commandName, e);
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // CLEAR-SIMULATION
      String commandName = "CLEAR-SIMULATION";
      String description = rsc.str("938");
      String url = "";
      String[] labels = new String[] {
        "Clear simulation"
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      // The local is assigned from the cache here, so the next statement's cache check always
      // finds the field already set.
      Class activeAgent = (activeAgentClass != null) ? activeAgentClass :
          (activeAgentClass = loadClass("uTaldatec.ActiveAgent"));
      String methodName = "clearSimulation";
      Method method, explanation;
      try {
        // This expression reads the same cached field the local was filled from, so it targets the
        // same class object that the log call reports.
        method = ((activeAgentClass != null) ? activeAgentClass :
            (activeAgentClass = loadClass("uTaldatec.ActiveAgent"))).
            getMethod(methodName, new Class[] { });
      } catch (NoSuchMethodException e) {
        method = null;
        // The message names the local's class, which is the class that was just searched.
        logMissingMethodForAction(activeAgent, methodName, commandName, e);
      }

      Class commandExplanations = (commandExplanationsClass != null) ? commandExplanationsClass :
          (commandExplanationsClass = loadClass("com.taldatec.command.CommandExplanations"));
      String explanationName = "clear_simulation_explanation";
      try {
        // As in the two previous blocks, a failure here only nulls the explanation.
        explanation = commandExplanations.getMethod(explanationName,
            new Class[] { (typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
          loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;")) });
      } catch (NoSuchMethodException e) {
        explanation = null;
        // Reported like the others, then the command is registered with whatever was found.
        logMissingMethodForAction(commandExplanations, explanationName, commandName, e);
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
  }

  /**
   * Initializes data for all condition commands.
   *
   * @see ConditionCommand
   */
  private void defineConditionCommands() {

    // Every definition in this method is tagged with ConditionCommand, resolved through the same
    // lazy cache used for ActionCommand.
    Class commandClass = (conditionCommandClass != null) ? conditionCommandClass : (conditionCommandClass =
        loadClass("com.taldatec.command.ConditionCommand"));
    // Primitive Conditions
    { // SEE
      String commandName = "SEE";
      String description = rsc.str("298");
      String url = HELP_DOCBASE+rsc.str("299");
      String[] labels = new String[] {
      rsc.str("300")
      };
      // The value slots are DirectionType then DepictionType, the same pairing as CHANGE.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
              loadClass("com.taldatec.typeinteractor.DirectionType")),
              (depictionTypeClass != null) ? depictionTypeClass : (depictionTypeClass =
                  loadClass("com.taldatec.typeinteractor.DepictionType")) };

      Method method;
      Method explanation;
      try {
        // see(byte, int) matches the direction and depiction slots in order.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("see", new Class[] { Byte.TYPE, Integer.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("see_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // SEE-A
      String commandName = "SEE-A";
      String description = rsc.str("301");
      String url = HELP_DOCBASE+rsc.str("302");
      String[] labels = new String[] {
      rsc.str("303")
      };
      // The second value slot is a ClassNameType, not a depiction, so the mapped method takes a
      // String in that position.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
              loadClass("com.taldatec.typeinteractor.DirectionType")),
              (classNameTypeClass != null) ? classNameTypeClass : (classNameTypeClass =
                  loadClass("com.taldatec.typeinteractor.ClassNameType")) };

      Method method;
      Method explanation;
      try {
        // see_a(byte, String). A failure here nulls both handles, as in the other single-try
        // blocks.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("see_a", new Class[] { Byte.TYPE,  ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("see_a_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // NEXT-TO
      String commandName = "NEXT-TO";
      String description = rsc.str("304");
      String url = HELP_DOCBASE+rsc.str("305");
      String[] labels = new String[] {
      rsc.str("306")
      };
      // The value slots are Comparator, CompactFormula and Depiction, which reach next_to as byte,
      // float and int.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (comparatorTypeClass != null) ? comparatorTypeClass : (comparatorTypeClass =
                  loadClass("com.taldatec.typeinteractor.ComparatorType")),
                  (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
                      loadClass("com.taldatec.typeinteractor.CompactFormulaType")),
                      (depictionTypeClass != null) ? depictionTypeClass : (depictionTypeClass =
                          loadClass("com.taldatec.typeinteractor.DepictionType")) };

      Method method;
      Method explanation;
      try {
        // The comparator is passed as a byte and the count formula as a float, so a count like 1.5
        // is not rounded by the signature.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("next_to",
                new Class[] { Byte.TYPE, Float.TYPE, Integer.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations"))).
            getMethod("next_to_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // EMPTY
      String commandName = "EMPTY";
      String description = rsc.str("307");
      String url = HELP_DOCBASE+rsc.str("308");
      String[] labels = new String[] {
      rsc.str("309")
      };
      // A single DirectionType slot, matching empty's one byte parameter.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
              loadClass("com.taldatec.typeinteractor.DirectionType")) };

      Method method;
      Method explanation;
      try {
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("empty", new Class[] { Byte.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("empty_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // KEYPRESSED
      // The key registered is KEY, which the condition palette's "(KEY)" entry uses.
      String commandName = "KEY";
      String description = rsc.str("310");
      String url = HELP_DOCBASE+rsc.str("311");
      String[] labels = new String[] {
      rsc.str("312")
      };
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (keyCodeTypeClass != null) ? keyCodeTypeClass : (keyCodeTypeClass =
                  loadClass("com.taldatec.typeinteractor.KeyCodeType")) };

      Method method;
      Method explanation;
      try {
        // key takes the key code as an int.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("key", new Class[] { Integer.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("key_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // PERCENT-CHANCE
      // The key contains a percent sign. It is used verbatim as the map key and in the palette
      // token "(%-CHANCE 50)".
      String commandName = "%-CHANCE";
      String description = rsc.str("316");
      String url = HELP_DOCBASE+rsc.str("317");
      String[] labels = new String[] {
      rsc.str("318")
      };
      // MediumFormulaType is the only value slot. It arrives as a float, so 50 means the value
      // 50.0.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (mediumFormulaTypeClass != null) ? mediumFormulaTypeClass : (mediumFormulaTypeClass =
              loadClass("com.taldatec.typeinteractor.MediumFormulaType")) };

      Method method;
      Method explanation;
      try {
        // percent_chance(float) is the name and signature that must exist on ActiveAgent.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("percent_chance", new Class[] { Float.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("percent_chance_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // ONCE-EVERY
      String commandName = "ONCE-EVERY";
      String description = rsc.str("319");
      String url = HELP_DOCBASE+rsc.str("320");
      // Two labels, one before and one after the interval formula, for the CmdLabel slots at
      // positions 0 and 2.
      String[] labels = new String[] {
        rsc.str("321"),
        rsc.str("322")
      };
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
                  loadClass("com.taldatec.typeinteractor.CompactFormulaType")),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      Method method;
      Method explanation;
      try {
        // once_every takes the interval as a float, matching the palette default of 1.0.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent")))
            .getMethod("once_every", new Class[] { Float.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("once_every_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // SOUND-LEVEL
      String commandName = "SOUND-LEVEL";
      String description = rsc.str("323");
      String url = HELP_DOCBASE+rsc.str("324");
      String[] labels = new String[] {
      rsc.str("325")
      };
      // The value slots are a Comparator and a CompactFormula. No mapped method consumes them.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (comparatorTypeClass != null) ? comparatorTypeClass : (comparatorTypeClass =
                  loadClass("com.taldatec.typeinteractor.ComparatorType")),
                  (compactFormulaTypeClass != null) ? compactFormulaTypeClass : (compactFormulaTypeClass =
                      loadClass("com.taldatec.typeinteractor.CompactFormulaType")) };

      Method method;
      Method explanation;
      try {
        // SOUND-LEVEL resolves only its explanation.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("sound_level_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // HEAR
      String commandName = "HEAR";
      String description = rsc.str("326");
      String url = HELP_DOCBASE+rsc.str("327");
      String[] labels = new String[] {
      rsc.str("328")
      };
      // A StringType slot, matched to hear's String parameter. The palette seeds it with "hello".
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (stringTypeClass != null) ? stringTypeClass : (stringTypeClass =
              loadClass("com.taldatec.typeinteractor.StringType")) };

      Method method;
      Method explanation;
      try {
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("hear", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("hear_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // TEST
      String commandName = "TEST";
      String description = rsc.str("329");
      String url = HELP_DOCBASE+rsc.str("330");
      String[] labels = new String[] {
      rsc.str("331")
      };
      // The value slots are formula, comparator and formula, matching test's float, byte and float
      // in order.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (mediumFormulaTypeClass != null) ? mediumFormulaTypeClass : (mediumFormulaTypeClass =
                  loadClass("com.taldatec.typeinteractor.MediumFormulaType")),
                  (comparatorTypeClass != null) ? comparatorTypeClass : (comparatorTypeClass =
                      loadClass("com.taldatec.typeinteractor.ComparatorType")),
                      (mediumFormulaTypeClass != null) ? mediumFormulaTypeClass : (mediumFormulaTypeClass =
                          loadClass("com.taldatec.typeinteractor.MediumFormulaType")) };

      Method method;
      Method explanation;
      try {
        // If ActiveAgent lacks a public test(float, byte, float), TEST is registered with both
        // handles null.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("test", new Class[] { Float.TYPE, Byte.TYPE, Float.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("test_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method, explanation));
    }
    { // HAS-ATTRIBUTE
      String commandName = "HAS-ATTRIBUTE";
      String description = rsc.str("332");
      String url = HELP_DOCBASE+rsc.str("333");
      String[] labels = new String[] {
      rsc.str("334")
      };
      // The value slots are a direction and an attribute, matching hasAttribute(byte, String).
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
                  loadClass("com.taldatec.typeinteractor.DirectionType")),
                  (attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
                      loadClass("com.taldatec.typeinteractor.AttributeType")) };

      Method method;
      Method explanation;
      try {
        // The Java name uses camel case, hasAttribute, while the explanation uses
        // has_attribute_explanation.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent")))
            .getMethod("hasAttribute", new Class[] { Byte.TYPE, ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("has_attribute_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // WWW-READ
      String commandName = "WWW-READ";
      String description = rsc.str("335");
      String url = HELP_DOCBASE+rsc.str("336");
      // Three labels, for the CmdLabel slots at 0, 2 and 4.
      String[] labels = new String[] { rsc.str("337"),
          rsc.str("338"), rsc.str("339")
      };
      // The value slots are StringType, AttributeType and URLType. All three reach wwwRead as
      // Strings.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (stringTypeClass != null) ? stringTypeClass : (stringTypeClass =
                  loadClass("com.taldatec.typeinteractor.StringType")),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                      (attributeTypeClass != null) ? attributeTypeClass : (attributeTypeClass =
                          loadClass("com.taldatec.typeinteractor.AttributeType")),
                          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                              loadClass("com.taldatec.typeinteractor.CmdLabel")),
                              (urlTypeClass != null) ? urlTypeClass : (urlTypeClass =
                                  loadClass("com.taldatec.typeinteractor.URLType")) };

      Method method;
      Method explanation;
      try {
        // The cached String class fills all three positions of the signature.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("wwwRead", new Class[] {
            ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
            ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
            ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))) });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations"))).
            getMethod("www_read_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }

    { // ON-TOP-OF
      String commandName = "ON-TOP-OF";
      String description = rsc.str("346");
      String url = HELP_DOCBASE+rsc.str("347");
      String[] labels = new String[] {
        rsc.str("348"),
        rsc.str("349")
      };
      // Two labels are interleaved with a ClassNameType and a FourDirectionType.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (classNameTypeClass != null) ? classNameTypeClass : (classNameTypeClass =
                  loadClass("com.taldatec.typeinteractor.ClassNameType")),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                      (fourDirectionTypeClass != null) ? fourDirectionTypeClass : (fourDirectionTypeClass =
                          loadClass("com.taldatec.typeinteractor.FourDirectionType")) };

      Method method;
      Method explanation;
      try {
        // The Java method is named above, not on_top_of, and its parameters are (String, byte) in
        // the same order as the value slots.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("above", new Class[] { ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"))),
                Byte.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("on_top_of_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // DIRECTION
      String commandName = "DIRECTION";
      String description = rsc.str("340");
      String url = HELP_DOCBASE+rsc.str("341");
      String[] labels = new String[] {
      rsc.str("342")
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
              loadClass("com.taldatec.typeinteractor.DirectionType")) };

      Method method;
      Method explanation;
      try {
        // direction(byte) for the single DirectionType slot.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("direction", new Class[] { Byte.TYPE });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("direction_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // OUTPUT
      String commandName = "OUTPUT";
      String description = rsc.str("343");
      // The help link is the resource string alone, without the documentation base.
      String url = rsc.str("344");
      String[] labels = new String[] {
      rsc.str("345")
      };
      // The value slot is a FourDirectionType, not the DirectionType used elsewhere, and it still
      // maps to a byte parameter.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (fourDirectionTypeClass != null) ? fourDirectionTypeClass : (fourDirectionTypeClass =
              loadClass("com.taldatec.typeinteractor.FourDirectionType")) };

      Method method;
      Method explanation;
      try {
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("output", new Class[] { Byte.TYPE });
        // OUTPUT has a mapped method but no explanation.
        explanation = null;
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }

    { // DIRECTION-TO-TARGET
      String commandName = "DIRECTION-TO-TARGET";
      // The text comes from literals, not resources.
      String description = "Which direction to target?";
      String url = "";
      String[] labels = new String[] {
      "Direction to target"
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
              loadClass("com.taldatec.typeinteractor.DirectionType")) };

      Method method;
      Method explanation;
      try {
        // direction_to_target(byte). A missing method leaves both handles null.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent")))
            .getMethod("direction_to_target", new Class[] { Byte.TYPE });
        // No explanation exists for this condition.
        explanation = null;
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }

    { // SEE-AGENT-IN-4NEIGHBOR
      // The key is SEE_AGENT_IN_4NEIGHBORHOOD, with underscores, which is longer than the block
      // label.
      String commandName = "SEE_AGENT_IN_4NEIGHBORHOOD";
      String description = "See an instance of agent type in\nneighborhood of size n_depth";
      String url = "";
      String[] labels = new String[] {
      "See_agent_in_4neighborhood", "Agent", "Neighborhood_depth"
      };

      // The first two slots are both CmdLabels, then a ClassNameType, a third CmdLabel and a
      // FormulaType. That gives three label slots for the three label strings.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              ((classNameTypeClass != null) ? classNameTypeClass : (classNameTypeClass =
                  loadClass("com.taldatec.typeinteractor.ClassNameType"))),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")),
                      (formulaTypeClass != null) ? formulaTypeClass : (formulaTypeClass =
                          loadClass("com.taldatec.typeinteractor.FormulaType")) };
      // Registered without any reflected methods.
      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, null,
          null));
    }

    { // NEIGHBOR_OF
      String commandName = "NEIGHBOR_OF";
      // The adjacent literals are joined at compile time into one multi-line description. The \"
      // sequences put quotation marks around Comparator and Number.
      String description = "Determines if you're a neighbor of\n" + "\"Comparator\" \"Number\" of agents of a given type.\n" +
          "\n" + "e.g. Are there >= 1 of my same kind next to me?\n" + "This command is motivated by agent-families that\n" +
          "have more than one depiction.  Looking for\n" +
          "families/types saves VAT code.";
      String url = "";
      String[] labels = new String[] {
      "Neighbor_of"
      };
      // One label slot followed by Comparator, Number and ClassName value slots.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          ((comparatorTypeClass != null) ? comparatorTypeClass : (comparatorTypeClass =
              loadClass("com.taldatec.typeinteractor.ComparatorType"))),
              ((numberTypeClass != null) ? numberTypeClass : (numberTypeClass =
                  loadClass("com.taldatec.typeinteractor.NumberType"))),
                  ((classNameTypeClass != null) ? classNameTypeClass : (classNameTypeClass =
                      loadClass("com.taldatec.typeinteractor.ClassNameType"))) };
      // Like the other literal-only conditions, this one has null method and explanation.
      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, null,
          null));
    }

    { // DO-NOT-SEE
      String commandName = "DO-NOT-SEE";
      String description = "don't see agent in direction as chosen depiction";
      String url = "";
      String[] labels = new String[] {
      "Do not see"
      };
      // Same slot layout as SEE: a direction followed by a depiction.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          ((directionTypeClass != null) ? directionTypeClass : (directionTypeClass =
              loadClass("com.taldatec.typeinteractor.DirectionType"))),
              ((depictionTypeClass != null) ? depictionTypeClass : (depictionTypeClass =
                  loadClass("com.taldatec.typeinteractor.DepictionType"))) };
      // DO-NOT-SEE is stored without reflected methods.
      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, null,
          null));
    }
  }

  /**
   * Initializes data for all trigger commands.
   *
   * @see TriggerCommand
   */
  private void defineTriggerCommands() {

    // The trigger definitions share the TriggerCommand class, resolved once through its cache
    // field.
    Class commandClass = (triggerCommandClass != null) ? triggerCommandClass : (triggerCommandClass =
        loadClass("com.taldatec.command.TriggerCommand"));
    { // WHILE-RUNNING
      String commandName = "WHILE-RUNNING";
      String description = rsc.str("350");
      String url = HELP_DOCBASE+rsc.str("351");
      String[] labels = new String[] {
      rsc.str("352")
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      Method method;
      Method explanation;
      try {
        // WHILE-RUNNING maps to a no-argument tasks method on ActiveAgent.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent"))).getMethod("tasks", new Class[] { });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("while_running_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // ON
      String commandName = "ON";
      String description = rsc.str("353");
      String url = HELP_DOCBASE+rsc.str("354");
      String[] labels = new String[] {
      rsc.str("355")
      };
      // The value slot is a MethodNameType. It names the message that ON reacts to.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              (methodNameTypeClass != null) ? methodNameTypeClass : (methodNameTypeClass =
                  loadClass("com.taldatec.typeinteractor.MethodNameType")) };

      Method method;
      Method explanation;
      try {
        // ON has no mapped method, only on_explanation.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("on_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // WHEN-NEW
      // The registered key is WHEN-CREATING-NEW-AGENT, which the trigger palette uses.
      String commandName = "WHEN-CREATING-NEW-AGENT";
      String description = rsc.str("356");
      String url = HELP_DOCBASE+rsc.str("357");
      String[] labels = new String[] {
      rsc.str("358")
      };
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      Method method;
      Method explanation;
      try {
        // whenCreatingNewAgent must be public and take no arguments to be found.
        method = ((activeAgentClass != null) ? activeAgentClass : (activeAgentClass =
            loadClass("uTaldatec.ActiveAgent")))
            .getMethod("whenCreatingNewAgent", new Class[] { });
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("when_creating_new_agent_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // TOOL
      String commandName = "TOOL";
      String description = rsc.str("359");
      String url = HELP_DOCBASE+rsc.str("360");
      String[] labels = new String[] {
      rsc.str("361")
      };
      // The value slot is a ToolType. The palette seeds it with OPERATE-ON.
      Class[] params = new Class[] { (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
          loadClass("com.taldatec.typeinteractor.CmdLabel")),
          ((toolTypeClass != null) ? toolTypeClass : (toolTypeClass =
              loadClass("com.taldatec.typeinteractor.ToolType"))) };

      Method method;
      Method explanation;
      try {
        // TOOL resolves only its explanation.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("tool_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // MOUSE
      String commandName = "MOUSE";
      String description = rsc.str("362");
      String url = HELP_DOCBASE+rsc.str("363");
      String[] labels = new String[] {
        rsc.str("364"),
        rsc.str("365")
      };
      // Two labels surround a MouseClickType slot, using the CmdLabel slots at 0 and 2.
      Class[] params = new Class[] {
          (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
              loadClass("com.taldatec.typeinteractor.CmdLabel")),
              ((mouseClickTypeClass != null) ? mouseClickTypeClass : (mouseClickTypeClass =
                  loadClass("com.taldatec.typeinteractor.MouseClickType"))),
                  (cmdLabelClass != null) ? cmdLabelClass : (cmdLabelClass =
                      loadClass("com.taldatec.typeinteractor.CmdLabel")) };

      Method method;
      Method explanation;
      try {
        // MOUSE has no mapped method. It is also left out of the trigger palette under a Japanese
        // default locale.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations")))
            .getMethod("mouse_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass =
                loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
    { // BALLOON-HELP
      String commandName = "BALLOON-HELP";
      String description = rsc.str("366");
      String url = HELP_DOCBASE+rsc.str("367");
      String[] labels = new String[] {
      rsc.str("368")
      };
      // The only slot is an IconLabel. There are no value slots.
      Class[] params = new Class[] { (iconLabelClass != null) ? iconLabelClass : (iconLabelClass =
          loadClass("com.taldatec.typeinteractor.IconLabel")) };

      Method method;
      Method explanation;
      try {
        // Only balloon_help_explanation is looked up.
        method = null;
        explanation = ((commandExplanationsClass != null) ? commandExplanationsClass : (commandExplanationsClass =
            loadClass("com.taldatec.command.CommandExplanations"))).
            getMethod("balloon_help_explanation", new Class[] { ((typeInteractorArrayClass != null) ? typeInteractorArrayClass : (typeInteractorArrayClass = loadClass("[Lcom.taldatec.typeinteractor.TypeInteractor;"))) });
      } catch (NoSuchMethodException e) {
        method = null;
        explanation = null;
      }

      addCommandDefinition(new UICommandDefinition(commandClass, commandName, description, url, labels, params, method,
          explanation));
    }
  }

  /**
   * Initializes the action palette.
   */
  private void defineActionPalette() {

    // Each entry is one XML element: an action element whose command attribute holds a
    // parenthesized token list starting with a registered command name, or a note element whose
    // text is a resource string. The array has 27 entries, and its order is kept as is.
    String[] actionPalette = new String[] {
      // Move System
      "<action command='(MOVE (0 1))'/>",
      "<action command='(MOVE-RANDOM-ON)'/>",

      // Change/Remove System
      "<action command='(CHANGE (0 0))'/>",

      // Create System
      "<action command='(NEW (-1 0))'/>",

      // Erase System
      "<action command='(ERASE (0 0))'/>",

      // Set Color System
      "<action command='(SET-COLOR-TO " +ColorType.RED+ ")'/>",

      // Communication Channel
      "<action command='(MESSAGE (0 0))'/>",
      "<action command='(BROADCAST)'/>",

      // Timer's System
      "<action command='(WAIT 0.5)'/>",

      // Sound's System
      "<note text='"+VatToXml.mapToXML(rsc.str("369"))+"'/>",
      "<action command='(PLAY-SOUND)'/>",
      "<action command='(SAY)'/>",

      // Attribute system
      "<note text='"+VatToXml.mapToXML(rsc.str("371"))+"'/>",
      "<action command='(SET value \"to\" \"value[left] + 1\")'/>",
      "<action command='(MAP value \"to Color\" \"between\" "+ColorType.RED+" \"for\" 0 \"and\" "+ColorType.BLUE+" \"for\" 100)'/>",
      "<action command='(PLOT-ATTRIBUTE value \"\" 0 \"\" 255 \"\" 6750003 \"\" "+ColorType.BLACK+" \"\" 1)'/>",

      //Network commands
      "<note text='"+VatToXml.mapToXML(rsc.str("372"))+"'/>",
      "<action command='(OPEN-URL \"http://www.simcompany.example/\")'/>",

      "<note text='"+VatToXml.mapToXML(rsc.str("373"))+"'/>",
      "<action command='(LOAD-BACKGROUND)'/>",

      // Turtle system
      "<note text='"+VatToXml.mapToXML(rsc.str("374"))+"'/>",
      "<action command='(SET-DIRECTION)'/>",

      "<note text='"+rsc.str("380")+"'/>",
      "<action command='(STOP-SIMULATION)'/>",
      "<action command='(RESET-SIMULATION)'/>",
      "<action command='(CLEAR-SIMULATION)'/>",

      "<note text='"+VatToXml.mapToXML(rsc.str("376"))+"'/>",
    };
    // The array is stored under ACTION_PALETTE in the same map as the commands, which is why no
    // command may use that name.
    lookup.put(ACTION_PALETTE, actionPalette);
  }

  /**
   * Builds the condition palette. It follows the same entry format as the action palette.
   */
  private void defineConditionPalette() {

    // There are 18 entries, and each condition token matches a key registered in
    // defineConditionCommands. In the WWW-READ entry the ampersand is written as the &amp; entity
    // because the whole command sits inside an XML attribute value.
    String[] conditionPalette = new String[] {
      // Sense system
      "<condition command='(SEE (0 0))'/>",
      "<condition command='(SEE-A (0 0))'/>",
      "<condition command='(NEXT-TO)'/>",
      "<condition command='(EMPTY (0 1))'/>",
      "<condition command='(KEY)'/>",

      // Randomizer system
      "<condition command='(%-CHANCE 50)'/>",
      "<condition command='(ONCE-EVERY 1.0)'/>",

      // Sound system
      "<note text='"+VatToXml.mapToXML(rsc.str("369"))+"'/>",
      "<condition command='(HEAR \"hello\")'/>",

      // Attribute system
      "<note text='"+VatToXml.mapToXML(rsc.str("371"))+"'/>",
      "<condition command='(TEST value)'/>",
      "<condition command='(HAS-ATTRIBUTE (0 0) value)'/>",

      //Network commands
      "<note text='"+VatToXml.mapToXML(rsc.str("372"))+"'/>",
      "<condition command='(WWW-READ \"Last Sale\" \"\" Microsoft \"\" \"http://stocks.wired.com/fq/wired/quote?symbols=MSFT&amp;exchange=NASDAQ\")'/>",

      // Turtle system
      "<note text='"+VatToXml.mapToXML(rsc.str("374"))+"'/>",
      "<condition command='(ON-TOP-OF)'/>",
      "<condition command='(DIRECTION)'/>",

      "<note text='"+VatToXml.mapToXML(rsc.str("376"))+"'/>",
    };
    // Stored under CONDITION_PALETTE, which is read back by getConditionPaletteDefinition.
    lookup.put(CONDITION_PALETTE, conditionPalette);
  }

  /**
   * Builds the trigger palette. Its contents depend on the default locale.
   */
  private void defineTriggerPalette() {

    String[] triggerPalette;
    // Only the language part is compared, so any Japanese default such as ja_JP picks the first
    // branch. The check runs once, during construction, so changing the locale later has no effect
    // on the palette.
    if (Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage())) {
      // There are four entries, and the MOUSE trigger is left out.
      triggerPalette = new String[] {
        // Local Triggers
        "<trigger command='(WHILE-RUNNING)'/>",
        "<trigger command='(ON)'/>",
        "<trigger command='(WHEN-CREATING-NEW-AGENT)'/>",
        "<trigger command='(TOOL OPERATE-ON)'/>",
      };
    } else {
      // There are five entries, ending with MOUSE.
      triggerPalette = new String[] {
        // Local Triggers
        "<trigger command='(WHILE-RUNNING)'/>",
        "<trigger command='(ON)'/>",
        "<trigger command='(WHEN-CREATING-NEW-AGENT)'/>",
        "<trigger command='(TOOL OPERATE-ON)'/>",
        "<trigger command='(MOUSE)'/>",
      };
    }

    // Stored under TRIGGER_PALETTE, so getTriggerPaletteDefinition returns a four-element or
    // five-element array depending on the branch taken.
    lookup.put(TRIGGER_PALETTE, triggerPalette);
  }

  /**
   * This method prints error about command-to-method mapping problem.
   */
  private void logMissingMethodForAction(Class owner, String methodName, String command, Throwable t) {
    // Builds "owner.method", for example "uTaldatec.ActiveAgent.stopSimulation", from the class's
    // binary name.
    String methodSignature = (new StringBuffer()).append(owner.getName()).append(".").append(methodName).toString();
    // The message ends with the throwable's toString, which gives its class name and message, and
    // it goes to standard error, not to a logger.
    System.err.println((new StringBuffer()).append("Unable to map method '").append(methodSignature).append(
        "' to action '").append(command).append("': ").append(t).toString());
  }

  /**
   * Helper method which makes it easy to load classes.
   */
  static final Class loadClass(String className) {
    // Only a successful Class.forName assigns this variable, so a null is never returned.
    Class loadedClass = null;
    try {
      // Class.forName uses the class loader of this class and initializes the named class. Array
      // descriptors such as "[Lcom.taldatec.typeinteractor.TypeInteractor;" are accepted too.
      loadedClass = Class.forName(className);
    } catch (ClassNotFoundException ex) {
      // The checked exception becomes an unchecked Error, so the long lazy-cache expressions need
      // no try block. Inside the constructor this Error ends construction and therefore the static
      // initialization of the class.
      throw new NoClassDefFoundError(ex.getMessage());
    }
    // Callers store this in a static cache field, so each name is resolved once per field.
    return loadedClass;
  }

  /**
   * Creates command table.
   */
  private UICommandTable() {
    // With 61 command definitions and 3 palettes, the map holds 64 entries. A requested capacity
    // of 85 rounds up to a 128-slot table with a resize threshold of 96, so building the table
    // never triggers a rehash. The map must exist before any define call runs.
    lookup = new HashMap(85);
    // The three command groups write disjoint keys, so their order only matters if a later group
    // reuses a name, in which case the later definition wins.
    defineActionCommands();
    defineConditionCommands();
    // All commands are registered before any palette, although building a palette does not read
    // the command entries.
    defineTriggerCommands();

    // Palettes are written last under their fixed keys. Since no command uses those keys, none is
    // overwritten.
    defineActionPalette();
    defineConditionPalette();
    defineTriggerPalette();
  }

  /* Here are cached classes being used for java reflection mechanism */
  private static Class actionCommandClass;
  /**
   * These cache fields have no initializers, so they keep the values set while defaultTable was
   * built during static initialization. Adding "= null" to any of them would reset that field once
   * the table had been built, and the next use would load the class again.
   */
  private static Class cmdLabelClass;
  private static Class directionTypeClass;

  private static Class activeAgentClass;
  /**
   * Holds the array class TypeInteractor[], the single parameter type of every explanation method.
   */
  private static Class typeInteractorArrayClass;
  private static Class commandExplanationsClass;

  private static Class depictionTypeClass;
  private static Class colorTypeClass;
  private static Class methodNameTypeClass;
  /**
   * Resolved by name, so it ends up the same Class object as String.class.
   */
  private static Class stringClass;
  private static Class mediumFormulaTypeClass;
  private static Class classNameTypeClass;
  private static Class compactFormulaTypeClass;
  private static Class iconLabelClass;
  private static Class soundTypeClass;
  private static Class booleanTypeClass;
  private static Class stringTypeClass;
  private static Class midiInstrumentTypeClass;
  private static Class formulaTypeClass;
  private static Class attributeTypeClass;
  private static Class numberTypeClass;
  private static Class urlTypeClass;
  private static Class imageFileNameTypeClass;
  /**
   * Set by defineConditionCommands, like the action and trigger command classes set by their own
   * methods.
   */
  private static Class conditionCommandClass;
  private static Class comparatorTypeClass;
  private static Class keyCodeTypeClass;
  private static Class fourDirectionTypeClass;
  /**
   * Used only by defineTriggerCommands, as the command class for every trigger definition.
   */
  private static Class triggerCommandClass;
  private static Class toolTypeClass;
  private static Class mouseClickTypeClass;

}
