package com.taldatec.command;

import com.taldatec.typeinteractor.CmdLabel;
import com.taldatec.typeinteractor.IconLabel;
import com.taldatec.typeinteractor.TypeInteractor;
import com.taldatec.xml.ActionElement;
import com.taldatec.xml.AgentDefElement;
import com.taldatec.xml.BehaviorElement;
import com.taldatec.xml.ConditionElement;
import com.taldatec.xml.DepictionDefElement;
import com.taldatec.xml.MethodElement;
import com.taldatec.xml.NoteElement;
import com.taldatec.xml.RuleElement;
import com.taldatec.xml.TriggerElement;
import com.taldatec.xml.VATElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 *  A factory class which instantiates commands of various types as represented by the 
 *  <code>Command</code> class. A <code>Command</code> is an object that
 *  encapsulates different kinds of command objects.  The specific types of Command
 *  which can be instantiated by this facotry are: <br>
 *  <ul>
 *    <li><b>ActionCommand</b> - A single action-oriented instruction.</li>
 *    <li><b>ConditionCommand</b> - A conditional statement which evaluates to either
 *                                 TRUE or FALSE.</li>
 *    <li><b>TriggerCommand</b> - An event trigger which calls a bound method.</li>
 *    <li><b>MethodCommand</b> - A trigger together with a collection of rules.</li>
 *    <li><b>NoteCommand</b> - A textual annotation.</li>  
 *    <li><b>RuleCommand</b> - A grouping of Conditions and Actions.</li>
 *    <li><b>BehaviorCommand</b> - A named collection of methods.</li>
 *  </ul> 
 *
 *  <p>Each of these command types is a <code>Command</code>, so they can all be
 *  treated alike by the VAT.
 *
 *  <br>
 *  @see Command
 *  @see ActionCommand
 *  @see ConditionCommand
 *  @see TriggerCommand
 *  @see MethodCommand
 *  @see NoteCommand
 *  @see RuleCommand
 *  @see BehaviorCommand
 *  @see VATCommandException
 */

public class CommandFactory {
  //###########################  STATIC METHODS ##############################//
  public static Command newCommand(String bindingText) throws VATCommandException {
    // Dispatches on the element type built from the XML root tag. Unknown tags already throw
    // inside parseCommandXml. An "agentdef" or "depictiondef" root parses without error but
    // matches no branch here, so the result is null.
    Command result = null;
    VATElement command = parseCommandXml(bindingText);
    
    if (command instanceof ActionElement) {
      result = newActionCommand((ActionElement)command);
    }
    else if (command instanceof ConditionElement) {
      result = newConditionCommand((ConditionElement)command);
    }
    else if (command instanceof TriggerElement) {
      result = newTriggerCommand((TriggerElement)command);
    }
    else if (command instanceof NoteElement) {
      result = newNoteCommand((NoteElement)command);
    }
    else if (command instanceof RuleElement) {
      result = newRuleCommand((RuleElement)command);
    }
    else if (command instanceof MethodElement) {
      result = newMethodCommand((MethodElement)command);
    }
    else if (command instanceof BehaviorElement) {
      result = newBehaviorCommand((BehaviorElement)command);
    }

    return(result);
  } //newCommand()

