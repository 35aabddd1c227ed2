package com.lin.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Sent under "userParams" in DeviceParam: the profile kept by LinOnePref.
 */
public class UserParams {

	@SerializedName("email")
	private String email;
	@SerializedName("userName")
	private String userName;
	@SerializedName("photoUrl")
	private String photoUrl;

	public void setEmail(String email) {
		this.email = email;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
