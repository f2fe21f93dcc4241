package com.taldatec.util;

import dac.datatypes.vatFormulaType;

import jas.ClassCP;
import jas.ClassEnv;
import jas.CodeAttr;
import jas.Insn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.InvocationTargetException;

import uTaldatec.ActiveAgent;

/**
 * Evaluates a formula of Visual AgenTalk on an agent, as compiled behaviors
 * do: the behavior compiler turns it into a method, which is run at once.
 */
public final class FormulaEvaluator {

    private static final String CLASS_NAME = "FormulaEvaluation";

    /** Loads one evaluation class. */
    private static final class EvaluationLoader extends ClassLoader {
        EvaluationLoader() {
            // The parent is ActiveAgent's loader, so the generated code's ActiveAgent is the same
            // class as the agent passed in.
            super(ActiveAgent.class.getClassLoader());
        }

        Class define(byte[] bytes) {
            return defineClass(CLASS_NAME, bytes, 0, bytes.length);
        }
    }

    /**
     * @return the value of the formula for the agent, as a Float
     * @throws InvalidFormulaException if the formula is not valid
     */
    public static Object evalFormula(ActiveAgent agent, String formula) throws InvalidFormulaException {
        try {
            CodeAttr code = new CodeAttr();
            // The value returned by mapToJava sets the stack size, with 8 slots added.
            int stack = new vatFormulaType("F").mapToJava(formula, code);
            code.addInsn(new Insn(174)); // freturn
            code.setStackSize((short) (stack + 8));
            // The only local slot holds the agent, the method's single parameter.
            code.setVarSize((short) 1);

            ClassEnv ce = new ClassEnv();
            ce.setClassAccess((short) 1);
            ce.setSuperClass(new ClassCP("java/lang/Object"));
            ce.setClass(new ClassCP(CLASS_NAME));
            // The method takes an ActiveAgent and returns a float, which invoke hands back boxed
            // as a Float. It must be static, because invoke passes null as the receiver.
            ce.addMethod((short) 9, "eval", "(LuTaldatec/ActiveAgent;)F", code, null);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            ce.write(out);
            out.flush();

            // A new loader is used for each call, because one loader can't define the same class
            // name twice.
            Class evaluation = new EvaluationLoader().define(bytes.toByteArray());
            return evaluation.getMethod("eval", new Class[] { ActiveAgent.class })
                    .invoke(null, new Object[] { agent });
        } catch (InvocationTargetException e) {
            throw new InvalidFormulaException(String.valueOf(e.getTargetException()));
        } catch (Exception e) {
            throw new InvalidFormulaException(e.getMessage());
        } catch (VerifyError e) {
            throw new InvalidFormulaException(e.getMessage());
        }
    }

    /** Static class. Non-instantiable */
    private FormulaEvaluator() {
    }
}
