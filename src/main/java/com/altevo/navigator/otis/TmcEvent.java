/*
 * Holds the attributes of one event code: its class, text, quantifier type, nature, duration and
 * directionality, with priority and action stored as enums. The constructor copies the integers as
 * given and turns the raw priority and action codes into enum values by ordinal.
 */
package com.altevo.navigator.otis;

public class TmcEvent {
    public static final int QUANTIFIER_NONE = 13;
    public static final int QUANTIFIER_SPEED = 4;
    public static final int QUANTIFIER_TIME_SPAN = 5;
    public int evtCode;
    public int tmcclass;
    public String eventText;
    public int quantType;  //oneof QUANTIFIER_NONE | QUANTIFIER_SPEED | QUANTIFIER_TIME_SPAN
    public int nature;
    public int duration;
    public int directionality;
    public Priority priority;
    public TmcAction action;

    /**
     * Each ordinal equals the raw priority code, and the constructor relies on that.
     */
    enum Priority {
        PriorityNotAvailable,   //(0)    - not available
        Normal,                 //(1)
        Urgent,                 //(2)
        ExtremeUrgent           //(3)
    }

    private TmcEvent(int evtCode, int tmcclass, String eventText, int quantType, int nature, int duration, int directionality, int priority, int action) {
        this.evtCode = evtCode;
        this.tmcclass = tmcclass;
        this.eventText = eventText;
        this.quantType = quantType;
        this.nature = nature;
        this.duration = duration;
        this.directionality = directionality;
        // Codes outside the enum's range fall back instead of throwing: 2 gives Urgent, while 4 or
        // -1 give PriorityNotAvailable. Action codes 0 to 5 map the same way, and any other code
        // gives None.
        this.priority = (priority >= 0 && priority < Priority.values().length) ? Priority.values()[priority] : Priority.PriorityNotAvailable;
        this.action = (action >= 0 && action < TmcAction.values().length) ? TmcAction.values()[action] : TmcAction.None;
    }

    enum TmcAction {
        None,           //(0)
        Info,           //(1)
        Danger,         //(2)
        ChangeSpeed,    //(3)
        Close,          //(4)
        CloseForTrucks  //(5)
    }

}
