package com.welrovio.wanderreadevaluating.custominterface;

public interface OnItemClickListenerInterface2 {
    /**
     * itemView 的点击事件
     */
    public void onItemOnclick2(int postion1,int position2,int position3);

    /**
     * itemView 的长按事件
     */
    public void onItemOnLongclick2(int postion1,int position2,int position3);
}
