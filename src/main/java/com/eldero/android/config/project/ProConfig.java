/*
 * Holds project-specific settings: the left-panel mode and the feedback endpoints that
 * ProRequestUrl reads.
 */
package com.eldero.android.config.project;

public class ProConfig {
	/* 左侧栏模式 1.用户头像+订阅+定制栏目;2.用户头像+定制栏目; */
	public static String LEFT_MOD_TYPE="2";
	
	public String opinionSubmit="http://portal.example/jmp_3.0/interfaces/feedback/uploadfeed.do";//提交意见
	public String opinionList="http://portal.example/jmp_3.0/interfaces/feedback/list.do";//意见列表

}
