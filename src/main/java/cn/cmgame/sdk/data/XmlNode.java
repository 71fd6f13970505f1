package cn.cmgame.sdk.data;

/**
 * The base of the response nodes; see cn.cmgame.sdk.node.XmlNode.
 */
public abstract class XmlNode extends cn.cmgame.sdk.node.XmlNode {
}
