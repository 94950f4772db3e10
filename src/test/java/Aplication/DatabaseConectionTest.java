/*
 * Checks that fillDataFromXML loads the driver, URL, user and password into DatabaseConection, and
 * that the getters return them afterwards; the expected values must match the configuration file.
 */
package Aplication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DatabaseConectionTest {

	@Test
	public void leeLaConexionDeDbConfig() throws Exception {
		DatabaseConection.fillDataFromXML();
		assertEquals("org.mariadb.jdbc.Driver", DatabaseConection.getDriver());
		assertEquals("jdbc:mariadb://localhost:3306/gdbfwk", DatabaseConection.getURL());
		assertEquals("gdbfwk", DatabaseConection.getUsuario());
		assertEquals("gdbfwk", DatabaseConection.getPass());
	}
}
