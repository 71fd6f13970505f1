/*
 * Holds a singer's profile as thirteen independent string fields. Values such as birthday and
 * height are stored verbatim, with no date or unit format imposed. Nothing in the class links or
 * checks fields against each other, so each must be set separately.
 */
package com.cm.omp.fuction.data;

public class SingerInfo {
	/**
	 * The singer id has no descriptive comment but is handled like every other field: a plain
	 * string with a getter and setter.
	 */
	private String singerId;
    /**
     * 歌手姓名
     */
    private String name;
    /**
     * 歌手英文名
     */
    private String englishName;
    /**
     * 国家
     */
    private String country;
    /**
     * 性别
     */
    private String sex;
    /**
     * 血型
     */
    private String bloodType;
    /**
     * 星座
     */
    private String astro;
    /**
     * 生日
     */
    private String birthday;
    /**
     * 出生地
     */
    private String birthCity;
    /**
     * 图片外链地址
     */
    private String imgUrl;
    /**
     * 艺名
     */
    private String nickName;
    /**
     * 身高
     */
    private String height;
    /**
     * startPlace is stored and read like the other fields and is the last one printed by toString.
     */
    private String startPlace;
	
	public String getAstro() {
		return astro;
	}
	public String getBirthCity() {
		return birthCity;
	}
	/**
	 * The birthday is returned as the raw string that was set; no date parsing happens here.
	 */
	public String getBirthday() {
		return birthday;
	}
	public String getBloodType() {
		return bloodType;
	}
	public String getCountry() {
		return country;
	}
	public String getEnglishName() {
		return englishName;
	}
	/**
	 * The height is kept as text, so any numeric use needs parsing by the caller.
	 */
	public String getHeight() {
		return height;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getName() {
		return name;
	}
	public String getNickName() {
		return nickName;
	}
	public String getSex() {
		return sex;
	}
	public String getSingerId() {
		return singerId;
	}
	public String getStartPlace() {
		return startPlace;
	}
	public void setAstro(String astro) {
		this.astro = astro;
	}
	public void setBirthCity(String birthCity) {
		this.birthCity = birthCity;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setSingerId(String singerId) {
		this.singerId = singerId;
	}
	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	
	/**
	 * Prints all thirteen fields in declaration order, ending with startPlace; unset fields appear
	 * as "null".
	 */
	public String toString() {
        return "SingerInfo [singerId=" + singerId + ", name=" + name + ", englishName=" + englishName
                + ", country=" + country + ", sex=" + sex + ", bloodType=" 
                + bloodType + ", astro=" + astro + ", birthday=" + birthday + ", birthCity="
                + birthCity + ", imgUrl=" + imgUrl + ", nickName=" + nickName + ", height="
                + height + ", startPlace=" + startPlace+ "]";
    }
}
