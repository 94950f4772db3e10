package Entidades.Helpers;

import Aplication.DatabaseConection;

import Atributo.AtributoDB;

import Constantes.DatosJAVA;
import Constantes.DatosSQL;

import Entidades.EntidadVO;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * Ayuda de las pruebas: la tabla persona (id, nombre, edad, alta) en la base
 * de dbConfig.xml, y la EntidadVO que la describe.
 */
public class TablaDePrueba {

	public static EntidadVO persona() throws Exception {
		DatabaseConection.fillDataFromXML();
		EntidadVO persona = new EntidadVO(DatabaseConection.getDriver(), DatabaseConection.getURL(),
				DatabaseConection.getUsuario(), DatabaseConection.getPass());
		persona.addTable("persona");
		persona.setPK(new AtributoDB("id", DatosSQL.NUMBER, DatosJAVA.INT, "persona"));
		persona.atributos.put("nombre", new AtributoDB("nombre", DatosSQL.TEXT, DatosJAVA.STRING, "persona"));
		persona.atributos.put("edad", new AtributoDB("edad", DatosSQL.NUMBER, DatosJAVA.INT, "persona"));
		persona.atributos.put("alta", new AtributoDB("alta", DatosSQL.DATE, DatosJAVA.DATE, "persona"));
		return persona;
	}

	static Connection conexion() throws Exception {
		DatabaseConection.fillDataFromXML();
		return DriverManager.getConnection(DatabaseConection.getURL(), DatabaseConection.getUsuario(),
				DatabaseConection.getPass());
	}

	/** Crea de nuevo la tabla con Ana (30), Luis (45) y Eva (25): ids 1, 2 y 3. */
	static void crear() throws Exception {
		try (Connection con = conexion()) {
			con.createStatement().executeUpdate("DROP TABLE IF EXISTS persona");
			con.createStatement().executeUpdate(
					"CREATE TABLE persona (id INT AUTO_INCREMENT PRIMARY KEY, nombre VARCHAR(60), edad INT, alta DATE)");
			PreparedStatement ps = con.prepareStatement("INSERT INTO persona (nombre, edad, alta) VALUES (?, ?, ?)");
			Object[][] filas = { { "Ana", 30, "2026-01-10" }, { "Luis", 45, "2026-02-20" }, { "Eva", 25, "2026-03-30" } };
			for (Object[] fila : filas) {
				for (int i = 0; i < fila.length; i++) {
					ps.setObject(i + 1, fila[i]);
				}
				ps.executeUpdate();
			}
		}
	}

	/** Los nombres de las entidades, en su orden. */
	static String nombres(Vector<EntidadVO> entidades) {
		String nombres = "";
		for (EntidadVO entidad : entidades) {
			nombres += entidad.getValorAtributo("nombre") + " ";
		}
		return nombres.trim();
	}

	/** Los nombres en la tabla, por id: lo que quedo escrito. */
	static String nombresEnLaTabla() throws Exception {
		try (Connection con = conexion()) {
			ResultSet rs = con.prepareStatement("SELECT nombre FROM persona ORDER BY id").executeQuery();
			String nombres = "";
			while (rs.next()) {
				nombres += rs.getString(1) + " ";
			}
			return nombres.trim();
		}
	}
}
