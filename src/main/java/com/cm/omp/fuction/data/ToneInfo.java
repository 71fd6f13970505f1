/*
 * Holds one ring tone's listing data as ten independent strings, set and read one by one. The
 * name-initial fields are stored separately from the names, and price, validity and preview
 * address are kept as raw text. Nothing is derived, validated or converted in between.
 */
package com.cm.omp.fuction.data;

public class ToneInfo {
	/**
	 * 铃音ID
	 */
    private String toneID;
    
    /**
	 * 铃音名称 
	 */
    private String toneName;
    
    /**
	 * 铃音名称首字母 
	 */
    private String toneNameLetter;
    
    /**
	 * 歌手名称
	 */
    private String singerName;
    
    /**
	 * 歌手名称首字母
	 */
    private String singerNameLetter;
    
    /**
	 * 价格
	 */
    private String price;
    
    /**
	 * 铃音有效期
	 */
    private String toneValidDay;
    
    /**
	 * 铃音信息
	 */
    private String info;
    
    /**
	 * 铃音试听地址
	 */
    private String tonePreListenAddress;
    
    /**
	 * 铃音类型
	 */
    private String toneType;
    
    public String getInfo() {
		return info;
	}
    public String getPrice() {
		return price;
	}
    public String getSingerName() {
		return singerName;
	}
    public String getSingerNameLetter() {
		return singerNameLetter;
	}
    /**
     * The accessor keeps the capital "ID" of the field name, so code that matches on property
     * names must use toneID.
     */
    public String getToneID() {
		return toneID;
	}
    public String getToneName() {
		return toneName;
	}
    /**
     * Nothing derives this from toneName, so the two can disagree unless the caller sets both
     * consistently.
     */
    public String getToneNameLetter() {
		return toneNameLetter;
	}
    /**
     * The preview address is returned as the raw string, with no URL check.
     */
    public String getTonePreListenAddress() {
		return tonePreListenAddress;
	}
    public String getToneType() {
		return toneType;
	}
    /**
     * The validity is kept as text, so any date or day-count arithmetic needs parsing by the
     * caller.
     */
    public String getToneValidDay() {
		return toneValidDay;
	}
    public void setInfo(String info) {
		this.info = info;
	}
    public void setPrice(String price) {
		this.price = price;
	}
    public void setSingerName(String singerName) {
		this.singerName = singerName;
	}
    /**
     * Like toneNameLetter, this value is stored independently of singerName.
     */
    public void setSingerNameLetter(String singerNameLetter) {
		this.singerNameLetter = singerNameLetter;
	}
    public void setToneID(String toneID) {
		this.toneID = toneID;
	}
    public void setToneName(String toneName) {
		this.toneName = toneName;
	}
    public void setToneNameLetter(String toneNameLetter) {
		this.toneNameLetter = toneNameLetter;
	}
    public void setTonePreListenAddress(String tonePreListenAddress) {
		this.tonePreListenAddress = tonePreListenAddress;
	}
    public void setToneType(String toneType) {
		this.toneType = toneType;
	}
    public void setToneValidDay(String toneValidDay) {
		this.toneValidDay = toneValidDay;
	}
    
    /**
     * Prints all ten fields in declaration order, with unset values shown as "null".
     */
    public String toString() {
        return "ToneInfo [toneID=" + toneID + ", toneName=" + toneName + ", toneNameLetter="
                + toneNameLetter + ", singerName=" + singerName + ", singerNameLetter="
                + singerNameLetter + ", price=" + price + ", toneValidDay=" + toneValidDay
                + ", info=" + info + ", tonePreListenAddress=" + tonePreListenAddress 
                + ", toneType=" + toneType + "]";
    }
}
