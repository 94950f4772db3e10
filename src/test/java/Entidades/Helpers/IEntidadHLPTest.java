/*
 * Tests the IEntidadHLP variants that take the caller's Connection instead of opening their own.
 * Each test gets a rebuilt persona table and a fresh connection that is closed after the test, so
 * result sets read here need no close of their own. The transaction tests also check that the
 * connection is back in auto-commit after both success and failure.
 */
package Entidades.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Entidades.EntidadVO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IEntidadHLPTest {

	Connection conexion;

	@Before
	public void crearTabla() throws Exception {
		TablaDePrueba.crear();
		conexion = TablaDePrueba.conexion();
	}

	@After
	public void cerrar() throws Exception {
		conexion.close();
	}

	@Test
	public void leePorClaveConLaConexionDelLlamador() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.setValorPK("3");
		assertEquals("Eva", IEntidadHLP.getByPK(persona, conexion).getValorAtributo("nombre"));
		persona.setValorPK("99");
		assertNull(IEntidadHLP.getByPK(persona, conexion));
	}

	@Test
	public void buscaPorAtributosConYSinLimites() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.setValorAtributoAndLogic("edad", "26", " > ");
		// edad > 26 keeps Luis and Ana, in the default id-descending order.
		assertEquals("Luis Ana", TablaDePrueba.nombres(IEntidadHLP.getByAtribute(persona, conexion)));
		persona.setValorAtributo("edad", "");
		// Emptying edad removes the filter. In id-descending order, offset 1 with count 1 gives
		// Luis, and offset 0 with count 2 gives Eva and Luis.
		assertEquals("Luis", TablaDePrueba.nombres(IEntidadHLP.getByAtribute(persona, conexion, 1, 1)));
		assertEquals("Eva Luis", TablaDePrueba.nombres(IEntidadHLP.getByAtribute(persona, conexion, 0, 2)));
		ResultSet rs = IEntidadHLP.getResultSetByAtribute(persona, conexion);
		rs.next();
		// With no filter and id descending, the first row is id 3.
		assertEquals("3", rs.getString("id"));
	}

	@Test
	public void leeLaSentenciaDelLlamador() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		String sql = "SELECT id, nombre, edad, alta FROM persona ORDER BY nombre";
		Vector<EntidadVO> personas = IEntidadHLP.getBySQL(persona, conexion, sql);
		assertEquals("Ana Eva Luis", TablaDePrueba.nombres(personas));
		// Ordered by nombre, the third row is Luis, with edad 45.
		assertEquals("45", personas.get(2).getValorAtributo("edad"));
		ResultSet rs = IEntidadHLP.getResultSetBySQL(persona, conexion, sql);
		rs.next();
		assertEquals("Ana", rs.getString("nombre"));
	}

	@Test
	public void ejecutaTransaccionesConLaConexionDelLlamador() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		Vector<String> sqls = new Vector<String>();
		sqls.add(EntidadHLPTest.cambiarNombre("1", "Ana Paz"));
		// A statement starting with *--* is skipped, as the successful run shows.
		sqls.add("*--*sentencia que no se ejecuta");
		IEntidadHLP.ejecutarTransaccion(persona, sqls, "Error", "P", "", conexion);
		assertEquals("Ana Paz Luis Eva", TablaDePrueba.nombresEnLaTabla());

		// The added update on id 99 changes no row, so the statement at index 2 fails and the
		// change to Ana Luna is rolled back.
		sqls.add(EntidadHLPTest.cambiarNombre("99", "Nadie"));
		sqls.set(0, EntidadHLPTest.cambiarNombre("1", "Ana Luna"));
		try {
			IEntidadHLP.ejecutarTransaccion(persona, sqls, "Error", "P", "", conexion);
			fail("la transaccion debia fallar");
		} catch (Exception esperada) {
			assertTrue(esperada.getMessage().startsWith("Error. Error codigo: P2"));
		}
		assertTrue(conexion.getAutoCommit());
		assertEquals("Ana Paz Luis Eva", TablaDePrueba.nombresEnLaTabla());

		// Runs one statement in its own transaction and, as the next call shows, fails with code 0
		// when no row is changed.
		IEntidadHLP.ejecutarTransaccionSimple(persona, EntidadHLPTest.cambiarNombre("2", "Luis Paz"), "Error", conexion);
		assertEquals("Ana Paz Luis Paz Eva", TablaDePrueba.nombresEnLaTabla());
		try {
			IEntidadHLP.ejecutarTransaccionSimple(persona, EntidadHLPTest.cambiarNombre("99", "Nadie"), "Error", conexion);
			fail("una sentencia sin filas debia fallar");
		} catch (Exception esperada) {
			assertTrue(esperada.getMessage().startsWith("Error. Error codigo: 0"));
		}
		assertTrue(conexion.getAutoCommit());
	}
}
