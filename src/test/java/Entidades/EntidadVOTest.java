package Entidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import Atributo.AtributoDB;

import Constantes.DatosJAVA;
import Constantes.DatosSQL;

import Entidades.Helpers.EntidadHLP;
import Entidades.Helpers.TablaDePrueba;

import java.text.SimpleDateFormat;
import java.util.Vector;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class EntidadVOTest {

	@Test
	public void asignaYLeeValoresConSusConversiones() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.setValorAtributo("nombre", " Ana ");
		assertEquals("Ana", persona.getValorAtributoTrim("nombre"));
		persona.setValorAtributoUTF8("nombre", "José O'Neil");
		assertEquals("José O'Neil", persona.getValorAtributo("nombre"));
		persona.setValorAtributoURLDecode("nombre", "Jos%C3%A9+O'Neil");
		assertEquals("José O'Neil", persona.getValorAtributo("nombre"));
		persona.setValorAtributoURLDecodeYBLANK("nombre", "");
		assertEquals(AtributoDB.blank, persona.getValorAtributo("nombre"));
		persona.setValorAtributoSinApostrofe("nombre", "O'Neil");
		assertEquals("O'Neil", persona.getValorAtributo("nombre"));
		assertEquals(" 'O''Neil' ", persona.getValorSqlAtributo("nombre"));
		persona.setValorAtributoSinApostrofeYBLANKS("nombre", null);
		assertEquals(" '' ", persona.getValorSqlAtributo("nombre"));

		persona.setValorAtributo("edad", 30.0);
		assertEquals(30.0, persona.getValorDouble("edad"), 0);
		persona.setValorAtributo("edad", Double.NaN);
		assertEquals("", persona.getValorAtributo("edad"));
		assertEquals(0.0, persona.getValorDouble("edad"), 0);
		persona.setValorAtributoYBLANK("edad", Double.NaN);
		assertEquals(" null ", persona.getValorSqlAtributo("edad"));

		persona.setValorAtributo("alta", new SimpleDateFormat("dd/MM/yyyy").parse("10/01/2026"));
		assertEquals("2026-01-10", persona.getValorAtributo("alta"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-01-10"), persona.getValorJavaAtributo("alta"));
		persona.setValorAtributo("alta", (java.util.Date) null);
		assertNull(persona.getValorJavaAtributo("alta"));

		persona.setValorAtributoAndLogic("edad", "30", " > ");
		persona.setLogicAtributo("nombre", " LIKE ");
		persona.setValorAtributo(new AtributoDB("nombre", DatosSQL.TEXT, DatosJAVA.STRING, "persona", "A%"));
		persona.setValorPK("2", " <> ");
		assertEquals("persona.id <> 2 AND persona.nombre LIKE 'A%' AND persona.edad > 30",
				EntidadHLP.getWhereClause(persona).replaceAll("\\s+", " ").trim());

		persona.multyPK.put("codigo", new AtributoDB("codigo", DatosSQL.TEXT, DatosJAVA.STRING, "persona"));
		persona.setValorMPKAndLogic("codigo", "A1", " >= ");
		assertEquals(" >= ", ((AtributoDB) persona.multyPK.get("codigo")).getLogicConstant());
	}

	@Test
	public void jsonDeUnaEntidadYDeUnaLista() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.setValorPK("1");
		persona.setValorAtributo("nombre", "Ana \"la\" Paz");
		persona.setValorAtributo("alta", "2026-01-10");
		assertEquals("{ \"id\": 1 , \"alta\": \"2026-01-10\" , \"nombre\": \"Ana \\u0027la\\u0027 Paz\" , \"edad\": null  }",
				persona.toJSON());
		assertEquals("{ \"id\": 1 , \"alta\": \"10/01/2026\" , \"nombre\": \"Ana \\u0027la\\u0027 Paz\" , \"edad\": null  }",
				persona.toJSON(true));
		Vector<EntidadVO> lista = new Vector<EntidadVO>();
		assertEquals("[]", EntidadHLP.getJSONList(lista));
		lista.add(persona);
		lista.add(persona);
		assertEquals("[{ " + persona.toJSONsinCierre() + " },{ " + persona.toJSONsinCierre() + " }]", EntidadHLP.getJSONList(lista));
	}

	@Test
	public void seLlenaDesdeUnRequestConYSinBlancos() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("id", "7");
		request.addParameter("nombre", "");
		request.addParameter("edad", "30");
		EntidadVO persona = TablaDePrueba.persona();
		persona.getDataFrom(request);
		assertEquals("7", persona.getPK().getValor());
		assertEquals("", persona.getValorAtributo("nombre"));
		assertEquals("30", persona.getValorAtributo("edad"));

		persona.getDataFromYBlank(request);
		assertEquals(AtributoDB.blank, persona.getValorAtributo("nombre"));
		assertEquals(AtributoDB.blank, persona.getValorAtributo("alta"));
		assertEquals("30", persona.getValorAtributo("edad"));

		request.setParameter("edad", "30 OR 1=1");
		persona.getDataFrom(request);
		try {
			EntidadHLP.getSQLByAtribute(persona);
			fail("un numero que no es numero no entra en el SQL");
		} catch (NumberFormatException esperada) {
		}
	}
}
