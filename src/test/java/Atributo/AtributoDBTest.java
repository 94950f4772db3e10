package Atributo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Common.Functions;

import Constantes.DatosJAVA;
import Constantes.DatosSQL;

import java.text.SimpleDateFormat;
import java.util.Vector;

import org.junit.Test;

public class AtributoDBTest {

	static AtributoDB texto(String valor) {
		return new AtributoDB("nombre", DatosSQL.TEXT, DatosJAVA.STRING, "persona", valor);
	}

	static AtributoDB numero(String valor) {
		return new AtributoDB("edad", DatosSQL.NUMBER, DatosJAVA.INT, "persona", valor);
	}

	static AtributoDB fecha(String valor) {
		return new AtributoDB("alta", DatosSQL.DATE, DatosJAVA.DATE, "persona", valor);
	}

	@Test
	public void valorSQLSegunElTipo() {
		assertEquals(" 'O''Neil' ", texto("O'Neil").getValorSQL());
		assertEquals(" 30 ", numero("30").getValorSQL());
		assertEquals(" '2026-01-10' ", fecha("2026-01-10 08:30:00").getValorSQL());
		assertEquals(" '' ", texto(AtributoDB.blank).getValorSQL());
		assertEquals(" null ", numero(AtributoDB.blank).getValorSQL());
		assertEquals(" null ", fecha(AtributoDB.blank).getValorSQL());
		assertNull(texto("").getValorSQL());
		assertNull(numero(null).getValorSQL());
		assertEquals(" persona.edad ", numero(null).getField());
	}

	@Test
	public void valorJavaSegunElTipo() throws Exception {
		assertEquals(30.5, numero("30.5").getValorJava());
		assertEquals("Ana", texto("Ana").getValorJava());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-01-10"), fecha("2026-01-10").getValorJava());
		assertNull(numero(" ").getValorJava());
		assertNull(numero(AtributoDB.blank).getValorJava());
		assertNull(fecha(AtributoDB.blank).getValorJava());
	}

	@Test
	public void vacioEsNuloCadenaVaciaOVectorVacio() {
		assertTrue(Functions.vacio(null));
		assertTrue(Functions.vacio(""));
		assertTrue(Functions.vacio(new Vector<String>()));
		assertFalse(Functions.vacio(" "));
	}

	@Test
	public void campoJSONSegunElTipo() {
		assertEquals("\"edad\": 30 ", numero("30").toJSONField());
		assertEquals("\"edad\": null ", numero("").toJSONField());
		assertEquals("\"edad\": null ", numero(AtributoDB.blank).toJSONField());
		assertEquals("\"nombre\": \"dijo \\u0027hola\\u0027\" ", texto("dijo \"hola\"").toJSONField());
		assertEquals("\"nombre\": \"\" ", texto(null).toJSONField());
		assertEquals("\"alta\": \"10/01/2026\" ", fecha("2026-01-10").toJSONField(true));
		assertEquals("\"alta\": \"\" ", fecha("").toJSONField(true));
		assertEquals("\"alta\": \"2026-01-10\" ", fecha("2026-01-10").toJSONField());
	}
}
