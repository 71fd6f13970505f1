/*
 * Holds one album's descriptive data as plain strings, filled through setters and read through
 * getters. No field is validated, converted or defaulted, so any field left unset reads as null.
 */
package com.cm.omp.fuction.data;

public class AlbumInfo {
	/**
     * 专辑ID
     */
	private String albumId;
    /**
     * 专辑名称
     */
    private String name;
    /**
     * 专辑描述
     */
    private String description;
    /**
     * 专辑语种
     */
    private String language;
    /**
     * 歌手姓名	
     */
    private String singerName;
    /**
     * 歌手ID
     */
    private String singerId; 
    /**
     * 专辑外链图片地址
     */
    private String imgUrl;
    
    public String getAlbumId() {
		return albumId;
	}
	public String getDescription() {
		return description;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public String getLanguage() {
		return language;
	}
	public String getName() {
		return name;
	}
	public String getSingerId() {
		return singerId;
	}
	public String getSingerName() {
		return singerName;
	}
	/**
	 * Setters store the value as given; empty or null strings are accepted.
	 */
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	
	/**
	 * Lists all seven fields in declaration order, and an unset field prints as "null".
	 */
	public String toString() {
        return "AlbumInfo [albumId=" + albumId + ", name=" + name + ", description=" + description
                + ", language=" + language + ", singerName=" + singerName + ", singerId=" 
                + singerId + ", imgUrl=" + imgUrl + "]";
    }	
}
