/*
 * Three int constants that label Java value kinds as INT, STRING and DATE.
 */
package Constantes;

public class DatosJAVA {
    public static final int INT = 0;
    public static final int STRING = 1;
    public static final int DATE = 2;
}
