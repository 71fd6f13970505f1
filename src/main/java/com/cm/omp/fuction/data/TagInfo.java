/*
 * Holds one tag's data as five strings, including whether the tag has child tags.
 */
package com.cm.omp.fuction.data;

public class TagInfo {
	/**
     * 标签ID
     */
	private String tagId;
    /**
     * 标签名称
     */
    private String name;
    /**
     * 描述
     */
    private String description;
    /**
     * 标签外链图片地址
     */
    private String imgUrl;
    /**
     * 是否拥有子标签
     */
    private String hasChild;

    public String getDescription() {
		return description;
	}
    /**
     * hasChild is a String, not a boolean, so callers must compare its text themselves; null means
     * it was never set.
     */
    public String getHasChild() {
		return hasChild;
	}
    public String getImgUrl() {
		return imgUrl;
	}
    public String getName() {
		return name;
	}
    public String getTagId() {
		return tagId;
	}
    public void setDescription(String description) {
		this.description = description;
	}
    public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}
    public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
    public void setName(String name) {
		this.name = name;
	}
    public void setTagId(String tagId) {
		this.tagId = tagId;
	}
    
    /**
     * Prints all five fields in declaration order.
     */
    public String toString() {
        return "TagInfo [tagId=" + tagId + ", name=" + name + ", description=" + description
                + ", imgUrl=" + imgUrl+ ", hasChild=" + hasChild + "]";
    }
}
