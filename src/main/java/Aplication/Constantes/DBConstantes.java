/*
 * Names the XML config that DatabaseConection reads: the file GDBFWK/dbConfig.xml under the
 * filesystem root, and the tags of its Connection element.
 */
package Aplication.Constantes;

import java.io.File;

public class DBConstantes {
	public static final String path = File.separator + "GDBFWK" + File.separator;
	public static final String file = "dbConfig.xml";
	public static String driver = "driver";
	public static String URL = "URL";
	public static String usuario = "usuario";
	public static String pass = "pass";
	public static String conTag = "Connection";
}
