/*
 * Declares an empty final class with no members, so it holds no state and no behavior.
 */
package cn.cmgame.billing.flow;

public final class BillingHolder {
}
