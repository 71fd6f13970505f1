/*
 * A result model that exposes one custom channel id, with a getter and no setter in this class.
 */
package cn.cmgame.billing.model;

import cn.cmgame.sdk.data.BaseResult;

public final class ChannelInfo extends BaseResult {
	
	/**
	 *自定义渠道号
	 */
	private String channelId;
	
	/**
	 * 获取自定义渠道号
	 */
	public final String getChannelId() {
		return channelId;
	}

}
