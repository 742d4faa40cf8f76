package com.BraraNia;

/**
 * Tree item of UnitItem / AcLiveList; no member is used yet.
 */
public class MyTreeItem {
}
