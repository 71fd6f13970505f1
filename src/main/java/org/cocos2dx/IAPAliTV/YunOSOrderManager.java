package org.cocos2dx.IAPAliTV;

/**
 * An AliTV order: the order string of its fields, and its RSA signature with the game's key.
 */
public class YunOSOrderManager
{
  private String order;
  private String sign;
  
  public void GenerateOrder(String privateKey, String appId, String payId, String itemName, String priceCents, String notifyUrl, String orderId)
  {
    // The signature covers exactly this string, with fields in this order and values unescaped.
    // Both getters return null before this runs.
    this.order = "appid=" + appId + "&orderid=" + orderId + "&payid=" + payId + "&itemname=" + itemName + "&price=" + priceCents + "&notifyurl=" + notifyUrl;
    this.sign = RSASign.sign(this.order, privateKey, "UTF-8");
  }
  
  public String getOrder()
  {
    return this.order;
  }
  
  public String getSign()
  {
    return this.sign;
  }
}
