/*
 * Callback contract for an item's click and long press, each reporting the item's position.
 */
package com.welrovio.wanderreadevaluating.custominterface;

/**
 * 自定义多函数接口
 * 包括 ：点击事件、长按事件
 */
public interface OnItemClickListenerInterface {

	public void onItemOnclick(int position);
	public void onItemOnLongclick(int position);

}
