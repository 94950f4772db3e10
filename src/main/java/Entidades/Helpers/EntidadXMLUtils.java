/*
 * Renders entities as single-quoted XML elements in which each non-empty attribute becomes an XML
 * attribute, with dates as dd-MM-yyyy and other text escaped by escaparXML. getXmlListaEntidad
 * fetches matching rows through EntidadHLP.getByAtribute and writes one element per row, key
 * first, inside a root element; toXML writes one element for the given entity without its key.
 * Element names default to the entity's runtime simple class name.
 */
package Entidades.Helpers;

import Common.Functions;

import Entidades.EntidadVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class EntidadXMLUtils {

	public static String getXmlListaEntidad(EntidadVO entidad) throws Exception {
		return getXmlListaEntidad(entidad, entidad.getClass().getSimpleName());
	}

	public static String getXmlListaEntidad(EntidadVO entidad, String nombre)
			throws Exception {
		String xml = "<root>\n";
		Vector<EntidadVO> ent = EntidadHLP.getByAtribute(entidad);
		EntidadVO aux;
		String keyAux;
		for (int i = 0; i < ent.size(); i++) {
			aux = ent.get(i);
			xml += "<" + nombre + " ";
			// Each row's key value must be non-null, since escaparXML calls replace on it outside
			// the try.
			xml += " " + aux.getPK().getNombre() + "='"
					+ escaparXML(aux.getPK().getValor()) + "' ";
			Iterator<String> it = aux.getAtributos().keySet().iterator();
			while (it.hasNext()) {
				keyAux = it.next();
				// getValorAtributo turns null into "", so vacio skips both null and empty values.
				if (!Functions.vacio(aux.getValorAtributo(keyAux))) {
					xml += " " + keyAux + "='";
					try {
						// Only values whose class is exactly java.util.Date are date-formatted; if
						// anything here throws, the attribute is closed with a single space as its
						// value.
						if (aux.getValorJavaAtributo(keyAux).getClass() == Date.class) {
							xml += new SimpleDateFormat("dd-MM-yyyy")
									.format((Date) aux
											.getValorJavaAtributo(keyAux))
									+ "'  ";
						} else {
							xml += escaparXML(aux.getValorAtributo(keyAux)) + "'  ";
						}
					} catch (Exception e) {
						xml += " '  ";
					}
				}
			}
			xml += " /> \n";
		}
		xml += "</root>\n";
		return xml;
	}

	public static String toXML(EntidadVO entidad) throws Exception {
		return toXML(entidad, entidad.getClass().getSimpleName());
	}

	public static String toXML(EntidadVO entidad, String nombre)
			throws Exception {
		String xml = "";
		EntidadVO aux = entidad;
		String keyAux;
		xml += "<" + nombre + " ";
		Iterator<String> it = aux.getAtributos().keySet().iterator();
		while (it.hasNext()) {
			keyAux = it.next();
			if (!Functions.vacio(aux.getValorAtributo(keyAux))) {
				xml += " " + keyAux + "='";
				// instanceof also accepts Date subclasses such as java.sql.Timestamp, and with no
				// catch here any failure reaches the caller.
				if (aux.getValorJavaAtributo(keyAux) instanceof Date) {
					xml += new SimpleDateFormat("dd-MM-yyyy").format((Date) aux
							.getValorJavaAtributo(keyAux))
							+ "'  ";
				} else {
					xml += escaparXML(aux.getValorAtributo(keyAux)) + "'  ";
				}
			}
		}
		xml += " /> \n";
		return xml;
	}

	private static String escaparXML(String texto) {
		// Ampersand goes first; replaced later, it would turn the entities just produced, such as
		// &lt;, into &amp;lt;.
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}
}
