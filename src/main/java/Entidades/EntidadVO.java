/*
 * Holds one database entity as named AtributoDB objects: an optional key in PK, plain attributes
 * in atributos and composite-key parts in multyPK, both keyed by attribute name, plus tables,
 * relations, filters, conditions, ordering slots and connection settings. Value setters look up an
 * attribute already stored under the name, change its value or logic constant and put it back, so
 * the maps must be filled first. Values arrive as strings, Doubles, dates, URL-encoded text or
 * request parameters, and leave as strings, Java objects, SQL text or JSON. IEntidadHLP fills
 * these objects from query rows and EntidadXMLUtils renders them as XML.
 */
package Entidades;

import Atributo.AtributoDB;

import Common.Functions;

import Relacion.RelacionSQL;

import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class EntidadVO {

    /**
     * Single key attribute; toJSONsinCierre and getDataFrom skip it when null, while both
     * setValorPK overloads require it to be set.
     */
    public AtributoDB PK;
    /**
     * Raw map from attribute name to AtributoDB; HashMap iteration order is unspecified, so JSON
     * and XML field order does not follow insertion order.
     */
    public HashMap atributos = new HashMap();
    /**
     * Composite-key parts with the same name-to-AtributoDB shape as atributos; filled by
     * setValorMPK and getDataFrom and written after the attributes in JSON.
     */
    public HashMap multyPK = new HashMap();
    /**
     * This class only appends to, replaces or returns these lists; IEntidadHLP hands the same
     * tables and relaciones Vector instances to every row object it builds.
     */
    public Vector<String> tables = new Vector();
    public Vector<String> condiciones = new Vector<String>();
    public Vector<RelacionSQL> relaciones = new Vector();
    public Vector<AtributoDB> filtros = new Vector();
    public Vector<String> orden = new Vector<String>();
    /**
     * Connection settings are only stored here; IEntidadHLP copies them onto each row object.
     */
    public String URL, usuario, pass, driver;
    /**
     * Five ordering slots, each paired with a Desc flag below that defaults to false; only the
     * first two slots have accessors.
     */
    public AtributoDB orderBy;
    public AtributoDB orderBy2;
    public AtributoDB orderBy3;
    public AtributoDB orderBy4;
    public AtributoDB orderBy5;
    public boolean orderByDesc = false;
    public boolean orderBy2Desc = false;
    public boolean orderBy3Desc = false;
    public boolean orderBy4Desc = false;
    public boolean orderBy5Desc = false;

    public void setOrderBy(AtributoDB orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderBy2(AtributoDB orderBy2) {
        this.orderBy2 = orderBy2;
    }

    public AtributoDB getOrderBy() {
        return orderBy;
    }

    public AtributoDB getOrderBy2() {
        return orderBy2;
    }

    /**
     * Only stores the four settings; no connection is opened here.
     */
    public EntidadVO(String driver, String URL, String usuario, String pass) throws SQLException, Exception {
        this.URL = URL;
        this.usuario = usuario;
        this.pass = pass;
        this.driver = driver;
    }

    /**
     * Reads driver, URL, user and password from indexes 0 to 3 in that order; an array shorter
     * than four throws ArrayIndexOutOfBoundsException.
     */
    public EntidadVO(String con[]) throws SQLException, Exception {
        driver = con[0];
        URL = con[1];
        usuario = con[2];
        pass = con[3];

    }

    /**
     * Copies just the value of att onto the attribute stored under the same name, calling only
     * setValor on it; when no attribute has that name, vacio sees null and nothing changes.
     */
    public void setValorAtributo(AtributoDB att) {
        if (!Functions.vacio(this.atributos.get(att.getNombre()))) {
            AtributoDB at = ((AtributoDB) this.atributos.get(att.getNombre()));
            at.setValor(att.getValor());
            this.atributos.put(at.getNombre(), at);
        }

    }

    /**
     * PK must be set first; a null PK throws NullPointerException.
     */
    public void setValorPK(String val) {
        PK.setValor(val);
    }

    public void setValorPK(String val, String logic) {
        PK.setValor(val);
        PK.setLogicConstant(logic);
    }

    /**
     * The name must already be a key in atributos, otherwise attAux is null and setValor throws
     * NullPointerException; a null valor is stored as given.
     */
    public void setValorAtributo(String nombre, String valor) {
        AtributoDB attAux = (AtributoDB) atributos.get(nombre);
        attAux.setValor(valor);
        atributos.put(nombre, attAux);
    }

    /**
     * Encodes the text with the platform default charset and decodes those bytes as UTF-8, so on a
     * UTF-8 default platform the text comes back unchanged; null becomes "". Any exception,
     * including an unknown name, is printed and swallowed.
     */
    public void setValorAtributoUTF8(String nombre, String valor) {
        try {
            AtributoDB attAux = (AtributoDB) atributos.get(nombre);
            attAux.setValor(valor != null ? new String(valor.getBytes(), "UTF-8") : "");
            atributos.put(nombre, attAux);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * URL-decodes as UTF-8, e.g. "a%20b+c" becomes "a b c", and null becomes "". A malformed
     * escape such as "%zz" throws inside decode before setValor, so the old value stays and the
     * exception is only printed.
     */
    public void setValorAtributoURLDecode(String nombre, String valor) {
        try {
            AtributoDB attAux = (AtributoDB) atributos.get(nombre);
            attAux.setValor(valor != null ? URLDecoder.decode(valor, "UTF-8") : "");
            atributos.put(nombre, attAux);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Empty input skips decoding while null still becomes "", so the two stay distinguishable;
     * other input is decoded as in setValorAtributoURLDecode.
     */
    public void setValorAtributoURLDecodeYBLANK(String nombre, String valor) {
        try {
            AtributoDB attAux = (AtributoDB) atributos.get(nombre);
            // Un valor vacio se marca como #BLANK#
            if (valor != null && valor.isEmpty()) {
                attAux.setValor("#BLANK#");
            } else {
                attAux.setValor(valor != null ? URLDecoder.decode(valor, "UTF-8") : "");
            }
            atributos.put(nombre, attAux);
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }

    /**
     * Stores the text as given with no decoding; null becomes "" and an unknown name throws
     * NullPointerException.
     */
    public void setValorAtributoSinApostrofe(String nombre, String valor) {

        AtributoDB attAux = (AtributoDB) atributos.get(nombre);
        attAux.setValor(valor != null ? valor : "");
        atributos.put(nombre, attAux);
    }

    /**
     * Null is turned into "" first; the stored value is then read back and, if it equals "",
     * replaced by #BLANK#. getDataFromYBlank uses this for every attribute.
     */
    public void setValorAtributoSinApostrofeYBLANKS(String nombre, String valor) {

        AtributoDB attAux = (AtributoDB) atributos.get(nombre);
        attAux.setValor(valor != null ? valor : "");
        if (attAux.getValor().equals("")) {
            attAux.setValor("#BLANK#");
        }
        atributos.put(nombre, attAux);

    }

    /**
     * Stores Double.toString text, e.g. 2.5 becomes "2.5" and 1.0E7 stays in exponent form
     * "1.0E7"; null, NaN and infinities are stored as null.
     */
    public void setValorAtributo(String nombre, Double valor) {
        AtributoDB attAux = (AtributoDB) atributos.get(nombre);
        if (valor != null && !valor.isNaN() && !valor.isInfinite()) {
            attAux.setValor(valor + "");
        } else {
            attAux.setValor(null);
        }
        atributos.put(nombre, attAux);
    }

    /**
     * Same conversion as the Double setter, but null, NaN and infinities become #BLANK# instead of
     * null.
     */
    public void setValorAtributoYBLANK(String nombre, Double valor) {
        AtributoDB attAux = (AtributoDB) atributos.get(nombre);
        if (valor != null && !valor.isNaN() && !valor.isInfinite()) {
            attAux.setValor(valor + "");
        } else {
            attAux.setValor("#BLANK#");
        }
        atributos.put(nombre, attAux);
    }

    /**
     * Keeps only the calendar day in yyyy-MM-dd form in the default time zone, dropping the time
     * of day; null is stored as null. A new SimpleDateFormat per call means no formatter instance
     * is shared between calls.
     */
    public void setValorAtributo(String nombre, Date valor) {
        AtributoDB attAux = (AtributoDB) atributos.get(nombre);
        if (valor != null) {
            attAux.setValor(new SimpleDateFormat("yyyy-MM-dd").format(valor));
        } else {
            attAux.setValor(null);
        }
        atributos.put(nombre, attAux);
    }

    /**
     * Sets value and logic constant on the same stored attribute in one lookup; the name must
     * exist.
     */
    public void setValorAtributoAndLogic(String nombre, String valor, String LC) {
        AtributoDB attAux = (AtributoDB) atributos.get(nombre);
        attAux.setValor(valor);
        attAux.setLogicConstant(LC);
        atributos.put(nombre, attAux);
    }

    /**
     * Same as setValorAtributo but against multyPK; the name must be a key there.
     */
    public void setValorMPK(String nombre, String valor) {
        AtributoDB attAux = (AtributoDB) multyPK.get(nombre);
        attAux.setValor(valor);
        multyPK.put(nombre, attAux);
    }

    public void setValorMPKAndLogic(String nombre, String valor, String LC) {
        AtributoDB attAux = (AtributoDB) multyPK.get(nombre);
        attAux.setValor(valor);
        attAux.setLogicConstant(LC);
        multyPK.put(nombre, attAux);
    }

    /**
     * Changes only the logic constant and leaves the value alone.
     */
    public void setLogicAtributo(String nombre, String valor) {
        AtributoDB attAux = (AtributoDB) atributos.get(nombre);
        attAux.setLogicConstant(valor);
        atributos.put(nombre, attAux);
    }

    /**
     * Returns whatever the attribute's getValorJava yields; an unknown name throws
     * NullPointerException.
     */
    public Object getValorJavaAtributo(String nombAtt) {
        return ((AtributoDB) atributos.get(nombAtt)).getValorJava();
    }

    /**
     * Never returns null: a null value gives "", and any exception, such as an unknown name, is
     * caught and also gives "".
     */
    public String getValorAtributo(String nombAtt) {
        try {
            return ((AtributoDB) atributos.get(nombAtt)).getValor() != null ? ((AtributoDB) atributos.get(nombAtt)).getValor() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Trimmed form of getValorAtributo, so missing or null values give "".
     */
    public String getValorAtributoTrim(String nombAtt) {
        return getValorAtributo(nombAtt) != null ? getValorAtributo(nombAtt).trim() : "";
    }

    /**
     * Unboxes the Java value as a Double, giving 0.0 when it is null; a non-Double value throws
     * ClassCastException.
     */
    public double getValorDouble(String nombAtt) {
        return getValorJavaAtributo(nombAtt) != null ? (Double) getValorJavaAtributo(nombAtt) : 0.0;
    }

    /**
     * SQL form comes from the attribute itself; an unknown name throws NullPointerException.
     */
    public String getValorSqlAtributo(String nombAtt) {
        return ((AtributoDB) atributos.get(nombAtt)).getValorSQL();
    }

    public void addTable(String table) {
        tables.add(table);
    }

    public void addRelacion(RelacionSQL rel) {
        relaciones.add(rel);
    }

    public void addFiltro(AtributoDB att) {
        filtros.add(att);
    }

    public AtributoDB getPK() {
        return PK;
    }

    /**
     * Returns the live map, so changes made by callers such as IEntidadHLP.getByPK act on this
     * entity directly.
     */
    public HashMap getAtributos() {
        return atributos;
    }

    public void setPK(AtributoDB PK) {
        this.PK = PK;
    }

    /**
     * Stores the given map itself, not a copy.
     */
    public void setAtributos(HashMap atributos) {
        this.atributos = atributos;
    }

    public void setFiltros(Vector<AtributoDB> filtros) {
        this.filtros = filtros;
    }

    public void setRelaciones(Vector<RelacionSQL> relaciones) {
        this.relaciones = relaciones;
    }

    /**
     * Keeps the caller's Vector; IEntidadHLP uses this to share one tables list across all row
     * objects.
     */
    public void setTables(Vector<String> tables) {
        this.tables = tables;
    }

    public Vector<AtributoDB> getFiltros() {
        return filtros;
    }

    public Vector<RelacionSQL> getRelaciones() {
        return relaciones;
    }

    public Vector<String> getTables() {
        return tables;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getURL() {
        return URL;
    }

    public String getDriver() {
        return driver;
    }

    public String getPass() {
        return pass;
    }

    public String getUsuario() {
        return usuario;
    }

    public void agregarCondicionEspecial(String condicion) {
        condiciones.add(condicion);
    }

    public String toJSONsinCierre() {
        return toJSONsinCierre(false, false);
    }

    /**
     * Joins each field's toJSONField text with ", " in the order PK, attributes, composite-key
     * parts. dateUser reaches the attributes and composite-key parts, trim reaches only the
     * attributes, and the PK gets neither. With a PK and one attribute, "pk, a, " becomes "pk, a".
     */
    public String toJSONsinCierre(boolean dateUser, boolean trim) {
        String retorna = "";
        if (PK != null) {
            retorna += PK.toJSONField() + ", ";
        }
        Iterator it = atributos.keySet().iterator();
        while (it.hasNext()) {
            String nombreA = it.next().toString();
            AtributoDB at = (AtributoDB) atributos.get(nombreA);
            retorna += at.toJSONField(dateUser, trim) + ", ";
        }

        it = multyPK.keySet().iterator();
        while (it.hasNext()) {
            String nombreA = it.next().toString();
            AtributoDB at = (AtributoDB) multyPK.get(nombreA);
            retorna += at.toJSONField(dateUser) + ", ";
        }
        // Strips the final separator; an entity with nothing set has none, so "" stays "" and
        // toJSON then gives "{  }".
        if (retorna.endsWith(", ")) {
            retorna = retorna.substring(0, retorna.length() - 2);
        }
        return retorna;
    }

    public String toJSON() {
        return "{ " + toJSONsinCierre() + " }";
    }

    public String toJSON(boolean dateUser) {
        return "{ " + toJSONsinCierre(dateUser, false) + " }";
    }

    /**
     * Sets PK, every attribute and every composite-key part from the request parameter of the same
     * name; getParameter returns null for an absent parameter, so absent fields are overwritten
     * with null. Re-putting an existing key is not a structural change to the HashMap, so the
     * keySet iterators stay valid.
     */
    public void getDataFrom(HttpServletRequest request) {
        if (PK != null) {
            PK.setValor(request.getParameter(PK.getNombre()));
        }
        Iterator it = atributos.keySet().iterator();
        while (it.hasNext()) {
            String nombreA = it.next().toString();
            setValorAtributo(nombreA, request.getParameter(nombreA));
        }

        it = multyPK.keySet().iterator();
        while (it.hasNext()) {
            String nombreA = it.next().toString();
            setValorMPK(nombreA, request.getParameter(nombreA));
        }
    }

    /**
     * Like getDataFrom, but attributes go through setValorAtributoSinApostrofeYBLANKS, so absent
     * or empty parameters reach the #BLANK# check; PK and composite-key parts still receive null
     * when absent.
     */
    public void getDataFromYBlank(HttpServletRequest request) {
        if (PK != null) {
            PK.setValor(request.getParameter(PK.getNombre()));
        }
        Iterator it = atributos.keySet().iterator();
        while (it.hasNext()) {
            String nombreA = it.next().toString();

            setValorAtributoSinApostrofeYBLANKS(nombreA, request.getParameter(nombreA));
        }

        it = multyPK.keySet().iterator();
        while (it.hasNext()) {
            String nombreA = it.next().toString();
            setValorMPK(nombreA, request.getParameter(nombreA));
        }
    }

}
