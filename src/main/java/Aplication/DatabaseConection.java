/*
 * Loads the database driver, URL, user and password from the XML config and caches them in static
 * fields. Each getter triggers the load when its own field is still null, and one load fills all
 * four fields.
 */
package Aplication;

import Aplication.Constantes.DBConstantes;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class DatabaseConection {
	
	
    private static String driver;
    private static String URL;
    private static String usuario;
    private static String pass;
    
    /**
     * Takes the first Connection element and then the first child of each tag. A missing file,
     * element or tag makes item(0) yield null, so the call throws and any fields already assigned
     * keep their new values.
     */
    public static void fillDataFromXML() throws Exception {
		Element con = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(DBConstantes.path + DBConstantes.file)).getElementsByTagName(DBConstantes.conTag).item(0);
		driver = con.getElementsByTagName(DBConstantes.driver).item(0).getTextContent();
		URL = con.getElementsByTagName(DBConstantes.URL).item(0).getTextContent();
		usuario = con.getElementsByTagName(DBConstantes.usuario).item(0).getTextContent();
		pass = con.getElementsByTagName(DBConstantes.pass).item(0).getTextContent();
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
