/*
 * Settings bean fetched from Spring as "tranConfig". LoadTranFile treats configFile as the root
 * directory whose XML transaction files it walks and parses.
 */
package com.brinovik.core.tran;

public class TranConfig {
	
	private String configFile;
	private int maxThread;
	private String domain;
	public String getConfigFile() {
		return configFile;
	}
	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
	public int getMaxThread() {
		return maxThread;
	}
	public void setMaxThread(int maxThread) {
		this.maxThread = maxThread;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
}
