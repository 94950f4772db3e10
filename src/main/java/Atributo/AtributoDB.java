/*
 * Represents one table column as its name, table, SQL and Java type codes and a string value. It
 * renders that value as an SQL literal, a Java object or a JSON member. The codes from DatosSQL
 * and DatosJAVA choose the rendering. The blank marker becomes '' or null in SQL, null in Java and
 * null in JSON numbers.
 */
package Atributo;

import Common.Functions;

import Constantes.DatosJAVA;
import Constantes.DatosSQL;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AtributoDB {
	private String nombre 	= "";
	private int tipoSQL 	= 0;
	private int tipoJAVA 	= 0;
	private String valor		= "";
	private String table		= "";
    private String logicConstant;
	// Marker value: the field is explicitly blank ('' for text, null otherwise)
	public static final String blank ="#BLANK#";

	public void setLogicConstant(String logicConstant) {
		this.logicConstant = logicConstant;
	}

	
	public String getLogicConstant() {
		return logicConstant;
	}

	public AtributoDB(String NOMBRE, int tipo_sql, int tipo_java, String table, String Valor, String logicC)
	{	
		tipoSQL = tipo_sql;
		tipoJAVA = tipo_java;
		this.table=table;
		nombre=NOMBRE;
		// DATE values keep only their first ten characters, so "yyyy-MM-dd HH:mm:ss" is stored as
		// "yyyy-MM-dd". Values that Functions.vacio flags are stored as given.
		if(tipo_sql==DatosSQL.DATE && !(Functions.vacio(Valor)))
		{
			if(Valor.length()>=10)
				valor = Valor.substring(0,10);
			else
				valor = Valor;
		}
		else
			valor = Valor;
		setLogicConstant(logicC);
	}
	
	public AtributoDB(String NOMBRE, int tipo_sql, int tipo_java, String table, String Valor)
	{	
		tipoSQL = tipo_sql;
		tipoJAVA = tipo_java;
		this.table=table;
		nombre=NOMBRE;
		if(tipo_sql==DatosSQL.DATE && !(Functions.vacio(Valor)))
		{
			if(Valor.length()>=10)
				valor = Valor.substring(0,10);
			else
				valor = Valor;
		}
		else
			valor = Valor;
	}

	/**
	 * Leaves valor at its initial empty string and logicConstant null until the setters fill them.
	 */
	public AtributoDB(String nombre, int tipo_sql, int tipo_java, String table)
	{
		this.tipoSQL = tipo_sql;
		tipoJAVA = tipo_java;
		this.table=table;
		this.nombre = nombre;
	}
	
	/**
	 * Returns a literal padded with spaces for concatenation into SQL. It returns null when valor
	 * is empty or the SQL type is not TEXT, NUMBER or DATE.
	 */
	public String getValorSQL()
	{
		String retorna=null;
		if(valor != null && !(Functions.vacio(valor)))
		{
			if (tipoSQL==DatosSQL.TEXT)
				if(valor.equals(blank))
					retorna =" '' ";
				else
					retorna =" '"+escaparLiteral(valor)+"' ";
			else if (tipoSQL==DatosSQL.NUMBER)
				if(valor.equals(blank))
					retorna = " null ";
				else
					retorna = " "+ new BigDecimal(valor.trim())+" ";
			else if(tipoSQL == DatosSQL.DATE)
				if(valor.equals(blank))
					retorna = " null ";
				else
					retorna = " '"+escaparLiteral(valor)+"' ";
		}
		return retorna;
	}
	
	/**
	 * Doubles each single quote so that the value stays inside its quotes, turning it's into
	 * it''s. NUMBER values are parsed by BigDecimal instead, which throws NumberFormatException on
	 * non-numeric text.
	 */
	private static String escaparLiteral(String texto)
	{
		return texto.replace("'", "''");
	}
	
	/**
	 * INT values come back as a Double. DATE values are read by position as yyyy-MM-dd; the
	 * deprecated Date constructor takes the year minus 1900 and a zero-based month, so month 03
	 * becomes 2. Blank, empty and other type codes give null.
	 */
	@SuppressWarnings("deprecation")
	public Object getValorJava()
	{
		Object retorna = null;
		if(valor != null && !Functions.vacio(valor.trim()) && !valor.equals(blank))
		{
			if (tipoJAVA==DatosJAVA.INT) {
				retorna  = new Double(valor);
			}else if(tipoJAVA==DatosJAVA.STRING){
				retorna = valor;
			}else if(tipoJAVA==DatosJAVA.DATE){
				retorna = new Date((Integer.parseInt(valor.substring(0,4))-1900), (Integer.parseInt(valor.substring(5,7))-1), Integer.parseInt((valor.substring(8,10))));
			}
		}
		
		return retorna;
	}
	
	public String getField()
	{
		return " "+table +"."+ nombre +" ";
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getTable() {
		return table;
	}

	

	public void setTipoJAVA(int tipoJAVA) {
		this.tipoJAVA = tipoJAVA;
	}


	public void setTipoSQL(int tipoSQL) {
		this.tipoSQL = tipoSQL;
	}


	public void setValor(String valor) {
		this.valor = valor;
	}


	public int getTipoJAVA() {
		return tipoJAVA;
	}


	public int getTipoSQL() {
		return tipoSQL;
	}


	/**
	 * Truncates DATE values again on read, which covers values set through setValor without the
	 * constructor's cut.
	 */
	public String getValor() {
		if(tipoSQL==DatosSQL.DATE)
		{
			if(!Functions.vacio(valor))
			{
				if(valor.length()>=10)
					return valor.substring(0,10);
				else return valor;
			}
			else return valor;
		}
		else return valor;
	}


	public void setNombre(String nombre) {
		this.nombre = nombre;
	}


	public String getNombre() {
		return nombre;
	}
	
	public String toJSONField(){
		return  toJSONField(false);
	}
	
	public String toJSONField(boolean dateUser){
		return toJSONField(dateUser, false);
	}
	
	/**
	 * NUMBER values are written unquoted as stored, or as null when empty or blank. DATE values
	 * with dateUser are written as dd/MM/yyyy. Everything else goes through Gson after double
	 * quotes are turned into single ones, and a null value becomes an empty string. With trim, a
	 * null valor is also set to "" in the object itself.
	 */
	public String toJSONField(boolean dateUser, boolean trim){
		String dev="";
		
		if(tipoSQL==DatosSQL.NUMBER)
			dev="\""+nombre+"\": " + ( ( valor == null || valor.trim().isEmpty() || valor.equals(blank) ) ? "null" :  valor  ) + " ";
		else{
			if( dateUser  && tipoJAVA==DatosJAVA.DATE && getValorJava() != null){
				SimpleDateFormat dform = new SimpleDateFormat("dd/MM/yyyy");
				dev="\""+nombre+"\": \"" + dform.format(getValorJava()) +"\" ";
			}else{
				Gson g = new Gson();
				if( valor == null && trim ) valor="";
				dev="\""+nombre+"\": " + g.toJson(( ( valor != null ) ? valor.replaceAll("\\\"", "'") : "") ) +" ";
			}
		}
		return dev;
	}
}
