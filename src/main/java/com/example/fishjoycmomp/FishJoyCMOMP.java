/*
 * Shows a paged list of songs with per-row play, download, ringtone and ringback actions, three
 * chart tabs and a search box. Helper singletons fetch data on their own and report back by
 * posting codes to mUIHandler, which is also published as Constants.mainHandler. The handler
 * rebuilds the static row list from Constants.musicArrayList, starts playback or downloads, and
 * opens confirmation dialogs through showDialog ids 1 to 4. Row clicks reach onAdapterViewClick
 * with a position that indexes both the row list and Constants.musicArrayList. The extra last row
 * has its play button hidden, and its buttons page the results instead. onCreate must store the
 * context and handler in Constants before anything that posts messages runs.
 */
package com.example.fishjoycmomp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cm.omp.fuction.InitCmOmpInterface;
import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.example.fishjoycmomp.listview.Model;
import com.example.fishjoycmomp.listview.TestAdapter;
import com.example.fishjoycmomp.utils.CallbackManager;
import com.example.fishjoycmomp.utils.GetMusicDownLoadUrl;
import com.example.fishjoycmomp.utils.GetMusicListInfo;
import com.example.fishjoycmomp.utils.HttpPostCore;
import com.example.fishjoycmomp.utils.MusicDownLoadUtil;
import com.example.fishjoycmomp.utils.MusicOnlineListener;
import com.example.fishjoycmomp.utils.PlayEngine;
import com.example.fishjoycmomp.utils.ProgressTab;
import com.example.fishjoycmomp.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.FishGame.R;
import org.json.JSONException;
import org.json.JSONObject;

public class FishJoyCMOMP extends MyActivity{
	private ArrayList musicList;
	private  Button search;
	EditText editText;
	/**
	 * Song name of the latest download or ringtone request; handler cases 5 and 6 read it when the
	 * download URL arrives to name the file.
	 */
	String  currentDownLoadSongName;
    /**
     * ProgressTab of the latest download or ringtone request; each new request replaces it, and
     * handler cases 5 and 6 start the download thread of whichever tab is current at that moment.
     */
    ProgressTab tab;
    /**
     * Row models shared with the adapter: rows 0..n-1 mirror Constants.musicArrayList and one
     * extra row with the play button hidden is always appended. Handler cases 2 and 4 replace this
     * reference, so they also build a new adapter, because the old adapter still holds the old
     * list.
     */
    public static List list = new ArrayList();
    TestAdapter adapter;
    ListView listView;
    /**
     * Progress dialog shown during init; handler cases 0, 1, 100 and 101 dismiss it without a null
     * check, so it must already be set when those codes arrive.
     */
    ProgressDialog dialog;
    private Button tab1;
    private Button tab2;
    private Button tab3;
    /**
     * -1 means no row is paused.
     */
    private int preIndex=-1 ;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives progress while the
     * activity exists.
     */
    private final UpdataProgressBroadCast progressReceiver = new UpdataProgressBroadCast();
    //三个标签按钮的选中状态
    final void clickStatus(int state){  
         
        // All three tabs are reset to the unselected background first so that at most one stays
        // highlighted; a state outside 0 to 2 leaves every tab unselected.
        tab1.setBackgroundResource(R.drawable.leftbtn);
        tab2.setBackgroundResource(R.drawable.leftbtn);
        tab3.setBackgroundResource(R.drawable.leftbtn);    
        
        switch (state) {
		case 0:
			tab1.setBackgroundResource(R.drawable.l1);
			break;
			
		case 1:
			tab2.setBackgroundResource(R.drawable.l2);
			break;
			
		case 2:
			tab3.setBackgroundResource(R.drawable.l3);
			break;

		default:
			break;
		}
    }    
	/**
	 * Reads the raw subscriber ID, logs several app identity values through Constants.setText, and
	 * stores the IMSI and the signing-key modulus from getSignInfo in Constants. It relies on
	 * Constants.context, so onCreate calls it only after setting that.
	 */
	private void getIMSI() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();
		
		Constants.setText("IMSI:" + IMSI);
		Constants.setText("IMSI MD5:" + GetAppInfoInterface.getIMSI(Constants.context));
		Constants.setText("getSignMD5:" + GetAppInfoInterface.getSign(Constants.context));
		String sign = getSignInfo(Constants.context);
		Constants.setText("getSign:" + sign);
		Constants.setText("package name:" + GetAppInfoInterface.getPackageName(Constants.context));
		Constants.setText("APPID:" + GetAppInfoInterface.getAppid(Constants.context));
		
