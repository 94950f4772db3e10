/*
 * Builds SELECT, INSERT, UPDATE and DELETE text from the attributes, tables, relations, filters
 * and free conditions held in an EntidadVO, and runs that text over JDBC with the driver class,
 * URL, user and password carried by the same entity. The read methods turn each result row into a
 * new EntidadVO that gets the template's connection data, tables and relations, plus fresh
 * AtributoDB objects keyed by attribute name. The methods that execute SQL and return a count, a
 * boolean or entities open a connection per call and close it before returning.
 * getResultSetByAtribute and getResultSetByStagment instead leave their statement and connection
 * open and hand back a live ResultSet. Entities can also be written to and read from
 * "##"-separated text lines and joined into a JSON array.
 */
package Entidades.Helpers;

import Atributo.AtributoDB;

import Common.Functions;

import Constantes.DatosSQL;

import Entidades.EntidadVO;

import Relacion.RelacionSQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Every method is static and the only static fields are constants, so each call depends only on
 * its arguments.
 */
public class EntidadHLP {

	/**
	 * Prefix for a statement in ejecutarTransaccion that runs without needing to affect any row;
	 * the marker is five characters long, so substring(5) removes exactly the marker before
	 * execution.
	 */
	public static final String NO_EXIGE_RESULT = "*-*-*";
	/**
	 * Prefix for a statement that ejecutarTransaccion skips entirely; it is tested before
	 * NO_EXIGE_RESULT.
	 */
	public static final String NO_EJECUTA = "*--*";

	/**
	 * Devuelve el sql para recuperar un registro segun la clave primaria en un
	 * objeto EntidadVO
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return the string
	 * @throws Exception
	 * @throws SQLException
	 */
	public static String getSQLByPK(EntidadVO entidad) throws SQLException, Exception {
		String stagment = "", clave;
		AtributoDB att;
		boolean help;
		stagment += " SELECT ";
		// Each attribute is selected as "field as key", where key is its map key, so the result
		// columns are labelled by map keys.
		Iterator it = entidad.getAtributos().keySet().iterator();

		while (it.hasNext()) {
			clave = it.next().toString();
			att = (AtributoDB) entidad.getAtributos().get(clave);
			stagment += " " + att.getField() + " as " + clave + " ,";
		}
		// para quitar la coma final
		stagment = stagment.substring(0, (stagment.length()) - 1);

		stagment += " FROM ";

		// help records whether any table was written, so the comma is cut only when one exists;
		// otherwise the last character is the space after FROM.
		help = false;
		it = entidad.getTables().iterator();
		while (it.hasNext()) {
			stagment += " " + it.next().toString() + " ,";
			help = true;
		}
		// para quitar la coma final
		if (help) {
			stagment = stagment.substring(0, (stagment.length()) - 1);
		}
		stagment += " WHERE ";
		// Each relation and free condition is followed by AND, so the PK comparison added last
		// ends the chain with no dangling AND, e.g. one relation r and PK id gives "WHERE r AND id
		// = value".
		it = entidad.getRelaciones().iterator();
		while (it.hasNext()) {
			stagment += " " + ((RelacionSQL) it.next()).getSQLRelacion() + "  AND  ";
		}

		for (int i = 0; i < entidad.condiciones.size(); i++) {
			stagment += " " + entidad.condiciones.get(i) + "  AND  ";
		}
		// The PK is required here: getPK() is dereferenced with no null check, and it is always
		// compared with "=", whatever logic constant it has.
		stagment += entidad.getPK().getField() + "  =  " + entidad.getPK().getValorSQL();
		return stagment;
	}

	/**
	 * Runs getSQLByPK and copies the first row into the attributes of the entity that was passed
	 * in, then returns that same object, or null when no row matches.
	 */
	public static EntidadVO getByPK(EntidadVO entidad) throws SQLException, Exception {
		EntidadVO retorna = entidad;
		String stagment = getSQLByPK(entidad), nombreA;
		AtributoDB at;
		Connection connection = null;
		Statement est = null;
		try {
			// Loads the driver class by name before DriverManager is used, so the driver can
			// register itself.
			Class.forName(entidad.getDriver()).newInstance();
			connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
			est = connection.createStatement();
			ResultSet rs = est.executeQuery(stagment);
			if (rs.next()) {
				HashMap ats = retorna.getAtributos();

				Iterator it = retorna.getAtributos().keySet().iterator();
				while (it.hasNext()) {
					nombreA = it.next().toString();
					at = (AtributoDB) ats.get(nombreA);
					// Reads by getNombre(), not by the map key used as the alias, so the two must
					// match a returned column label; the AtributoDB is changed in place and put
					// back under the same key.
					at.setValor(rs.getString(at.getNombre()));
					ats.put(nombreA, at);
				}
				retorna.setAtributos(ats);
			} else {
				retorna = null;
			}
			// A JDBC close on an already closed object is a no-op, so the repeated closes in
			// finally have no effect on the success path.
			rs.close();
			est.close();
			connection.close();
		} catch (Exception e) {
			// The failing SQL is printed to standard output before the exception is rethrown
			// unchanged.
			System.out.println(stagment);
			throw e;
		} finally {
			// Runs after both success and failure; any exception raised while closing is
			// discarded, so it cannot replace the original one.
			try {
				est.close();
				connection.close();
			} catch (Exception igno) {
			}
		}
		return retorna;
	}

	/**
	 * Recupera uno o más registros desde una base de datos segun los atributos
	 * que están en un objeto {@link EntidadVO}
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return the {@link Vector<EntidadVO>}
	 * @throws Exception
	 * @throws SQLException
	 */

	public static Vector<EntidadVO> getByAtribute(EntidadVO entidad) throws SQLException, Exception {
		// A top of 0 adds no LIMIT, because getSQLByAtribute emits one only when the count is
		// above 0.
		return getByAtribute(entidad, 0);
	}

