package com.jalvatia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's ad settings from the app info server: {"error":0, "fulltpl":0.9, "sizetpl":0.9,
 * "newcon":2, "switch":1}. The sizes are fractions of the screen; newcon counts new recommended
 * apps; switch 0 turns recommendations off.
 */
public class AppInfo {
	private boolean error = false;
	private double fulltpl = 0.9;
	private double sizetpl = 0.9;
	private int newcon = 0;
	private int switchStatus = 1;

	/**
	 * This holds only the defaults: no error, both sizes 0.9, newcon 0, switch on.
	 */
	public AppInfo() {
	}

	public AppInfo(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// A missing error key counts as 0, which means no error.
			error = o.optInt("error") != 0;
			// A missing or non-numeric size keeps the 0.9 default.
			fulltpl = o.optDouble("fulltpl", fulltpl);
			sizetpl = o.optDouble("sizetpl", sizetpl);
			// newcon falls back to 0 when missing.
			newcon = o.optInt("newcon");
			// switch stays 1, on, when missing.
			switchStatus = o.optInt("switch", switchStatus);
		} catch (JSONException e) {
			// Unreadable JSON marks an error and keeps every default.
			error = true;
		}
	}

	public boolean hasError() {
		return error;
	}

	public double getFulltpl() {
		return fulltpl;
	}

	public double getSizetpl() {
		return sizetpl;
	}

	public int getNewcon() {
		return newcon;
	}

	public void setNewcon(int newcon) {
		this.newcon = newcon;
	}

	public int getSwitchStatus() {
		return switchStatus;
	}
}
