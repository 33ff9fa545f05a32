// Stand-in for Umeng's UpdateResponse: the update server's answer.
package com.umeng.update;

public class UpdateResponse {

	public boolean hasUpdate;
	public String version;
	public String updateLog;
	public String path;
}
