/*
 * Checks that accented letters and symbols become numeric HTML entities, and that each line-break
 * form (\r\n, \n\r, \n, \r) becomes one <br>.
 */
package Aplication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HTMLFunctionsTest {

	@Test
	public void cambiaEspecialesPorEntidadesYSaltosPorBr() {
		assertEquals("Ni&#241;o &#193;ngel &#8364;5 &#169;", HTMLFunctions.tratarCaracteresEspeciales("Niño Ángel €5 ©"));
		assertEquals("a<br>b<br>c<br>d<br>e", HTMLFunctions.tratarCaracteresEspeciales("a\r\nb\n\rc\nd\re"));
	}
}