 /**
  *  Creates a new action command corresponding to the XML description.
  *  <p>The action must be specified by a XML.
  *
  *  @return A new action command instance
  */
  public static ActionCommand newActionCommand(String xml) throws VATCommandException {  
    ActionCommand result = null;
  
    // This check is case-sensitive and only tests a prefix, while parseCommandXml matches the root
    // tag ignoring case. So "<Action ...>" is rejected here, and a leading "<?xml" declaration
    // also fails. A tag such as "<actionx" passes this check and then fails later as an unknown
    // command type.
    if (xml.trim().startsWith("<action")) {
      result = newActionCommand((ActionElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid Action command XML: " + xml);
    }
    return(result);
  }
  private static ActionCommand newActionCommand(ActionElement element) throws VATCommandException {
    // The command text is resolved through the command table, and the cast assumes the table maps
    // its name to an ActionCommand type. Any other mapped type raises ClassCastException here, not
    // VATCommandException.
    return ((ActionCommand) parseVATString(element.getCommand()));
  } //newActionCommand(ActionElement)
 
 /**
  *  Creates a new condition command corresponding to the XML description.
  *  <p>The condition must be specified by a valid XML.
  *
  *  @return A new condition command instance
  */
  public static ConditionCommand newConditionCommand(String xml) throws VATCommandException {  
    ConditionCommand result = null;
  
    if (xml.trim().startsWith("<condition")) {
      result = newConditionCommand((ConditionElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid Condition command XML: " + xml);
    }
    return(result);
  }
  private static ConditionCommand newConditionCommand(ConditionElement element) throws VATCommandException {
    return((ConditionCommand) parseVATString(element.getCommand()));
  } //newConditionCommand(ConditionElement)

 /**
  *  Creates a new trigger command corresponding to the XML description.
  *  <p>The trigger must be specified by a XML.
  *
  *  @return A new trigger command instance
  */
  public static TriggerCommand newTriggerCommand(String xml) throws VATCommandException {  
    TriggerCommand result = null;
  
    if (xml.trim().startsWith("<trigger")) {
      result = newTriggerCommand((TriggerElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid Trigger command XML: " + xml);
    }
    return(result);
  }
  private static TriggerCommand newTriggerCommand(TriggerElement element) throws VATCommandException {
    return((TriggerCommand) parseVATString(element.getCommand()));
  } //newTriggerCommand(TriggerElement)

 /**
  *  Creates a new note command corresponding to the XML description.
  *  <p>The note must be specified by a XML.
  *
  *  @return A new note command instance
  */
  public static NoteCommand newNoteCommand(String xml) throws VATCommandException {  
    NoteCommand result = null;
  
    if (xml.trim().startsWith("<note")) {
      result = newNoteCommand((NoteElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid Note command XML: " + xml);
    }
    return(result);
  }
  private static NoteCommand newNoteCommand(NoteElement element) throws VATCommandException {
    // Notes are the only commands built directly from element text, without going through the
    // command table.
    String noteText = element.getText();
    NoteCommand result = new NoteCommand(noteText);

    return(result);
  } //newNoteCommand(NoteElement)

 /**
  *  Creates a new rule command corresponding to the XML description.
  *  <p>The rule must be specified by a XML.
  *
  *  @return A new rule command instance
  */
  public static RuleCommand newRuleCommand(String xml) throws VATCommandException {  
    RuleCommand result = null;
  
    if (xml.trim().startsWith("<rule")) {
      result = newRuleCommand((RuleElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid Rule command XML: " + xml);
    }
    return(result);
  }
  public static RuleCommand newRuleCommand(RuleElement element) throws VATCommandException {
    // Children are converted in document order, so the list order matches the XML. No conditions
    // or actions gives an empty array. The first child that fails aborts the whole rule with that
    // child's exception.
    ConditionElement[] condEls = element.getConditionElements();
    ConditionCommand[] conditionList = new ConditionCommand[condEls.length];
  
    for (int i = 0; i < condEls.length; i++) {
      conditionList[i] = newConditionCommand(condEls[i]);
    }
    ConditionCommandList ccl = new ConditionCommandList(conditionList);
    ActionElement[] actEls = element.getActionElements();
    ActionCommand[] actionList = new ActionCommand[actEls.length];

  
    for (int i = 0; i < actEls.length; i ++) {
      actionList[i] = newActionCommand(actEls[i]);
    }
    ActionCommandList acl = new ActionCommandList(actionList);
    
    return(new RuleCommand(ccl, acl));
  } //newRuleCommand(RuleElement)
 
 /**
  *  Creates a new method command corresponding to the XML description.
  *  <p>The method must be specified by a XML.
  *
  *  @return A new method command instance
  */
  public static MethodCommand newMethodCommand(String xml) throws VATCommandException {  
    MethodCommand result = null;
  
    if (xml.trim().startsWith("<method")) {
      result = newMethodCommand((MethodElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid Method command XML: " + xml);
    }
    return(result);
  }
  public static MethodCommand newMethodCommand(MethodElement element) throws VATCommandException {
    // The trigger comes from the method element's command text and goes through the table, the
    // same way as actions and conditions.
    TriggerCommand trigger = (TriggerCommand) parseVATString(element.getTrigger());
    boolean twistedDown = element.isTwistedDown();
    String comment = element.getComment();
    // Rules keep document order, and any failing rule fails the whole method.
    RuleElement[] ruleEls = element.getRuleElements();
    RuleCommand[] ruleList = new RuleCommand[ruleEls.length];

    for (int i = 0; i < ruleEls.length; i++) {
      ruleList[i] = newRuleCommand(ruleEls[i]);
    }
    
    RuleCommandList rcl = new RuleCommandList(ruleList);
    
    return(new MethodCommand(trigger, rcl, twistedDown, comment));
  } //newMethodCommand(MethodElement)
    
 /**
  *  Creates a new behavior command corresponding to the XML description.
  *  <p>The behavior must be specified by a XML.
  *
  *  @return A new behavior command instance
  */
  public static BehaviorCommand newBehaviorCommand(String xml) throws VATCommandException {  
    BehaviorCommand result = null;
  
    if (xml.trim().startsWith("<behavior")) {
      result = newBehaviorCommand((BehaviorElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid Behavior command XML: " + xml);
    }
    return(result);
  }
  public static BehaviorCommand newBehaviorCommand(BehaviorElement element) throws VATCommandException {
    String name = element.getName();
    // Methods keep document order, and any failing method fails the whole behavior.
    MethodElement[] methodEls = element.getMethodElements();
    MethodCommand[] methodList = new MethodCommand[methodEls.length];

    for (int i = 0; i < methodEls.length; i++) {
      methodList[i] = newMethodCommand(methodEls[i]);
    }
    
    MethodCommandList mcl = new MethodCommandList(methodList);

    return(new BehaviorCommand(name, mcl));
  } //newBehaviorCommand(BehaviorElement)

 /**
  *  Creates a new agent definition corresponding to the XML description.
  *  <p>The description must be specified by a XML.
  *
  *  @return A new agent definition instance
  */
  public static AgentDefinition newAgentDefinition(String xml) 
    throws VATCommandException {  
    AgentDefinition result = null;
  
    if (xml.trim().startsWith("<agentdef")) {
      result = newAgentDefinition((AgentDefElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid AgentDefinition XML: " + xml);
    }
    return(result);
  }
  public static AgentDefinition newAgentDefinition(AgentDefElement element) 
    throws VATCommandException {  
    DepictionDefElement[] elements = element.getDepictionDefElements();
    DepictionDefinition[] defs = new DepictionDefinition[elements.length];

    // Depiction definitions keep the order of the agentdef's children.
    for (int i = 0; i < elements.length; i++) {
      defs[i] = newDepictionDefinition(elements[i]);
    }
    return(new AgentDefinition(element.getName(), defs, element.isTwistedDown()));
  } //newAgentDefinition(AgentDefElement)

 /**
  *  Creates a new depiction definition corresponding to the XML description.
  *  <p>The description must be specified by a XML.
  *
  *  @return A new depiction definition instance
  */
  public static DepictionDefinition newDepictionDefinition(String xml) 
    throws VATCommandException {  
    DepictionDefinition result = null;
  
    if (xml.trim().startsWith("<depictiondef")) {
      result = newDepictionDefinition((DepictionDefElement)parseCommandXml(xml));
    }
    else {
      throw new VATCommandException("Invalid DepictionDefinition XML: " + xml);
    }
    return(result);
  }
  public static DepictionDefinition newDepictionDefinition(DepictionDefElement element) 
    throws VATCommandException {  
    return(new DepictionDefinition(element.getName(), element.getConnectivity())); 
  } //newDepictionDefinition(DepictionDefElement)

  private static VATElement parseCommandXml(String xml) throws VATCommandException {
    VATElement result = null;
    
    try {
      // Parse content for document      
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Keep external entities out of the command XML
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder parser = factory.newDocumentBuilder();
      Document document = parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
      Element docRoot = document.getDocumentElement();
      String name = docRoot.getTagName();

      // Tags are compared ignoring case, so "<ACTION>" and "<action>" both yield an ActionElement.
      if (name.equalsIgnoreCase("action")) {
        result = new ActionElement(docRoot);
      }
      else if (name.equalsIgnoreCase("condition")) {
        result = new ConditionElement(docRoot);
      }
      else if (name.equalsIgnoreCase("trigger")) {
        result = new TriggerElement(docRoot);
      }
      else if (name.equalsIgnoreCase("note")) {
        result = new NoteElement(docRoot);
      }
      else if (name.equalsIgnoreCase("rule")) {
        result = new RuleElement(docRoot);
      }
      else if (name.equalsIgnoreCase("method")) {
        result = new MethodElement(docRoot);
      }
      else if (name.equalsIgnoreCase("behavior")) {
        result = new BehaviorElement(docRoot);
      }
      else if (name.equalsIgnoreCase("agentdef")) {
        result = new AgentDefElement(docRoot);
      }
      else if (name.equalsIgnoreCase("depictiondef")) {
        result = new DepictionDefElement(docRoot);
      }
      else {
        throw new VATCommandException("Unknown command type: " + name);
      }
    }
    catch (ParserConfigurationException e) {
      throw new VATCommandException(e.getMessage());
    } 
    catch (SAXParseException e) {
      // SAXParseException is a subclass of SAXException, so it must be caught first. With the
      // order reversed, this handler would be unreachable and the code would not compile.
      throw new VATCommandException("Error parsing command XML: " + e.getMessage());
    }    
    catch (SAXException e) {
      throw new VATCommandException(e.getMessage());
    }    
    catch (IOException e) {
      throw new VATCommandException(e.getMessage());
    }    
    
    return(result);   
  } //parseCommandXml()
 
  private static Command parseVATString(String vatString) throws VATCommandException {
    Command result = null;
    VATTokenizer tokenizer;
    try {
      tokenizer = new VATTokenizer(vatString);
    }
    catch (InvalidVATException e) {
      throw new VATCommandException(e.getMessage());
    }
    // The first token is the command name. It is upper-cased before the table lookup, and every
    // remaining token is kept as a raw argument string.
    String cmdName = tokenizer.nextToken().toUpperCase();
    List cmdArgTokens = new ArrayList();

    while (tokenizer.hasMoreTokens()) {
      String temp = tokenizer.nextToken();

      cmdArgTokens.add(temp);
    }

    UICommandTable table = UICommandTable.getDefaultTable();
    UICommandDefinition cmdDef = table.getCommandDefinition(cmdName);

    if (cmdDef != null) {    
      // Instantiate direct contents of command element
      try {      
        // The command class needs an accessible no-argument constructor. Reflection failures and
        // bad casts in this block are all rethrown as VATCommandException carrying only the
        // original message, which may be null.
        result = (Command) cmdDef.getCommandType().newInstance();
        // Assign parameter values if any
        Class[] cmdTypes = cmdDef.getCommandArgumentTypes();
        List arguments = new ArrayList(cmdTypes.length);
        int index = 0;

        // One TypeInteractor is created per declared argument type. Label slots take command
        // labels in order through their own counter. Any other slot at position i takes token i-1,
        // so slot 0 never receives a token, and a label slot skips the token at its position.
        // Example: with types [X, CmdLabel, Y] and tokens ["a","b"], slot 1 gets label 0, Y gets
        // "b", and "a" is never used. Slots beyond the token count keep their default data.
        for (int i = 0; i < cmdTypes.length; i++) {
          TypeInteractor ti = (TypeInteractor) cmdTypes[i].newInstance();

          if (ti instanceof CmdLabel || ti instanceof IconLabel) {
            ti.setData(cmdDef.getCommandLabel(index++));
          }
          // Try to assign text value if there is one
          else if (i > 0 && i <= cmdArgTokens.size()) {
            // The first token is the name, so the actual arguments will start at index 0
            ti.setData((String) cmdArgTokens.get(i - 1));
          }

          arguments.add(ti);
        }

        // The name comes from the table definition, not from the token, so the command carries the
        // table's spelling of the name.
        result.setName(cmdDef.getCommandName());
        result.setArguments(arguments);
      } 
      catch (Exception e) {
        throw new VATCommandException(e.getMessage());
      }
    }
    else {
      throw new VATCommandException("Undefined command: " + cmdName);
    }

    return(result);
  } //parseVATString()

  private CommandFactory() {}    
} //CommandFactory
