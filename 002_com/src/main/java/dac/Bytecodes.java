package dac;

import jas.Insn;
import jas.IntegerCP;
import jas.jasError;

/**
    Methods for generating bytecodes that manipulate the VM's operand stack.
*/

public final class Bytecodes {
	
    /**
        Return an instruction to push a given int onto the operand stack.
        The instruction is technically minimal, based on the value.
        @param n the int to create an instruction for pushing
        @return an instruction to push n onto the operand stack
    */
    public static Insn pushInt(int n) throws jasError {
		// iconst_m1 .. iconst_5, then bipush, sipush, ldc
		if (n >= -128 && n <= 127) {
		    // Values -1 to 5 have their own one-byte iconst instructions (opcodes 2 to 8). They
		    // are checked inside the byte range so they take priority over bipush.
		    if (n == -1)
		    	return new Insn(2);
		    if (n == 0)
		    	return new Insn(3);
		    if (n == 1)
				return new Insn(4);
	    	if (n == 2)
				return new Insn(5);
	    	if (n == 3)
				return new Insn(6);
	    	if (n == 4)
				return new Insn(7);
	    	if (n == 5)
				return new Insn(8);
	    	// Opcode 16 is bipush, for example for 100.
	    	return new Insn(16, n);
		} else if (n >= -32768 && n <= 32767) {
	    	// Opcode 17 is sipush, for example for 1000.
	    	return new Insn(17, n);
		} else {
	    	// Values outside the short range, for example 40000, are loaded with ldc from an
	    	// integer constant.
	    	return new Insn(18, new IntegerCP(n));
		}
    }

    /**
     * This is a static utility class and cannot be instantiated.
     */
    private Bytecodes() {}
}