	/**
	 * Recupera uno o más registros desde una base de datos segun los atributos
	 * que están en un objeto {@link EntidadVO} pero con una limitación de
	 * registros
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @param top
	 *            the top
	 * @return the {@link Vector<EntidadVO>}
	 * @throws Exception
	 * @throws SQLException
	 */

	public static Vector<EntidadVO> getByAtribute(EntidadVO entidad, int top) throws SQLException, Exception {
		// A desde of -1 fails the dsd >= 0 test, so only "limit top" is written, with no offset.
		return getByAtribute(entidad, -1, top);
	}

	/**
	 * Recupera uno o más registros desde una base de datos segun los atributos
	 * que están en un objeto {@link EntidadVO} pero con desde y hasta no usar
	 * si no hay manera de ordenarlos correctamente
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @param desde
	 *            the desde
	 * @param top
	 *            the top
	 * @return the {@link Vector<EntidadVO>}
	 * @throws Exception
	 * @throws SQLException
	 */
	public static Vector<EntidadVO> getByAtribute(EntidadVO entidad, int desde, int top) throws SQLException, Exception {
		Vector<EntidadVO> entidades = new Vector<EntidadVO>();

		// desde and top go straight into the LIMIT clause of getSQLByAtribute.
		String stagment = getSQLByAtribute(entidad, desde, top);
		Connection connection = null;
		Statement est = null;
		try {
			Class.forName(entidad.getDriver()).newInstance();
			connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
			est = connection.createStatement();
			ResultSet rs = est.executeQuery(stagment);
			EntidadVO aux;
			AtributoDB auxi;
			String nombreA;
			while (rs.next()) {
				// Each row gets a new entity with the template's driver, URL, user and password,
				// plus its tables and relations through the setters.
				aux = new EntidadVO(entidad.getDriver(), entidad.getURL(), entidad.getUsuario(), entidad.getPass());
				aux.setTables(entidad.getTables());
				aux.setRelaciones(entidad.getRelaciones());
				HashMap ats = new HashMap();
				AtributoDB at;
				Iterator it = entidad.getAtributos().keySet().iterator();
				while (it.hasNext()) {
					nombreA = it.next().toString();
					auxi = (AtributoDB) entidad.getAtributos().get(nombreA);
					String val = "";
					try {
						// Reads by map key, which matches the "as key" aliases from getColumnas;
						// if the column is missing, the exception is swallowed and the value stays
						// "", while SQL NULL gives null.
						val = rs.getString(nombreA);
					} catch (Exception excs) {
					}
					at = new AtributoDB(nombreA, auxi.getTipoSQL(), auxi.getTipoJAVA(), auxi.getTable(), val);
					ats.put(nombreA, at);
				}
				aux.setAtributos(ats);
				// The PK is read by getNombre() outside any try, and getColumnas selects it
				// without an alias, so if that label is missing from the result, the whole call
				// fails.
				if (entidad.getPK() != null) {
					String vall = rs.getString(entidad.getPK().getNombre());
					at = new AtributoDB(entidad.getPK().getNombre(), entidad.getPK().getTipoSQL(), entidad.getPK().getTipoJAVA(),
							entidad.getPK().getTable(), vall);
					aux.setPK(at);
				}

				entidades.add(aux);
			}
			rs.close();
			est.close();
			connection.close();
		} catch (Exception e) {
			System.out.println(stagment);
			throw e;
		} finally {
			try {
				est.close();
				connection.close();
			} catch (Exception igno) {
			}
		}
		return entidades;
	}

	/**
	 * Recupera el resultset que se desea obtener segun los atributos de la
	 * entidad
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return the {@link ResultSet}
	 * @throws Exception
	 * @throws SQLException
	 */
	public static ResultSet getResultSetByAtribute(EntidadVO entidad) throws SQLException, Exception {

		// The statement and connection stay open after return; closing the statement or connection
		// also closes the returned ResultSet, so the caller must keep them open while reading it.
		Class.forName(entidad.getDriver()).newInstance();
		Connection connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
		Statement est = connection.createStatement();
		ResultSet rs = est.executeQuery(getSQLByAtribute(entidad));
		return rs;
	}

	/**
	 * Genera un string con la consulta sql para recuperar un registro desde una
	 * base de datos segun los atributos que están en un objeto
	 * {@link EntidadVO}
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return the string
	 * @throws Exception
	 * @throws SQLException
	 */
	public static String getSQLByAtribute(EntidadVO entidad) throws SQLException, Exception {
		// -1 and 0 produce neither an offset nor a LIMIT clause.
		return getSQLByAtribute(entidad, -1, 0);
	}

	/**
	 * Builds the select list with the PK field first, unaliased, then "field as key" for each
	 * attribute, e.g. PK id and {nom -> t.nombre} give "id ,  t.nombre as nom " once the final
	 * comma is cut.
	 */
	public static String getColumnas(EntidadVO entidad) {

		String stagment = "", clave;
		AtributoDB att;
		if (entidad.getPK() != null) {
			stagment += entidad.getPK().getField() + " , ";
		}

		Iterator it = entidad.getAtributos().keySet().iterator();
		while (it.hasNext()) {
			clave = it.next().toString();
			att = (AtributoDB) entidad.getAtributos().get(clave);
			stagment += " " + att.getField() + " as " + clave + " ,";
		}
		// para quitar la coma final
		stagment = stagment.substring(0, (stagment.length()) - 1);
		return stagment;
	}

