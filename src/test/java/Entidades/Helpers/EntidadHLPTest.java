package Entidades.Helpers;

import static org.junit.Assert.assertEquals;

import Atributo.AtributoDB;

import Constantes.DatosJAVA;
import Constantes.DatosSQL;

import Entidades.EntidadVO;

import org.junit.Before;
import org.junit.Test;

public class EntidadHLPTest {

	@Before
	public void crearTabla() throws Exception {
		TablaDePrueba.crear();
	}

	@Test
	public void unFiltroConValorAcotaLasFilas() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		String columnas = EntidadHLP.getColumnas(persona);
		persona.addFiltro(new AtributoDB("edad", DatosSQL.NUMBER, DatosJAVA.INT, "persona", "28", " > "));
		persona.addFiltro(new AtributoDB("alta", DatosSQL.DATE, DatosJAVA.DATE, "persona", "2026-02-20"));
		persona.addFiltro(new AtributoDB("nombre", DatosSQL.TEXT, DatosJAVA.STRING, "persona"));
		assertEquals("Luis", TablaDePrueba.nombres(EntidadHLP.getByAtribute(persona)));
		assertEquals(columnas, EntidadHLP.getColumnas(persona));
		assertEquals("persona.edad > 28 AND persona.alta = '2026-02-20'",
				EntidadHLP.getWhereClause(persona).replaceAll("\\s+", " ").trim());
	}
}
