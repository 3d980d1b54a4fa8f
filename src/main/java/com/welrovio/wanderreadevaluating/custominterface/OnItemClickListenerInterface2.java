/*
 * Callback contract for clicks and long presses on an item addressed by a type, a parent position
 * and a child position.
 */
package com.welrovio.wanderreadevaluating.custominterface;

public interface OnItemClickListenerInterface2 {
    /**
     * itemView 的点击事件
     */
    public void onItemOnclick2(int type, int parentPosition, int childPosition);

    /**
     * itemView 的长按事件
     */
    public void onItemOnLongclick2(int type, int parentPosition, int childPosition);
}
