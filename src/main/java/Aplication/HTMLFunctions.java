/*
 * Turns plain text into HTML text by replacing Latin-1 symbols, accented letters and some
 * typographic marks with numeric character references. It then turns every line break into a br
 * tag.
 */
package Aplication;

public class HTMLFunctions {
	
	/**
	 * Applies one replaceAll per character in a fixed sequence. The patterns hold no regex
	 * metacharacters and the replacements hold no dollar signs or backslashes, so each step acts
	 * as a plain literal swap. A null texto throws NullPointerException on the first call.
	 */
	public static String tratarCaracteresEspeciales(String texto){
		String retorna = texto;

		// Each reference number is the character's Unicode code point, so U+00A1 becomes &#161;
		// and ñ (U+00F1) becomes &#241;. The references hold only ASCII, so no later step can
		// match them again.
		retorna = retorna.replaceAll("¡", "&#161;");
		retorna = retorna.replaceAll("¢", "&#162;");
		retorna = retorna.replaceAll("£", "&#163;");
		retorna = retorna.replaceAll("¤", "&#164;");

		retorna = retorna.replaceAll("¥", "&#165;");
		retorna = retorna.replaceAll("¦", "&#166;");
		retorna = retorna.replaceAll("§", "&#167;");
		retorna = retorna.replaceAll("¨", "&#168;");

		retorna = retorna.replaceAll("©", "&#169;");
		retorna = retorna.replaceAll("ª", "&#170;");
		retorna = retorna.replaceAll("«", "&#171;");
		retorna = retorna.replaceAll("¬", "&#172;");

		// Code point 173 has no entry in this run, so that character is left as it is.
		retorna = retorna.replaceAll("®", "&#174;");
		retorna = retorna.replaceAll("¯", "&#175;");
		retorna = retorna.replaceAll("°", "&#176;");
		retorna = retorna.replaceAll("±", "&#177;");

		retorna = retorna.replaceAll("²", "&#178;");
		retorna = retorna.replaceAll("³", "&#179;");
		retorna = retorna.replaceAll("´", "&#180;");
		retorna = retorna.replaceAll("µ", "&#181;");

		retorna = retorna.replaceAll("¶", "&#182;");
		retorna = retorna.replaceAll("·", "&#183;");
		retorna = retorna.replaceAll("¸", "&#184;");
		retorna = retorna.replaceAll("¹", "&#185;");

		retorna = retorna.replaceAll("º", "&#186;");
		retorna = retorna.replaceAll("»", "&#187;");
		retorna = retorna.replaceAll("¼", "&#188;");
		retorna = retorna.replaceAll("½", "&#189;");

		retorna = retorna.replaceAll("¾", "&#190;");
		retorna = retorna.replaceAll("¿", "&#191;");

		// Uppercase accented letters 192 to 222 follow, with × at 215 among them. Lowercase 224 to
		// 255 mirror them 32 higher; for example À is 192 and à is 224.
		retorna = retorna.replaceAll("À", "&#192;");
		retorna = retorna.replaceAll("Á", "&#193;");
		retorna = retorna.replaceAll("Â", "&#194;");
		retorna = retorna.replaceAll("Ã", "&#195;");

		retorna = retorna.replaceAll("Ä", "&#196;");
		retorna = retorna.replaceAll("Å", "&#197;");
		retorna = retorna.replaceAll("Æ", "&#198;");
		retorna = retorna.replaceAll("Ç", "&#199;");

		retorna = retorna.replaceAll("È", "&#200;");
		retorna = retorna.replaceAll("É", "&#201;");
		retorna = retorna.replaceAll("Ê", "&#202;");
		retorna = retorna.replaceAll("Ë", "&#203;");

		retorna = retorna.replaceAll("Ì", "&#204;");
		retorna = retorna.replaceAll("Í", "&#205;");
		retorna = retorna.replaceAll("Î", "&#206;");
		retorna = retorna.replaceAll("Ï", "&#207;");

		retorna = retorna.replaceAll("Ð", "&#208;");
		retorna = retorna.replaceAll("Ñ", "&#209;");
		retorna = retorna.replaceAll("Ò", "&#210;");
		retorna = retorna.replaceAll("Ó", "&#211;");

		retorna = retorna.replaceAll("Ô", "&#212;");
		retorna = retorna.replaceAll("Õ", "&#213;");
		retorna = retorna.replaceAll("Ö", "&#214;");
		retorna = retorna.replaceAll("×", "&#215;");

		retorna = retorna.replaceAll("Ø", "&#216;");
		retorna = retorna.replaceAll("Ù", "&#217;");
		retorna = retorna.replaceAll("Ú", "&#218;");
		retorna = retorna.replaceAll("Û", "&#219;");

		retorna = retorna.replaceAll("Ü", "&#220;");
		retorna = retorna.replaceAll("Ý", "&#221;");
		retorna = retorna.replaceAll("Þ", "&#222;");
		retorna = retorna.replaceAll("ß", "&#223;");

		retorna = retorna.replaceAll("à", "&#224;");
		retorna = retorna.replaceAll("á", "&#225;");
		retorna = retorna.replaceAll("â", "&#226;");
		retorna = retorna.replaceAll("ã", "&#227;");

		retorna = retorna.replaceAll("ä", "&#228;");
		retorna = retorna.replaceAll("å", "&#229;");
		retorna = retorna.replaceAll("æ", "&#230;");
		retorna = retorna.replaceAll("ç", "&#231;");

		retorna = retorna.replaceAll("è", "&#232;");
		retorna = retorna.replaceAll("é", "&#233;");
		retorna = retorna.replaceAll("ê", "&#234;");
		retorna = retorna.replaceAll("ë", "&#235;");

		retorna = retorna.replaceAll("ì", "&#236;");
		retorna = retorna.replaceAll("í", "&#237;");
		retorna = retorna.replaceAll("î", "&#238;");
		retorna = retorna.replaceAll("ï", "&#239;");

		retorna = retorna.replaceAll("ð", "&#240;");
		retorna = retorna.replaceAll("ñ", "&#241;");
		retorna = retorna.replaceAll("ò", "&#242;");
		retorna = retorna.replaceAll("ó", "&#243;");

		retorna = retorna.replaceAll("ô", "&#244;");
		retorna = retorna.replaceAll("õ", "&#245;");
		retorna = retorna.replaceAll("ö", "&#246;");
		retorna = retorna.replaceAll("÷", "&#247;");

		retorna = retorna.replaceAll("ø", "&#248;");
		retorna = retorna.replaceAll("ù", "&#249;");
		retorna = retorna.replaceAll("ú", "&#250;");
		retorna = retorna.replaceAll("û", "&#251;");

		retorna = retorna.replaceAll("ü", "&#252;");
		retorna = retorna.replaceAll("ý", "&#253;");
		retorna = retorna.replaceAll("þ", "&#254;");
		retorna = retorna.replaceAll("ÿ", "&#255;");

		// Beyond Latin-1 the numbers are the letters' own code points rather than their
		// Windows-1252 byte values; for example Œ is U+0152, which is 338.
		retorna = retorna.replaceAll("Œ", "&#338;");
		retorna = retorna.replaceAll("œ", "&#339;");
		retorna = retorna.replaceAll("Š", "&#352;");
		retorna = retorna.replaceAll("š", "&#353;");
		retorna = retorna.replaceAll("Ÿ", "&#376;");
		retorna = retorna.replaceAll("ƒ", "&#402;");

		// Dashes, quotes and other marks come from the General Punctuation block, such as the en
		// dash at U+2013, which is 8211. The euro and trade mark signs follow at 8364 and 8482.
		retorna = retorna.replaceAll("–", "&#8211;");
		retorna = retorna.replaceAll("—", "&#8212;");
		retorna = retorna.replaceAll("‘", "&#8216;");
		retorna = retorna.replaceAll("’", "&#8217;");
		retorna = retorna.replaceAll("‚", "&#8218;");
		retorna = retorna.replaceAll("“", "&#8220;");
		retorna = retorna.replaceAll("”", "&#8221;");
		retorna = retorna.replaceAll("„", "&#8222;");

		retorna = retorna.replaceAll("†", "&#8224;");
		retorna = retorna.replaceAll("‡", "&#8225;");
		retorna = retorna.replaceAll("•", "&#8226;");
		retorna = retorna.replaceAll("…", "&#8230;");
		retorna = retorna.replaceAll("‰", "&#8240;");
		retorna = retorna.replaceAll("€", "&#8364;");
		retorna = retorna.replaceAll("™", "&#8482;");
		
		// Two-character breaks are replaced before single characters so that each pair yields one
		// tag. For example, "a\r\nb" becomes "a", a br tag, then "b". If the lone \n step ran
		// first, it would leave "\r" plus a tag, and the \r step would then make a second tag.
		retorna = retorna.replaceAll("\r\n", "<br>");
		
		// Reversed pairs are merged too, so "\n\r" also gives one tag. In "\n\r\n" the first step
		// has already taken the trailing pair, which leaves "\n" plus a tag and ends as two tags.
		retorna = retorna.replaceAll("\n\r", "<br>");
		
		retorna = retorna.replaceAll("\n", "<br>");
		
		// Lone carriage returns, the last break form left, each become one tag.
		retorna = retorna.replaceAll("\r", "<br>");
		
		return retorna;

	}

}
