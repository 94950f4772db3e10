/*
 * Runs SQL on a caller-supplied JDBC connection and maps result rows onto EntidadVO objects by
 * column name. getByPK fills the given entity in place from the first row of EntidadHLP's key
 * query; getByAtribute and getBySQL build a fresh EntidadVO per row, copying connection settings,
 * sharing the template's tables and relations and creating new AtributoDB objects. The ResultSet
 * helpers return open results whose statement the caller must close. The transaction methods
 * switch auto-commit off, run updates, commit or roll back and switch it back on; no method here
 * closes the connection.
 */
package Entidades.Helpers;

import Atributo.AtributoDB;

import Entidades.EntidadVO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class IEntidadHLP {

	public static EntidadVO getByPK(EntidadVO entidad, Connection connection)
			throws SQLException, Exception {
		// retorna aliases the argument, so on a hit the caller's entity itself is filled and
		// returned; with no row, null is returned and the entity keeps its values.
		EntidadVO retorna = entidad;
		String stagment = EntidadHLP.getSQLByPK(entidad);
		Statement est = null;

		try {

			est = connection.createStatement();

			ResultSet rs = est.executeQuery(stagment);
			// Only the first row is used.
			if (rs.next()) {
				HashMap ats = retorna.getAtributos();
				Iterator it = retorna.getAtributos().keySet().iterator();
				String nombreA;
				AtributoDB at;
				while (it.hasNext()) {
					nombreA = it.next().toString();
					at = (AtributoDB) ats.get(nombreA);
					// Every attribute name must be a column label in the result, otherwise
					// getString throws and the whole lookup fails; the key value is not re-read.
					at.setValor(rs.getString(nombreA));
					ats.put(nombreA, at);
				}
				retorna.setAtributos(ats);
			} else {
				retorna = null;
			}
			rs.close();
			est.close();
		} catch (Exception e) {
			// The failing SQL is printed and the exception rethrown unchanged.
			System.out.println(stagment);
			throw e;

		} finally {
			// Closing a closed JDBC statement has no effect; if createStatement failed, est is
			// null and the NullPointerException is swallowed.
			try {
				est.close();
			} catch (Exception e) {

			}
		}
		return retorna;
	}

	public static Vector<EntidadVO> getByAtribute(EntidadVO entidad,
			Connection connection, int limitDesde, int limitHasta)
			throws SQLException, Exception {
		Vector<EntidadVO> entidades = new Vector<EntidadVO>();
		String stagment = EntidadHLP.getSQLByAtribute(entidad);
		// In MySQL-style LIMIT the first number is an offset and the second a row count, so (20,
		// 10) returns rows 21 to 30; (0, 0) adds no clause, while (5, 0) adds "limit 5,0" and
		// returns no rows.
		if (limitDesde > 0 || limitHasta > 0)
			stagment += "  limit " + limitDesde + "," + limitHasta + " ";
		Statement est = null;

		try {
			est = connection.createStatement();

			ResultSet rs = est.executeQuery(stagment);
			while (rs.next()) {

				EntidadVO aux = new EntidadVO(entidad.getDriver(),
						entidad.getURL(), entidad.getUsuario(),
						entidad.getPass());

				// Rows get the template's tables and relaciones Vector instances rather than
				// copies, so changing one row's list changes them all.
				aux.setTables(entidad.getTables());
				aux.setRelaciones(entidad.getRelaciones());
				HashMap ats = new HashMap();
				Iterator it = entidad.getAtributos().keySet().iterator();
				String nombreA;
				AtributoDB auxi;
				while (it.hasNext()) {
					nombreA = it.next().toString();
					auxi = (AtributoDB) entidad.getAtributos().get(nombreA);
					String val = "";
					// A column missing from the result leaves val as "" instead of failing the
					// query.
					try {
						val = rs.getString(nombreA);
					} catch (Exception e) {

					}
					// Each row gets its own AtributoDB built from the template's SQL type, Java
					// type and table, so rows do not share attribute objects.
					AtributoDB at = new AtributoDB(nombreA, auxi.getTipoSQL(),
							auxi.getTipoJAVA(), auxi.getTable(), val);
					ats.put(nombreA, at);
				}
				aux.setAtributos(ats);
				if (entidad.getPK() != null) {
					// Unlike the attributes, a missing key column is not caught and fails the
					// whole call.
					String vall = rs.getString(entidad.getPK().getNombre());
					AtributoDB at = new AtributoDB(entidad.getPK().getNombre(),
							entidad.getPK().getTipoSQL(), entidad.getPK()
									.getTipoJAVA(),
							entidad.getPK().getTable(), vall);
					aux.setPK(at);
				}

				entidades.add(aux);
			}
			rs.close();
			est.close();
		} catch (Exception e) {
			System.out.println(stagment);
			throw e;
		} finally {
			try {
				est.close();
			} catch (Exception e) {

			}
		}
		return entidades;
	}

	public static Vector<EntidadVO> getByAtribute(EntidadVO entidad,
			Connection connection) throws SQLException, Exception {
		return getByAtribute(entidad, connection, 0, 0);
	}

	/**
	 * The statement stays open; the caller must close the ResultSet and rs.getStatement().
	 */
	public static ResultSet getResultSetByAtribute(EntidadVO entidad,
			Connection connection) throws SQLException, Exception {
		String stagment = EntidadHLP.getSQLByAtribute(entidad);
		Statement est = connection.createStatement();

		ResultSet rs = est.executeQuery(stagment);

		return rs;
	}

	public static ResultSet getResultSetBySQL(EntidadVO entidad,
			Connection connection, String sql) throws SQLException, Exception {
		Statement est = connection.createStatement();

		ResultSet rs = est.executeQuery(sql);

		return rs;
	}

	/**
	 * Same row mapping as getByAtribute over caller-written SQL; its column labels must match the
	 * template's attribute names, and the key column is required when a key is set.
	 */
	public static Vector<EntidadVO> getBySQL(EntidadVO entidad,
			Connection connection, String sql) throws SQLException, Exception {
		Vector<EntidadVO> entidades = new Vector<EntidadVO>();
		Statement est = null;

		try {
			est = connection.createStatement();

			ResultSet rs = est.executeQuery(sql);
			while (rs.next()) {

				EntidadVO aux = new EntidadVO(entidad.getDriver(),
						entidad.getURL(), entidad.getUsuario(),
						entidad.getPass());

				aux.setTables(entidad.getTables());
				aux.setRelaciones(entidad.getRelaciones());
				HashMap ats = new HashMap();
				Iterator it = entidad.getAtributos().keySet().iterator();
				String nombreA;
				AtributoDB auxi;
				while (it.hasNext()) {
					nombreA = it.next().toString();
					auxi = (AtributoDB) entidad.getAtributos().get(nombreA);
					String val = "";
					try {
						val = rs.getString(nombreA);
					} catch (Exception e) {

					}
					AtributoDB at = new AtributoDB(nombreA, auxi.getTipoSQL(),
							auxi.getTipoJAVA(), auxi.getTable(), val);
					ats.put(nombreA, at);
				}
				aux.setAtributos(ats);
				if (entidad.getPK() != null) {
					String vall = rs.getString(entidad.getPK().getNombre());
					AtributoDB at = new AtributoDB(entidad.getPK().getNombre(),
							entidad.getPK().getTipoSQL(), entidad.getPK()
									.getTipoJAVA(),
							entidad.getPK().getTable(), vall);
					aux.setPK(at);
				}

				entidades.add(aux);
			}
			rs.close();
			est.close();
		} catch (Exception e) {
			System.out.println(sql);
			throw e;
		} finally {
			try {
				est.close();
			} catch (Exception e) {
			}
		}
		return entidades;
	}

	/**
	 * Ejecuta los query en una sola transaccion; las sentencias que comienzan
	 * con "*--*" se omiten.
	 * 
	 * @param sqls
	 *            los query a ejecutar
	 * @param txtError
	 *            mensaje representativo de la accion a los cuales se le
	 *            agregaran los datos de los errores si se desea
	 * @param prefijoError
	 *            prefijo que debe anteponerse a los codigos de error
	 * @param datoExtra
	 *            dato extra que se debe imprimir en caso de error
	 * @throws Exception
	 *             en caso de algun error durante la ejecucion de los query o
	 *             error inesperado.
	 */
	public static void ejecutarTransaccion(EntidadVO entidadConeccion,
			Vector<String> sqls, String txtError, String prefijoError,
			String datoExtra, Connection connection) throws Exception {

		// With auto-commit off, the statements in the list commit or roll back together.
		connection.setAutoCommit(false);

		Statement st = connection.createStatement();
		System.out.println("Se conecto a la base de datos");
		try {

			for (int i = 0; i < sqls.size(); i++) {

				// Skipped statements still advance i, so error codes give the position in the
				// list; with prefix "TX", a failure in the third entry reports "TX2".
				if (!sqls.get(i).startsWith("*--*")) {
					try {
						int resultado = st.executeUpdate(sqls.get(i));
						// An update touching no rows counts as failure, so one UPDATE matching
						// nothing rolls back the whole batch.
						if (resultado <= 0) {
							throw new Exception(txtError + ". Error codigo: "
									+ prefijoError + i + "  " + datoExtra
									+ " dato:" + sqls.get(i));
						}
					} catch (Exception ex) {
						// SQL errors and the zero-row case both end in this same message, without
						// the original exception as cause.
						throw new Exception(txtError + ". Error codigo: "
								+ prefijoError + i + "  " + datoExtra
								+ " dato:" + sqls.get(i));
					}
				}

			}
			connection.commit();
			st.close();
			System.out.println("Se hizo el comit ");
			connection.setAutoCommit(true);

		} catch (Exception e) {
			// On failure everything run so far is undone, the statement closed and auto-commit
			// restored before rethrowing.
			connection.rollback();
			st.close();
			connection.setAutoCommit(true);

			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Ejecuta un query en una transaccion; si comienza con "*--*" se omite.
	 * 
	 * @param sqls
	 *            el query a ejecutar
	 * @param txtError
	 *            mensaje representativo de la accion a los cuales se le
	 *            agregaran los datos de los errores si se desea
	 * @throws Exception
	 *             en caso de algun error durante la ejecucion del query o
	 *             error inesperado.
	 */
	public static void ejecutarTransaccionSimple(EntidadVO entidadConeccion,
			String sqls, String txtError, Connection connection)
			throws Exception {

		connection.setAutoCommit(false);

		Statement st = connection.createStatement();
		System.out.println("Se conecto a la base de datos");
		try {

			// A skipped statement commits nothing and returns normally; otherwise the error code
			// is 0 and a zero-row update also rolls back.
			if (!sqls.startsWith("*--*")) {
				try {
					int resultado = st.executeUpdate(sqls);
					if (resultado <= 0) {
						throw new Exception(txtError + ". Error codigo: " + 0
								+ "  " + " dato:" + sqls);
					}
				} catch (Exception ex) {
					throw new Exception(txtError + ". Error codigo: " + 0
							+ "  " + " dato:" + sqls);
				}
			}

			connection.commit();
			st.close();
			System.out.println("Se hizo el comit ");
			connection.setAutoCommit(true);

		} catch (Exception e) {
			connection.rollback();
			st.close();
			connection.setAutoCommit(true);

			e.printStackTrace();
			throw e;
		}
	}
}
