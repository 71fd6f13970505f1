/*
 * Binds each Model in the list to a row view, reusing a recycled view when one is given, then sets
 * texts, visibilities and backgrounds from the model's flags. Each clickable child gets a Tag
 * holding the row position under R.string.tag_tag_bean and is passed to the activity's
 * setAdapterClick, so click handling lives outside this class. The progress bar and its labels are
 * synced last, from the model's percentage.
 */
package com.example.fishjoycmomp.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fishjoycmomp.MyActivity;

import java.util.List;

import org.cocos2dx.FishGame.R;

public class TestAdapter extends ListAdapter {
	
	public TestAdapter(MyActivity actvity, List datas) {
		super(actvity, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes that datas holds a Model at every position; any other type throws
		// ClassCastException here.
		Model bean = (Model) datas.get(position);
		if (convertView == null) {
			// A view is inflated only when no recycled view is passed. That is why every branch
			// below sets both states of each visibility and background: otherwise a value from a
			// previously bound row would remain.
			convertView = inflater.inflate(R.layout.list_adapter, null);
		}
		//列表
		RelativeLayout relative=(RelativeLayout)convertView.findViewById(R.id.relative);
		TextView songName = (TextView) convertView.findViewById(R.id.song_name);
		TextView singerName = (TextView) convertView.findViewById(R.id.sinner_name);
		songName.setText(bean.getSongName());
		singerName.setText(bean.getSingerName());
		//PLAY按钮
		Button playBtn=(Button)convertView.findViewById(R.id.buttonStart);
		//下载按钮
		ImageButton downBtn=(ImageButton)convertView.findViewById(R.id.buttonDown);
		//清唱按钮
		ImageButton shelingyinBtn=(ImageButton)convertView.findViewById(R.id.buttonSheLingyin);
		//播放和下载取消按钮
		ImageButton downLoadCancel=(ImageButton)convertView.findViewById(R.id.downloadcancel);
		//播放和下载进度条
		ProgressBar downLoadProgress=(ProgressBar)convertView.findViewById(R.id.progressBar1);
		downLoadProgress.setMax(100);
		//播放或下载文字
		TextView downLoadText=(TextView)convertView.findViewById(R.id.downloadtext);
		//播放或下载百分比
		TextView progressText=(TextView)convertView.findViewById(R.id.progresstext);
		//彩铃按钮
		Button caiLing1=(Button)convertView.findViewById(R.id.cailing1);
		Button caiLing2=(Button)convertView.findViewById(R.id.cailing2);
		Button caiLing3=(Button)convertView.findViewById(R.id.cailing3);
		
		//初始化PLAY按钮和清唱按钮背景色
		if(bean.isPlayBtnVisable()){//如果PLAY按钮可见则初始化为播放和清唱
			convertView.findViewById(R.id.buttonStart).setVisibility(View.VISIBLE);
			downBtn.setBackgroundResource(R.drawable.buttondown);
			shelingyinBtn.setBackgroundResource(R.drawable.buttonlingyin);
		}else{//如果PLAY按钮不可见则初始化为上一首和下一首
			convertView.findViewById(R.id.buttonStart).setVisibility(View.GONE);
			downBtn.setBackgroundResource(R.drawable.buttonnext);
			shelingyinBtn.setBackgroundResource(R.drawable.buttonlast);
		}
		//初始化彩铃布局
		if(bean.isShow()){
			convertView.findViewById(R.id.extend).setVisibility(View.VISIBLE);
			
		}else{
			convertView.findViewById(R.id.extend).setVisibility(View.GONE);
		}
		//初始化PLAY按钮
		if(bean.isPlayBtnClecked()){
			playBtn.setBackgroundResource(R.drawable.startpress);
		}else{
			playBtn.setBackgroundResource(R.drawable.buttonplay);
		}
		
		//初始化progress控件，是否显示
		if(bean.isShowProgress()){
			convertView.findViewById(R.id.downloadcancel).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.downloadlayout).setVisibility(View.VISIBLE);
			downBtn.setVisibility(View.GONE);
			shelingyinBtn.setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.downloadcancel).setVisibility(View.GONE);
			convertView.findViewById(R.id.downloadlayout).setVisibility(View.GONE);
			convertView.findViewById(R.id.buttonDown).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.buttonSheLingyin).setVisibility(View.VISIBLE);
		}
		//设置监听
		try {
			// A new Tag is set on each bind, because a recycled view still carries the position of
			// the row it showed before.
			playBtn.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(playBtn);
			downBtn.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(downBtn);
			shelingyinBtn.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(shelingyinBtn);
			
			downLoadCancel.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(downLoadCancel);
			
			caiLing1.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(caiLing1);
			caiLing2.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(caiLing2);
			caiLing3.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(caiLing3);
			
			relative.setTag(R.string.tag_tag_bean, new Tag(position));
			activity.setAdapterClick(relative);
			
		} catch (Exception e) {
			// A failure is only printed. The buttons after the failing call get no tag or
			// listener, and the rest of the binding still runs.
			e.printStackTrace();
		}
		//设置进度条百分比
		if(bean.getCurrentProgress() != downLoadProgress.getProgress()){//设置百分比
			// Moves the bar by the difference instead of setting it directly. On a recycled view
			// the bar starts at the old row's value: for example, bar 30 and model 75 adds 45,
			// giving 75 and the text "75%". When the values are equal the update is skipped and
			// progressText keeps its text.
			downLoadProgress.incrementProgressBy(bean.getCurrentProgress()-downLoadProgress.getProgress());
			progressText.setText(downLoadProgress.getProgress()+"%");
		}
		// Runs at 100 or above. The text check stops a completed row from rewriting its labels on
		// every bind. Under 100 the label is cleared, so a recycled view loses a stale completion
		// label.
		if(!downLoadText.getText().equals("完成") && downLoadProgress.getProgress()>=100){//设置完成
			progressText.setText(downLoadProgress.getProgress()+"%");
			downLoadText.setText("完成");
		} else if (downLoadProgress.getProgress() < 100) {
			downLoadText.setText("");
		}
		return convertView;
	}

}
