package com.sysavex.motplib.model;

import android.graphics.drawable.Drawable;

public class OTPListModel {
	private String cpid;
	private String name;
	private String regDate;
	private Drawable icon;

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
