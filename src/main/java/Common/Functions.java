/*
 * Reports whether a value is empty: null, an empty String or a zero-size Vector count as empty,
 * and objects of any other exact class count as non-empty.
 */
package Common;

import java.util.Vector;

public class Functions {
	public static boolean vacio(Object obj) {
		boolean retorna = true;
		if (obj != null) {
			retorna = false;
			if (obj.getClass() == String.class) {
				if (((String) obj).equals("")) {
					retorna = true;
				}
			} else if (obj.getClass() == Vector.class) {
				if (((Vector) obj).size() == 0) {
					retorna = true;
				}
			}
		}
		return retorna;

	}
}
