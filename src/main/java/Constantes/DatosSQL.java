/*
 * Three int constants that label SQL column kinds as TEXT, NUMBER and DATE.
 */
package Constantes;

public class DatosSQL {
    public static final int TEXT = 0;
    public static final int NUMBER = 1;
    public static final int DATE = 2;
}
