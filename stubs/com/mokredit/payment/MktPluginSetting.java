// Stand-in for the mo9 payment plug-in's setting class: the real plug-in is not available here.
package com.mokredit.payment;

import java.io.Serializable;

public class MktPluginSetting implements Serializable {
	private final String url;

	public MktPluginSetting(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
