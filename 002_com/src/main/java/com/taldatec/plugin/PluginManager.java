/*
 * Finds plugin classes and turns their public static methods into commands. loadPlugins lists
 * class files in a Plugins directory, loads each as a class of the Plugins package and inspects
 * its declared methods. Each qualifying method is named by getCommandName and registered twice: as
 * a compiler definition with mapped argument types, and as a UI definition added to the default
 * UICommandTable plus a reference string. The four lists are filled only through loadPlugins and
 * read through the getters.
 */
package com.taldatec.plugin;

import com.taldatec.command.UICommandDefinition;
import com.taldatec.command.UICommandTable;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileExtFilter;

import dac.ActionDefinition;
import dac.CommandDefinition;
import dac.ConditionDefinition;
import dac.datatypes.vatFormulaType;
import dac.datatypes.vatStringType;
import dac.datatypes.vatType;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * PluginManager loads class files in <code>Plugins</code> package and makes the
 * public static methods found inside available as commands.
 * <p>
 * Plugin commands are added to the list of compiler (<code>ActionDefinition</code>/
 * <code>ConditionDefinition</code>) and UI command definitions (which are part of
 * the command table <code>UICommandTable</code>).
 * <p>
 * Note that only methods with names that end with <code>"_Action"</code> or 
 * <code>"_Condition"</code> suffix (case insensitive) are registered as commands.
 * Action methods must return <code>void</code>, condition methods
 * <code>boolean</code>.
 */
public final class PluginManager {

    /**
     *  Package name for plugins needs to be <code>"Plugins"</code>. PluginManager checks 
     *  for class files in <code>Plugins</code> package during loading.
     */
    private static final String _PLUGINS_PACKAGE        = "Plugins";
    
    /**
     * Suffixes are compared with upper-cased method names, so any letter case of _Action or
     * _Condition matches.
     */
    private static final String _ACTION_SIG                = "_ACTION";
    private static final String _CONDITON_SIG            = "_CONDITION";
    
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static final PluginManager _SHARED_INSTANCE = new PluginManager();
    
    private final List _uiActionDefs                = new ArrayList();
    private final List _uiConditionDefs                = new ArrayList();
    private final List _compilerActionDefs            = new ArrayList();
    private final List _compilerConditionDefs        = new ArrayList();
    
    //lazy initialized
    private static Class actionCommandClass = null;
    /**
     * Like the other class fields, cached on first use by the create and map methods; a failed
     * lookup surfaces as NoClassDefFoundError from loadClass.
     */
    private static Class conditionCommandClass = null;
    private static Class stringClass = null;
    private static Class cmdLabelClass = null;
    private static Class formulaTypeClass = null;
    private static Class longStringTypeClass = null;
    
    public static PluginManager getInstance() {
        return _SHARED_INSTANCE;
    }
    
    /**
     * <p>Loads class file(s) in <code>Plugins</code> directory and parses the
     * static methods inside to be able to make them available as commands when 
     * needed.</p>
     * <p>Commands in the plugin are specified by using a method name convention.
     * All the UI command definitions end with <code>"_Action"</code> or
     * <code>"_Condition"</code> suffix. Methods whose names do not end with
     * one of these suffixes are not parsed.</p>
     */
    public void loadPlugins() {
        // A relative path, resolved against the process working directory; if it is missing
        // nothing is loaded and the lists stay empty.
        File pluginDir = new File( _PLUGINS_PACKAGE );
        if ( pluginDir.exists() ) {
            File[] pluginFiles     = pluginDir.listFiles(
                                       (FilenameFilter)new FileExtFilter("class")
                                      );
            // Each call appends again, so calling loadPlugins twice registers every command twice.
            for ( int i = 0; i < pluginFiles.length; i++ ) {
            	parsePluginFile(pluginFiles[i]);
            }
        }
    }

    /**
     * Each getter call returns a fresh array in registration order.
     */
    public String[] getUIActionDefinitions() {
        return (String[])_uiActionDefs.toArray( new String[0] );
    }
    
