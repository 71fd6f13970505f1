/*
 * Per-download state: the list page and position, music names, the downloader, and the progress
 * percentage.
 */
package com.example.fishjoycmomp.utils;

public class ProgressTab {
	public String musicName;
	public String musicID;
	public MusicDownLoadUtil downLoadThread;
	public int page;
	public int position;
	public int currentProgress;
}
