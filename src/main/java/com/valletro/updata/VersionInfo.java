/*
 * Serializable server version record, handed to the download service as an Intent extra.
 */
package com.valletro.updata;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfo implements Serializable {		

	public String versionCode;// 板本编号
	public String downloadURL;// 下载的地址
	public String upDateLog;// 更新内容
	public String apkName;// 安装包名称
	public String versionName;// 板本名字
	 
}
