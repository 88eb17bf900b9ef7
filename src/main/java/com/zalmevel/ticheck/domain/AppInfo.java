/*
 * Describes the application being checked: its app-name enum, the local host address and an
 * environment value. buildAppInfo fills the first two, and env is set only through its setter.
 */
package com.zalmevel.ticheck.domain;

import com.zalmevel.ticheck.domain.enums.AppNameEnums;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AppInfo {

	//应用名称应用唯一名称
	private AppNameEnums appName;
	
	//应用 ip 唯一ip
	private String ip;

	//环境evn参数
	private String env;

	/**
	 * A null enum falls back to UNKNOWN, so responses keyed by this name group every unresolved
	 * app under one key.
	 */
	public String getAppName() {
		if(appName == null) {
			return AppNameEnums.UNKNOWN.getName();
		}
		return appName.getName();
	}

	public String getAppCode() {
		if( appName == null ) {
			return AppNameEnums.UNKNOWN.getCode();
		}
		return appName.getCode();
	}

	public void setAppName(AppNameEnums appName) {
		this.appName = appName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public static AppInfo buildAppInfo(String appName) {

		AppInfo appInfo = new AppInfo();
		appInfo.setAppName(AppNameEnums.getAppNamesEnmus(appName));
		try {
			// If the local host cannot be resolved, ip stays null and the build still succeeds.
			appInfo.setIp(InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException ignored) {
		}

		return appInfo;
	}
}
