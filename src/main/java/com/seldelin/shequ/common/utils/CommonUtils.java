/*
 * Static helpers for an Android app: geographic distance and bonus points, dp and sp to pixel
 * conversion, QR and Code 128 bitmap rendering, JPEG compression for upload, Unix-second timestamp
 * formatting, soft keyboard control, APK install and local database setup. The methods keep no
 * state of their own beyond the shared SimpleDateFormat and DecimalFormat fields, which the
 * formatting methods reuse on every call. compressBitmapForUpload first scales an image down and
 * then passes it to compressBelow200K for quality reduction, and getDistance builds on toRadians.
 * The timestamp formatters follow one rule: only a 10-character string is read as seconds, and any
 * other string is returned untouched.
 */
package com.seldelin.shequ.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.model.Goods;
import com.seldelin.shequ.model.LifeDistrict;
import com.seldelin.shequ.model.LifeRegion;
import com.seldelin.shequ.model.LifeType;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	private static String imageDir =  "/seldelin/image/";
	/**
	 * getDownloadDirPath appends this to the external storage root; the leading slash supplies the
	 * path separator.
	 */
	private static String downloadDir =  "/seldelin/download/";
	/**
	 * Shared formatter instances reused by the methods below; each pattern is applied in the
	 * device's default time zone and locale.
	 */
	private static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private static SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分");
	private static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat chineseYearMonthFormat = new SimpleDateFormat("yyyy年MM月");
	private static SimpleDateFormat shortDateTimeFormatAlt = new SimpleDateFormat("MM-dd HH:mm");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat weekdayDateTimeFormat = new SimpleDateFormat("MM月dd日（E）HH:mm");
	private static SimpleDateFormat dateTimeSecondsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat chineseDateTimeHourFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

	/**
	 * Two fixed decimal places; formatDecimal re-creates it if it is ever null.
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
	
	 /**
     * 角度转化成弧度
     * @param d
     * @return
     */
    public static double toRadians(double d)
    {
        // Uses a literal approximation of pi rather than Math.PI; for example, 180 degrees gives
        // 3.1415926535898.
        return 3.1415926535898 * d / 180;
    }
 
    /**
     * 获取两地距离
     * @param longitudeFirst 第一个地点的经度
     * @param latitudeFirst 第一个地点的纬度
     * @param longitudeTwo 第二个地点的经度
     * @param latitudeTwo 第二个地点的纬度
     * @return 按米计算
     */
    public static double getDistance(double longitudeFirst, double latitudeFirst, double longitudeTwo, double latitudeTwo)
    {
        // 赤道半径（千米）
        double RADIUS_EQUATOR = 6378.137;
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // becomes the central angle between the two points.
        double radLat1 = toRadians(latitudeFirst);
        double radLat2 = toRadians(latitudeTwo);
        double a = toRadians(latitudeFirst) - toRadians(latitudeTwo);
        double b = toRadians(longitudeFirst) - toRadians(longitudeTwo);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        // Central angle times the equatorial radius gives kilometres; for two points one degree of
        // latitude apart on the same meridian, the angle is about 0.0174533 and the distance about
        // 111.319 km.
        s = s * RADIUS_EQUATOR;
        // Converts to whole metres with half-up rounding before the factor below is applied, so
        // the value returned is usually not a whole number.
        s = Math.round(s * 1000) ;
        // 1.1f is a float widened to double, about 1.1000000238, so 111319 m becomes about
        // 122450.9 m.
        s = s * 1.1f;
        return s;
    }
    
    /**
     * dip 转 px
     * @param context
     * @param dip
     * @return
     */
    public static int dipToPx(Context context, float dip) {
        // Adds 0.5 with the sign of dip so that the int cast, which truncates toward zero, rounds
        // half away from zero: at density 2.0, 10.3 dip gives 21 and -10.3 dip gives -21.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f * (dip >= 0 ? 1 : -1));
    }
    
    public static Bitmap createQrCodeBitmap(String content,int size) throws WriterException {
		// UTF-8 lets non-ASCII content be encoded, and MARGIN 0 removes the quiet zone so the code
		// reaches the bitmap edges.
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
		BitMatrix bitMatrix = qrCodeWriter.encode(content,
				BarcodeFormat.QR_CODE, size, size, hints);
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		// The array starts all zero, which is fully transparent ARGB, so only dark modules are
		// painted and light modules stay transparent rather than white.
		int[] colors = new int[width * height];
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (bitMatrix.get(j, i)) {
					// Row-major index: row i and column j map to i * width + j.
					colors[i * width + j] = 0xff000000;// black
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(colors, 0, width, 0, 0, width, height);
		return bitmap;
	}
    
    public static Bitmap createBarCodeBitmap(String content,int width,int height,Context context,String text) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		MultiFormatWriter barCodeWriter = new MultiFormatWriter();
		BitMatrix bitMatrix = barCodeWriter.encode(content, BarcodeFormat.CODE_128, width, height, hints);
		int codeWidth = bitMatrix.getWidth();
		int codeHeight = bitMatrix.getHeight();
		int[] colors = new int[codeWidth * codeHeight];
		for (int i = 0; i < codeHeight; i++) {
			for (int j = 0; j < codeWidth; j++) {
				if (bitMatrix.get(j, i)) {
					colors[i * codeWidth + j] = 0xff000000;// black
				}
			}
		}
		
		// Density converts the dp offsets used for the caption strip and text size into pixels.
		float density = context.getResources().getDisplayMetrics().density;
		
		// The bitmap is 30dp taller than the bars, leaving a transparent strip below them for the
		// caption.
		Bitmap bitmap = Bitmap.createBitmap(codeWidth, (int) (codeHeight + (density * 30)),
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(colors, 0, codeWidth, 0, 0, codeWidth, codeHeight);
		
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);
		paint.setTextSize((int) (15 * density));
		paint.setShadowLayer(1f, 0f, 1f, 0xFF444444);
		Rect rect = new Rect();
		// Measures the caption so it can be centred: x is codeWidth/2 minus half the text width,
		// in integer pixels, and the baseline sits 20dp below the bars, inside the 30dp strip.
		paint.getTextBounds(text,0,text.length(),rect);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(text,(codeWidth/2 - rect.width()/2),codeHeight + (density * 20),paint);
		return bitmap;
	}
    
    public static Drawable createRoundedDrawable(int color,float radius){
        // PaintDrawable fills its bounds with the colour and rounds all four corners by radius
        // pixels.
        PaintDrawable drawable = new PaintDrawable(color);
        drawable.setCornerRadius(radius);
    	return drawable;
    }
    
    public static ByteArrayOutputStream compressBitmapForUpload(Bitmap bitmap,int maxWidth,int maxHeight){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	BitmapFactory.Options newOpts = new BitmapFactory.Options();
    	 
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    	if ((baos.toByteArray().length / 1024) > 1024) {// 判断如果图片大于1M,进行压缩
    		baos.reset();// 重置baos即清空baos
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
    	}
    	ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
    	newOpts.inJustDecodeBounds = true;// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
    	// With inJustDecodeBounds true, decodeStream only fills outWidth and outHeight and returns
    	// null, so bitmap stays null until the second decode below.
    	bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
    	newOpts.inJustDecodeBounds = false;
    	int w = newOpts.outWidth;
    	int h = newOpts.outHeight;
    	float hh = maxHeight;
    	float ww = maxWidth;
    	// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
    	int be = 1;// be=1表示不缩放
    	// For example, 4000x3000 with maxWidth 1000 gives be 4, and 1900 wide gives be 1 because
    	// of truncation. A square image matches neither branch and keeps be 1 at any size.
    	if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
    		be = (int) (newOpts.outWidth / ww);
    	} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
    		be = (int) (newOpts.outHeight / hh);
    	}
    	if (be <= 0)
    		be = 1;
    	// The decoder may round inSampleSize down to a power of two, so be 3 decodes at half size.
    	newOpts.inSampleSize = be;// 设置缩放比例
    	
    	// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
    	isBm = new ByteArrayInputStream(baos.toByteArray());
    	bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
    	// 压缩好比例大小后再进行质量压缩
    	return compressBelow200K(bitmap);
    }
    
    public static CharSequence applyStrikethrough(CharSequence str){
    	// The builder holds its own copy of the text, and the span covers all of it;
    	// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either end unstruck.
    	SpannableStringBuilder ss = new SpannableStringBuilder(str);
        StrikethroughSpan span = new StrikethroughSpan();
        ss.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	return ss;
    }
    
    public static String getDownloadDirPath(){
		String path = null;
		// Returns null when external storage is not mounted. mkdirs also creates any missing
		// parent directories, such as "/seldelin".
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		String sdCardPath = Environment.getExternalStorageDirectory().getPath();
		String downloadPath = sdCardPath + downloadDir;
		File dir = new File(downloadPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		// Returned without a trailing slash, and returned even when mkdirs does not create the
		// directory.
		path = dir.getPath();
		}
		return path;
	}
    
    public static String formatDecimal(float value){
    	// Zero returns this literal without formatting; other values go through BigDecimal of the
    	// float's exact binary value, so 1.5f gives "1.50" and rounding follows DecimalFormat's
    	// default half-even mode.
    	String result = "0.00";
    	if(decimalFormat == null){
    		decimalFormat = new DecimalFormat("0.00");
    	}
		if(value != 0){
			 result = decimalFormat.format(new BigDecimal(value));
		}
    	return result;
    }
    
    public static String formatDistance(int distance){
    	String result = "无法定位";
    	// Bands: below 100, negatives included, give "<100m"; below 1000 give whole metres, such
    	// as "450m"; up to 99999 give kilometres; 100000 and above give ">100km".
    	if(distance < 100){
    		result = "<100m";
    	}else if(distance < 1000){
    		result = distance + "m";
    	}else if(distance >=1000 && distance < 100000){
    		// distance/100 is integer division, so kilometres are truncated to one decimal rather
    		// than rounded: 2399 gives 23 and then "2.3km", and 1000 gives "1.0km".
    		double num = (double)Math.round(distance/100)/10;
    		result = num + "km";
    	}else if(distance >= 100000){
    		result = ">100km";
    	}
    	return result;
    }
    
    public static String bitmapToBase64(Bitmap bitmap) { 
		String result = null;
		ByteArrayOutputStream baos = null;
		try { 
			// A null bitmap skips encoding and returns null.
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close(); 
		
				// toByteArray still works after close because closing a ByteArrayOutputStream has
				// no effect. Base64.DEFAULT wraps the output with line breaks.
				byte[] bitmapBytes = baos.toByteArray(); 
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT); 
			}
		} catch (IOException e) { 
			e.printStackTrace(); 
		} finally { 
			try { 
			if (baos != null) { 
					baos.flush(); 
					baos.close();
				}
			} catch (IOException e) { 
				e.printStackTrace(); 
			} 
		} 
		return result; 
	} 
    
    public static String formatTimestampDate(String timestamp){
    	String format = "";
    	if(timestamp != null){
    		// Only a 10-character string is read as Unix seconds and multiplied by 1000 into
    		// milliseconds; a 10-character non-numeric string throws NumberFormatException, and a
    		// 13-digit millisecond string is returned unchanged.
    		if(timestamp.length() == 10){
    			format = dateFormat.format(new Date(Long.parseLong(timestamp) * 1000));
    		}else{
    			format = timestamp;
    		}
    	}
    	
		return format;
    }

	public static String getAppVersionName(Context context){
		// Kept only if the package lookup throws NameNotFoundException.
		String versionName = "V1.0";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
    
 // 对象转换成Map集合 
    public static Map<String,Object> objectToMap(Object o){
    	
    	Map<String, Object> params = new HashMap<String, Object>();
    	//获取对象中的字段
    	Field[] fields = o.getClass().getDeclaredFields();
    	// The try wraps the whole loop, so the first exception, for example IllegalAccessException
    	// from a field that is not accessible, ends it and the entries gathered so far are
    	// returned.
    	try {
		for (int j = 0; j < fields.length; j++) {
			
			//获取字段名
			String key = fields[j].getName();
			// Matching on the type's string form keeps only boxed String, Integer, Short, Double,
			// Boolean and Date fields; primitives such as int print as "int" and parameterized
			// types print with their arguments, so both are skipped.
			String type = fields[j].getGenericType().toString();
			String value = null;
			
			if(type.equals("class java.lang.String")){
				 //获取字段名对应的字符串内容，
				String content = (String) fields[j].get(o);
				if(content != null){
					//字符串
					value = ""+content;
				}
			}
			if(type.equals("class java.lang.Integer")){
				//获取字段名对应的整型值
				Integer iContent = (Integer) fields[j].get(o);
				if(iContent != null){
					value = ""+iContent;
				}
			}
			if(type.equals("class java.lang.Short")){
                Short iContent = (Short) fields[j].get(o);
                if(iContent != null){
                    value = ""+iContent;
                }
            }
			if(type.equals("class java.lang.Double")){
				 Double dContent = (Double) fields[j].get(o);
				 if(dContent != null){
					 value = ""+dContent;
				 }
			}
			if(type.equals("class java.lang.Boolean")){
				 Boolean bContent = (Boolean) fields[j].get(o);
				 if(bContent != null){
					 value = ""+bContent;
				 }
			}
			if(type.equals("class java.util.Date")){
				 Date date = (Date) fields[j].get(o);
				 if(date != null){
					 // toLocaleString output depends on the device locale and time zone.
					 value = date.toLocaleString();
				 }
			}
		
			// Null field values are left out of the map entirely, and every stored value is a
			// String.
			if(value != null){
				params.put(key, value);
				}
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		return params;
    }
    
    /**
     * 转为中文日期格式
     * 
     * @param timestamp
     * @return
     */
    public static String formatDateChinese(String timestamp) {
        String format = "";
        if (timestamp != null) {
            if (timestamp.length() == 10) {
                // Uses the pattern with 年月日 and 点/分, so a 10-digit seconds value is shown as a
                // Chinese date with hour and minute.
                format = chineseDateTimeFormat.format(new Date(
                        Long.parseLong(timestamp) * 1000));
            } else {
                format = timestamp;
            }
        }
        return format;
    }
 
    /***
     * 把时间戳转为yyyy-MM-dd HH:mm日期格式
     * 
     * @param timestamp
     * @return
     */
    public static String formatDateTime(String timestamp) {
        String format = "";
        if (timestamp != null) {
            if (timestamp.length() == 10) {
                format = dateTimeFormat.format(new Date(
                        Long.parseLong(timestamp) * 1000));
            } else {
                format = timestamp;
            }
        }
        return format;
    }
    /***
     * 把时间戳转为yyyy-MM-dd HH:mm日期格式
     *
     * @param timestamp
     * @return
     */
    public static String formatDateTimeFromTimestamp(String timestamp) {
        String format = "";
        if (timestamp != null) {
            if (timestamp.length() == 10) {
                // Same result as formatDateTime; Long.valueOf is unboxed before multiplying.
                format = dateTimeFormat.format(new Date(
                        Long.valueOf(timestamp) * 1000));
            } else {
                format = timestamp;
            }
        }
        return format;
    }
    /**
     * 把时间戳转为MM-dd HH:mm格式的短时间格式
     * 
     * @param timestamp
     * @return
     */
    public static String formatMonthDayTime(String timestamp) {
        String format = "";
        if (timestamp != null) {
        if (timestamp.length() == 10) {
        	// shortDateTimeFormatAlt has the same MM-dd HH:mm pattern as shortDateTimeFormat.
        	format = shortDateTimeFormatAlt.format(new Date(Long.valueOf(timestamp) * 1000));
        } else {
            format = timestamp;
        }
        }
        return format;
    }

    /**
     * 把时间戳转为MM月dd日（E）HH:mm日期格式的短时间格式
     * 
     * @param string
     * @return
     */
    public static String formatWeekdayTime(String string) {
        String format = "";
        if (string != null) {
        if (string.length() == 10) {
        	// E prints the weekday name in the default locale, inside full-width brackets.
        	format = weekdayDateTimeFormat.format(new Date(Long.valueOf(string) * 1000));
        } else {
            format = string;
        }
        }
        return format;
    }
 
    /***
     * 把时间戳转为yyyy-MM-dd HH:mm:ss日期格式
     * 
     * @param timestamp
     * @return
     */
    public static String formatDateTimeSeconds(String timestamp) {
        String format = "";
        if (timestamp != null) {
        	if (timestamp.length() == 10) {
        		format = dateTimeSecondsFormat.format(new Date(Long.valueOf(timestamp) * 1000));
        	} else {
        		format = timestamp;
        	}
        }
        return format;
    }
    
    /**
     * 得到当前的日期
     * @return
     */
    public static String getCurrentDate() {
    	// Creates a new formatter on each call instead of using the shared dateFormat field.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    	String date = "";
    	try {
    		long dateTime = System.currentTimeMillis();
    		Date dt = new Date(dateTime);
    		date = formatter.format(dt);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		return date;
	}
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
     * the handler must be built on a thread that has one. It holds the context until the delayed
     * message is handled.
     */
    @SuppressLint("HandlerLeak")
	static class SoftInputHandler extends Handler{
    	private Context context;
    	
    	public SoftInputHandler(Context context){
    		this.context = context;
    	}
		@Override
	    public void handleMessage(Message msg) {
			if(context != null){
		    	InputMethodManager imm = ( InputMethodManager ) context.getSystemService( Context.INPUT_METHOD_SERVICE );
		    	// toggleSoftInput flips the keyboard state: it shows a hidden keyboard and hides
		    	// one already visible.
		    	imm.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );
			}
	    }
    };
   
   /**
    * 弹出软键盘
    * @param context
    */
   public static void showSoftInputDelayed(Context context){
	   // handleMessage does not read the message code 1; only the 500 ms delay matters.
	   new SoftInputHandler(context).sendEmptyMessageDelayed(1, 500);
   }
   
   /**
    * 隐藏软键盘
    * @param context
    * @param anchor
    */
   public static void hideSoftInput(Context context,View anchor){
	   InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	   // The anchor's window token identifies the window whose input is hidden, so the view must
	   // be attached to a window.
	   inputMethodManager.hideSoftInputFromWindow(anchor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
   }
   
   /**
    * 安装应用
    * @param context
    */
   public static void installApk(Context context,String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The flag is added only on SDK levels above 15; Uri.fromFile below builds a file: URI for
		// the APK path.
		if (Build.VERSION.SDK_INT > 15) {
			intent.addFlags(0x10000000);
		}
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");

		context.startActivity(intent);
	}
   
   /**
    * 计算两个时间差，返回的是的长整型数组<br>
    * [0]:总小时数 <br>
    * [1]:分钟<br>
    * [2]:秒<br>
    */
   public static long[] getTimeDifference(String str_now, String str_end) {

 	long day = 0;
 	long hour = 0;
 	long min = 0;
 	long sec = 0;
 	Date date_end;
 	Date date_now;
 	try {
 		// Both strings must match yyyy-MM-dd HH:mm:ss; if either fails to parse, every part stays
 		// 0 and {0, 0, 0} is returned.
 		date_now = dateTimeSecondsFormat.parse(str_now);
 		date_end = dateTimeSecondsFormat.parse(str_end);
 		long l_end = date_end.getTime();
 		long l_now = date_now.getTime();
 		long l_diff;
            // Takes the absolute difference, so the argument order does not matter.
            if (l_now <= l_end)
         	   l_diff = l_end - l_now;
            else
         	   l_diff = l_now - l_end;
            // Each unit subtracts the larger ones: 93784000 ms gives day 1, hour 2, min 3, sec 4.
            day = l_diff / (24 * 60 * 60 * 1000);
            hour = (l_diff / (60 * 60 * 1000) - day * 24);
            min = ((l_diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            sec = (l_diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Days are folded back into hours, so the example returns {26, 3, 4}.
        long[] times = { hour+ day * 24, min, sec };
        return times;
    }
    
   public static float roundToHalf(float score){
	   float resultScore = score;
	   String strScore = score + "";
	   int integer = (int) score;
	   if (TextUtils.isEmpty(strScore)) {
		   resultScore = 0.0f;
	   } else {
		   // Reads the first digit after the decimal point from the float's string form.
		   String flag = strScore.substring(strScore.indexOf(".") + 1);
		   if (flag.length() > 0) {
			   String f = flag.substring(0, 1);
			   // Digits 1 to 4 give integer plus .5, and 6 to 9 give the next integer; 0 and 5
			   // keep the score unchanged: 3.2 gives 3.5, 3.7 gives 4.0, 3.5 stays 3.5 and 3.05
			   // stays 3.05.
			   if (Integer.parseInt(f) > 0 && Integer.parseInt(f) < 5) {
				   resultScore = Float.parseFloat(String.valueOf(integer)
						   + ".5");
			   } else if (Integer.parseInt(f) >= 6
					   && Integer.parseInt(f) <= 9) {
				   integer = integer + 1;
				   resultScore = Float.parseFloat(String.valueOf(integer)
						   + ".0");
			   }
		   }
	   }
	   return resultScore;
   }
   
   /**
    * 根据距离返回 积分值
    * @param distance
    * @return
    */
   public static int getBonusByDistance(double distance) {
       int bonus = 0;
       // Every band excludes both ends, so a distance of exactly 7000, 8000 and so on up to 17000,
       // one of 0 or below, and one of 18000 or more all yield 0; otherwise the bonus rises by 5
       // per 1000 from 10 below 7000 to 65 below 18000.
       if ((distance < 7000) && (distance > 0)){
           bonus = 10;
       } else if ((distance > 7000) && (distance < 8000)){
           bonus = 15;
       } else if ((distance > 8000) && (distance < 9000)){
           bonus = 20;
       } else if ((distance > 9000) && (distance < 10000)){
           bonus = 25;
       } else if ((distance > 10000) && (distance < 11000)){
           bonus = 30;
       } else if ((distance > 11000) && (distance < 12000)){
           bonus = 35;
       } else if ((distance > 12000) && (distance < 13000)){
           bonus = 40;
       } else if ((distance > 13000) && (distance < 14000)){
           bonus = 45;
       } else if ((distance > 14000) && (distance < 15000)){
           bonus = 50;
       } else if ((distance > 15000) && (distance < 16000)){
           bonus = 55;
       } else if ((distance > 16000) && (distance < 17000)){
           bonus = 60;
       } else if ((distance > 17000) && (distance < 18000)){
           bonus = 65;
       }
       return bonus;
 }
   
   public static int spToPx(Context context, float spValue) {
	    // scaledDensity includes the user's font size setting; rounding is half away from zero, as
	    // in dipToPx.
	    final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	    return (int) (spValue * scaledDensity + 0.5f * (spValue >= 0 ? 1 : -1));
	}
   
   public static DbUtils getDbUtils(Context context){
		// The schema version passed here is 5. Each onUpgrade call runs every step between
		// oldVersion and newVersion, so an upgrade that skips versions still runs earlier steps.
		DbUtils dbUtils = DbUtils.create(context, "HeXinTongDb", 5, new DbUtils.DbUpgradeListener(){

			@Override
			public void onUpgrade(DbUtils utils, int oldVersion, int newVersion){
				Log.d("CommontTool", "upgrade db---->oldVersion---new Version---" + oldVersion + "---" + newVersion);
				try{
					if(oldVersion < 2 && newVersion >= 2){
						try{
							// A failure here is only printed, and the later steps still run.
							utils.execNonQuery("ALTER TABLE Notification ADD COLUMN isDelete DEFAULT 0 NOT NULL");
						}catch(DbException e){
							e.printStackTrace();
						}
					}
					// The Goods table is dropped for any upgrade that starts below 4 and ends at 3
					// or above.
					if(oldVersion < 4 && newVersion >= 3){
						utils.dropTable(Goods.class);
					}
					if(oldVersion < 5 && newVersion >= 5){
						// A DbException from any dropTable in this method reaches the outer catch,
						// so the drops after it are skipped.
						utils.dropTable(LifeDistrict.class);
						utils.dropTable(LifeType.class);
						utils.dropTable(LifeRegion.class);
					}
				}catch(DbException e){
					e.printStackTrace();
				}
			}});
		// Lets DbUtils wrap its operations in transactions.
		dbUtils.configAllowTransaction(true);
		return dbUtils;
	}
   
   private static ByteArrayOutputStream compressBelow200K(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Integer division allows up to 200 KB plus 1023 bytes; 205824 bytes or more triggers
		// another pass, with quality dropping 100, 90, 80 and so on.
		while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		return baos;
   }
   
   public static String getAppNameByCode(){
		String name = "";
		// appCode is fixed to "010", so the name comes from R.string.he_xin_tong.
		String appCode = "010";
		if("010".equals(appCode)){
			name = VolleyApplication.getAppContext().getString(R.string.he_xin_tong);
		}else if("020".equals(appCode)){
			name = VolleyApplication.getAppContext().getString(R.string.china_bank);
		}else if("012".equals(appCode)){
			name = VolleyApplication.getAppContext().getString(R.string.hui_sheng_hui);
		}
		return name;
	}
   
   public static boolean isValidPhone(String phone) {
       // Accepts exactly eleven digits starting with 1, with nothing before or after them.
       Pattern pattern = Pattern.compile("^(1)\\d{10}$");
       Matcher matcher = pattern.matcher(phone);
       Log.d("", matcher.matches() + "---");
       return matcher.matches();
   }
   
   /**
    * Returns "" for null or empty text. Inserts happen at i = 5, 12, 19 and so on while the
    * builder grows, giving groups of five separated by two spaces: "1234567890123" becomes "12345
    * 67890  123", with no spaces added at the end.
    */
   public static String insertSpacesEvery7(String text) {
       if (text == null || "".equals(text)) {
           return "";
       }
       StringBuilder sb = new StringBuilder(text);
       int n = 7;
       for (int i = 0; i < sb.length(); i++) {
           if ((i + 2) % n == 0) {
               sb.insert(i, "  ");
           }
       }
       return sb.toString();
   }
   
    /**
     * 格式化银行卡号
     * @param originCardNo
     * @return
     */
   public static String formatCardNumber(String originCardNo) {
	   if (originCardNo == null || "".equals(originCardNo)) {
		   return "";
	   }
	   // Semicolons are removed first; after that, fewer than 3 characters makes insert(3) throw
	   // StringIndexOutOfBoundsException.
	   if(originCardNo.contains(";")){
		   originCardNo = originCardNo.replace(";", "");
	   }
	   StringBuilder sb = new StringBuilder(originCardNo);

	   sb.insert(3, "  ");
	   // After the first split at 3, inserts happen at i + 5 for i = 4, 10, 16 and so on, giving
	   // groups of four: "6222021234567890123" becomes "622  2021  2345  6789  0123". The
	   // shrinking bound keeps a trailing separator from being added.
	   for (int i = 0; i < sb.length() - 5; i++) {
		   if ((i + 2) % 6 == 0) {
			   sb.insert(i + 5, "  ");
		   }
	   }
	   return sb.toString();
   }
}
