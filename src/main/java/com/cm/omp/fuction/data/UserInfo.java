/*
 * Plain holder for a music user's account, filled through its setters. Every field is a string and
 * none has a getter, so the values can be read only through toString.
 */
package com.cm.omp.fuction.data;

/**
 * The music user's account.
 */
public class UserInfo {
	private String uid;
	private String username;
	private String memLevel;
	private String email;
	private String mobile;
	private String imageUrl;
	private String imageUrl2;
	private String imageUrl3;
	private String spaceUrl;
	private String mbUrl;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMemLevel(String memLevel) {
		this.memLevel = memLevel;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public void setImageUrl3(String imageUrl3) {
		this.imageUrl3 = imageUrl3;
	}

	public void setSpaceUrl(String spaceUrl) {
		this.spaceUrl = spaceUrl;
	}

	public void setMbUrl(String mbUrl) {
		this.mbUrl = mbUrl;
	}

	public String toString() {
		// Lists all ten fields in declaration order, with unset ones shown as "null".
		return "UserInfo [uid=" + uid + ", username=" + username + ", memLevel=" + memLevel + ", email=" + email
				+ ", mobile=" + mobile + ", imageUrl=" + imageUrl + ", imageUrl2=" + imageUrl2 + ", imageUrl3="
				+ imageUrl3 + ", spaceUrl=" + spaceUrl + ", mbUrl=" + mbUrl + "]";
	}
}
