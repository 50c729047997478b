/*
 * Wraps a purchase record given as a JSON string with its signature, and parses the JSON once at
 * construction. Equality needs both the JSON text and the signature to match, while the hash uses
 * only the JSON. Equal purchases therefore always hash alike.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase
{
    public final JSONObject jsonObject;

    public final String json;
    public final String dataSignature;

    public Purchase(String json, String signature) throws JSONException
    {
        this.json = json;
        this.dataSignature = signature;

        // Invalid JSON throws JSONException here, so no Purchase exists with an unparsed body.
        this.jsonObject = new JSONObject(this.json);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
            return true;
        if (!(other instanceof Purchase))
            return false;

        Purchase that = (Purchase) other;

        // TextUtils.equals treats two nulls as equal, so a null signature matches only another
        // null.
        return TextUtils.equals(this.json, that.json) && TextUtils.equals(this.dataSignature, that.dataSignature);
    }

    @Override
    public final int hashCode()
    {
        return this.json.hashCode();
    }

    @Override
    public final String toString()
    {
        String json = this.json;

        return "Purchase. Json: ".concat(String.valueOf(json));
    }

    public final ArrayList getProductIds()
    {
        ArrayList arrayList = new ArrayList();
        JSONObject jSONObject = this.jsonObject;
        // An array under "productIds" takes precedence. If that key holds something other than an
        // array, the list stays empty and "productId" is not tried.
        if (jSONObject.has("productIds"))
        {
            JSONArray optJSONArray = jSONObject.optJSONArray("productIds");
            if (optJSONArray != null)
            {
                for (int i = 0; i < optJSONArray.length(); i++)
                {
                    arrayList.add(optJSONArray.optString(i));
                }
            }
        }
        else if (jSONObject.has("productId"))
        {
            arrayList.add(jSONObject.optString("productId"));
        }
        // Neither key present gives an empty list, never null.
        return arrayList;
    }
}