    	Constants.IMSI = IMSI;
    	Constants.PUB_KEY = sign;
    	
	}
	
	/**
	 * Takes the first signing certificate of the package named by GetAppInfoInterface and turns it
	 * into a lowercase key string through parseSignature. Any exception, such as an unknown
	 * package or an empty signature array, is logged and yields "".
	 */
	protected static String getSignInfo(Context context) {
		String sign = "";
		try {
			String packageName = GetAppInfoInterface.getPackageName(context);
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			byte[] signByte = signatures[0].toByteArray();
			sign = parseSignature(signByte);
			sign = sign.toLowerCase();
		} catch (Exception e) {
			Log.e(Constants.TAG, e.getMessage(), e);
		}
		return sign;
	}
	
    
	/**
	 * Fills the shared list with 30 placeholder rows plus the hidden-play paging row, so 31 rows
	 * show before any data loads; with Constants.musicArrayList still empty, row buttons fall into
	 * their toast branches.
	 */
	private void initData() {
		list.clear();
		for(int i= 0;i<30;i++)
		{
			 Model model = new Model();
			model.setSingerName("暂无歌曲" + i);
            model.setSongName(" "+i);
            list.add(model);
		}
		
		 Model model = new Model();
		model.setSingerName("");
        model.setSongName("");
        model.setPlayBtnVisable(false);
        list.add(model);

	}
	private void initMainListView() {
		initData();
		listView = (ListView) findViewById(R.id.listView);
		adapter = new TestAdapter(this, list);
        listView.setAdapter(adapter);
	}
	/**
	 * Returns true only when a connectivity manager exists, it reports an active network, that
	 * network says it is connected, and its state is CONNECTED. A missing manager, no active
	 * network or any exception gives false.
	 */
	public static boolean isConnect(Context context) {  
	      // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
	      try {  
	          ConnectivityManager connectivity = (ConnectivityManager) context  
	                  .getSystemService(Context.CONNECTIVITY_SERVICE);  
	          if (connectivity != null) {  
	              // 获取当前活动的网络信息  
	              NetworkInfo info = connectivity.getActiveNetworkInfo();  
	              if (info != null && info.isConnected()) {  
	                  // 判断当前网络是否已经连接  
	                  if (info.getState() == NetworkInfo.State.CONNECTED) {  
	                      return true;  
	                  }  
	              }  
	          }  
	      } catch (Exception e) {  
	          Log.v("error", e.toString());  
	      }  
	      return false;  
	  }
	/**
	 * Parses the bytes as an X.509 certificate and takes the text form of its public key. It
	 * strips whitespace and commas, lowercases the result, and keeps what lies between "modulus"
	 * plus 8 characters and "publicexponent". The +8 skips the 7 letters of "modulus" and one
	 * separator, so "modulus=ab12publicexponent=10001" gives "ab12". If either marker is missing,
	 * substring throws an unchecked exception that this catch does not handle; getSignInfo's catch
	 * then turns it into "".
	 */
	protected static String parseSignature(byte[] signature) {
		String publicKey = "";
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			
			pubKey = subString(pubKey);
			pubKey = pubKey.replace(",", "");
			pubKey = pubKey.toLowerCase();
			publicKey = pubKey.substring(pubKey.indexOf("modulus") + 8, pubKey.indexOf("publicexponent"));
		} catch (CertificateException e) {
			Log.e(Constants.TAG, e.getMessage(), e);
		}
		return publicKey;
	}
	
	 
    /**
     * Set by handler cases 104 to 106 from the second element of their message; passed on when the
     * matching confirmation dialog is accepted.
     */
    int rewardCount = 0;
    
    //显示左侧歌单内容
	final void showChartMusicList(int position){
		// position is 1-based: the tabs pass 1 to 3, hence get(position - 1). Paging resets to
		// page 1 with a max of 9999, and the chart code becomes the current list name. The search
		// text and flag are cleared so the paging row pages this chart; the rows arrive later
		// through a handler message.
		if (Constants.INIT_OK && Constants.chartArrayList.size() >= position) {
			Constants.isSearchList = false;
			editText.setText("");
			final String txt = (String) ((HashMap) Constants.chartArrayList.get(position - 1)).get("chartCode");
            GetMusicListInfo.getInstance().setMaxPage(9999);
            GetMusicListInfo.getInstance().setCurrentPage(1);
            GetMusicListInfo.getInstance().setCurrentListName(txt);
            GetMusicListInfo.getInstance().getMusicChartParticularList();
		}else{
			Toast.makeText(Constants.context, "没有当前榜单信息",200).show();
		}
	}
	/**
	 * The pattern's \s* alternative matches every whitespace run, so all whitespace is removed;
	 * for example "a b\nc" becomes "abc". Zero-length matches are replaced with "" and change
	 * nothing.
	 */
	public static String subString(String str) {
	      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
	      Matcher m = p.matcher(str);
	      return m.replaceAll("");
	  }    
	
	
	 /**
	  * Dispatches on the clicked child view's id; position indexes both list and
	  * Constants.musicArrayList, so the two must stay the same length apart from the trailing
	  * paging row.
	  */
	 public void onAdapterViewClick(View v, int position) {
			super.onAdapterViewClick(v, position);
			if (v.getId() == R.id.buttonStart) {
				Constants.setText("p-->" + preIndex + "  cur-->" + position );
				// Starting a row first clears every row's playing flag, so at most one row shows
				// as playing.
				if (!((Model) list.get(position)).isPlayBtnClecked()) {
					for (int i = 0; i < list.size(); i++) {
						((Model) list.get(i)).setPlayBtnClecked(false);
					}
					((Model) list.get(position)).setPlayBtnClecked(true);
					adapter.notifyDataSetChanged();
					// preIndex is set when a row is paused and cleared when another song starts.
					// Pressing play again on the paused row resumes it instead of restarting the stream.
					if(position != preIndex){
						preIndex = -1;
						if (Constants.musicArrayList.size() > 0) {
							if (Constants.musicArrayList.get(position) != null) {
								// Tears down any current playback before asking
								// MusicOnlineListener to play the selected musicId.
								PlayEngine.getInstance().destory();
								Constants.toast(( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"));
								MusicOnlineListener.getInstance().playOnlineMusic(( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"));
							}
						}
					}else{
						PlayEngine.getInstance().resume();
					}
				} else {
					((Model) list.get(position)).setPlayBtnClecked(false);
					adapter.notifyDataSetChanged();
					// Recording the paused row lets the next play click on it resume instead of
					// restarting.
					preIndex = position;
					PlayEngine.getInstance().pause();
				}
				
			}else if (v.getId() == R.id.buttonDown) {
				// Real download only once results are loaded; on the trailing row, whose play
				// button is hidden, this button means next page.
				if (Constants.musicArrayList.size() > 0) {
					if ( ((Model) list.get(position)).isPlayBtnVisable()) {
						// The tab is stored under page + position + song name; page 2, position 5,
						// song "X" gives the key "25X", and the cancel button and handler case 2
						// rebuild the same key to find it.
						currentDownLoadSongName = new String((String)((HashMap)Constants.musicArrayList.get(position)).get("songName"));
						
						tab = new ProgressTab();
						tab.musicName = currentDownLoadSongName;
						tab.position = position;
						tab.page = GetMusicListInfo.getInstance().getCurrentPage();
						tab.musicID = (String) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId");
						
						tab.downLoadThread = new MusicDownLoadUtil();
						tab.downLoadThread.tab = tab;
						progressTabMaps.put("" + tab.page + tab.position+currentDownLoadSongName,tab);
						GetMusicDownLoadUrl.getInstance().setMusicName(currentDownLoadSongName);
						// Mode 1 here versus 0 in the ringtone branch; the reply comes back as
						// handler codes, and the download starts in case 5 or 6 using this.tab.
						GetMusicDownLoadUrl.getInstance().getMusicDownLoadCeLue(1, (String) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"));
					}
	            	else {	            		
	            		Constants.toast("下一页");
	            		// Advances only while the next page is within maxPage; for example page 3
	            		// of 9999 goes to 4. It re-runs the search or the chart query depending on
	            		// isSearchList.
	            		if( GetMusicListInfo.getInstance().getCurrentPage()+1 <=  GetMusicListInfo.getInstance().getMaxPage()){
	            			if (Constants.isSearchList) {
	            				GetMusicListInfo.getInstance().setCurrentPage(GetMusicListInfo.getInstance().getCurrentPage()+1);
	    	            		GetMusicListInfo.getInstance().searchMusic(editText.getText().toString());
	            			}else{
	            				GetMusicListInfo.getInstance().setCurrentPage(GetMusicListInfo.getInstance().getCurrentPage()+1);
	        	            	GetMusicListInfo.getInstance().getMusicChartParticularList();
	            			}
	            		}
	            	}
				}else{
					Constants.toast( ((Model) list.get(position)).getSingerName() + " 下载");
				}
				
			} else if (v.getId() == R.id.buttonSheLingyin) {
				if (Constants.musicArrayList.size() > 0) {
					// Same flow as download but in mode 0; on the trailing row this button means
					// previous page instead.
					if ( ((Model) list.get(position)).isPlayBtnVisable()) {
						currentDownLoadSongName = new String((String)((HashMap)Constants.musicArrayList.get(position)).get("songName"));
	                	
	                	tab = new ProgressTab();
	    				tab.musicName = currentDownLoadSongName;
	    				tab.position = position;
	    				tab.page = GetMusicListInfo.getInstance().getCurrentPage();
	    				tab.musicID = (String) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId");
	    				tab.downLoadThread = new MusicDownLoadUtil();
	    				tab.downLoadThread.tab = tab;
	    				progressTabMaps.put("" + tab.page + tab.position+currentDownLoadSongName,tab);
	    				GetMusicDownLoadUrl.getInstance().setMusicName(currentDownLoadSongName);
	    				GetMusicDownLoadUrl.getInstance().getMusicDownLoadCeLue(0, (String) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"));
	            	}else{
	            		Constants.toast("上一页");
	            		// Goes back only when the page would stay at 1 or above, so on page 1
	            		// nothing is requested.
	            		if( GetMusicListInfo.getInstance().getCurrentPage()-1 > 0){
	            			if (Constants.isSearchList) {
	            				GetMusicListInfo.getInstance().setCurrentPage(GetMusicListInfo.getInstance().getCurrentPage()-1);
		    	            	GetMusicListInfo.getInstance().searchMusic(editText.getText().toString());
	            			}else{
	            				GetMusicListInfo.getInstance().setCurrentPage(GetMusicListInfo.getInstance().getCurrentPage()-1);
		        	            GetMusicListInfo.getInstance().getMusicChartParticularList();
	            			}
	            		}
	            	}
				}else{
					Constants.toast(((Model) list.get(position)).getSingerName() + "设置铃声");
				}
			}  else if (v.getId() == R.id.relative) {
				// Tapping a row toggles its expanded state; the trailing paging row is ignored.
				if((list.size()-1) == position)
					return;
					((Model) list.get(position)).setShow(!((Model) list.get(position)).isShow() ? true : false);
					adapter.notifyDataSetChanged();
			} else if (v.getId() == R.id.cailing1) {
				if (Constants.musicArrayList.size() > 0) {
					if (Constants.musicArrayList.get(position) != null) {
						Constants.toast(( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"));
						// Previews the ringback tone for the selected musicId through
						// CallbackManager.
						CallbackManager.getInstance().playCallbackMusic(( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"));
					}
				}
				 
			} else if (v.getId() == R.id.cailing2) {
				if (Constants.musicArrayList.size() > 0) {
					if (Constants.musicArrayList.get(position) != null) {
						Constants.toast(( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"));
						// The song name is stored before the query so CallbackManager can use it
						// when the result comes back.
						CallbackManager.getInstance().setCallBackName(( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("songName"));
						CallbackManager.getInstance().searchCallBackMoney(( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"));
					}
				}
			} else if (v.getId() == R.id.cailing3) {
				if (Constants.musicArrayList.size() > 0) {
					if (Constants.musicArrayList.get(position) != null){
						// Passes musicId, song name and singer name together to set the default
						// ringback.
						CallbackManager.getInstance().setDefualRingBack(( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("musicId"),
							                                                                          ( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("songName"),
							                                                                          ( String ) (( HashMap ) Constants.musicArrayList.get(position)).get("singerName"));
					}
				}
			}else if (v.getId() == R.id.downloadcancel) {
				((Model) list.get(position)).setShowProgress(false);
				
				// Message 200 makes the handler call notifyDataSetChanged so the hidden progress
				// bar disappears.
				Message msg = new Message();
				msg.what = 200;
				Constants.mainHandler.sendMessage(msg);
				
				// Uses the same key format as when the tab was created, built from the current
				// page. Zeroing the progress stops handler case 2 from showing the bar again,
				// since it restores progress only when it is above 0.
				ProgressTab tab = (ProgressTab) progressTabMaps.get(""+GetMusicListInfo.getInstance().getCurrentPage()+position+(String)((HashMap)Constants.musicArrayList.get(position)).get("songName"));
				if(tab != null){
					tab.downLoadThread.cancelDownLoad();
					tab.currentProgress = 0;
				}
				
			}
		}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Constants.context and Constants.mainHandler are set before registering the receiver and
        // before getIMSI, because both the receiver and the singletons read them.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.main);
		
		Constants.context = this;
		Constants.mainHandler = mUIHandler;
		
		// The receiver applies download progress broadcasts to the visible rows; see
		// UpdataProgressBroadCast.
		registerReceiver(progressReceiver, new IntentFilter("org.cocos2dx.fishgame.updata"));
		
		search = (Button)findViewById(R.id.sousuo);
        editText = (EditText)findViewById(R.id.editText1);
        search.setOnClickListener(new Button.OnClickListener(){

			public void onClick(View arg0) {
				
                // Each new search starts at page 1 with a max of 9999; results arrive through a
                // handler message.
                GetMusicListInfo.getInstance().setMaxPage(9999);
                GetMusicListInfo.getInstance().setCurrentPage(1);
                GetMusicListInfo.getInstance().searchMusic(editText.getText().toString());

		 }});
        
        tab1 = (Button)findViewById(R.id.tab1);
        tab2 = (Button)findViewById(R.id.tab2);
        tab3 = (Button)findViewById(R.id.tab3);
        
		 
		 // Each tab passes its 1-based chart index to showChartMusicList and its 0-based index to
		 // clickStatus.
		 tab1.setOnClickListener(new Button.OnClickListener(){
			 public void onClick(View arg0) {
				 showChartMusicList(1);
				 clickStatus(0);
			  }
	     });
		 
		 tab2.setOnClickListener(new Button.OnClickListener(){
			 public void onClick(View arg0) {
				 showChartMusicList(2);
				 clickStatus(1);
			  }
	     });
		 
		 tab3.setOnClickListener(new Button.OnClickListener(){
			 public void onClick(View arg0) {
				 showChartMusicList(3);
				 clickStatus(2);
			  }
	     });
		
		
    	getIMSI();
		initMainListView();
        
    }
	
	/**
	 * Reads position, page, musicName and currentProgress from the broadcast extras. Progress is
	 * applied only when the page matches the current page and the song at that position has the
	 * same name. A broadcast for another page or for a list that has since changed is therefore
	 * dropped. The size check keeps a stale position from indexing past the loaded songs.
	 */
	public class UpdataProgressBroadCast extends BroadcastReceiver {
		
		 public void onReceive(Context context, Intent intent) {
			 Bundle bundle = intent.getExtras();
			 String songName = null;
			 int position = bundle.getInt("position");
			 if (position < Constants.musicArrayList.size()) {
				 songName = (String)((HashMap)Constants.musicArrayList.get(position)).get("songName");
			 }
			 if((bundle.getInt("page") == GetMusicListInfo.getInstance().getCurrentPage()) && songName != null && songName.equals(bundle.get("musicName"))){
				 ((Model)list.get(bundle.getInt("position"))).setCurrentProgress(bundle.getInt("currentProgress"));
				 adapter.notifyDataSetChanged();
				 Constants.setText("UpdataProgressBroadCast: " + bundle.getString("musicName")+"  " + bundle.getInt("currentProgress"));
			 }
		 }
	}
	 /**
	  * Static, so download tabs outlive this activity instance; keys are page + position + song
	  * name.
	  */
	 public static HashMap progressTabMaps = new HashMap();
	/**
	 * Returns true without inflating anything, so the menu has no items.
	 */
	@Override
    public boolean onCreateOptionsMenu (Menu menu){
		return true;
	}

	@Override
    public boolean onOptionsItemSelected (MenuItem item){
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Opens the reward database on every resume. Once init has succeeded and a network is up,
		// it reselects the first tab and reloads the chart list.
		Utils.rewardDataBase.createOrOpenDatabase();
		
		if (Constants.INIT_OK) {
			if (isConnect(Constants.context)) {
				clickStatus(0);
				GetMusicListInfo.getInstance().getMusicChartList();
            }
		}
	}
	
	/**
	 * Each worker thread prepares a Looper before calling an init routine, posts its result to
	 * mUIHandler, and quits its Looper so that the thread ends once the loop has run.
	 */
	class InitOmpThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			super.run();
			// Success posts 0, which sets INIT_OK and loads charts, and failure posts 1; both
			// dismiss activity.dialog, so that dialog must be shown before this thread starts.
			if (InitCmOmpInterface.initCmOmp(Constants.context)) {
				mUIHandler.obtainMessage(0).sendToTarget();
			} else {
				mUIHandler.obtainMessage(1).sendToTarget();
			}
			
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	class InitCmmEnvThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			super.run();
			
			// The result table is posted as code 100; the handler treats a "code" entry of "0" as
			// success.
			Hashtable th = InitCmmInterface.initCmmEnv(Constants.context);
			Message msg = new Message();
			msg.what = 100;
			msg.obj = th;
			mUIHandler.sendMessage(msg);
			
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	class InitCheckThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			super.run();
			// Posts message 101. When the result is false, the handler shows a dialog and starts
			// InitCmmEnvThread to run initialization.
			boolean initFlag = InitCmmInterface.initCheck(Constants.context);
			
			Message msg = new Message();
			msg.what = 101;
			msg.obj = initFlag;
			mUIHandler.sendMessage(msg);
			
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	class OpenServiceThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			super.run();
			try {
	            byte xml[] = "<?xml version='1.0' encoding='UTF-8'?><request></request>".getBytes("UTF-8");
	            // The raw response is posted as 102, which falls through to 103 and opens dialog 1
	            // whatever the response was. If the encoding exception is thrown, nothing is
	            // posted.
	            String retStr = HttpPostCore.httpUrlConnection(Constants.context, "http://203.0.113.10:85/partner/1.0/crbt/open", xml, dialog);
	            Constants.setText("<?xml version='1.0' encoding='UTF-8'?><request></request>");
	            
	            Message message = new Message();
	            message.what = 102;
	            message.obj = retStr;
	            mUIHandler.sendMessage(message);
	            
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, the main thread.
	 */
	public UIHandler mUIHandler = new UIHandler(this);
	
	/**
	 * Static handler holding the activity explicitly; every UI change requested by the worker
	 * threads and helper singletons goes through the codes handled here.
	 */
	public static class UIHandler extends Handler{
		
		final FishJoyCMOMP activity;
		
		public UIHandler(FishJoyCMOMP activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				activity.dialog.dismiss();
				Constants.toast("初始化  成功");
				Constants.INIT_OK = true;
				activity.clickStatus(0);
				GetMusicListInfo.getInstance().getMusicChartList();
				break;
			case 1:
				activity.dialog.dismiss();
				Constants.toast("初始化   失败");
				break;
			case 2://对音乐歌单进行刷新列表
			{
            	// Rebuilds the rows from the newly loaded songs and restores the progress bar for
            	// any song that has a tab under the same page + index + name key with progress
            	// above 0. It then appends the paging row and attaches a new adapter.
            	list = new ArrayList();
            	for(int i= 0; i< Constants.musicArrayList.size();i++)
        		{
            		Model model = new Model();
            		model.setSingerName((String)((HashMap)Constants.musicArrayList.get(i)).get("singerName") );
            		model.setSongName((String)((HashMap)Constants.musicArrayList.get(i)).get("songName"));
            		ProgressTab tab =(ProgressTab) progressTabMaps.get(""+GetMusicListInfo.getInstance().getCurrentPage()+i+(String)((HashMap)Constants.musicArrayList.get(i)).get("songName"));
            		if(tab != null){
            			if(tab.currentProgress > 0){
            				model.setCurrentProgress(tab.currentProgress);
            				model.setShowProgress(true);
            			}
            		}
                    list.add(model);
        		}
                Model model = new Model();
                model.setSingerName("");
                model.setSongName("");
                model.setPlayBtnVisable(false);
                list.add(model);
                activity.listView = (ListView) activity.findViewById(R.id.listView);
                activity.adapter = new TestAdapter(activity, list);
                activity.listView.setAdapter(activity.adapter);
				break;
			}

			case 3://播放回调音乐
	            // msg.obj carries the string passed to the play engine; playback starts
	            // immediately while a buffering toast is shown.
	            PlayEngine.getInstance().initPlayEngine( (String)msg.obj );
	            PlayEngine.getInstance().play();
	        	Toast.makeText(Constants.context, "正在缓冲，请稍后...", 500).show();
				break;
			case 4://对专辑歌单进行刷新列表
			{
            	// Same rebuild as case 2, but without restoring download progress.
            	list = new ArrayList();            	
				for(int i= 0; i< Constants.musicArrayList.size();i++)
        		{
            		Model model = new Model();
            		model.setSingerName((String)((HashMap)Constants.musicArrayList.get(i)).get("singerName") );
            		model.setSongName((String)((HashMap)Constants.musicArrayList.get(i)).get("songName"));
	                list.add(model);
        		}
                Model model = new Model();
                model.setSingerName("");
                model.setSongName("");
                model.setPlayBtnVisable(false);
                list.add(model);
                activity.listView = (ListView) activity.findViewById(R.id.listView);
                activity.adapter = new TestAdapter(activity, list);
                activity.listView.setAdapter(activity.adapter);
				break;
			}
			case 5://开始下载彩铃
            	// msg.obj is a list of [download string, reward count as text]; parseInt throws if
            	// the count is not numeric. The download goes to activity.tab, the tab of the most
            	// recent request.
            	String downloadString1 = (String)((ArrayList)msg.obj).get(0); 
            	activity.tab.downLoadThread.rewardCount = Integer.parseInt(((String)((ArrayList)msg.obj).get(1))); 
            	activity.tab.downLoadThread.downLoadMusic(downloadString1, activity.currentDownLoadSongName);
				break;
			case 6://开始下载振铃
				String downloadString = (String)((ArrayList)msg.obj).get(0);
				activity.tab.downLoadThread.rewardCount = Integer.parseInt(((String)((ArrayList)msg.obj).get(1))); 
            	// Constants.ZHEN_LING is appended to the name so this download is named
            	// differently from the case 5 download of the same song.
            	activity.tab.downLoadThread.downLoadMusic(downloadString, activity.currentDownLoadSongName+Constants.ZHEN_LING);
				break;
			case 7:
				PlayEngine.getInstance().initPlayEngine( (String)msg.obj );
	            PlayEngine.getInstance().play();
	        	Toast.makeText(Constants.context, "正在缓冲，请稍后...", 500).show();
				break;
				
			case 8:
				// Loads the first chart without changing the tab highlight.
				activity.showChartMusicList(1);
				break;
			case 9999:
				// Error path: shows the text in msg.obj and closes the activity's dialog and every
				// helper's progress dialog.
				String msge = (String )msg.obj;
				Toast.makeText(Constants.context, msge, 500).show();
				
				if(activity.dialog!=null)
					activity.dialog.dismiss();
				CallbackManager.getInstance().dismissDialgo();
				GetMusicDownLoadUrl.getInstance().dismissDialgo();
				GetMusicListInfo.getInstance().dismissDialgo();
				MusicOnlineListener.getInstance().dismissDialgo();
				
				break;
				
			case 200:
            	// Posted by the cancel button so the changed row model is redrawn.
            	activity.adapter.notifyDataSetChanged();
				break;
			case 999:
				// Timeout path: same dialog cleanup as 9999 with a fixed timeout toast.
				Toast.makeText(Constants.context, "..超 时..", 500).show();
				
				if(activity.dialog!=null)
					activity.dialog.dismiss();
				CallbackManager.getInstance().dismissDialgo();
				GetMusicDownLoadUrl.getInstance().dismissDialgo();
				GetMusicListInfo.getInstance().dismissDialgo();
				MusicOnlineListener.getInstance().dismissDialgo();
				
				break;
			case 99999:

				// Silent cleanup, posted by each confirmation dialog button before it continues.
				if(activity.dialog!=null)
					activity.dialog.dismiss();
				CallbackManager.getInstance().dismissDialgo();
				GetMusicDownLoadUrl.getInstance().dismissDialgo();
				GetMusicListInfo.getInstance().dismissDialgo();
				MusicOnlineListener.getInstance().dismissDialgo();
				
				break;
			case 100:
				activity.dialog.dismiss();
				Hashtable ht = (Hashtable)msg.obj;
		        // Only code "0" marks init done and loads charts; any other code is just logged
		        // and INIT_OK is left as it was.
		        if ("0".equals(ht.get("code"))) {
		        	Constants.setText("初始化成功"
		        		+ "\r\n" + "code:" + (String)ht.get("code")
		        		+ "\r\n" + "desc:" + (String)ht.get("desc"));
		            // 成功后会可以使用能力提供的服务
		        	Constants.INIT_OK = true;
		        	activity.clickStatus(0);
					GetMusicListInfo.getInstance().getMusicChartList();
		        } else {
		        	Constants.setText("code:" + (String)ht.get("code")
		        		+ "\r\n" + "desc:" + (String)ht.get("desc"));
		        }
				break;
				
			case 101:
				activity.dialog.dismiss();
				boolean initFlag = (Boolean)msg.obj;
				// When init is still needed, the progress dialog is assigned before
				// InitCmmEnvThread starts, so the dismiss in case 100 closes this new dialog.
				if (initFlag) {
					Constants.setText("" 
											+ "已初始化，可以调用能力");
				} else {
					Constants.INIT_OK = false;
					Constants.setText("" 
							+ "需要初始化，然后才能调用能力");
					activity.dialog = ProgressDialog.show(Constants.context,
							"初始化", "正在初始化，请稍候……", true, false);
					(activity.new InitCmmEnvThread()).start();
				}
				break;

			case 102:
				String result = (String)msg.obj;
				if (result != null && !"".equals(result)) {
					Constants.setText(result);
				}
				// 继续执行 103
			case 103:
				activity.showDialog(1);
				
				break;
			case 104:
				// Codes 104, 105 and 106 each carry [notice text, reward count] and open dialogs
				// 4, 3 and 2. The dialog shows noticeStr and passes rewardCount on when accepted.
				ArrayList obj4 = (ArrayList)msg.obj;
				activity.noticeStr = (String)obj4.get(0); 
				activity.rewardCount =Integer.parseInt(((String)obj4.get(1))); 
				activity.showDialog(4);
				break;
				
			case 105:
				ArrayList obj5 = (ArrayList)msg.obj;
				activity.noticeStr = (String)obj5.get(0); 
				activity.rewardCount =Integer.parseInt(((String)obj5.get(1))); 
				activity.showDialog(3);
				break;
			case 106:
				ArrayList obj6 = (ArrayList)msg.obj;
				activity.noticeStr = (String)obj6.get(0); 
				activity.rewardCount =Integer.parseInt(((String)obj6.get(1))); 
				activity.showDialog(2);
				break;
			default:
				break;
			}
		}
	}
	
	String noticeStr =null;
	/**
	 * showDialog caches each dialog by id; every button on dialogs 2 to 4 calls removeDialog(id),
	 * so the next showDialog builds the dialog again with the current noticeStr.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ret = null;
		switch (id) {
		case 1:
			AlertDialog.Builder callbackRingDialog = new AlertDialog.Builder (this);
			callbackRingDialog.setTitle(R.string.callback_ring_titile);
			callbackRingDialog.setMessage(R.string.callback_ring_msg);
			callbackRingDialog.setPositiveButton(R.string.callback_ring_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Constants.toast("Dialog OK");
					
					new Thread() {

						public void run() {
							// Runs off the main thread because it performs a blocking HTTP
							// request. A resCode of "000000" counts as opened; the result is toasted on
							// the UI thread.
							Map t = new HashMap();
		                    // Request fields sent to Constants.CALL_BACK_OPEN: hashed IMSI,
		                    // network mode, app version and app id.
		                    t.put(   "imsi", GetAppInfoInterface.getIMSI(Constants.context));
		                    t.put(   "netType",  GetAppInfoInterface.getNetMode(Constants.context));
		                    t.put(   "appver",Constants.APPVER);
		                    t.put(   "appid",Constants.APPID);
		                    String resultStr = HttpPostCore.androidHttpConnection(Constants.CALL_BACK_OPEN, t);
		                    
		                    // The JSON is parsed only when checkException accepts the response; a
		                    // JSON error is only printed, so the user sees no toast in that case.
		                    if(Constants.checkException(resultStr)){
		                    	try{
		                    		final boolean opened = new JSONObject(resultStr).getString("resCode").equals("000000");
		                    		runOnUiThread(new Runnable() {
		                    			public void run() {
		                    				if(opened){
		                    					Toast.makeText(Constants.context, "已开通彩铃功能", 500).show();
		                    				}else{
		                    					Toast.makeText(Constants.context, "开通彩铃功能失败", 500).show();
		                    				}
		                    			}
		                    		});
		                    	}catch(JSONException je){
		                    		je.printStackTrace();
		                    	}
		                    }
							
						}
						
					}.start();
					
				}
			});
			callbackRingDialog.setNegativeButton(R.string.callback_ring_cancel, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(Constants.context, "Dialog CANCEL", 500).show();
				}
			});
			
			ret = callbackRingDialog.create();
			break;
		case 2:
			// Accepting posts 99999 to close any open progress dialogs, then requests the download
			// URL in mode 1 with the stored rewardCount.
			AlertDialog.Builder buffDownloadDialog = new AlertDialog.Builder (this);
			buffDownloadDialog.setTitle(R.string.callback_ring_titile);
			buffDownloadDialog.setMessage(noticeStr);
			buffDownloadDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
					Message msg = new Message();
					msg.what = 99999;
					Constants.mainHandler.sendMessage(msg);
					
					GetMusicDownLoadUrl.getInstance().getDownLoadUrl(1,rewardCount);
					removeDialog(id);
				}
			});
			buffDownloadDialog.setNegativeButton(R.string.callback_ring_cancel, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Message msg = new Message();
					msg.what = 99999;
					Constants.mainHandler.sendMessage(msg);
					dialog.dismiss();
					removeDialog(id);
				}
			});
			
			ret = buffDownloadDialog.create();
			break;
			
		case 3:
			// Same as dialog 2, but requests the URL in mode 0.
			AlertDialog.Builder zhenlingDialog = new AlertDialog.Builder (this);
			zhenlingDialog.setTitle(R.string.callback_ring_titile);
			zhenlingDialog.setMessage(noticeStr);
			zhenlingDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
					Message msg = new Message();
					msg.what = 99999;
					Constants.mainHandler.sendMessage(msg);
					
					GetMusicDownLoadUrl.getInstance().getDownLoadUrl(0,rewardCount);
					removeDialog(id);
				}
			});
			zhenlingDialog.setNegativeButton(R.string.callback_ring_cancel, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Message msg = new Message();
					msg.what = 99999;
					Constants.mainHandler.sendMessage(msg);
					dialog.dismiss();
					removeDialog(id);
				}
			});
			
			ret = zhenlingDialog.create();
			break;
			
		case 4:
			// Accepting buys the ringback with the stored rewardCount after the dialog cleanup
			// message.
			AlertDialog.Builder playDialog = new AlertDialog.Builder (this);
			playDialog.setTitle(R.string.callback_ring_titile);
			playDialog.setMessage(noticeStr);
			playDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
					Message msg = new Message();
					msg.what = 99999;
					Constants.mainHandler.sendMessage(msg);
					
					CallbackManager.getInstance().buyCallBack(rewardCount);
					removeDialog(id);
				}
			});
			playDialog.setNegativeButton(R.string.callback_ring_cancel, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					Message msg = new Message();
					msg.what = 99999;
					Constants.mainHandler.sendMessage(msg);
					dialog.dismiss();
					removeDialog(id);
				}
			});
			
			ret = playDialog.create();
			break;
		default:
			break;
		}
		
		return ret;
	}
	protected void onDestroy() {
		// Undoes the registration from onCreate and destroys the play engine so playback does not
		// continue after the activity is gone.
		unregisterReceiver(progressReceiver);
		PlayEngine.getInstance().destory();
		super.onDestroy();
	}
}
