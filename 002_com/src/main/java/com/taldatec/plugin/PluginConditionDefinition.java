/*
 * Describes a plugin static method as a condition: upper-cased name, argument count from args, and
 * the class name slash-separated, so Plugins.Foo becomes Plugins/Foo.
 */
package com.taldatec.plugin;

import dac.ConditionDefinition;
import dac.datatypes.vatType;

final class PluginConditionDefinition extends ConditionDefinition {

    public PluginConditionDefinition(String name, String methodName,
            Class clazz, vatType[] args) {
        super( name.toUpperCase(), methodName, args, args.length );
        setjavaMethodContainerClass( clazz.getName().replace( '.', '/' ) );
        // invokestatic
        setJavaMethodInvocationOpcode( 184 );
    }
    
}