	/**
	 * Genera una string con la consulta sql para recuperar un registro desde
	 * una base de datos segun los atributos que están en un objeto
	 * {@link EntidadVO}
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @param dsd
	 *            the dsd
	 * @param hta
	 *            the hta
	 * @return the string
	 * @throws Exception
	 * @throws SQLException
	 */
	public static String getSQLByAtribute(EntidadVO entidad, int dsd, int hta) throws SQLException, Exception {
		String stagment = "";
		boolean help;
		stagment += " SELECT  ";
		// Unlike getSQLByPK, the PK is part of the column list, so the read methods can fill the
		// entity's PK from each row.
		stagment += getColumnas(entidad);

		stagment += " FROM ";

		help = false;
		Iterator it = entidad.getTables().iterator();
		while (it.hasNext()) {
			stagment += " " + it.next().toString() + " ,";
			help = true;
		}
		// para quitar la coma final
		if (help) {
			stagment = stagment.substring(0, (stagment.length()) - 1);
		}
		stagment += " WHERE ";

		// The PK becomes a condition only when its value is non-blank; its logic constant replaces
		// "=" when one is set.
		if ((entidad.PK != null) && (entidad.PK.getValor() != null) && (!Functions.vacio(entidad.PK.getValor().trim()))) {
			stagment += " " + entidad.PK.getField();
			if (Functions.vacio(entidad.PK.getLogicConstant())) {
				stagment += "  =  ";
			} else {
				stagment += entidad.PK.getLogicConstant();
			}
			stagment += entidad.PK.getValorSQL() + "  AND  ";
		}

		it = entidad.getRelaciones().iterator();
		while (it.hasNext()) {

			stagment += " " + ((RelacionSQL) it.next()).getSQLRelacion() + "  AND  ";
		}
		AtributoDB att;
		// Attributes and extra filters are checked together, and only those with a non-blank value
		// become conditions, so an entity with all values empty selects every row of the joined
		// tables.
		Vector<AtributoDB> condicionados = new Vector<AtributoDB>(entidad.getAtributos().values());
		condicionados.addAll(entidad.getFiltros());
		it = condicionados.iterator();
		while (it.hasNext()) {
			att = (AtributoDB) it.next();
			if ((att.getValor() != null) && (!Functions.vacio(att.getValor().trim()))) {
				stagment += " " + att.getField();
				if (Functions.vacio(att.getLogicConstant())) {
					stagment += "  =  ";
				} else {
					stagment += att.getLogicConstant();
				}
				stagment += att.getValorSQL() + "  AND  ";
			}
		}
		// Free conditions are always added; every condition ends in "  AND  ", so a single
		// trailing cut removes the extra one, and if nothing was added the bare " WHERE " is cut
		// too.
		for (int i = 0; i < entidad.condiciones.size(); i++) {
			stagment += " " + entidad.condiciones.get(i) + "  AND  ";
		}
		// si tiene and de mas
		if (stagment.endsWith("  AND  "))
			stagment = stagment.substring(0, stagment.length() - "  AND  ".length());

		// si tiene where de mas
		if (stagment.endsWith(" WHERE "))
			stagment = stagment.substring(0, stagment.length() - " WHERE ".length());

		// An explicit orderBy sets the direction from orderByDesc; without one, the rows are
		// sorted by the PK descending when there is a PK.
		if (entidad.orderBy != null) {
			stagment += " ORDER BY " + entidad.orderBy.getField() + (entidad.orderByDesc ? "  DESC  " : "  ASC  ");
		} else {
			if (entidad.getPK() != null) {
				stagment += " ORDER BY " + entidad.getPK().getField() + "  DESC  ";
			}
		}

		// Each further sort key is added only when every earlier one is set, so orderBy2 is
		// ignored without orderBy, and orderBy3 is ignored without orderBy2.
		if ((entidad.orderBy != null) && (entidad.orderBy2 != null)) {

			stagment += " , " + entidad.orderBy2.getField() + (entidad.orderBy2Desc ? "  DESC  " : "  ASC  ");

		}
		if ((entidad.orderBy != null) && (entidad.orderBy2 != null) && (entidad.orderBy3 != null)) {

			stagment += " , " + entidad.orderBy3.getField() + (entidad.orderBy3Desc ? "  DESC  " : "  ASC  ");

		}

		if ((entidad.orderBy != null) && (entidad.orderBy2 != null) && (entidad.orderBy3 != null) && (entidad.orderBy4 != null)) {

			stagment += " , " + entidad.orderBy4.getField() + (entidad.orderBy4Desc ? "  DESC  " : "  ASC  ");

		}

		if ((entidad.orderBy != null) && (entidad.orderBy2 != null) && (entidad.orderBy3 != null) && (entidad.orderBy4 != null)
				&& (entidad.orderBy5 != null)) {

			stagment += " , " + entidad.orderBy5.getField() + (entidad.orderBy5Desc ? "  DESC  " : "  ASC  ");

		}
		// limita la cantidad de registros, con desplazamiento si se indica
		if ((hta > 0) && (dsd >= 0)) {
			// MySQL-style "limit offset,count", e.g. dsd 20 and hta 10 give " limit 20,10 ", which
			// returns rows 21 to 30 of the ordered result.
			stagment += " limit " + dsd + "," + hta + " ";
		} else {
			// A negative dsd writes only the count, and an hta of 0 or less writes no LIMIT at
			// all.
			if (hta > 0) {
				stagment += " limit " + hta;
			}
		}
		return stagment;
	}

	/**
	 * Runs any caller-supplied query with the entity's connection data and returns the live
	 * ResultSet, leaving its statement and connection open.
	 */
	public static ResultSet getResultSetByStagment(EntidadVO entidad, String sql) throws SQLException, Exception {

		Class.forName(entidad.getDriver()).newInstance();
		Connection connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
		Statement est = connection.createStatement();
		ResultSet rs = est.executeQuery(sql);
		return rs;
	}

