/*
 * Tests EntidadHLP against a real persona table that TablaDePrueba rebuilds before each test with
 * Ana (id 1, 30), Luis (id 2, 45) and Eva (id 3, 25). Each test sets up an EntidadVO and checks
 * the SQL text the helper builds from it. It then runs that SQL and reads the table back with
 * nombresEnLaTabla to see what was written. The generated SQL carries extra spaces, so sinEspacios
 * collapses them before comparing.
 */
package Entidades.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Atributo.AtributoDB;

import Constantes.DatosJAVA;
import Constantes.DatosSQL;

import Entidades.EntidadVO;

import Relacion.RelacionSQL;

import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class EntidadHLPTest {

	/**
	 * Rebuilding the table before every test keeps ids and rows fixed, so a test that updates or
	 * deletes cannot change what another test sees.
	 */
	@Before
	public void crearTabla() throws Exception {
		TablaDePrueba.crear();
	}

	/**
	 * Collapses each run of whitespace to one space and trims, e.g. " SELECT  a " becomes "SELECT
	 * a".
	 */
	static String sinEspacios(String sql) {
		return sql.replaceAll("\\s+", " ").trim();
	}

	@Test
	public void unFiltroConValorAcotaLasFilas() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		String columnas = EntidadHLP.getColumnas(persona);
		// Filters that carry a value become WHERE conditions: edad > 28 leaves Luis and Ana, and
		// alta = 2026-02-20 leaves only Luis. The nombre filter has no value and adds nothing, as
		// the expected clause shows.
		persona.addFiltro(new AtributoDB("edad", DatosSQL.NUMBER, DatosJAVA.INT, "persona", "28", " > "));
		persona.addFiltro(new AtributoDB("alta", DatosSQL.DATE, DatosJAVA.DATE, "persona", "2026-02-20"));
		persona.addFiltro(new AtributoDB("nombre", DatosSQL.TEXT, DatosJAVA.STRING, "persona"));
		assertEquals("Luis", TablaDePrueba.nombres(EntidadHLP.getByAtribute(persona)));
		// Adding filters must not change the selected column list.
		assertEquals(columnas, EntidadHLP.getColumnas(persona));
		assertEquals("persona.edad > 28 AND persona.alta = '2026-02-20'", sinEspacios(EntidadHLP.getWhereClause(persona)));
	}

	@Test
	public void insertaUnaFila() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		// The key is left out of the expected INSERT, so the auto-increment column assigns the id
		// and Rita becomes row 4.
		persona.setValorPK("0");
		persona.setValorAtributo("nombre", "Rita");
		persona.setValorAtributo("edad", "50");
		assertEquals("INSERT INTO persona (nombre ,edad ) VALUES ( 'Rita' , 50 )", sinEspacios(EntidadHLP.SQLdoInsert(persona)));
		assertTrue(EntidadHLP.doInsert(persona));
		assertEquals("Ana Luis Eva Rita", TablaDePrueba.nombresEnLaTabla());
	}

	@Test
	public void leeUnaFilaPorClave() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.setValorPK("2");
		assertTrue(sinEspacios(EntidadHLP.getSQLByPK(persona)).endsWith("FROM persona WHERE persona.id = 2"));
		EntidadVO luis = EntidadHLP.getByPK(persona);
		assertEquals("Luis", luis.getValorAtributo("nombre"));
		assertEquals("2026-02-20", luis.getValorAtributo("alta"));
		persona.setValorPK("99");
		// A key with no matching row gives null instead of an entity.
		assertNull(EntidadHLP.getByPK(persona));
	}

	@Test
	public void buscaConLogicaYCondicionesEspeciales() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		// id > 1 keeps Luis and Eva, alta > 2026-01-31 keeps both, and the extra raw condition
		// removes Eva, leaving Luis.
		persona.setValorPK("1", " > ");
		persona.setValorAtributoAndLogic("alta", "2026-01-31", " > ");
		persona.agregarCondicionEspecial("persona.nombre <> 'Eva'");
		assertEquals("Luis", TablaDePrueba.nombres(EntidadHLP.getByAtribute(persona)));
		// With no orderBy set, the query sorts by the key descending.
		assertEquals(" SELECT  " + EntidadHLP.getColumnas(persona) + " FROM  persona  WHERE " + EntidadHLP.getWhereClause(persona)
				+ " ORDER BY  persona.id   DESC  ", EntidadHLP.getSQLByAtribute(persona));
	}

	@Test
	public void ordenaYLimita() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		// The default order is id descending, so Eva (3) comes first.
		assertEquals("Eva Luis Ana", TablaDePrueba.nombres(EntidadHLP.getByAtribute(persona)));
		persona.orderBy = persona.PK;
		assertEquals("Ana Luis Eva", TablaDePrueba.nombres(EntidadHLP.getByAtribute(persona)));
		persona.orderBy = (AtributoDB) persona.atributos.get("edad");
		persona.orderByDesc = true;
		// Sorted by edad descending the rows are Luis 45, Ana 30 and Eva 25, and a single limit of
		// 2 keeps the first two.
		assertEquals("Luis Ana", TablaDePrueba.nombres(EntidadHLP.getByAtribute(persona, 2)));
		// With two numbers the first is an offset and the second a count: skipping 1 row and
		// taking 2 gives Ana and Eva.
		assertEquals("Ana Eva", TablaDePrueba.nombres(EntidadHLP.getByAtribute(persona, 1, 2)));
		persona.setValorAtributoAndLogic("edad", "30", " >= ");
		persona.orderBy = (AtributoDB) persona.atributos.get("alta");
		persona.orderByDesc = false;
		persona.orderBy2 = persona.PK;
		persona.orderBy2Desc = true;
		// orderBy2 adds a second sort key after the first, each with its own direction.
		assertTrue(sinEspacios(EntidadHLP.getSQLByAtribute(persona)).endsWith("ORDER BY persona.alta ASC , persona.id DESC"));
		ResultSet rs = EntidadHLP.getResultSetByAtribute(persona);
		// Only Ana (30) and Luis (45) pass edad >= 30, and sorting by alta ascending puts Ana
		// first.
		rs.next();
		assertEquals("Ana", EntidadHLP.getEntidadFromRS(persona, rs).getValorAtributo("nombre"));
		// The connection is reached through the result set's statement and closed here by the
		// test.
		rs.getStatement().getConnection().close();
	}

	@Test
	public void seUneConOtraTabla() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		// "persona mayor" adds the same table again under the alias mayor. The relation joins
		// mayor.id to persona.id, and the mayor.edad > 40 filter keeps only Luis.
		persona.addTable("persona mayor");
		persona.addRelacion(new RelacionSQL(new AtributoDB("id", DatosSQL.NUMBER, DatosJAVA.INT, "mayor"), persona.PK));
		persona.addFiltro(new AtributoDB("edad", DatosSQL.NUMBER, DatosJAVA.INT, "mayor", "40", " > "));
		assertEquals("Luis", TablaDePrueba.nombres(EntidadHLP.getByAtribute(persona)));
	}

	@Test
	public void leeLaSentenciaDelLlamador() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		String sql = "SELECT id, nombre, edad, alta FROM persona ORDER BY edad";
		// The caller's SQL is run as given: ordering by edad gives Eva 25, Ana 30 and Luis 45. The
		// id column is read into the key.
		Vector<EntidadVO> personas = EntidadHLP.getBystagment(persona, sql);
		assertEquals("Eva Ana Luis", TablaDePrueba.nombres(personas));
		assertEquals("3", personas.get(0).getPK().getValor());
		ResultSet rs = EntidadHLP.getResultSetByStagment(persona, sql);
		rs.next();
		// The first row of the same query is Eva, whose alta is 2026-03-30.
		assertEquals("2026-03-30", EntidadHLP.getEntidadFromRS(persona, rs).getValorAtributo("alta"));
		rs.getStatement().getConnection().close();
	}

	@Test
	public void modificaPorClaveYPorVariasClaves() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.setValorPK("2");
		// With this setter an empty value still goes into SET as '', so the name is blanked
		// instead of skipped. The table listing then shows two spaces where Luis was.
		persona.setValorAtributoSinApostrofeYBLANKS("nombre", "");
		assertEquals("UPDATE persona SET nombre = '' WHERE id = 2", sinEspacios(EntidadHLP.sqlUpdatefromPK(persona)));
		assertTrue(EntidadHLP.doUpdatefromPK(persona));
		assertEquals("Ana  Eva", TablaDePrueba.nombresEnLaTabla());

		EntidadVO claves = TablaDePrueba.persona();
		// Moving edad and alta from atributos into multyPK makes them the WHERE conditions of the
		// update, leaving only nombre in SET; note the WHERE uses bare column names.
		claves.multyPK.put("edad", claves.atributos.remove("edad"));
		claves.multyPK.put("alta", claves.atributos.remove("alta"));
		claves.setValorMPK("edad", "25");
		claves.setValorMPK("alta", "2026-03-30");
		claves.setValorAtributo("nombre", "Eva Luna");
		assertEquals("UPDATE persona SET nombre = 'Eva Luna' WHERE alta = '2026-03-30' AND edad = 25",
				sinEspacios(EntidadHLP.sqlUpdatefromMultiPK(claves)));
		assertTrue(EntidadHLP.doUpdatefromMultiPK(claves));
		// Changing the edad comparison to < 25 matches no row, and doUpdatefromMultiPK returns
		// false when nothing is updated.
		claves.setValorMPKAndLogic("edad", "25", " < ");
		assertFalse(EntidadHLP.doUpdatefromMultiPK(claves));
		assertEquals("Ana  Eva Luna", TablaDePrueba.nombresEnLaTabla());
	}

	@Test
	public void eliminaPorClaveYPorAtributo() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		try {
			// With no key value, building the DELETE throws instead of returning SQL.
			EntidadHLP.SQLdoDeleteByPK(persona);
			fail("una clave vacia no se elimina");
		} catch (Exception esperada) {
		}
		persona.setValorPK("1");
		assertTrue(EntidadHLP.doDeleteByPK(persona));
		EntidadVO porEdad = TablaDePrueba.persona();
		porEdad.setValorAtributoAndLogic("edad", "40", " > ");
		// edad > 40 removes Luis, after Ana was removed by key above.
		assertEquals("DELETE FROM persona WHERE persona.edad > 40", sinEspacios(EntidadHLP.SQLdoDeleteByAtribute(porEdad)));
		assertTrue(EntidadHLP.doDeleteByAtribute(porEdad));
		try {
			// An entity with no conditions throws instead of deleting every row.
			EntidadHLP.doDeleteByAtribute(TablaDePrueba.persona());
			fail("sin condiciones no se elimina toda la tabla");
		} catch (Exception esperada) {
		}
		assertEquals("Eva", TablaDePrueba.nombresEnLaTabla());
	}

	/** El UPDATE que la libreria arma para cambiar el nombre de una persona. */
	static String cambiarNombre(String id, String nombre) throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.setValorPK(id);
		persona.setValorAtributo("nombre", nombre);
		return EntidadHLP.sqlUpdatefromPK(persona);
	}

	@Test
	public void ejecutaSentenciasYTransacciones() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		// executeSQL returns true when the statement changed a row and false when it matched none,
		// as with id 99.
		assertTrue(EntidadHLP.executeSQL(persona, cambiarNombre("1", "Ana Paz")));
		assertFalse(EntidadHLP.executeSQL(persona, cambiarNombre("99", "Nadie")));

		Vector<String> sqls = new Vector<String>();
		sqls.add(cambiarNombre("2", "Luis Paz"));
		// A statement with the NO_EJECUTA prefix is skipped. The NO_EXIGE_RESULT prefix lets a
		// statement that changes no row pass without failing the transaction.
		sqls.add(EntidadHLP.NO_EJECUTA + "sentencia que no se ejecuta");
		sqls.add(EntidadHLP.NO_EXIGE_RESULT + cambiarNombre("99", "Nadie"));
		EntidadHLP.ejecutarTransaccion(persona, sqls, "Error", "P", "");
		assertEquals("Ana Paz Luis Paz Eva", TablaDePrueba.nombresEnLaTabla());

		// A statement that changes no row and one that errors must each make the whole transaction
		// fail, undoing the earlier change to id 3 as well.
		for (String falla : new String[] { cambiarNombre("99", "Nadie"), "UPDATE tabla_que_no_existe SET x = 1" }) {
			sqls = new Vector<String>();
			sqls.add(cambiarNombre("3", "Eva Paz"));
			sqls.add(falla);
			try {
				EntidadHLP.ejecutarTransaccion(persona, sqls, "Error", "P", "");
				fail("la transaccion debia fallar");
			} catch (Exception esperada) {
				// The message joins the given text, the code prefix and the index of the failing
				// statement counting from 0, here P1.
				assertTrue(esperada.getMessage().startsWith("Error. Error codigo: P1"));
			}
			// After the rollback, the table is the same as after the previous successful
			// transaction.
			assertEquals("Ana Paz Luis Paz Eva", TablaDePrueba.nombresEnLaTabla());
		}
	}

	@Test
	public void lineaDeTextoIdaYVuelta() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.orden.add("nombre");
		persona.orden.add("edad");
		persona.orden.add("alta");
		persona.setValorPK("4");
		persona.setValorAtributo("nombre", "Rita\nPaz");
		persona.setValorAtributo("edad", "50");
		// Fields are joined with ## as key first, then in orden order, with a trailing ## at the
		// end. The newline in the name shows as two spaces, and the unset alta as one space.
		assertEquals("4##Rita  Paz##50## ##", EntidadHLP.getLineaTXT(persona));

		EntidadVO leida = TablaDePrueba.persona();
		leida.orden.addAll(persona.orden);
		// Reading follows the same order: the first field goes to the key, then the rest by orden.
		// "cincuenta" is not a number and leaves edad empty.
		EntidadHLP.getEntidadFromLineaTXT(leida, "5##Rita##cincuenta##2026-05-01");
		assertEquals("5", leida.getPK().getValor());
		assertEquals("Rita", leida.getValorAtributo("nombre"));
		assertEquals("", leida.getValorAtributo("edad"));
		assertEquals("2026-05-01", leida.getValorAtributo("alta"));

		// With no key, fields map straight onto orden. "mayo" is not a date, so alta keeps its
		// previous value.
		leida.setPK(null);
		EntidadHLP.getEntidadFromLineaTXT(leida, "Eva##25##mayo");
		assertEquals("Eva", leida.getValorAtributo("nombre"));
		assertEquals("25", leida.getValorAtributo("edad"));
		assertEquals("2026-05-01", leida.getValorAtributo("alta"));
	}
}
