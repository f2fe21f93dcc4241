package dac;

/** The JVM opcodes the compiler emits, as jas defines them. */
public interface Opcode extends jas.RuntimeConstants {
}