	/**
	 * ejecuta un querry y devuelve un Vector de entidades de un mismo tipo con
	 * sus datos. pero los nombres deben ser los mismos
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @param stagment
	 *            the stagment
	 * @return the {@link Vector<EntidadVO>}
	 * @throws Exception
	 * @throws SQLException
	 */
	public static Vector<EntidadVO> getBystagment(EntidadVO entidad, String stagment) throws SQLException, Exception {
		// Maps rows like getByAtribute, but the query comes from the caller, so it must return
		// columns labelled with the attribute map keys and, when there is a PK, with the PK name.
		Vector<EntidadVO> entidades = new Vector<EntidadVO>();

		Connection connection = null;
		Statement est = null;
		try {
			Class.forName(entidad.getDriver()).newInstance();
			connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
			est = connection.createStatement();
			ResultSet rs = est.executeQuery(stagment);
			EntidadVO aux;
			AtributoDB auxi;
			String nombreA;
			while (rs.next()) {
				aux = new EntidadVO(entidad.getDriver(), entidad.getURL(), entidad.getUsuario(), entidad.getPass());
				aux.setTables(entidad.getTables());
				aux.setRelaciones(entidad.getRelaciones());
				// orden is passed on so getLineaTXT can write the result entities in the same
				// field order.
				aux.orden = entidad.orden;
				HashMap ats = new HashMap();
				AtributoDB at;
				Iterator it = entidad.getAtributos().keySet().iterator();
				while (it.hasNext()) {
					nombreA = it.next().toString();
					auxi = (AtributoDB) entidad.getAtributos().get(nombreA);
					String val = "";
					try {
						val = rs.getString(nombreA);
					} catch (Exception excs) {
					}
					at = new AtributoDB(nombreA, auxi.getTipoSQL(), auxi.getTipoJAVA(), auxi.getTable(), val);
					ats.put(nombreA, at);
				}
				aux.setAtributos(ats);
				if (entidad.getPK() != null) {
					String vall = rs.getString(entidad.getPK().getNombre());
					at = new AtributoDB(entidad.getPK().getNombre(), entidad.getPK().getTipoSQL(), entidad.getPK().getTipoJAVA(),
							entidad.getPK().getTable(), vall);
					aux.setPK(at);
				}

				entidades.add(aux);
			}
			rs.close();
			est.close();
			connection.close();
		} catch (Exception e) {
			// Unlike the other runners, this rethrows without printing the SQL.
			throw e;
		} finally {
			try {
				est.close();
				connection.close();
			} catch (Exception igno) {
			}
		}
		return entidades;
	}

	/**
	 * Ejecuta la insertacion a nivel de bd de la entidad en un objeto
	 * {@link EntidadVO}
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return true, if do insert
	 * @throws Exception
	 * @throws SQLException
	 */
	public static boolean doInsert(EntidadVO entidad) throws SQLException, Exception {
		boolean retorna = false;
		AtributoDB at;
		String valores = "";
		String Atributos = "";
		// An attribute whose getValorSQL() is null is left out of both the column list and the
		// value list, which keeps the two aligned.
		Iterator atri = entidad.getAtributos().keySet().iterator();
		while (atri.hasNext()) {
			at = (AtributoDB) entidad.getAtributos().get(atri.next());
			if (at.getValorSQL() != null) {
				Atributos += " ," + at.getNombre() + " ";
				valores += " ," + at.getValorSQL() + " ";
			}
		}
		// Each entry starts with " ,", so substring(2) removes the leading separator; with no
		// entries the strings are empty, substring throws, and the empty strings are kept.
		try {
			Atributos = Atributos.substring(2, Atributos.length());
			valores = valores.substring(2, valores.length());

		} catch (Exception e) {
		}
		// Only the first table of the entity is used as the insert target.
		String stagment = " INSERT INTO  " + entidad.getTables().get(0) + "  (";
		// A PK whose value is null or "0" is left out of both lists, and a comma follows the PK
		// only when other columns come after it.
		if ((entidad.getPK() != null) && (entidad.getPK().getValor() != null) && (!entidad.getPK().getValor().equals("0"))) {
			stagment += "" + entidad.getPK().getNombre();

			if (!Atributos.equals("")) {
				stagment += ",";
			}

		}
		stagment += Atributos + ") ";

		stagment += " VALUES   (";
		if ((entidad.getPK() != null) && (entidad.getPK().getValor() != null) && (!entidad.getPK().getValor().equals("0"))) {
			stagment += "" + entidad.getPK().getValorSQL();

			if (!Atributos.equals("")) {
				stagment += ",";
			}

		}
		stagment += valores + ")";
		Connection connection = null;
		Statement est = null;
		try {
			Class.forName(entidad.getDriver()).newInstance();
			connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
			est = connection.createStatement();
			// Returns true when the insert affected at least one row.
			int resultado = est.executeUpdate(stagment);
			if (resultado == 0) {
				retorna = false;
			} else {
				retorna = true;
			}
			est.close();
			connection.close();
		} catch (Exception e) {
			System.out.println(stagment);
			throw e;
		} finally {
			try {
				est.close();
				connection.close();
			} catch (Exception igno) {
			}
		}
		return retorna;
	}

