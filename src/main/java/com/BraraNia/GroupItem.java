package com.BraraNia;

/**
 * Group item of UnitItem / AcLiveList; no member is used yet.
 */
public class GroupItem {
}
