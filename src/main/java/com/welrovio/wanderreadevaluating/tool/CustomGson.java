/*
 * Converts a list of Practice objects to a JSON array string and back, using a new Gson instance
 * per call.
 */
package com.welrovio.wanderreadevaluating.tool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovio.wanderreadevaluating.bean.Practice;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson: Json数据解析
 */
public class CustomGson {


    /**
     * 类转化成Json字符串
     * @param list
     * @return
     */
    public static String toJson(List<Practice> list){

        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * Json字符串转化成类
     * @param json_str
     * @return
     */
    public static List<Practice> fromJson(String json_str){
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic ArrayList<Practice> type, so Gson builds
        // Practice elements instead of generic maps.
        return gson.fromJson(json_str,new TypeToken< ArrayList<Practice>>() {}.getType());
    }

}