	/**
	 * Devuelve el SQL con el string que conforma a la sentencia de SQL para
	 * insertar un registro a nivel de base de datos segun lo atributos en un
	 * objeto {@link EntidadVO}
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return the string
	 * @throws Exception
	 * @throws SQLException
	 */
	public static String SQLdoInsert(EntidadVO entidad) throws SQLException, Exception {
		// Produces the same text as doInsert, without opening a connection.
		AtributoDB at;
		String valores = "";
		String Atributos = "";
		Iterator atri = entidad.getAtributos().keySet().iterator();
		while (atri.hasNext()) {
			at = (AtributoDB) entidad.getAtributos().get(atri.next());
			if (at.getValorSQL() != null) {
				Atributos += " ," + at.getNombre() + " ";
				valores += " ," + at.getValorSQL() + " ";
			}
		}
		try {
			Atributos = Atributos.substring(2, Atributos.length());
			valores = valores.substring(2, valores.length());

		} catch (Exception e) {
		}
		String stagment = " INSERT INTO  " + entidad.getTables().get(0) + "  (";
		if ((entidad.getPK() != null) && (entidad.getPK().getValor() != null) && (!entidad.getPK().getValor().equals("0"))) {
			stagment += "" + entidad.getPK().getNombre();

			if (!Atributos.equals("")) {
				stagment += ",";
			}

		}
		stagment += Atributos + ") ";

		stagment += " VALUES   (";
		if ((entidad.getPK() != null) && (entidad.getPK().getValor() != null) && (!entidad.getPK().getValor().equals("0"))) {
			stagment += "" + entidad.getPK().getValorSQL();

			if (!Atributos.equals("")) {
				stagment += ",";
			}

		}
		stagment += valores + ")";
		return stagment;
	}

	/**
	 * Elimina a nivel de base de datos un objeto segun la clave primaria en un
	 * objeto {@link EntidadVO}
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return true, if do delete by pk
	 * @throws Exception
	 * @throws SQLException
	 */
	public static boolean doDeleteByPK(EntidadVO entidad) throws SQLException, Exception {
		// The statement comes from SQLdoDeleteByPK inside the try, so its exception on a blank PK
		// still reaches the finally that closes the statement and connection.
		boolean retorna = false;
		Class.forName(entidad.getDriver()).newInstance();
		Connection connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
		Statement st = connection.createStatement();
		try {
			int resultado = st.executeUpdate(SQLdoDeleteByPK(entidad));
			if (resultado == 0) {
				retorna = false;
			} else {
				retorna = true;
			}
		} finally {
			st.close();
			connection.close();
		}
		return retorna;
	}

	/**
	 * devuelve el string con el SQL DELETE FROM por clave primaria
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return the string
	 * @throws Exception
	 * @throws SQLException
	 */
	public static String SQLdoDeleteByPK(EntidadVO entidad) throws SQLException, Exception {
		// Deletes only from the first table, always comparing the PK field with "=".
		String est = " DELETE  FROM " + entidad.getTables().get(0) + " " + " WHERE ";
		// A blank PK value throws instead of emitting a DELETE with an empty WHERE.
		if (!Functions.vacio(entidad.getPK().getValor())) {
			est += entidad.getPK().getField() + "  =  " + entidad.getPK().getValorSQL();
		} else {
			throw new Exception("No se ha podido eliminar. La clave primaria tiene valor nulo");
		}
		return est;
	}

	/**
	 * Returns true when at least one row was deleted; the SQL comes from SQLdoDeleteByAtribute,
	 * which throws when there would be no condition.
	 */
	public static boolean doDeleteByAtribute(EntidadVO entidad) throws SQLException, Exception {
		boolean retorna = false;
		Class.forName(entidad.getDriver()).newInstance();
		Connection connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
		Statement st = connection.createStatement();
		try {
			int resultado = st.executeUpdate(SQLdoDeleteByAtribute(entidad));
			if (resultado == 0) {
				retorna = false;
			} else {
				retorna = true;
			}
		} finally {
			st.close();
			connection.close();
		}
		return retorna;
	}

	/**
	 * Uses relations, non-blank attributes and free conditions; unlike getSQLByAtribute, it does
	 * not use the PK or the extra filters.
	 */
	public static String SQLdoDeleteByAtribute(EntidadVO entidad) throws SQLException, Exception {
		String est = " DELETE  FROM " + entidad.getTables().get(0) + " " + " WHERE ";

		Iterator it = entidad.getRelaciones().iterator();
		while (it.hasNext()) {
			est += " " + ((RelacionSQL) it.next()).getSQLRelacion() + "  AND  ";
		}

		AtributoDB att;
		// Attributes with a null or blank value add no condition, and a set logic constant
		// replaces "=".
		it = entidad.getAtributos().keySet().iterator();
		while (it.hasNext()) {
			att = (AtributoDB) entidad.getAtributos().get(it.next());
			if ((att != null) && (att.getValor() != null) && (!Functions.vacio(att.getValor().trim()))) {
				est += " " + att.getField();
				if (Functions.vacio(att.getLogicConstant())) {
					est += "  =  ";
				} else {
					est += att.getLogicConstant();
				}
				est += att.getValorSQL() + "  AND  ";
			}
		}

		for (int i = 0; i < entidad.condiciones.size(); i++) {
			est += " " + entidad.condiciones.get(i) + "  AND  ";
		}

		// si tiene and de mas
		if (est.endsWith("  AND  "))
			est = est.substring(0, est.length() - "  AND  ".length());

		// sin condiciones no se elimina toda la tabla
		if (est.endsWith(" WHERE "))
			throw new Exception("No se ha podido eliminar. No hay condiciones");

		if (est.endsWith("  AND  "))
			est = est.substring(0, est.length() - "  AND  ".length());

		return est;
	}

