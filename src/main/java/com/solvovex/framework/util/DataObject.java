/*
 * Wraps one org.json object. parseJSON builds it from text and turns a JSONException into an
 * AppException, and nested arrays of objects come back as further DataObjects.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object of a reply, read by name.
 */
public class DataObject {
    private final JSONObject json;

    private DataObject(JSONObject json) {
        this.json = json;
    }

    public static DataObject parseJSON(String text) throws AppException {
        try {
            return new DataObject(new JSONObject(text));
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }

    /**
     * The rows under name, each a DataObject; empty when there are none.
     */
    public ArrayList getDataStore(String name) {
        ArrayList<DataObject> rows = new ArrayList<>();
        JSONArray array = json.optJSONArray(name);
        // A missing name, or a value that is not an array, gives an empty list. An element that is
        // not an object becomes a DataObject wrapping null.
        for (int i = 0; array != null && i < array.length(); i++) {
            rows.add(new DataObject(array.optJSONObject(i)));
        }
        return rows;
    }

    public String getString(String name) throws AppException {
        // Only an absent key throws; a present value of another type comes back converted to text.
        if (!json.has(name)) {
            throw new AppException("no " + name);
        }
        return json.optString(name);
    }
}
