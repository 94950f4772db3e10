/*
 * Checks the XML built from entities by parsing it back with the JDK DOM parser: each entity is
 * one element whose attributes hold the field values. A name with &, <, > and an apostrophe must
 * read back unchanged, so the output has to escape them. Dates come out as dd-MM-yyyy.
 */
package Entidades.Helpers;

import static org.junit.Assert.assertEquals;

import Entidades.EntidadVO;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class EntidadXMLUtilsTest {

	/**
	 * Parses the string as UTF-8 and returns the root element, so badly formed XML fails the test
	 * here.
	 */
	static Element parsear(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}

	@Test
	public void laListaEsXmlConUnElementoPorFila() throws Exception {
		TablaDePrueba.crear();
		EntidadHLP.executeSQL(TablaDePrueba.persona(), EntidadHLPTest.cambiarNombre("1", "Ana & <Co> O'Neil"));
		Element root = parsear(EntidadXMLUtils.getXmlListaEntidad(TablaDePrueba.persona()));
		// An entity with no values lists every row, by id descending, so item 1 is Luis and item 2
		// is Ana.
		assertEquals(3, root.getElementsByTagName("EntidadVO").getLength());
		Element luis = (Element) root.getElementsByTagName("EntidadVO").item(1);
		assertEquals("2", luis.getAttribute("id"));
		assertEquals("Luis", luis.getAttribute("nombre"));
		assertEquals("20-02-2026", luis.getAttribute("alta"));
		assertEquals("Ana & <Co> O'Neil", ((Element) root.getElementsByTagName("EntidadVO").item(2)).getAttribute("nombre"));

		// The second argument replaces the default EntidadVO element name.
		Element conNombre = parsear(EntidadXMLUtils.getXmlListaEntidad(TablaDePrueba.persona(), "persona"));
		assertEquals(3, conNombre.getElementsByTagName("persona").getLength());
	}

	@Test
	public void unaEntidadEsUnElemento() throws Exception {
		EntidadVO persona = TablaDePrueba.persona();
		persona.setValorAtributo("nombre", "Ana & <Co> O'Neil");
		persona.setValorAtributo("alta", "2026-01-10");
		Element elemento = parsear(EntidadXMLUtils.toXML(persona));
		assertEquals("EntidadVO", elemento.getTagName());
		assertEquals("Ana & <Co> O'Neil", elemento.getAttribute("nombre"));
		assertEquals("10-01-2026", elemento.getAttribute("alta"));
		assertEquals("persona", parsear(EntidadXMLUtils.toXML(persona, "persona")).getTagName());
	}
}
