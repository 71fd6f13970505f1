/*
 * Declares an empty marker interface with no methods; BillingManager.getTag returns a static field
 * of this type.
 */
package cn.cmgame.billing.flow;

public interface BillingTag {
}
