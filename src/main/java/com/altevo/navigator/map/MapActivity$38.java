/*
 * Lookup tables that turn the ordinal of a NavigatorApplication InitAction, InitMsg or Msg
 * constant into a small case number starting at 1. Each table is sized from values().length, so it
 * has one slot per constant. Slots not assigned here keep Java's default 0, which matches none of
 * the numbered cases. The static block fills all three tables once, when the class is first
 * initialized.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.NavigatorApplication;

class MapActivity$38 {
    /**
     * Slot 0 is never assigned, so the first InitAction maps to 0, while ordinals 1, 2 and 3 map
     * to 1, 2 and 3.
     */
    public static final int[] $SwitchMap$com$altevo$navigator$NavigatorApplication$InitAction = new int[NavigatorApplication.InitAction.values().length];
    public static final int[] $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg;
    public static final int[] $SwitchMap$com$altevo$navigator$NavigatorApplication$Msg;

    static {
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitAction[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitAction[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitAction[3] = 3;
        } catch (NoSuchFieldError e) {}
        // InitMsg needs at least 37 constants, because index 36 is written. Ordinals are listed
        // out of order, and case numbers follow this listing order: ordinal 0 gives 1, ordinal 4
        // gives 2, ordinal 22 gives 3 and ordinal 36 gives 13. Ordinal 18 is the only index from 0
        // to 36 that is never assigned, so it stays 0.
        $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg = new int[NavigatorApplication.InitMsg.values().length];
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[22] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[23] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[13] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[6] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[5] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[36] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[27] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[26] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[20] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[17] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[16] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[29] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[30] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[2] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[3] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 1 comes late in the listing, after ordinals 2 and 3, so it gets case 23
            // rather than a low number.
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[1] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[12] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[14] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[15] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[19] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[21] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[24] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[34] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[35] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[25] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[31] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[28] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[32] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$InitMsg[33] = 36;
        } catch (NoSuchFieldError e) {}
        // Msg needs at least 8 constants, because index 7 is written. Ordinals 0 and 1 give 1 and
        // 2, and ordinals 4 to 7 give 3 to 6. Ordinals 2 and 3 are skipped and stay 0.
        $SwitchMap$com$altevo$navigator$NavigatorApplication$Msg = new int[NavigatorApplication.Msg.values().length];
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$Msg[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$Msg[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$Msg[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$Msg[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$Msg[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$altevo$navigator$NavigatorApplication$Msg[7] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
