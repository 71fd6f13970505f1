package com.example.fishjoycmomp.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Utils {
	public static RewardDataBaseUtils rewardDataBase = new RewardDataBaseUtils();
	/** The files getFiles found. */
	public static List<String> fileList = new ArrayList<String>();

	/** Lists the paths of the files under dir, in its folders too. */
	public static void getFiles(String dir) {
		// The list is cleared first, so it holds only this call's files.
		fileList.clear();
		addFiles(new File(dir));
	}

	private static void addFiles(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing or unreadable folder, or for a plain file; these add
		// nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Folders are walked depth-first, each in the order listFiles returns.
				addFiles(file);
			} else {
				fileList.add(file.getPath());
			}
		}
	}
}
