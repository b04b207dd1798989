/*
 * Fixed table of countries and dial prefixes offered for the Companion's number, in display order:
 * West African countries first, France last.
 */
package com.calterel.nobet.companion

/** Liste des indicatifs pays (Afrique, Burkina en tête, puis France) pour le Companion. */
object CountryDialCodes {

    /**
     * The label is shown to the user; dialCode keeps its leading plus, because getPhone joins the
     * dial code directly to the local number.
     */
    data class Country(val label: String, val dialCode: String)

    /**
     * Entries are read in list order; no lookup by code is provided.
     */
    val ALL: List<Country> = listOf(
        Country("Burkina Faso (+226)",    "+226"),
        Country("Côte d'Ivoire (+225)",   "+225"),
        Country("Mali (+223)",            "+223"),
        Country("Niger (+227)",           "+227"),
        Country("Sénégal (+221)",         "+221"),
        Country("Togo (+228)",            "+228"),
        Country("Bénin (+229)",           "+229"),
        Country("Ghana (+233)",           "+233"),
        Country("Nigeria (+234)",         "+234"),
        Country("Cameroun (+237)",        "+237"),
        Country("Guinée (+224)",          "+224"),
        Country("France (+33)",           "+33"),
    )
}
