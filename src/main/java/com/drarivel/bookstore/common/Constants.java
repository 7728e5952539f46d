package com.drarivel.bookstore.common;

import java.util.ArrayList;

/**
 * 全局常量
 */
public class Constants {
	/** 已选的服务包 */
	public static ArrayList<String> list = new ArrayList<String>();
}
