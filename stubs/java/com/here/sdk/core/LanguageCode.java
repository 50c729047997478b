// Stand-in for the HERE SDK (not served on Maven Central): an online search service that can't be
// had here. Only the members the app calls; no server is reached, so searches find nothing unless
// a test feeds places through SearchEngine.FEED.
package com.here.sdk.core;

public enum LanguageCode {
    AR_SA, BG_BG, CS_CZ, DA_DK, DE_DE, EL_GR, EN_GB, EN_US, ES_ES, ES_MX, ET_EE, FI_FI, FR_CA, FR_FR,
    HE_IL, HR_HR, HU_HU, IT_IT, JA_JP, KO_KR, LT_LT, LV_LV, NB_NO, NL_NL, PL_PL, PT_BR, PT_PT, RO_RO,
    RU_RU, SK_SK, SL_SI, SR_LATN_RS, SV_SE, TR_TR, UK_UA, ZH_CN
}
