/*
 * Receives the subscription authorization result started by BillingManager.queryProduct and writes
 * it back to that manager. An error sets state 3, any purchased product sets 1, and otherwise
 * state is 2. It saves the purchased products' ids as the stored flag and picks a selected product
 * from the unpurchased list.
 */
package cn.cmgame.billing.flow;

import cn.cmgame.billing.remote.SubscribeApi;
import cn.cmgame.billing.remote.SubscribeAuthCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ProductCallback extends SubscribeAuthCallback {

    final BillingManager owner;

    ProductCallback(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(String codeMsg) {
        this.owner.setState(3);
    }

    @Override
    public final void onAuthResult(List purchased, List unpurchased) {
        // 已订购
        if ((purchased != null) && (purchased.size() > 0)) {
            this.owner.setState(1);
            List transactionIds = new ArrayList();
            for (Iterator iter = purchased.iterator(); iter.hasNext(); ) {
                SubscribeApi order = (SubscribeApi) iter.next();
                transactionIds.add(order.getUserId());
            }
            // The purchased products' user ids are saved with the login password as the flag's
            // first field.
            BillingManager.saveFlagState(owner.getChargeInfo().getPassword(), transactionIds);
            //未订购
        } else {
            this.owner.setState(2);
        }

        if ((unpurchased != null) && (unpurchased.size() > 0)) {
            for (Iterator iter = unpurchased.iterator(); iter.hasNext(); ) {
                final SubscribeApi subscribableOrder = (SubscribeApi) iter.next();

                // A product with this exact id is preferred. Setting the selection flag makes the
                // fallback below skip.
                if ("500230544000".equals(subscribableOrder.getUserId())) {
                    this.owner.markSelectionDone();
                    this.owner.setSelectedProduct(subscribableOrder);
                    break;
                }
            }

            // Without that match, the first unpurchased product is chosen, so for [A, B] with no
            // match, A becomes the selection.
            if (!owner.isSelectionDone()) {
                this.owner.setSelectedProduct((SubscribeApi) unpurchased.get(0));
            }
        }
    }
}
