package com.altevo.navigator.signpost;

public class Signpost {

  /**
   * Country codes to which signposts apply; the comment beside each code names the country it
   * stands for, and some codes appear for territories of another country, e.g. "USA" for American
   * Samoa.
   */
  public static final String SIGNPOST_COUNTRIES[] = {
    "AFG",  //Afghanistan
    "FIN",  //Aland Islands
    "AL",   //Albania
    "DZ",   //Algeria
    "USA",  //American Samoa
    "AND",  //Andorra
    "RA",   //Argentina
    "AM",   //Armenia
    "AUS",  //Australia
    "A",    //Austria
    "AZ",   //Azerbaijan
    "BS",   //Bahamas
    "BRN",  //Bahrain
    "BD",   //Bangladesh
    "BDS",  //Barbados
    "BY",   //Belarus
    "B",    //Belgium
    "BZ",   //Belize
    "DY",   //Benin
    "BOL",  //Bolivia
    "NA",   //Bonaire
    "BIH",  //Bonsnia and Hercegovina
    "BW",   //Botswana
    "BR",   //Brazil
    "BRU",  //Brunei
    "BG",   //Bulgaria
    "BF",   //Burkina Faso
    "RU",   //Burundi
    "K",    //Cambodia
    "CAM",  //Cameroon
    "CDN",  //Canada
    "RCA",  //Central African Republic
    "TCH",  //Chad
    "RCH",  //Chile
    "CO",   //Columbia
    "RCB",  //Congo
    "ZRE",  //DR Congo
    "NZ",   //New Zeeland
    "CR",   //Costa Rica
    "CI",   //Cote d'Ivoire
    "HR",   //Croatia
    "C",    //Cuba
    "CY",   //Cyprus
    "CZ",   //Czech Republic
    "DK",   //Denmark
    "WD",   //Djibouti
    "DOM",  //Dominican Republic
    "EC",   //Ecuador
    "ET",   //Egypt
    "ES",   //El Salvador
    "EST",  //Estonia
    "ETH",  //Ethiopia
    "FO",   //Faroe Islands
    "FJI",  //Fiji
    "F",    //Francie
    "G",    //Gabon
    "WAG",  //Gambia
    "GE",   //Georgia
    "D",    //Deutschland
    "GH",   //Ghana
    "GBZ",  //Gibraltar
    "GR",   //Greece
    "WG",   //Grenada
    "GCA",  //Guatemala
    "GBG",  //Guernsey
    "RG",   //Guinea
    "GUY",  //Guyana
    "RH",   //Haiti
    "HK",   //Hong Kong
    "H",    //Hungary
    "IS",   //Iceland
    "IND",  //India
    "RI",   //Indonesia
    "IR",   //Iran
    "IRQ",  //Iraq
    "IRL",  //Ireland
    "GBM",  //Isle of Man
    "IL",   //Israel
    "I",    //Italy
    "JA",   //Jamaica
    "J",    //Japan
    "GBJ",  //Jersey
    "HKJ",  //Jordan
    "KZ",   //Kazakhstan
    "EAK",  //Kenya
    "ROK",  //Korea (South)
    "KWT",  //Kuwait
    "KS",   //Kyrgyzstan
    "LAO",  //Laos
    "LV",   //Latvia
    "RL",   //Lebanon
    "LS",   //Lesotho
    "LB",   //Liberia
    "LAR",  //Libya
    "FL",   //Liechtenstein
    "LT",   //Lithuania
    "L",    //Luxembourg
    "MK",   //Macedonia
    "RM",   //Madagascar
    "MW",   //Malawi
    "MAL",  //Malaysia
    "RMM",  //Mali
    "M",    //Malta
    "RIM",  //Mauritania
    "MS",   //Mauritius
    "MEX",  //Mexico
    "MD",   //Moldova
    "MC",   //Monaco
    "MGL",  //Mongolia
    "MNE",  //Montenegro
    "MA",   //Morocco
    "MOC",  //Mozambique
    "BUR",  //Myanmar
    "NAM",  //Namibia
    "NAU",  //Nauru
    "NEP",  //Nepal
    "NL",   //Netherlands
    "NIC",  //Nicaragua
    "RN",   //Niger
    "NGR",  //Nigeria
    "N",    //Norway
    "PK",   //Pakistan
    "PA",   //Palestina
    "PNG",  //Papua New Guinea
    "PY",   //Paraguay
    "PE",   //Peru
    "RP",   //Philippines
    "PL",   //Poland
    "P",    //Portugal
    "Q",    //Qatar
    "RO",   //Rumunsko
    "RUS",  //Rusko
    "RWA",  //Rwanda
    "WL",   //Saint Lucia
    "WV",   //Saint Vincent & Grenadines
    "WS",   //Samoa
    "RSM",  //San Marino
    "SA",   //Saudi Arabia
    "SN",   //Senegal
    "SRB",  //Srbsko
    "SY",   //Seychelles
    "WAL",  //Sierra Leone
    "SGP",  //Singapore
    "SK",   //Slovakia
    "SLO",  //Slovenia
    "SO",   //Somalia
    "ZA",   //South Africa
    "E",    //Spain
    "CL",   //Sri Lanka
    "SUD",  //Sudan
    "SME",  //Suriname
    "SD",   //Swaziland
    "S",    //Sweden
    "CH",   //Switzerland
    "SYR",  //Syria
    "RC",   //Tajwan (Republic of China)
    "TJ",   //Tajikistan
    "EAT",  //Tanzania
    "T",    //Thailand
    "TG",   //Togo
    "TT",   //Trinidad and Tobago
    "TN",   //Tunisia
    "TR",   //Turkey
    "TM",   //Turkmenistan
    "EAU",  //Uganda
    "UA",   //Ukraine
    "GB",   //United Kingdom
    "ROU",  //Uruguay
    "UZ",   //Uzbekistan
    "V",    //Holy See
    "YV",   //Venezuela
    "VN",   //Viet Nam
    "BVI",  //Virgin Islands, British
    "YAR",  //Yemen
    "Z",    //Zambia
    "ZW",   //Zimbabwe
  };

