package Aplication.Constantes;

public class DBConstantes {
	public static final String path = "\\GDBFWK\\";
	public static final String file = "dbConfig.xml";
	public static String driver = "driver";
	public static String URL = "URL";
	public static String usuario = "usuario";
	public static String pass = "pass";
	public static String conTag = "Connection";
}
