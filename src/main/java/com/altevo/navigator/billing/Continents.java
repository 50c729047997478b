/*
 * Maps a continent product id to the comma-separated list of per-country product ids it covers,
 * and passes any other id through unchanged. The lists and ids are private compile-time constants,
 * which lets them serve as switch case labels, and continentToCountries is the only member that
 * exposes them.
 */
package com.altevo.navigator.billing;

public class Continents
{
    /**
     * Each list is a single comma-separated string with no spaces and no trailing comma, so
     * splitting on a comma yields the country ids directly; this one holds 49 ids.
     */
    private static final String MAPS_AFRICA_TA = "algeria_ta,angola_ta,botswana_ta,central_african_republic_ta," +
                                                 "chad_ta,egypt_ta,equitorial_guinea_ta,ethiopia_ta,gambia_ta," +
                                                 "guinea_ta,guinea_bissau_ta,ivory_coast_ta,kenya_ta,lesotho_ta," +
                                                 "liberia_ta,madagascar_ta,malawi_ta,mauritius_ta,mayotte_reunion_ta," +
                                                 "morocco_ta,mozambique_ta,namibia_ta,nigeria_ta,senegal_ta," +
                                                 "southafrica_ta,swaziland_ta,tanzania_ta,tunisia_ta,uganda_ta," +
                                                 "zambia_ta,zimbabwe_ta,benin_ta,burkina_faso_ta,burundi_ta," +
                                                 "cameroon_ta,cape_verde_ta,congo_ta,democratic_republic_congo_ta," +
                                                 "gabon_ta,ghana_ta,mali_ta,mauritania_ta,niger_ta,reunion_ta," +
                                                 "rwanda_ta,seychelles_ta,sierra_leone_ta,togo_ta," +
                                                 "sao_tome_and_principe_ta";

    /**
     * Asia lists 16 ids; the Middle East ids are kept in their own list, not here.
     */
    private static final String MAPS_ASIA_TA = "brunei_ta,cambodia_ta,hongkong_ta,indonesia_ta,kazakhstan_ta," +
                                               "kyrgyzstan_ta,laos_ta,macau_ta,malaysia_ta,mongolia_ta,myanmar_ta," +
                                               "philippines_ta,singapore_ta,taiwan_ta,thailand_ta,vietnam_ta";

    /**
     * Europe holds 44 entries, two of which begin with britain_ta, so one continent list can carry
     * more than one id sharing a prefix.
     */
    private static final String MAPS_EUROPE_TA = "albania_ta,andorra_ta,austria_ta,belarus_ta,belgium_ta," +
                                                 "bosniaherzegowina_ta,britain_ta,britain_ta_pcd,bulgaria_ta," +
                                                 "cr_ta,croatia_ta,cyprus_ta,denmark_ta,estonia_ta,finland_ta," +
                                                 "france_ta,germany_ta,greece_ta,hungary_ta,ireland_ta,italy_ta," +
                                                 "kosovo_ta,latvia_ta,lithuania_ta,luxembourg_ta,macedonia_ta," +
                                                 "malta_ta,moldova_ta,montenegro_ta,netherlands_ta,norway_ta," +
                                                 "poland_ta,portugal_ta,romania_ta,russia_ta,sanmarino_ta," +
                                                 "serbia_ta,slovakia_ta,slovenia_ta,spain_ta,sweden_ta," +
                                                 "switzerland_ta,turkey_ta,ukraine_ta";

    /**
     * Island and mainland ids share this one string; sint_martin_ta and saint_martin_ta are
     * separate entries.
     */
    private static final String MAPS_LATIN_AMERICA_TA = "anguilla_ta,antigua_barbuda_ta,argentina_ta,aruba_ta," +
                                                        "bahamas_ta,barbados_ta,bermuda_ta,brazil_ta," +
                                                        "british_virgin_islands_ta,cayman_islands_ta,chile_ta," +
                                                        "colombia_ta,costa_rica_ta,cuba_ta,curacao_ta,dominica_ta," +
                                                        "dominican_republic_ta,el_salvador_ta,french_guiana_ta," +
                                                        "grenada_ta,guadeloupe_ta,guatemala_ta,haiti_ta," +
                                                        "honduras_ta,jamaica_ta,martinique_ta,montserrat_ta," +
                                                        "nicaragua_ta,panama_ta,peru_ta,saint_barth_ta," +
                                                        "saint_kitts_nevis_ta,saint_lucia_ta,sint_martin_ta," +
                                                        "saint_martin_ta,saint_vincent_grenadines_ta,trinidad_tobago_ta," +
                                                        "turks_caicos_islands_ta,uruguay_ta,venezuela_ta";

    /**
     * Ten ids, with iraq_ta placed last.
     */
    private static final String MAPS_MIDDLE_EAST_TA = "bahrain_ta,jordan_ta,kuwait_ta,lebanon_ta,oman_ta," +
                                                      "qatar_ta,saudi_arabia_ta,uae_ta,yemen_ta,iraq_ta";

    /**
     * The smallest list: a lookup of north_america_mexico_ta returns just these three ids.
     */
    private static final String MAPS_NORTH_AMERICA_MEXICO_TA = "canada_ta,mexico_ta,usa_ta";


    /**
     * The six continent ids below are the only inputs continentToCountries expands; each must
     * match its case label exactly, since String switch matching is case-sensitive.
     */
    private static final String CONTINENT_AFRICA_TA = "africa_ta";

    private static final String CONTINENT_ASIA_TA = "asia_ta";

    private static final String CONTINENT_EUROPE_TA = "europe_ta";

    private static final String CONTINENT_LATIN_AMERICA_TA = "latin_america_ta";

    private static final String CONTINENT_MIDDLE_EAST_TA = "middle_east_ta";

    private static final String CONTINENT_NORTH_AMERICA_MEXICO_TA = "north_america_mexico_ta";


    /**
     * Returns the country list for one of the six continent ids and otherwise the argument itself;
     * for example "middle_east_ta" yields the ten-id string above, while "germany_ta" or "Asia_ta"
     * comes back unchanged, so a single id comes back as a one-entry list.
     */
    public static String continentToCountries(String continentProduct)
    {
        // A String switch calls hashCode on its argument, so a null continentProduct throws
        // NullPointerException here instead of reaching the fallback.
        switch (continentProduct)
        {
            case CONTINENT_AFRICA_TA : return MAPS_AFRICA_TA;
            case CONTINENT_ASIA_TA : return MAPS_ASIA_TA;
            case CONTINENT_EUROPE_TA : return MAPS_EUROPE_TA;
            case CONTINENT_LATIN_AMERICA_TA : return MAPS_LATIN_AMERICA_TA;
            case CONTINENT_MIDDLE_EAST_TA : return MAPS_MIDDLE_EAST_TA;
            case CONTINENT_NORTH_AMERICA_MEXICO_TA : return MAPS_NORTH_AMERICA_MEXICO_TA;
        }

        // Reached for every id that matches no case label; the input is handed back as is, with no
        // validation.
        return continentProduct;
    }
}