    public String[] getUIConditionDefinitions() {
        return (String[])_uiConditionDefs.toArray( new String[0] );
    }
    
    public ActionDefinition[] getCompilerActionDefinitions() {
        ActionDefinition[] appDefs = new ActionDefinition[0];
        return (ActionDefinition[])_compilerActionDefs.toArray(appDefs);
    }
    
    public ConditionDefinition[] getCompilerConditionDefinitions() {
        ConditionDefinition[] conDefs = new ConditionDefinition[0];
        return (ConditionDefinition[])_compilerConditionDefs.toArray(conDefs);
    }
    
    private void parsePluginFile(File pluginFile) {
        String className = ASJUtils.stripFileExt( pluginFile.getName() );
        Class theClass = null;
        try {
            // The class is looked up as Plugins. plus the name from stripFileExt; a
            // ClassNotFoundException is reported on standard error and the file skipped.
            theClass = Class.forName(_PLUGINS_PACKAGE+"."+className);
        }
        catch( ClassNotFoundException cnf ) {
            System.err.println( "Unable to find class: " + className );
            return;
        }
        // getDeclaredMethods covers only methods declared in the class itself, not inherited ones;
        // non-public or non-static ones are skipped.
        Method[] methods = theClass.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            int modifiers = methods[i].getModifiers();
            if ( !Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers) )
                continue;
            String methodName = methods[i].getName().toUpperCase();
            if ( methodName.endsWith( _ACTION_SIG ) ) {
                parseActionMethod( methods[i] );
            }
            else if ( methodName.endsWith( _CONDITON_SIG ) ) {
                parseConditionMethod( methods[i] );
            }
        }
    }
    
    private void parseActionMethod(Method method) {
        // Action methods not returning void are ignored without notice; likewise conditions not
        // returning primitive boolean, so a Boolean return does not count.
        if ( method.getReturnType() == Void.TYPE )
            registerPluginCommand( CommandType.ACTION, method );
    }
    
    private void parseConditionMethod(Method method) {
        if ( method.getReturnType() == Boolean.TYPE )
            registerPluginCommand( CommandType.CONDITION, method );
    }
    
    private void registerPluginCommand(CommandType type, Method method) {
        // Example: Play_Sound_Action gives command name Play_Sound, compiler name PLAY_SOUND, UI
        // label "Play Sound" and a reference string wrapping (Play_Sound) in an action element.
        String commandName = getCommandName(type, method.getName());
        compilerRegistration( type, commandName, method );
        uiRegistration( type, commandName, method );
    }
    
    private void compilerRegistration(CommandType type, String commandName,
            Method method) {
        //Register Invokeable Commands
        CommandDefinition def = createCompilerCommandDefinition( 
                type, commandName, method 
                );
        if ( type == CommandType.ACTION ) {
            _compilerActionDefs.add( def );
        } else if ( type == CommandType.CONDITION ) {
            _compilerConditionDefs.add( def );
        }
    }
    
    private void uiRegistration(CommandType type, String commandName, 
        Method method) {
        //Register UI Commands
        UICommandDefinition def = createUICommandDefinition(type, commandName, 
                method);
        // Added to the shared default table as soon as the method is parsed, independent of the
        // reference lists below.
        UICommandTable.getDefaultTable().addCommandDefinition(def);
        if (type == CommandType.ACTION) {
            String cmdReference = "<action command=\""
                + ("("+commandName+")")
                + "\"/>";
            _uiActionDefs.add( cmdReference );
        } else if (type == CommandType.CONDITION) {
            String cmdReference = "<condition command=\""
                + ("("+commandName+")")
                + "\"/>";
            _uiConditionDefs.add( cmdReference );
        }
    }
    
    private CommandDefinition createCompilerCommandDefinition( CommandType type,
            String commandName, Method method ) {
        Class clazz = method.getDeclaringClass();
        String methodName = method.getName();
        vatType[] arguments = mapCompilerCommandArguments( 
            method.getParameterTypes() 
            );
        CommandDefinition def = null;
        if (type == CommandType.ACTION) {
        	def = new PluginActionDefinition( commandName, methodName, clazz,
                	arguments );
        } else if ( type == CommandType.CONDITION ) {
        	def = new PluginConditionDefinition( commandName, methodName, clazz,
        		    arguments );
        }
        return def;
    }
    
    private UICommandDefinition createUICommandDefinition( CommandType type,
            String commandName, Method method ) {
        Class commandClass = null;
        if ( type == CommandType.ACTION ) {
            // The ternary fills the static cache on first use and reuses it afterwards.
            commandClass = actionCommandClass != null ?
                actionCommandClass :
            	(actionCommandClass = loadClass(
            	        "com.taldatec.command.ActionCommand" ));
        }
        else if ( type == CommandType.CONDITION ) {
            commandClass = conditionCommandClass != null ?
                conditionCommandClass :
            	(conditionCommandClass = loadClass(
            	        "com.taldatec.command.ConditionCommand" ));
        }
        String[] labels = { commandName.replace( '_', ' ' ) };
        Class[] argumentTypes = mapUICommandArguments( 
                method.getParameterTypes() 
                                                     );
        return new UICommandDefinition( commandClass, commandName, null, 
                null, labels, argumentTypes, method, null );
    }
    
    /**
     * Only int, float and String parameters are mapped, int and float to a formula type and String
     * to a string type; any other type is dropped, so the argument count can be smaller than the
     * method's parameter count. Example: (int, String) gives formula, string.
     */
    private vatType[] mapCompilerCommandArguments(Class[] clazzes) {
        final List mapped = new ArrayList(clazzes.length);
        for ( int i = 0; i < clazzes.length; i++ ) {
            if ( clazzes[i] == Float.TYPE || clazzes[i] == Integer.TYPE ) {
                mapped.add( new vatFormulaType() );
            }
            else if ( clazzes[i] == (stringClass != null ? stringClass :
                                    (stringClass = loadClass("java.lang.String"))) ) {
                mapped.add( new vatStringType() );
            }
        }
        return (vatType[])mapped.toArray( new vatType[0] );
    }
    
    private Class[] mapUICommandArguments(Class[] clazzes) {
        // The first entry is always the CmdLabel class, followed by one entry per mapped
        // parameter: (int, String) gives CmdLabel, FormulaType, LongStringType; other types are
        // dropped as in the compiler mapping.
        final List mapped = new ArrayList(clazzes.length+1);
        mapped.add( cmdLabelClass != null ? cmdLabelClass : 
                (cmdLabelClass = loadClass("com.taldatec.typeinteractor.CmdLabel")) );
        for ( int i = 0; i < clazzes.length; i++ ) {
            if ( clazzes[i] == Float.TYPE || clazzes[i] == Integer.TYPE ) {
                mapped.add( formulaTypeClass != null ? formulaTypeClass : 
                    (formulaTypeClass = loadClass("com.taldatec.typeinteractor.FormulaType")) );
            }
            else if ( clazzes[i] == (stringClass != null ? stringClass :
                (stringClass = loadClass("java.lang.String"))) ) {
                mapped.add( longStringTypeClass != null ? longStringTypeClass :
                    (longStringTypeClass = loadClass("com.taldatec.typeinteractor.LongStringType")) );
            }
        }
        return (Class[])mapped.toArray( new Class[0] );
    }
    
    /**
     * Called only for methods already known to end in the matching suffix, so lastIndexOf finds it
     * and the substring keeps the original case of the rest: "beep_Action" gives "beep".
     */
    private String getCommandName(CommandType type, String methodName) {
        int nameEndIdx = -1;
        if ( type == CommandType.ACTION )
            nameEndIdx = methodName.toUpperCase().lastIndexOf(_ACTION_SIG);
        else if ( type == CommandType.CONDITION )
            nameEndIdx = methodName.toUpperCase().lastIndexOf(_CONDITON_SIG);
        return methodName.substring(0, nameEndIdx);
    }
    
    /**
     * Turns the checked ClassNotFoundException into an Error, so callers need no try block and a
     * missing class propagates out of loadPlugins.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    
    private PluginManager() {
        super();
    }
}
