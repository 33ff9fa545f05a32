// Stand-in for the tab pager library's TabData: a tab's title and the object it stands for.
package com.tab.pager;

public class TabData {

	private String title;
	private Object tag;

	public TabData(String title, Object tag) {
		this.title = title;
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public Object getTag() {
		return tag;
	}
}
