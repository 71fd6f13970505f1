/*
 * Keeps one public, mutable static text field alongside the inherited base constants.
 */
package cn.cmgame.billing.image;

import cn.cmgame.sdk.util.BaseConstants;

public final class BillingConstants extends BaseConstants {

	public static String emptyText = "";
}
