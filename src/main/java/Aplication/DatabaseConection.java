package Aplication;

public class DatabaseConection {
	
	
    private static String driver = "net.sourceforge.jtds.jdbc.Driver";
    private static String URL = "jdbc:jtds:sqlserver://192.168.0.26:1433/Ames";
    private static String usuario = "sa";
    private static String pass = "";
    
    public static void fillDataFromXML() throws Exception {
	}

	public static String getDriver() throws Exception {
		if ( driver != null){ 
			return driver;
		}
		else {
			fillDataFromXML();
			return driver;
		}
	}

	public static String getURL() throws Exception{
		if ( URL != null){ 
			return URL;
		}
		else {
			fillDataFromXML();
			return URL;
		}
	}

	public static String getUsuario() throws Exception{
		if ( usuario != null){ 
			return usuario;
		}
		else {
			fillDataFromXML();
			return usuario;
		}
	}

	public static String getPass() throws Exception{

		if ( pass != null){ 
			return pass;
		}
		else {
			fillDataFromXML();
			return pass;
		}
	}
}
