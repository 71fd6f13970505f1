package com.ixrivik.MultimodeBilling.tools;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Utilities {
	/** The folder of the SDK's logs; LogUploadThread uploads smsSdkLog.txt from here. */
	public static final String LOG_DIR = "/mnt/sdcard/log";

	/**
	 * Logs the message under the tag and appends it as a line to LOG_DIR/logName.txt.
	 */
	public static void myLog_i(String msg, String tag, String logName) {
		// Logcat gets the message even when the file write fails.
		Log.i(tag, msg);
		FileWriter writer = null;
		try {
			File dir = new File(LOG_DIR);
			if (!dir.exists()) {
				// If the folder can't be made, opening the writer throws and only a warning is
				// logged.
				dir.mkdirs();
			}
			// true opens in append mode, so each call adds one line.
			writer = new FileWriter(new File(dir, logName + ".txt"), true);
			writer.write(msg + "\n");
		} catch (IOException e) {
			Log.w(tag, "log file not written: " + e.getMessage());
		} finally {
			// The writer is closed on every path, including a failed write.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
