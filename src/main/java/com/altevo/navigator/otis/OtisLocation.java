package com.altevo.navigator.otis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class encapsulates an equivalent of an HD-Live reply specific for OTIS.
 *
 */
public class OtisLocation {
    public static final int INVALID = -1;

    // Fields that are required in OTIS
    public int id;
    public int ref;
    public int evc;
    public String openlr;
    public int cong;
    public int severity;
    public int mins;

    // Fields that are optional in OTIS
    public int delay = INVALID;
    public int spd = INVALID;
    public int avg = INVALID;

    public byte[] sdesc;
    public byte[] ldesc;

    /**
     * Throws JSONException when any required key (id, ref, evc, cong, severity, mins, short, long,
     * openlr) is missing or of the wrong type; optional fields stay INVALID when absent.
     */
    public static OtisLocation fromJSON(JSONObject locationJson) throws JSONException {
        OtisLocation otisLocation = new OtisLocation();
        otisLocation.id = locationJson.getInt("id");
        otisLocation.ref = locationJson.getInt("ref");
        otisLocation.evc = locationJson.getInt("evc");
        otisLocation.cong = locationJson.getInt("cong");

        if (locationJson.has("delay")) {
            otisLocation.delay = locationJson.getInt("delay");
        }

        otisLocation.severity = locationJson.getInt("severity");
        otisLocation.mins = locationJson.getInt("mins");

        if (locationJson.has("spd")) {
            otisLocation.spd = locationJson.getInt("spd");
        }
        if (locationJson.has("avg")) {
            otisLocation.avg = locationJson.getInt("avg");
        }
        // The stored short description is the "short" value, encoded with the
        // platform default charset.
        otisLocation.sdesc = locationJson.getString("short").getBytes();
        otisLocation.ldesc = locationJson.getString("long").getBytes();
        otisLocation.openlr = locationJson.getString("openlr");  // throws if not found, as required

        return otisLocation;
    }
}
