package cn.cmgame.sdk.data;

/**
 * A result that carries lists of nodes.
 */
public class BaseListResult extends BaseResult {
}