	/**
	 * ejecuta el UPDATE a la base de datos segun la clave primaria en un objeto
	 * {@link EntidadVO}
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @return true, if do updatefrom pk
	 * @throws Exception
	 * @throws SQLException
	 */
	public static boolean doUpdatefromPK(EntidadVO entidad) throws SQLException, Exception {
		// SET lists each attribute whose getValorSQL() is neither null nor the literal "null"; if
		// getValorSQL() throws, the attribute's value is reset to "" in the entity itself and that
		// value is written.
		boolean retorna = false;
		AtributoDB at;
		String est = " UPDATE  " + entidad.getTables().get(0) + " SET  ";
		Iterator atri = entidad.getAtributos().keySet().iterator();
		while (atri.hasNext()) {
			at = (AtributoDB) entidad.getAtributos().get(atri.next());
			try {
				if ((at.getValorSQL() != null) && (!at.getValorSQL().equals("null"))) {
					est += at.getNombre() + "  =  " + at.getValorSQL() + ",";
				}

			} catch (Exception e) {
				at.setValor("");
				est += at.getNombre() + "  =  " + at.getValorSQL() + ",";
			}
		}
		est = est.substring(0, est.length() - 1);
		// The WHERE uses the PK's getNombre(), while the select builders use getField().
		est += " WHERE " + entidad.getPK().getNombre() + "  =  " + entidad.getPK().getValorSQL();

		Class.forName(entidad.getDriver()).newInstance();
		Connection connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
		Statement st = connection.createStatement();
		try {
			// Returns true when the update touched at least one row.
			int resultado = st.executeUpdate(est);
			if (resultado == 0) {
				retorna = false;
			} else {
				retorna = true;
			}
		} finally {
			st.close();
			connection.close();
		}
		return retorna;
	}

	/**
	 * Produces the same text as doUpdatefromPK, without executing it; the catch branch can still
	 * reset attribute values to "".
	 */
	public static String sqlUpdatefromPK(EntidadVO entidad) throws SQLException, Exception {
		AtributoDB at;
		String est = " UPDATE  " + entidad.getTables().get(0) + " SET  ";
		Iterator atri = entidad.getAtributos().keySet().iterator();
		while (atri.hasNext()) {
			at = (AtributoDB) entidad.getAtributos().get(atri.next());
			try {
				if ((at.getValorSQL() != null) && (!at.getValorSQL().equals("null"))) {
					est += at.getNombre() + "  =  " + at.getValorSQL() + ",";
				}

			} catch (Exception e) {
				at.setValor("");
				est += at.getNombre() + "  =  " + at.getValorSQL() + ",";
			}
		}
		est = est.substring(0, est.length() - 1);
		est += " WHERE " + entidad.getPK().getNombre() + "  =  " + entidad.getPK().getValorSQL();
		return est;
	}

	/**
	 * The WHERE joins every multyPK entry as "name = value AND", using getNombre() and always "=",
	 * and the last three characters "AND" are cut, e.g. a=1 and b=2 give " a = 1 AND b = 2 "
	 * (spaces aside).
	 */
	public static String sqlUpdatefromMultiPK(EntidadVO entidad) throws SQLException, Exception {
		AtributoDB at;
		String est = " UPDATE  " + entidad.getTables().get(0) + " SET  ";
		Iterator atri = entidad.getAtributos().keySet().iterator();
		while (atri.hasNext()) {
			at = (AtributoDB) entidad.getAtributos().get(atri.next());
			try {
				if ((at.getValorSQL() != null) && (!at.getValorSQL().equals("null"))) {
					est += at.getNombre() + "  =  " + at.getValorSQL() + ",";
				}

			} catch (Exception e) {
				at.setValor("");
				est += at.getNombre() + "  =  " + at.getValorSQL() + ",";
			}
		}
		est = est.substring(0, est.length() - 1);
		est += " WHERE  ";

		for (int i = 0; i < entidad.multyPK.keySet().size(); i++) {
			at = (AtributoDB) entidad.multyPK.get(entidad.multyPK.keySet().toArray()[i].toString());
			est += " " + at.getNombre() + "  =  " + at.getValorSQL() + " AND";

		}
		if (est.endsWith("AND")) {
			est = est.substring(0, est.length() - 3);
		}
		return est;
	}

	/**
	 * Same SET clause as doUpdatefromPK; in the WHERE, multyPK entries with a null or "null" SQL
	 * value are skipped, and the rest use getField() and their logic constants.
	 */
	public static boolean doUpdatefromMultiPK(EntidadVO entidad) throws SQLException, Exception {
		boolean retorna = false;
		AtributoDB at;
		String est = " UPDATE  " + entidad.getTables().get(0) + " SET  ";
		Iterator atri = entidad.getAtributos().keySet().iterator();
		while (atri.hasNext()) {
			at = (AtributoDB) entidad.getAtributos().get(atri.next());
			try {
				if ((at.getValorSQL() != null) && (!at.getValorSQL().equals("null"))) {
					est += at.getNombre() + "  =  " + at.getValorSQL() + ",";
				}

			} catch (Exception e) {
				at.setValor("");
				est += at.getNombre() + "  =  " + at.getValorSQL() + ",";
			}
		}
		est = est.substring(0, est.length() - 1);
		est += " WHERE  ";

		for (int i = 0; i < entidad.multyPK.keySet().size(); i++) {
			at = (AtributoDB) entidad.multyPK.get(entidad.multyPK.keySet().toArray()[i].toString());
			if ((at.getValorSQL() != null) && (!at.getValorSQL().equals("null"))) {

				est += " " + at.getField();
				if (Functions.vacio(at.getLogicConstant())) {
					est += "  =  ";
				} else {
					est += at.getLogicConstant();
				}
				est += at.getValorSQL() + "  AND  ";

			}
		}

		// si tiene and de mas
		if (est.endsWith("  AND  "))
			est = est.substring(0, est.length() - "  AND  ".length());

		Connection connection = null;

		Statement st = null;
		try {

			Class.forName(entidad.getDriver()).newInstance();
			connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
			st = connection.createStatement();
			int resultado = st.executeUpdate(est);

			if (resultado == 0) {
				retorna = false;
			} else {
				retorna = true;
			}

			st.close();
			connection.close();

		} catch (Exception e) {
			System.out.println(est);
			throw e;
		} finally {
			try {
				st.close();
				connection.close();
			} catch (Exception ex) {
			}
		}
		return retorna;
	}

