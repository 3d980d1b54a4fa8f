package com.welrovio.wanderreadevaluating.tool;

import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 对于字符串的常用操作
 *
 *
 */
public class StringDispose {

    /**
     * 替换字符串内容
     * @param oldString 原字符串
     * @param oldCharater 将要被替换的字符串
     * @param newCharater 目标字符串
     */
    public static String stringReplace(String oldString,String oldCharater,String newCharater){
        // A null or empty input returns "" instead of null.
        if(!isNull(oldString)){
            if(oldString.contains(oldCharater)){
                // Every occurrence is replaced, not just the first.
                return oldString.replace(oldCharater,newCharater);
            }else{
                return oldString;
            }

        }else{
            return "";
        }
    }

    /**
     * 判断String是否为空
     * @param string
     */
    public static Boolean isNull(String string){
       return (TextUtils.isEmpty(string) | TextUtils.equals("",string))?true:false;
    }




    //得到文件的名称,去后缀
    public static String getFileMame(String fullFileName){
        // Cuts at the first dot, e.g. "a.b.mp3" gives "a". A name without a dot returns "", not
        // the name.
        if(fullFileName.contains(".")){
            return fullFileName.substring(0,fullFileName.indexOf("."));
        }else {
            return  "";
        }
    }


    //获取字符串中空格前的部分
    /**
     *
     * @param response
     * @return
     */
    public static String getUnit(String response){
        // Returns the text before the first space, e.g. "5 kg" gives "5". A leading space, or
        // input made only of spaces, gives "".
        if(response.contains(" ")){
            String[] split = response.split(" ");

            if(split.length>0){
                return split[0];
            }else {
                return "";
            }

        }else {
            return "";
        }

    }


    /**
     * 如果包含某个字符将字符串进行切割，返回带数组
     * @param resourceStr 原字符串
     * @param stringTab 裂变点
     * @return
     */
    public static String[] stringSplit(String resourceStr,String stringTab){
        // When stringTab is absent, two empty strings are returned so callers can read [0] and
        // [1]. split treats stringTab as a regular expression while contains matches it literally.
        String[] defaultString = {"",""};
        if(resourceStr.contains(stringTab)){
           return resourceStr.split(stringTab);
        }else{
           return defaultString;
        }
    }

    /**
     * 根据字符长度自适应字体大小
     * @param view
     * @param sourceString  原字符串
     * @param fitLength 适应长度
     * @param fitSize   适合字体大小
     */
    public static void stringSizeFit(TextView view, String sourceString, int fitLength, float fitSize){
        // Text at or above fitLength uses fitSize; shorter text always gets 17. Both sizes are in
        // sp.
        if(sourceString.length()>=fitLength){
            view.setTextSize(fitSize);
            view.setText(sourceString);
        }else{
            view.setTextSize(17);
            view.setText(sourceString);
        }
    }


    /**
     * 去除字符串内空格
     * @param sourceString
     * @return
     */
    public static String removalBlank(String sourceString){
        // Only plain spaces are removed; tabs and other whitespace stay.
        if(sourceString.contains(" ")){
            return sourceString.replace(" ","");
        }else{
            return sourceString;
        }

    }

    /**
     * 匹配年级
     * @param type
     * @return
     */
    public static int matchingGrade(String type){
        // Spaces are stripped before matching, so a spaced-out grade name still matches. Any other
        // text returns 0.
        int gradeType = 0;
        String typeReplace =type.replace(" ","");
        if(typeReplace.equals("一年级")){
            gradeType = 1;
        }else if(typeReplace.equals("二年级")){
            gradeType = 2;
        }else if(typeReplace.equals("三年级")){
            gradeType = 3;
        }
        return gradeType;
    }



    /**
     * Int占比
     * @param m
     * @param n
     * @return
     */
    public static String getPercent(int m, int n) {
        // 1.创建一个数值格式化对象
        DecimalFormat numberFormat = new DecimalFormat();
        // 2.设置精确到小数点后1位
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
        // e.g. m=1, n=3 gives "33.3%". An n of 0 does not throw; it formats infinity or NaN.
        String result = numberFormat.format((double) m * 100.0 / (double) n) + "%";
        return result;
    }

    public static float getFloatPercent(int m, int n) {
        // 1.创建一个数值格式化对象
        DecimalFormat numberFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // 2.设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        // Rounds by formatting then parsing, e.g. 1 of 3 gives 33.33. The format has a dot and no
        // grouping in every locale, so parseFloat reads it back.
        return Float.parseFloat(numberFormat.format((double) m * 100.0 / (double) n));
    }

    /**
     *  返回date 年/月/日 中的日期 年.月.日
     * @param str_date
     * @return
     */
    public static String StrToDate(String str_date){
        // Keeps only the part before the first space and turns slashes into dots, e.g. "a/b/c x"
        // gives "a.b.c". Text without a space comes back unchanged, slashes included.
        if (str_date.contains(" ")){
            //设置时间格式
            String[] splitDate = str_date.split(" ");
            String date = splitDate[0].replace("/",".");
            return date;
        }else {
            return str_date;
        }
    }

    /**
     * 文章段首空格
     * @param content
     * @return
     */
    public static String indentationFirstLine(String content){

        // Eight spaces are prepended as the first-line indent.
        return "        "+ content;

    }

    /**
     * 处理等级考试级别
     * @param level
     * @return
     */
    public static String levelDispose(String level){

        String result = level;
        // Only one sign type is stripped: if a plus is present, minus signs are kept, e.g. "B+"
        // gives "B".
        if (level.contains("+")){
            result = level.replace("+","");
        }else if(level.contains("-")) {
            result = level.replace("-","");
        }

        return result;
    }


}
