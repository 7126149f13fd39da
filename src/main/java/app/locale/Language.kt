/*
 * Lists the supported languages, each with an upper-case language code, a string of
 * comma-separated country codes and a string resource for its display label. countries is a plain
 * constructor parameter rather than a property, so the constants do not keep it. Only code and
 * labelRes can be read later, and code is exposed to Java as a field.
 */
package app.locale

import tech.torbevik.dws.R

enum class Language(@JvmField val code: String, countries: String,  val labelRes: Int) {

	English("EN", "US,GB,AU", R.string.lang_en),
	Afrikaans("AF", "AF", R.string.lang_af),
	Czech("CS", "CZ", R.string.lang_cs),
	Danish("DA", "DK", R.string.lang_da),
	German("DE", "DE", R.string.lang_de),
	Greek("EL", "GR", R.string.lang_el),
	Spanish("ES", "ES,MX,AR", R.string.lang_es),
	French("FR", "FR,BE", R.string.lang_fr),
	Irish("GA", "GA", R.string.lang_ga),
	Indonesian("IN", "IN", R.string.lang_in),
	Italian("IT", "IT", R.string.lang_it),
	Japanese("JA", "JP", R.string.lang_ja),
	Korean("KO", "KR", R.string.lang_ko),
	Malay("MS", "MS", R.string.lang_ms),
	Norwegian("NB", "NO", R.string.lang_nb),
	Dutch("NL", "NL", R.string.lang_nl),
	Polish("PL", "PL", R.string.lang_pl),
	Portuguese("PT", "BR,PT", R.string.lang_pt),
	Russian("RU", "RU", R.string.lang_ru),
	Swedish("SV", "SV", R.string.lang_sv),
	Turkish("TR", "TR", R.string.lang_tr),
	Ukrainian("UK", "UA", R.string.lang_uk),
	Chinese("ZH", "CN", R.string.lang_zh),
}
