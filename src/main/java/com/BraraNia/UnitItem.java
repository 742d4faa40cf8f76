package com.BraraNia;

/**
 * 目录项Item
 */
final class UnitItem {
	//当前项的路径
	String route;
	//当前项是否为文件夹或者设备
	boolean isDir;
	//当前项是否可见（二级目录是否显示，通过二级目录是否关闭或开启来判断可见性）
	boolean isHide;
	//当前项所包含的MyTreeItem
	MyTreeItem Titem;
	int level;
	GroupItem Gitem;
}
