/*
 * Formats epoch-millisecond times as strings in a given pattern, with a fixed year-month-day
 * Chinese pattern and a file-modification helper built on it.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description:日期格式转换工具类
 */
public class TimeFormatter {

    /**
     * Description:毫秒时间格式化
     * @param milliSeconds 需要格式化的毫秒时间
     * @param formatter 设置的目标格式
     * @return 指定格式化形式的String类型字符串
     */
    public static String formatTimeMillis(long milliSeconds, String formatter) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; it uses the
        // device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.CHINA);
        return format.format(new Date(milliSeconds));
    }
    
    /** 
     * Description:汉字日期转换格式化 
     */
    public static String formatChineseDate(long milliSeconds){
    	return formatTimeMillis(milliSeconds, "yyyy年MM月dd日");
    }
    
    /**
     * 获取文件修改时间
     * @param fileAddr 文件路径
     * @return String 指定格式化形式的String类型字符串
     */
    public static String fileModifiedDate(String fileAddr){
    	String dateStr ;
    	File file = new File(fileAddr);
    	if(file.exists()){
    		long lastModifyTime = file.lastModified();
    		dateStr = formatChineseDate(lastModifyTime);
    	}else{
    		// A missing file yields this hyphenated literal instead of the Chinese pattern, so the
    		// two outcomes differ in format.
    		dateStr = "1970-01-01";
    	}
    	
    	return dateStr;
    	
    }
}
