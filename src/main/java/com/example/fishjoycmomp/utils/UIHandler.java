/*
 * Turns the status codes sent by the worker threads into UI feedback on the thread that owns this
 * handler. Codes 0 to 15 first dismiss manager.dialog, then show a fixed message, the String in
 * obj, or a CodeMessageObject from obj as "code--message"; code 16 instead shows a price toast
 * from the manager's fields.
 */
package com.example.fishjoycmomp.utils;

import android.os.Handler;
import android.os.Message;

import com.cm.omp.fuction.data.CodeMessageObject;
import com.example.fishjoycmomp.Constants;

class UIHandler extends Handler{

	final CallbackManager manager;
	
	UIHandler(CallbackManager manager){
		this.manager = manager;
	}
	
	@Override
    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Cases 0 to 15 call manager.dialog.dismiss() directly, so a dialog must have been shown
		// before such a code arrives.
		switch (msg.what) {
		case 0:// 开通彩铃成功
			manager.dialog.dismiss();
			Constants.setText("开通彩铃成功");
			break;
		case 1:// 开通彩铃失败
			manager.dialog.dismiss();
			// Failure codes 1, 4, 6, 9, 11, 13 and 15 all need a CodeMessageObject in obj; any
			// other type throws ClassCastException.
			CodeMessageObject codeMessageObject = (CodeMessageObject) msg.obj;
			Constants.setText(codeMessageObject.getCode() + "--" + codeMessageObject.getMessage());
			break;
		case 2:// 异常
			manager.dialog.dismiss();
			break;
		case 3:// 获取在线试听地址成功
			manager.dialog.dismiss();
			String url = (String) msg.obj;
			Constants.setText(url);
			break;
		case 4:// 获取在线试听失败
			manager.dialog.dismiss();
			CodeMessageObject codeMessageObject1 = (CodeMessageObject) msg.obj;
			Constants.setText(codeMessageObject1.getCode() + "--" + codeMessageObject1.getMessage());
			break;
		case 5:// 订购彩铃成功
			manager.dialog.dismiss();
			Constants.setText("订购彩铃成功");
			break;
		case 6:// 订购彩铃失败
			manager.dialog.dismiss();
			CodeMessageObject codeMessageObject2 = (CodeMessageObject) msg.obj;
			Constants.setText(codeMessageObject2.getCode() + "--" + codeMessageObject2.getMessage());
			break;
		// This 7 belongs to this handler and carries tone-list text; the 7 that CallbackManager
		// sends to Constants.mainHandler carries a play URL.
		case 7:// 查询个人彩铃列表成功
			manager.dialog.dismiss();
			String str = (String) msg.obj;
			Constants.setText(str);
			break;
		case 8:
			manager.dialog.dismiss();
			break;
		case 9:// 查询个人彩铃列表失败
			manager.dialog.dismiss();
			CodeMessageObject codeMessageObject3 = (CodeMessageObject) msg.obj;
			Constants.setText(codeMessageObject3.getCode() + "--" + codeMessageObject3.getMessage());
			break;
		case 10:
			manager.dialog.dismiss();
			Constants.setText("设置默认铃音成功");
			break;
		case 11:
			manager.dialog.dismiss();
			CodeMessageObject codeMessageObject5 = (CodeMessageObject) msg.obj;
			Constants.setText(codeMessageObject5.getCode() + "--" + codeMessageObject5.getMessage());
			break;
		case 12:
			manager.dialog.dismiss();
			Constants.setText("删除个人铃音成功");
			break;
		case 13:
			manager.dialog.dismiss();
			CodeMessageObject codeMessageObject6 = (CodeMessageObject) msg.obj;
			Constants.setText(codeMessageObject6.getCode() + "--" + codeMessageObject6.getMessage());
			break;
		case 14:
			manager.dialog.dismiss();
			Constants.setText("赠送彩铃成功");
			break;
		case 15:
			manager.dialog.dismiss();
			CodeMessageObject codeMessageObject7 = (CodeMessageObject) msg.obj;
			Constants.setText(codeMessageObject7.getCode() + "--" + codeMessageObject7.getMessage());
			break;
		case 16:
			// Leaves the dialog open; money comes from CallbackMoneyThread, callName from
			// setCallBackName, and dismissDialgo can close the dialog later.
			Constants.moneyToast(manager.money, manager.callName, 3);
			break;
		default:
			break;
		}
	}
}