	/**
	 * genera una entidad a partir de un result set
	 * 
	 * @param entidad
	 *            the {@link EntidadVO}
	 * @param rs
	 *            the rs
	 * @return the {@link EntidadVO}
	 */
	public static EntidadVO getEntidadFromRS(EntidadVO entidad, ResultSet rs) {
		// Maps the row the ResultSet currently points to, without calling next(), so the caller
		// must position it first; any failure, such as a missing PK column, returns the template
		// entity itself.
		try {
			EntidadVO aux;
			AtributoDB auxi;
			String nombreA;
			aux = new EntidadVO(entidad.getDriver(), entidad.getURL(), entidad.getUsuario(), entidad.getPass());
			aux.setTables(entidad.getTables());
			aux.setRelaciones(entidad.getRelaciones());
			aux.orden = entidad.orden;
			HashMap ats = new HashMap();
			AtributoDB at;
			Iterator it = entidad.getAtributos().keySet().iterator();
			while (it.hasNext()) {
				nombreA = it.next().toString();
				auxi = (AtributoDB) entidad.getAtributos().get(nombreA);
				String val = "";
				try {
					val = rs.getString(nombreA);
				} catch (Exception excs) {
				}
				at = new AtributoDB(nombreA, auxi.getTipoSQL(), auxi.getTipoJAVA(), auxi.getTable(), val);
				ats.put(nombreA, at);
			}
			aux.setAtributos(ats);
			if (entidad.getPK() != null) {
				String vall = rs.getString(entidad.getPK().getNombre());
				at = new AtributoDB(entidad.getPK().getNombre(), entidad.getPK().getTipoSQL(), entidad.getPK().getTipoJAVA(),
						entidad.getPK().getTable(), vall);
				aux.setPK(at);
			}
			return aux;
		} catch (Exception e) {
			return entidad;
		}
	}

	/**
	 * Runs a write statement and returns true only if it affected rows, so statements that report
	 * 0, including DDL through executeUpdate, give false.
	 */
	public static boolean executeSQL(EntidadVO entidad, String SQLQUERY) throws SQLException, Exception {
		boolean retorna = false;
		Connection connection = null;

		Statement st = null;
		try {

			Class.forName(entidad.getDriver()).newInstance();
			connection = DriverManager.getConnection(entidad.getURL(), entidad.getUsuario(), entidad.getPass());
			st = connection.createStatement();
			int resultado = st.executeUpdate(SQLQUERY);

			if (resultado == 0) {
				retorna = false;
			} else {
				retorna = true;
			}

			st.close();
			connection.close();

		} catch (Exception e) {
			System.out.println(SQLQUERY);
			throw e;
		} finally {
			try {
				st.close();
				connection.close();
			} catch (Exception ex) {
			}
		}
		return retorna;
	}