  public Signpost(int type, String value, int destsq) {
    mType = type;
    mValue = value;
    mDestsq = destsq;
  }

  public int destsq() {
    return mDestsq;
  }

  public int type() {
    return mType;
  }

  /**
   * Never returns null; a missing value comes back as an empty string.
   */
  public String value() {
    return ((mValue == null) ? "" : mValue);
  }

  /**
   * Numeric signpost kinds matching the type passed to the constructor; the values are fixed
   * codes, so existing numbers must not be renumbered.
   */
  public interface SignpostType {
    int SIGNPOST_TYPE_UNKNOWN = 0;
    int SIGNPOST_TYPE_ExitNumber = 1;
    int SIGNPOST_TYPE_Pictogram = 2;
    int SIGNPOST_TYPE_OtherDestination = 3;
    int SIGNPOST_TYPE_StreetName = 4;
    int SIGNPOST_TYPE_RouteNumberType = 5;
    int SIGNPOST_TYPE_PlaceName = 6;
    int SIGNPOST_TYPE_RoadNumber = 7;
    int SIGNPOST_TYPE_ValidityDirection = 8;
    int SIGNPOST_TYPE_RouteDirectional = 9;
    int SIGNPOST_TYPE_ExitName = 10;
    int SIGNPOST_TYPE_ConectionInfo = 11;
    int SIGNPOST_TYPE_AmbiguousInfo = 12;
    int SIGNPOST_TYPE_DestSetNumber = 13;
    int SIGNPOST_TYPE_DestSetPartNumber = 14;
    int SIGNPOST_TYPE_RouteShieldNumber = 15;
  }

  private int mType;
  private String mValue;
  private int mDestsq;
}
