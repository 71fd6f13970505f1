/*
 * Payment adapter that initialized() registers with PaymentManager. addPayment looks up the
 * product's pay id, name and price and shows a spinner through the UI handler. An AsyncTask then
 * builds and signs an order with YunOSOrderManager and the key from NativeWrapper, and calls
 * PayClient.YunPay on a background thread. onPostExecute dismisses the spinner, reports success or
 * failure to PaymentManager and logs statistics. The product being paid for is kept in a static
 * field that all of these steps share.
 */
package org.cocos2dx.IAPAliTV;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.aliyun.pay.client.PayClient;
import com.aliyun.pay.client.YunOSPayResult;

import java.util.Hashtable;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.CocosHelper;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.PaymentAdapter;
import org.cocos2dx.lib.PaymentManager;
import org.cocos2dx.lib.ProductUtil;
import org.cocos2dx.lib.StatisticsUtil;

public class AliTVAdapter
  implements PaymentAdapter
{
  /**
   * Set by addPayment and cleared only after a success, so after a failure it still holds the last
   * id. The result is reported under whatever id this holds when the task finishes.
   */
  static String mProductIdentifier;
  private static AliTVAdapter mAdapter = null;
  int cnt = 0;
  ProgressDialog mProgressDlg = null;
  
  private static void LogD(String message)
  {
    CocosHelper.log("AliTVAdapter", message);
  }
  
  public static String getCurrentProductId()
  {
    return mProductIdentifier;
  }
  
  public static void initialized()
  {
    // Each call replaces the registered adapter with a new instance.
    mAdapter = new AliTVAdapter();
    PaymentManager.setAdapter(mAdapter);
  }
  
  @Override
  public void addPayment(String productIdentifier)
  {
    LogD("addPayment" + productIdentifier);
    // Fails at once, with no dialog or task, if there is no id or no context.
    if ((productIdentifier == null) || (CocosHelper.getContext() == null))
    {
      PaymentManager.onPaymentFailed(productIdentifier);
      return;
    }
    mProductIdentifier = productIdentifier;
    final String payId = ProductUtil.getPayId(productIdentifier);
    final String itemName = ProductUtil.getItemName(productIdentifier);
    // price in cents
    final String price = "" + (int)(ProductUtil.getPrice(productIdentifier) * 100.0F);
    // The order id is a millisecond timestamp, so two purchases in the same millisecond share one.
    final String orderId = "" + System.currentTimeMillis();
    LogD("product id:" + payId);
    // The spinner cannot be cancelled, so only onPostExecute removes it.
    CocosHelper.getUiHandler().post(new Runnable()
    {
      @Override
      public void run()
      {
        AliTVAdapter.this.mProgressDlg = new ProgressDialog(CocosHelper.getContext());
        AliTVAdapter.this.mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        AliTVAdapter.this.mProgressDlg.setCancelable(false);
        AliTVAdapter.this.mProgressDlg.show();
      }
    });
    new AsyncTask<Integer, Void, YunOSPayResult>()
    {
      @Override
      protected YunOSPayResult doInBackground(Integer... params)
      {
        PayClient payClient = new PayClient();
        YunOSOrderManager orderManager = new YunOSOrderManager();
        orderManager.GenerateOrder(NativeWrapper.nativeGetAliTVPrikey(), "YOUR_APP_ID", payId, itemName, price, "http://orders.example:10000/recordAlipayOrder", orderId);
        String order = orderManager.getOrder();
        CocosHelper.log("AliTVAdapter", "order:" + order);
        String sign = orderManager.getSign();
        CocosHelper.log("AliTVAdapter", "sign:" + sign);
        YunOSPayResult result = null;
        Bundle bundle = new Bundle();
        bundle.putString("provider", "alipay");
        try
        {
          result = payClient.YunPay(CocosHelper.getContext(), order, sign, bundle);
        }
        catch (Exception e)
        {
          CocosHelper.log("AliTVAdapter", "exception occurs:" + e.getMessage() + "--err msg--" + e.getLocalizedMessage());
        }
        return result;
      }
      
      @Override
      protected void onPostExecute(YunOSPayResult result)
      {
        super.onPostExecute(result);
        if (AliTVAdapter.this.mProgressDlg != null) {
          AliTVAdapter.this.mProgressDlg.dismiss();
        }
        if (AliTVAdapter.mProductIdentifier == null)
        {
          CocosHelper.log("AliTVAdapter", "mProductIdentifier==null");
          return;
        }
        if (result == null)
        {
          CocosHelper.log("AliTVAdapter", "result==null");
          PaymentManager.onPaymentFailed(AliTVAdapter.mProductIdentifier);
          return;
        }
        // The event data maps the product id to its price as text, for example "6.0".
        Hashtable hashtable = new Hashtable();
        hashtable.put(AliTVAdapter.mProductIdentifier, "" + ProductUtil.getPrice(AliTVAdapter.mProductIdentifier));
        CocosHelper.log("AliTVAdapter", "onPostExecute Message--->" + result.getPayFeedback());
        if (!result.getPayResult())
        {
          PaymentManager.onPaymentFailed(AliTVAdapter.mProductIdentifier);
          CocosHelper.log("AliTVAdapter", "getPayResult failed!");
          StatisticsUtil.logEvent("AliTV Billing Failed", hashtable);
          return;
        }
        // A success also stores a persistent AliTVBillingSuccess flag and clears the current id.
        PaymentManager.onPaymentSucceeded(AliTVAdapter.mProductIdentifier);
        Toast.makeText(CocosHelper.getContext(), CocosHelper.getContext().getResources().getString(R.string.strPaySuccess), Toast.LENGTH_LONG).show();
        CocosHelper.setBoolForKey("AliTVBillingSuccess", true);
        CocosHelper.log("AliTVAdapter", "onBillingSuccess" + AliTVAdapter.mProductIdentifier);
        StatisticsUtil.logEvent("Payment From AliTV", hashtable);
        AliTVAdapter.mProductIdentifier = null;
      }
      
      @Override
      protected void onPreExecute()
      {
        super.onPreExecute();
        AliTVAdapter.this.cnt = 0;
      }
    }.execute(new Integer[0]);
  }
  
  @Override
  public String getAdapterName()
  {
    return "AliTV";
  }
  
  @Override
  public boolean isLogin()
  {
    // Always reports a login, so loginAsync has nothing to do.
    return true;
  }
  
  @Override
  public void loginAsync() {}
  
  @Override
  public boolean networkReachable()
  {
    return CocosHelper.isNetworkReachable();
  }
  
  @Override
  public void networkUnReachableNotify()
  {
    if (CocosHelper.getUiHandler() != null) {
      CocosHelper.getHandler().post(new Runnable()
      {
        @Override
        public void run()
        {
          Toast.makeText(CocosHelper.getContext(), R.string.strNetworkUnReachable, Toast.LENGTH_SHORT).show();
        }
      });
    }
  }
  
  @Override
  public void requestProductData(String productIdentifier)
  {
    // Defers to PaymentManager's own product lookup.
    PaymentManager.requestProductData(productIdentifier);
  }
  
  @Override
  public void setPayMode(int payMode) {}
}