	/**
	 * Auto-commit is turned off, so every statement in sqls runs in one transaction, and the first
	 * failure rolls all of them back before the exception is rethrown.
	 */
	public static void ejecutarTransaccion(EntidadVO entidadConeccion, Vector<String> sqls, String txtError, String prefijoError, String datoExtra)
			throws Exception {
		Class.forName(entidadConeccion.getDriver()).newInstance();
		Connection connection = DriverManager.getConnection(entidadConeccion.getURL(), entidadConeccion.getUsuario(), entidadConeccion.getPass());

		connection.setAutoCommit(false);
		Statement st = connection.createStatement();

		try {
			int resultado;
			for (int i = 0; i < sqls.size(); i++) {
				// Statements marked NO_EJECUTA are skipped but still take up their index in error
				// codes.
				if (!sqls.get(i).startsWith(EntidadHLP.NO_EJECUTA)) {
					try {
						if (sqls.get(i).startsWith(EntidadHLP.NO_EXIGE_RESULT)) {
							st.executeUpdate(sqls.get(i).substring(5, sqls.get(i).length()));
						} else {
							resultado = st.executeUpdate(sqls.get(i));
							// A required statement that affects no rows counts as a failure; the
							// error code is prefijoError followed by the index, e.g. "TX" and the
							// third statement give "TX2".
							if (resultado <= 0) {
								throw new Exception(txtError + ". Error codigo: " + prefijoError + i + "  " + datoExtra + " dato:" + sqls.get(i));
							}
						}
					} catch (Exception ex) {
						// The no-rows exception thrown just above is also caught here and wrapped
						// again, so its message is followed by " error " and the inner message.
						throw new Exception(txtError + ". Error codigo: " + prefijoError + i + "  " + datoExtra + " dato:" + sqls.get(i) + " error "
								+ ex.getMessage());
					}
				}
			}
			// The commit runs only after every statement has succeeded.
			connection.commit();
			st.close();
			connection.close();
		} catch (Exception e) {
			// Undoes everything done in this transaction, then closes and rethrows.
			connection.rollback();
			st.close();
			connection.close();
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Writes the PK first when present, then each attribute in orden order, each followed by "##";
	 * blank values become a single space so positions survive split, and line breaks become two
	 * spaces so a record stays on one line, e.g. PK 3 with "Ana" and a blank value gives "3##Ana##
	 * ##".
	 */
	public static String getLineaTXT(EntidadVO ent) {
		String retorna = "";
		if (ent.getPK() != null) {
			retorna += ((ent.getPK().getValor() != null) && (!ent.getPK().getValor().trim().equals(""))
					? ent.getPK().getValor().trim().replaceAll("\\r\\n", "  ").replaceAll("\\n", "  ").replaceAll("\\r", "  ") : " ") + "##";
		}
		for (int i = 0; i < ent.orden.size(); i++) {
			retorna += ((ent.getValorAtributo(ent.orden.get(i)) != null) && (!ent.getValorAtributo(ent.orden.get(i)).trim().equals("")) ? ent
					.getValorAtributo(ent.orden.get(i)).replaceAll("\\r\\n", "  ").replaceAll("\\n", "  ").replaceAll("\\r", "  ") : " ")
					+ "##";
		}
		return retorna;
	}

	/**
	 * Fills and returns the entity that was passed in; split drops the empty piece after the final
	 * "##", so "3##Ana## ##" gives three fields: 3, Ana and a space.
	 */
	public static EntidadVO getEntidadFromLineaTXT(EntidadVO ent, String linea) {
		EntidadVO retorna = ent;

		String[] lin = linea.split("##");
		if (lin.length > 0) {
			if (ent.getPK() != null) {
				// With a PK, field 0 is the PK and field i maps to orden[i - 1]; TEXT values are
				// set as-is, so a written blank comes back as " ".
				retorna.setValorPK(lin[0]);
				for (int i = 1; i < lin.length; i++) {
					if (((AtributoDB) retorna.atributos.get(ent.orden.get(i - 1))).getTipoSQL() == DatosSQL.TEXT) {
						retorna.setValorAtributo(ent.orden.get(i - 1), lin[i]);
					} else {
						if (((AtributoDB) retorna.atributos.get(ent.orden.get(i - 1))).getTipoSQL() == DatosSQL.DATE) {

							// solo se asigna si es una fecha valida
							try {
								// DATE is set only if the text parses as yyyy-MM-dd, so the " "
								// placeholder fails and the previous value is kept; NUMBER works
								// the same way with Double.parseDouble, and other types are never
								// set.
								new SimpleDateFormat("yyyy-MM-dd").parse(lin[i]);
								retorna.setValorAtributo(ent.orden.get(i - 1), lin[i]);
							} catch (Exception ex) {
							}
						} else {
							if (((AtributoDB) retorna.atributos.get(ent.orden.get(i - 1))).getTipoSQL() == DatosSQL.NUMBER) {
								// solo se asigna si es un numero valido
								try {
									Double.parseDouble(lin[i]);
									retorna.setValorAtributo(ent.orden.get(i - 1), lin[i]);
								} catch (Exception ex) {
								}
							}
						}
					}
				}
			} else {
				// Without a PK, field i maps straight to orden[i].
				for (int i = 0; i < lin.length; i++) {
					if (((AtributoDB) retorna.atributos.get(ent.orden.get(i))).getTipoSQL() == DatosSQL.TEXT) {
						retorna.setValorAtributo(ent.orden.get(i), lin[i]);
					} else {
						if (((AtributoDB) retorna.atributos.get(ent.orden.get(i))).getTipoSQL() == DatosSQL.DATE) {

							// solo se asigna si es una fecha valida
							try {
								new SimpleDateFormat("yyyy-MM-dd").parse(lin[i]);
								retorna.setValorAtributo(ent.orden.get(i), lin[i]);
							} catch (Exception ex) {
							}
						} else {
							if (((AtributoDB) retorna.atributos.get(ent.orden.get(i))).getTipoSQL() == DatosSQL.NUMBER) {
								// solo se asigna si es un numero valido
								try {
									Double.parseDouble(lin[i]);
									retorna.setValorAtributo(ent.orden.get(i), lin[i]);
								} catch (Exception ex) {
								}
							}
						}
					}
				}
			}
		}
		return retorna;
	}

	/**
	 * Builds the same conditions as getSQLByAtribute, PK, relations, filled attributes and
	 * filters, and free conditions, but with no WHERE keyword, and returns "" when none apply.
	 */
	public static String getWhereClause(EntidadVO entidad) {
		String stagment = "";

		if ((entidad.PK != null) && (entidad.PK.getValor() != null) && (!Functions.vacio(entidad.PK.getValor().trim()))) {
			stagment += " " + entidad.PK.getField();
			if (Functions.vacio(entidad.PK.getLogicConstant())) {
				stagment += "  =  ";
			} else {
				stagment += entidad.PK.getLogicConstant();
			}
			stagment += entidad.PK.getValorSQL() + "  AND  ";
		}

		Iterator it = entidad.getRelaciones().iterator();
		while (it.hasNext()) {

			stagment += " " + ((RelacionSQL) it.next()).getSQLRelacion() + "  AND  ";
		}
		AtributoDB att;

		Vector<AtributoDB> condicionados = new Vector<AtributoDB>(entidad.getAtributos().values());
		condicionados.addAll(entidad.getFiltros());
		it = condicionados.iterator();
		while (it.hasNext()) {
			att = (AtributoDB) it.next();
			if ((att.getValor() != null) && (!Functions.vacio(att.getValor().trim()))) {
				stagment += " " + att.getField();
				if (Functions.vacio(att.getLogicConstant())) {
					stagment += "  =  ";
				} else {
					stagment += att.getLogicConstant();
				}
				stagment += att.getValorSQL() + "  AND  ";
			}
		}

		for (int i = 0; i < entidad.condiciones.size(); i++) {
			stagment += " " + entidad.condiciones.get(i) + "  AND  ";
		}

		// si tiene and de mas
		if (stagment.endsWith("  AND  "))
			stagment = stagment.substring(0, stagment.length() - "  AND  ".length());

		// si tiene where de mas
		if (stagment.endsWith(" WHERE "))
			stagment = stagment.substring(0, stagment.length() - " WHERE ".length());

		return stagment;
	}

	/**
	 * Joins each entity's toJSON() with commas inside brackets, so an empty vector gives "[]"; any
	 * exception, including one from toJSON, returns "ER".
	 */
	public static String getJSONList(Vector<EntidadVO> ents) {
		try {
			String retorna = "[";
			for (int i = 0; i < ents.size(); i++) {
				retorna += ents.get(i).toJSON() + ",";
			}
			if (retorna.endsWith(",")) {
				retorna = retorna.substring(0, retorna.length() - 1);
			}
			retorna += "]";
			return retorna;
		} catch (Exception exe) {
			return "ER";
		}
	}

}
