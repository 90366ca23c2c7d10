package cn.norbeto.apphide.engine;

import android.graphics.drawable.Drawable;

/**
 * 一个可启动的应用入口：名称、包名、启动Activity类名和图标
 */
public class AppInfo {
	/** 应用名称 */
	private String app_name;
	/** 包名 */
	private String package_path;
	/** 启动Activity的类名 */
	private String class_path;
	/** 图标 */
	private Drawable app_icon;

	/**
	 * All fields stay null until set; AppInfoProvide sets every one, and its sort compares name,
	 * package and class, so none may be null there.
	 */
	public AppInfo() {
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getPackage_path() {
		return package_path;
	}

	public void setPackage_path(String package_path) {
		this.package_path = package_path;
	}

	public String getClass_path() {
		return class_path;
	}

	public void setClass_path(String class_path) {
		this.class_path = class_path;
	}

	public Drawable getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(Drawable app_icon) {
		this.app_icon = app_icon;
	}
}
