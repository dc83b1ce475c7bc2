/*
 * Builds a DataResult from a JSON object by copying "statusCode", or else "statuses_code", into
 * the statusCode field; with neither key present, the field stays unset.
 */
package com.ixtanex.qctt.net.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class DataResultParser {

	static public DataResult parse(JSONObject json) throws JSONException {

		DataResult mResult = new DataResult();
		if (json.has("statusCode")) {
			mResult.setStatusCode(json.optString("statusCode"));
		} else if (json.has("statuses_code")) {
			mResult.setStatusCode(json.optString("statuses_code"));
		}

		return mResult;
	}

}
