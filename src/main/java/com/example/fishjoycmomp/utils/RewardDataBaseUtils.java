/*
 * Keeps one reward counter in a SQLite table named reward, through a single database handle that
 * every method shares. createOrOpenDatabase must run first: it opens the file, creates the table
 * and seeds row '01' with 0 when no value can be read. updataReward reads the value, adds a delta,
 * writes it back and passes the new total to CMGCMusicPlayer.addReward.
 */
package com.example.fishjoycmomp.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.fishjoycmomp.Constants;

import org.cocos2dx.FishGame.CMGCMusicPlayer;
import org.cocos2dx.lib.CocosHelper;

public class RewardDataBaseUtils {
	
	private SQLiteDatabase  database;
	
	public RewardDataBaseUtils(){
		
	}
	
	public  void closeDatabase(){
		 try {
			database.close();
			Constants.setText("数据库已经成功关闭！");

		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public  void createOrOpenDatabase() {
		String databaseFilename =Constants.context.getFilesDir().getAbsolutePath();
		
		try {
		database = SQLiteDatabase.openDatabase(databaseFilename+"rewarddb", null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		Constants.setText("数据库已经成功打开！");

			database.execSQL("create table if not exists reward(type_key char(2) primary key, type_values Integer);");
			
			Constants.setText("reward已经成功创建！");

		} catch (Exception e) {
			Constants.setText("创建或者打开数据库异常");
			e.printStackTrace();
		}
		// query returns -2 when no row was read or the read failed, so the seed row is inserted
		// only then.
		if (query()==-2){
		insert();}
	}

	public void insert() {
		try {
			database.execSQL("insert into reward values('01',0);");
			Constants.setText("成功插入一条记录！");
		} catch (Exception e) {
			  Constants.setText("成功插入一条记录失败 ！");
	          e.printStackTrace();
	        }
       
	}
	/**
	 * Resets the value to 0 but keeps the row.
	 */
	public void reSetValues(){
		update(0);
		Constants.setText("=====数据库还原======");
	}
	public void updataReward(int rewardsvalues){
		
			Constants.setText("数据库1: "+rewardsvalues);
		 int ulevel = query();
		 Constants.setText("数据库2: "+ulevel);
		 // For example, a stored 5 plus a delta of 3 gives 8.
		 ulevel = ulevel + rewardsvalues;
		 Constants.setText("数据库3: "+ulevel);
		 update(ulevel);
		 Constants.setText("数据库4: "+ query());
		 // The reward callback runs later on the main view's thread and reads the value again
		 // instead of reusing ulevel.
		 CocosHelper.getMainView().post(new Runnable() {

             @Override
             public void run() {
             	CMGCMusicPlayer.addReward(query());
             }
         });
		
		
	}

	/**
	 * 查找
	 * 
	 */
	public int query() {
		// The -2 stays unless a row is read; if several rows exist, the last one read wins.
		int rewards =-2;
		try{
		Cursor cursor = database.rawQuery("select * from reward;", null);
		while (cursor.moveToNext()) {
			String typekey = cursor.getString(0);
			rewards = cursor.getInt(1);
			Constants.setText("key: "+typekey+" values:"+rewards);

		}
		Constants.setText("查询数据库成功");

		cursor.close();}catch (Exception e) {
			Constants.setText("查询数据库异常");
			e.printStackTrace();
		}
		return rewards;
	}

	public void update(int rewards) {
		
		try {
			// There is no WHERE clause, so every row gets the new value.
			String newValue="update reward set type_values="+rewards+";";
			database.execSQL(newValue);
        
			Constants.setText("成功更新记录！");
           } catch (Exception e) {
			Constants.setText("更新数据库异常");
			e.printStackTrace();
           }
	}

}
