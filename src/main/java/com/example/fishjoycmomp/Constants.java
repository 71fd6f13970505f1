package com.example.fishjoycmomp;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The music store's shared state, settings and service addresses.
 */
public class Constants {
	public static final String TAG = "FishJoyCMOMP";
	/** A capability call's success code. */
	public static final String SUCCESS = "000000";
	/** The suffix of a ring (振铃) download's name: four characters. */
	public static final String ZHEN_LING = "(振铃)";
	public static String APPID = "300008205931";
	public static String APPVER = "1.0";
	public static String IMSI;
	public static String PUB_KEY;

	/** The store screen, while it is open. */
	public static Context context;
	public static Handler mainHandler;
	/** Whether the music SDK has started, and how often it has failed to. */
	public static boolean INIT_OK = false;
	public static int cmccInitCount = 0;
	/** The game overlay's play button. */
	public static ImageButton btn1;

	public static ArrayList musicArrayList = new ArrayList();
	public static ArrayList chartArrayList = new ArrayList();
	public static boolean isSearchList = false;

	/** Where downloaded songs are kept, and the in-game player's playlist. */
	public static String TEST_LOACL_FILE_PATH = Environment.getExternalStorageDirectory() + "/FishJoyMusic/";
	/**
	 * A cached pool makes threads as needed and reuses idle ones, with no upper bound.
	 */
	public static Executor FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();

	/** The music service; each address takes its parameters appended. */
	private static final String SERVICE = "http://music.cmomp.example/cmomp/";
	public static String BANG_DAN_ADDRESS = SERVICE + "chart/list?";
	public static String BANG_DAN_MUSICS_ADDRESS = SERVICE + "chart/musics?";
	public static String SEARCH_KEY = SERVICE + "search?";
	public static String MUSIC_DOWNLOAD_ADDRESS = SERVICE + "stream/url?";
	public static String CALL_BACK_LISTEN = SERVICE + "crbt/listen?";
	public static String CALL_BACK_ORDER = SERVICE + "crbt/order?";
	public static String CALL_BACK_OPEN = SERVICE + "crbt/open?";
	public static String CHECK_USER_STORAGE = SERVICE + "crbt/box?";
	public static String CALL_BACK_DEFAULT = SERVICE + "crbt/default?";
	public static String RING_POLICY = SERVICE + "ring/policy?";
	public static String RING_DOWNLOAD_LINK = SERVICE + "ring/link?";
	public static String SONG_POLICY = SERVICE + "song/policy?";
	public static String SONG_DOWNLOAD_LINK = SERVICE + "song/link?";

	/** The store's trace. */
	public static void setText(String text) {
		Log.d(TAG, String.valueOf(text));
	}

	public static void toast(String text) {
		// context must be set, or there is no screen to show the toast on.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Whether a service answer can be read; an empty one closes the waiting dialogs with 999. */
	public static boolean checkException(String response) {
		// An answer of only whitespace counts as empty.
		if (response == null || response.trim().length() == 0) {
			mainHandler.sendEmptyMessage(999);
			return false;
		}
		return true;
	}

	/**
	 * Asks the user to confirm a purchase of price (in fen) for name: type 1 full song, 2 ring,
	 * 3 ring-back tone. Each whole yuan earns one reward.
	 */
	public static void moneyToast(double price, String name, int type) {
		// The count is rounded up, so any part of a yuan earns a reward. For example, 250 fen is
		// 2.5 yuan and 3 rewards, and 200 fen is 2.0 yuan and 2 rewards.
		int rewards = (int) Math.ceil(price / 100);
		ArrayList<String> notice = new ArrayList<String>();
		// price / 100 is a double, so the text shows amounts like 2.5 or 2.0.
		notice.add("《" + name + "》信息费" + price / 100 + "元，购买后可获得" + rewards + "次游戏奖励，是否购买？");
		// The second entry carries the reward count as text for the handler.
		notice.add(String.valueOf(rewards));
		// The message code is 107 minus type: 106 for a full song, 105 for a ring, 104 for a
		// ring-back tone.
		Message msg = Message.obtain(mainHandler, 107 - type, notice);
		msg.sendToTarget();
	}
}
