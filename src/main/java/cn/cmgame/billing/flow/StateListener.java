/*
 * Declares one callback that receives a boolean purchase status.
 */
package cn.cmgame.billing.flow;

public interface StateListener {
    public void onStateChanged(boolean purchaseStatus);
}
