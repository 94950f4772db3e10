/*
 * Runs a full round trip against the configured database. The connection data is loaded once, and
 * each operation builds its own EntidadVO through nuevoCliente. EntidadHLP then turns that entity
 * into SQL to insert, read, update and delete rows.
 */
package Aplication;

import Atributo.AtributoDB;

import Constantes.DatosJAVA;
import Constantes.DatosSQL;

import Entidades.EntidadVO;
import Entidades.Helpers.EntidadHLP;
import Entidades.Helpers.EntidadXMLUtils;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Ejemplo de uso: lee /GDBFWK/dbConfig.xml, crea la tabla cliente, inserta dos
 * filas llenadas desde un request, las lee, modifica y elimina una, e imprime
 * el resultado como JSON y como XML.
 */
public class Ejemplo {

	/**
	 * Every call returns a fresh entity with id as key and nombre, saldo and alta as attributes,
	 * so values set for one operation do not carry into the next.
	 */
	static EntidadVO nuevoCliente() throws Exception {
		EntidadVO cliente = new EntidadVO(DatabaseConection.getDriver(), DatabaseConection.getURL(),
				DatabaseConection.getUsuario(), DatabaseConection.getPass());
		cliente.addTable("cliente");
		cliente.setPK(new AtributoDB("id", DatosSQL.NUMBER, DatosJAVA.INT, "cliente"));
		cliente.atributos.put("nombre", new AtributoDB("nombre", DatosSQL.TEXT, DatosJAVA.STRING, "cliente"));
		cliente.atributos.put("saldo", new AtributoDB("saldo", DatosSQL.NUMBER, DatosJAVA.INT, "cliente"));
		cliente.atributos.put("alta", new AtributoDB("alta", DatosSQL.DATE, DatosJAVA.DATE, "cliente"));
		return cliente;
	}

	public static void main(String[] args) throws Exception {
		// Must run before nuevoCliente, whose constructor takes the driver, URL, user and password
		// from DatabaseConection.
		DatabaseConection.fillDataFromXML();
		EntidadVO cliente = nuevoCliente();
		EntidadHLP.executeSQL(cliente, "DROP TABLE IF EXISTS cliente");
		EntidadHLP.executeSQL(cliente,
				"CREATE TABLE cliente (id INT AUTO_INCREMENT PRIMARY KEY, nombre VARCHAR(60), saldo DOUBLE, alta DATE)");

		String[][] filas = { { "Ana", "120.5", "2026-12-01" }, { "Luis", "80", "2026-12-15" } };
		// Each row is sent as request parameters named like the attribute keys, so getDataFrom can
		// copy them into a new entity before the insert.
		for (String[] fila : filas) {
			MockHttpServletRequest request = new MockHttpServletRequest();
			request.addParameter("nombre", fila[0]);
			request.addParameter("saldo", fila[1]);
			request.addParameter("alta", fila[2]);
			EntidadVO nuevo = nuevoCliente();
			nuevo.getDataFrom(request);
			EntidadHLP.doInsert(nuevo);
		}

		// The table was just recreated, so its auto-increment ids start at 1: Ana gets 1 and Luis
		// 2.
		cliente.setValorPK("1");
		System.out.println("Por clave 1: " + EntidadHLP.getByPK(cliente).toJSON());

		EntidadVO conSaldo = nuevoCliente();
		// The " > " comparison makes the filter saldo > 100, so only Ana (120.5) matches.
		conSaldo.setValorAtributoAndLogic("saldo", "100", " > ");
		System.out.println("Saldo > 100: " + EntidadHLP.getJSONList(EntidadHLP.getByAtribute(conSaldo)));

		EntidadVO cambio = nuevoCliente();
		cambio.setValorPK("2");
		cambio.setValorAtributo("saldo", 95.0);
		System.out.println("Modificado 2: " + EntidadHLP.doUpdatefromPK(cambio));

		EntidadVO baja = nuevoCliente();
		baja.setValorPK("1");
		System.out.println("Eliminado 1: " + EntidadHLP.doDeleteByPK(baja));

		// An entity with no values set adds no condition, so this lists every remaining row.
		System.out.println("JSON: " + EntidadHLP.getJSONList(EntidadHLP.getByAtribute(nuevoCliente())));
		System.out.println("XML:\n" + EntidadXMLUtils.getXmlListaEntidad(nuevoCliente()));
	}
}
