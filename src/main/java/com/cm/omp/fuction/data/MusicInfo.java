/*
 * Holds one track's data as strings: its id, song and singer names, order count, validity and
 * price.
 */
package com.cm.omp.fuction.data;

public class MusicInfo {
    /**
     * 音乐Id
     */
    private String musicId;
    /**
     * 振铃订购次数
     */
    private String count;
    /**
     * 振铃有效期
     */
    private String crbtValidity;
    /**
     * 震动铃音价格
     */
    private String price;
    
	/**
	 * 歌名
	 */
    private String songName;
    
    /**
	 * 歌手名
	 */
    private String singerName;
    
    /**
     * The order count is kept as text and never parsed, so callers that need a number must convert
     * it and handle non-numeric or null values.
     */
    public String getCount() {
		return count;
	}
	public String getCrbtValidity() {
		return crbtValidity;
	}
	public String getMusicId() {
		return musicId;
	}
	/**
	 * The price is also kept as text, with no currency or numeric form enforced.
	 */
	public String getPrice() {
		return price;
	}
	public String getSingerName() {
		return singerName;
	}
	public String getSongName() {
		return songName;
	}
	
	public void setCount(String count) {
		this.count = count;
	}
	public void setCrbtValidity(String crbtValidity) {
		this.crbtValidity = crbtValidity;
	}
	public void setMusicId(String musicId) {
		this.musicId = musicId;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
	
	/**
	 * Prints all six fields in declaration order.
	 */
	public String toString() {
        return "MusicInfo [musicId=" + musicId + ", count=" + count + ", crbtValidity=" + crbtValidity
                + ", price=" + price + ", songName=" + songName + ", singerName=" + singerName + "]";
    }	 
}
