/*
 * Builds feedback request URLs from ProConfig endpoints and BaseConfig client settings, through
 * one lazily created shared instance.
 */
package com.eldero.android.config.project;

import com.eldero.android.config.base.BaseConfig;

/**
 * 请求地址封装类,其他项目配置文件应定义在这里
 *
 */
public class ProRequestUrl {
	private static ProRequestUrl mRequest;
	private ProConfig proConfig;

	private ProRequestUrl() {
		proConfig = new ProConfig();
	}

	public static ProRequestUrl getInstance() {
		if (mRequest == null) {
			mRequest = new ProRequestUrl();
		}
		return mRequest;
	}
	
	public String responseOpinion(){
		return proConfig.opinionSubmit;
	}
	
	public String responseOpinionlist(String sendtime,int type){
		// Values are appended as given, without encoding; for example, sendtime "" and type 1 end
		// in &sendtime=&type=1&page=10, with page carrying LIST_COUNT.
		String url=proConfig.opinionList+"?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version=" + BaseConfig.VERSION+"&sendtime="+sendtime+"&type="+type+"&page="+BaseConfig.LIST_COUNT;
		return url;
	}

}
