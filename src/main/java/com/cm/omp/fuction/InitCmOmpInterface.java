package com.cm.omp.fuction;

import android.content.Context;
import android.util.Log;

import com.cmcc.omp.security.ChargeRecord;
import com.cmcc.omp.security.CmccOmpSecurityInterface;

import java.util.ArrayList;
import java.util.Hashtable;

public class InitCmOmpInterface {
	
	/**
	 * 
	 * [功    能] 检查计费接口是否启用
	 * [参    数]  appId: 应用标识
	 * [返 回 值]  true--启用 false --- 不能启用
	 */
	public static boolean checkBeforeEnableCalling(String appId){
		boolean result = false;
		// An empty app id from GETAPPID is passed to ProductCheck as it is.
		result = CmccOmpSecurityInterface.ProductCheck(appId);
		return result;
	}
		
	/**
	 * 
	 * [功    能] 初始计费有关参数
	 * [参    数]  mContext 上下文
	 * [返 回 值]   true：流程成功
	 *             false：流程失败
	 */
	protected static boolean initAndCheckForMore(Context mContext) {
		int initResult = CmccOmpSecurityInterface.InitOmpEnv(mContext,
				Constants.INITOMPENV_URL, Constants.GETAPPID(mContext));
		try {
			// Blocks the calling thread for 30 seconds whatever initResult is, so this must not
			// run on the main thread.
			Thread.sleep(30000);
			Log.i(Constants.TAG, "-----------initOmpEnv start----------- sleep 10");
		} catch (InterruptedException e) {
			Log.e(Constants.TAG, e.getMessage(), e);
		}
		// 初始化，检查或者查询，返回
		if (initResult == 0) {
			// 第一次检查
			int checkNum = 0;
			// Reset so that a true left over from an earlier run cannot skip the checks.
			Constants.C_FLAG = false;
			// productCheck, at most 3 times
			while (!Constants.C_FLAG) {
				// At most 3 ProductCheck calls run back to back with no delay. The shared C_FLAG
				// keeps the last result.
				checkNum++;
				Log.i(Constants.TAG, "ProductCheck " + checkNum);
				Constants.C_FLAG = CmccOmpSecurityInterface
						.ProductCheck(Constants.GETAPPID(mContext));
				if (!Constants.C_FLAG) {
					if (checkNum == 3) {
						break;
					} else {
						continue;
					}
				} else {
					break;
				}

			}
			if (Constants.C_FLAG) {
				return true;
			} else {

				return false;
			}
		} else {

			return false;
		}
	}

	/**
	 * [功     能] 初始化计费客户端,并查询订购关系和订购计费产品
	 * 
	 * [参     数] mContext 上下文
	 * 
	 * [返  回  值] 
	 * 				<p>
	 * 					true: 初始化成功
	 * 				</p>
	 * 				<p>
	 * 					false: 初始化失败
	 * 				</p>
	 */
	public static boolean initCmOmp(Context mContext){
		// queryAndSub runs only when init or check fails, so the worst case is the 30-second wait
		// followed by a query and a subscription.
		return initAndCheckForMore(mContext) || queryAndSub(mContext);
	}
	
	/**
	 * [功     能] 查询订购关系并订购计费产品
	 * 
	 * [参     数] mContext 上下文
	 * 
	 * [返  回  值] 
	 * 				<p>
	 * 					true: 订购成功
	 * 				</p>
	 * 				<p>
	 * 					false: 查询或订购失败
	 * 				</p>
	 */
	protected static boolean queryAndSub(Context mContext) {
		boolean result_flag = false;
		String result_query_errorCode = "";
		String result_query_appid = "";
		Hashtable<String, Object> result = null;
		// 第一次初始化失败，向服务器发起查询请求，并检查是否有订购关系以及订购的产品
		Log.i(Constants.TAG, "-----------ProductQuery start-----------");
		result = CmccOmpSecurityInterface.ProductQuery(Constants.INITOMPENV_URL,
				Constants.GETAPPID(mContext));

		if (result != null) {
			if (result.containsKey("errorCode")) {
				result_query_errorCode = (String) result.get("errorCode");
			}
			if (result.containsKey("appid")) {
				result_query_appid = (String) result.get("appid");
			}

			Log.i(Constants.TAG, "result_query_errorCode:" + result_query_errorCode);
			Log.i(Constants.TAG, "result_query_appid:" + result_query_appid);

			// The appid in the reply must equal the trimmed manifest app id, or the reply is
			// treated as a failed query.
			if ("0".equals(result_query_errorCode)
					&& result_query_appid.equals(Constants.GETAPPID(mContext))) {
				// 成功返回
				// 如果有订购关系
				if (result
						.containsKey("chargeRecord")) {
					Log.i(Constants.TAG, "have ChargeRecord key");
					ArrayList<ChargeRecord> ecrs = (ArrayList<ChargeRecord>) result
							.get("chargeRecord");
					// 如果没有订购关系
					if (ecrs == null || ecrs.size() <= 0) {
						Log.i(Constants.TAG, "ChargeRecord list is null");
					} else {
						// 如果有订购关系
						// 第一步：获取charge的apppid
						String apppid = ecrs.get(0).getApppid();
						// 第二步：指定订购apppid的计费关系
						Log.i(Constants.TAG, "-----------ProductSub start-----------");
						// Only the first charge record's apppid is subscribed. Any other records
						// are ignored.
						int subResult = CmccOmpSecurityInterface.ProductSub(
								Constants.INITOMPENV_URL, Constants.GETAPPID(mContext), apppid);
						if (subResult == 0) {
							// 订购关系指定的结果是成功
							result_flag = true;
							Log.i(Constants.TAG, "ProductSub seccess");
						} else {
							// no ProductSub
							result_flag = false;
							Log.i(Constants.TAG, "ProductSub fail");

						}
					}
				} else {
					// 不存在chargeRecord
					result_flag = false;
					Log.i(Constants.TAG, "no chargeRecord key");
				}
			} else {
				// ProductQuery fail
				result_flag = false;
				Log.i(Constants.TAG, "ProductQuery fail");
			}
		} else {
			// query request fail

			result_flag = false;
			Log.i(Constants.TAG, "ProductQuery fail");
		}

		return result_flag;

	}

}
