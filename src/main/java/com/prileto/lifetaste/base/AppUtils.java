/*
 * Gathers static helpers used across the app: a hyphen-free UUID, the status bar height, the
 * version code, relative post-time labels, push alias binding, error-log storage with batched
 * upload, share reporting, and routing a banner entry to the screen its kind names. Error logging
 * and uploads share the database handle and request queue that MyApplication exposes. saveErrorLog
 * stores a row before counting rows, so an upload starts once three or more logs are stored, and a
 * successful reply empties the table. openBannerTarget hands the NATIVE kind to
 * openNativeActivity, while buildNativeIntent builds the same intent but parks it in
 * MyApplication.pendingIntent instead of starting it.
 */
package com.prileto.lifetaste.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.prileto.lifetaste.activity.ActivityActivity;
import com.prileto.lifetaste.activity.AdActivity;
import com.prileto.lifetaste.activity.MerchantActivity;
import com.prileto.lifetaste.activity.classes.HealthKnowledgeDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailActivity;
import com.prileto.lifetaste.activity.find.NewsDetailVideoActivity;
import com.prileto.lifetaste.activity.home.ClassIntroductionActivity;
import com.prileto.lifetaste.activity.home.SpecialActivity;
import com.prileto.lifetaste.activity.home.TopicActivity;
import com.prileto.lifetaste.activity.live.LiveActivity;
import com.prileto.lifetaste.bean.ClassBannerBean;
import com.prileto.lifetaste.bean.ErrorBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	/**
	 * Public mutable counter that starts at 1; no method in this class reads or changes it.
	 */
	public static int defaultCount = 1;

	/**
	 * 生成唯一id(无横线分割)
	 */
	public static String generateUuid() {
		UUID uuid = UUID.randomUUID();
		// The text form of a UUID is 36 characters with four hyphens, so removing them leaves 32
		// hex characters.
		return uuid.toString().replaceAll("\\-", "");
	}
	
	/** Registers a receiver of one of this app's own broadcasts: from Android 13 on, other apps can't send it. */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// The three-argument overload that takes an export flag exists only from API 33, so older
		// devices use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 获取状态栏高度
	 * @param context
	 */
	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// 获得状态栏高度
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		// getIdentifier returns 0 when the platform defines no such dimension, so 0 is returned as
		// the height instead of failing the lookup.
		return resourceId>0?resources.getDimensionPixelSize(resourceId):0;
	}
	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		// Stays -1 when the package lookup throws, so callers can tell that the version is
		// unknown.
		int versionCode = -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 根据发布时间获取相关信息
	 */
	public static String formatPostTime(SimpleDateFormat sdf,String postTime){
		try {
			Date postDate = sdf.parse(postTime);
			// A post time in the future gives a negative difference, which is under one minute, so
			// it is shown as 刚刚.
			long subTime = new Date().getTime()-postDate.getTime();
			if(subTime<1000*60){
				return "刚刚";
			}else if(subTime<1000*60*60){
				long minuteCount = toMinutes(subTime);
				return (minuteCount>0?minuteCount:1)+"分钟前";
			}else if(subTime<1000*60*60*18){
				long hourCount = toHours(subTime);
				return (hourCount>0?hourCount:1)+"小时前";
			}else if(postTime.length()>16){
				return postTime.substring(5, 16);
			}else {
				return postTime;
			}
		} catch (ParseException e) {
			// Text that sdf cannot parse is trimmed by the same length rule, so it is still shown
			// in shortened form.
			if(postTime.length()>16){
				return postTime.substring(5, 16);
			}else {
				return postTime;
			}
		}
	}
	/**
	 * Uses the same thresholds as formatPostTime, but for older posts it keeps only characters 5
	 * to 9, which is the month and day for a yyyy-MM-dd layout.
	 */
	public static String formatPostDate(SimpleDateFormat sdf,String postTime){
		try {
			Date postDate = sdf.parse(postTime);
			long subTime = new Date().getTime()-postDate.getTime();
			if(subTime<1000*60){
				return "刚刚";
			}else if(subTime<1000*60*60){
				long minuteCount = toMinutes(subTime);
				return (minuteCount>0?minuteCount:1)+"分钟前";
			}else if(subTime<1000*60*60*18){
				long hourCount = toHours(subTime);
				return (hourCount>0?hourCount:1)+"小时前";
			}else if(postTime.length()>10){
				return postTime.substring(5, 10);
			}else {
				return postTime;
			}
		} catch (ParseException e) {
			if(postTime.length()>10){
				return postTime.substring(5, 10);
			}else {
				return postTime;
			}
		}
	}
	/** 毫秒转秒*/
    private static long toSeconds(long date) {
    	// Integer division truncates at each step; for example, toHours(5,399,999) goes 5399 s,
    	// then 89 min, then 1 h.
    	return date / 1000;
    }
    /** 毫秒转分 */
    private static long toMinutes(long date) {
    	return toSeconds(date) / 60;
    }
    /** 毫秒转小时 */
    private static long toHours(long date) {
    	return  toMinutes(date) / 60;
    }
    /**
     * 添加友盟推送别名
     * @param mPushAgent
     * @param userId
     */
	public static void addPushAlias(PushAgent mPushAgent,String userId){
		// The alias is registered under the type "APP", and removePushAlias must use the same type
		// to match it; the callback ignores the result, so a failed bind is not reported.
		mPushAgent.addAlias(userId, "APP", new UTrack.ICallBack() {
			
			@Override
			public void onMessage(boolean success, String message) {
				
			}
		});
	}
    /**
     * 删除友盟推送别名
     * @param mPushAgent
     * @param userId
     */
	public static void removePushAlias(PushAgent mPushAgent,String userId){
		mPushAgent.deleteAlias(userId, "APP", new UTrack.ICallBack() {
			
			@Override
			public void onMessage(boolean success, String message) {
				
			}
		});
	}
    /**
     * 保存运行时错误信息
     * @param codeLineNumber
     * @param errorClass
     * @param errorDetail
     */
	public static void saveErrorLog(int codeLineNumber,String errorClass,String errorDetail){
		// The timestamp is stored as text in this layout, and the upload sends it unchanged as
		// ErrorTime.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long day = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(day);
		ErrorBean errorBean = new ErrorBean();
		errorBean.setCodeLineNumber(codeLineNumber);
		errorBean.setErrorClass(errorClass);
		errorBean.setErrorDetail(errorDetail);
		errorBean.setTime(format.format(calendar.getTime()));
		try {
			// The table is created before the save, so the first log written to a new database has
			// somewhere to go; if the save fails, the error is printed and the count below still
			// runs.
			MyApplication.getInstance().getDbUtils().createTableIfNotExist(ErrorBean.class);
			MyApplication.getInstance().getDbUtils().saveBindingId(errorBean);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		try {
			List<ErrorBean> temp = MyApplication.getInstance().getDbUtils().findAll(Selector.from(ErrorBean.class));
			// Example: with two rows stored, the third call reaches the threshold and uploads all
			// three. While the upload has not yet emptied the table, every later call uploads the
			// whole table again.
			if(null!=temp&&temp.size()>=3){
				uploadErrorLogs(temp);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 上传异常日志
	 * @param errorBeans
	 */
	private static void uploadErrorLogs(List<ErrorBean> errorBeans){
		MyApplication mApplication = MyApplication.getInstance();
		String tag_json_obj = "Utils";	
		// Cancelling by the "Utils" tag drops an upload that is still queued, so only the newest
		// batch is sent.
		mApplication.cancelAll(tag_json_obj);
		String url = "http://app.example/api/Unit/PostSysError";
		JSONObject jsonObject = null;  
        try {  
        	JSONArray jsonArray = new JSONArray();
        	// Each stored ErrorBean becomes one entry in ErrorList, and every entry is marked with
        	// the same fixed PhoneSystem value.
        	for (int i = 0; i < errorBeans.size(); i++) {
        		JSONObject obj = new JSONObject();
        		obj.put("ClassName", errorBeans.get(i).getErrorClass());
        		obj.put("ErrorReason", errorBeans.get(i).getErrorDetail());
        		obj.put("CodeLine", errorBeans.get(i).getCodeLineNumber());
        		obj.put("ErrorTime", errorBeans.get(i).getTime());
        		obj.put("PhoneSystem", "ANDROID");
        		jsonArray.put(obj);
			}
            jsonObject = new JSONObject();  
            jsonObject.put("ErrorList", jsonArray);
        } catch (JSONException e) {  
            e.printStackTrace();  
        }
        
        // Volley sends jsonObject as the POST body and parses the reply as a JSONObject for the
        // listener below.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {  
  
			@Override  
			public void onResponse(JSONObject response) {  
			    try {
			    	System.out.println("获取验证码："+response.toString());  
					// An ErrorCode of 0 means the batch was accepted, so the whole ErrorBean table
					// is cleared and the threshold count starts again from zero.
					if(response.getInt("ErrorCode")==0){
						System.out.println("上传成功");
						try {
							MyApplication.getInstance().getDbUtils().deleteAll(ErrorBean.class);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}else{
						// On a non-zero code the rows stay in the table, so the next saveErrorLog
						// call that reaches the threshold sends them again.
						String errorMsg = response.getString("ErrorMessage");
						System.out.println("上传失败:"+errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}  
			}  
		}, new Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError volleyError) {  
				// Network or parse failures are only printed, and the stored rows are kept for a
				// later upload.
				System.out.println(volleyError.toString());
			}  
		});  
        
        // The request is queued under the same tag that cancelAll used above.
        mApplication.addToRequestQueue(jsonObjReq,tag_json_obj);
	}
	/**
	 * 上传分享信息
	 * @param mApplication
	 * @param tag_json_obj
	 * @param objectId
	 * @param objectType
	 */
	public static void reportShareObject(MyApplication mApplication,String tag_json_obj,int objectId,String objectType){
		// The caller supplies the request tag, so it can cancel the report along with its own
		// requests; the body carries only ObjectId and ObjectType.
		String url = "http://app.example/api/Actions/ShareObject";
		JSONObject jsonObject = null;  
        try {  
            jsonObject = new JSONObject();  
            jsonObject.put("ObjectId", objectId); 
            jsonObject.put("ObjectType", objectType);
        } catch (JSONException e) {  
            e.printStackTrace();  
        }
        
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {  
  
			@Override  
			public void onResponse(JSONObject response) {  
			    try {
			    	System.out.println("分享回调成功："+response.toString());  
					// The reply is only printed; a non-zero ErrorCode does not change anything on
					// the device.
					if(response.getInt("ErrorCode")!=0){
						response.getString("ErrorMessage");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}  
			}  
		}, new Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError volleyError) {  
				System.out.println(volleyError.toString());
			}  
		});  
        
        mApplication.addToRequestQueue(jsonObjReq,tag_json_obj);
	}
	/**
	 * 打开广告页面
	 * @param mContext
	 * @param adBeans
	 * @param index
	 */
	public static void openBannerTarget(Context mContext,List<ClassBannerBean> adBeans,int index){
		// The entry at index is looked up again in each branch, so index must be in range.
		// Switching on a null kind throws, and a kind that matches no case opens nothing.
		switch (adBeans.get(index).getKind()) {
		case "LIVE":
			//直播
			Intent intent = new Intent(mContext,LiveActivity.class);
			intent.putExtra("liveId", adBeans.get(index).getObjectId());
			// FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity, and
			// CLEAR_TOP reuses a running instance of the target by finishing the screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			break;
		case "CLASS":
			//课程
			Intent intent2 = new Intent(mContext,ClassIntroductionActivity.class);
			intent2.putExtra("classId", adBeans.get(index).getObjectId());
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent2);
			break;
		case "SPECIAL":
			//专题
			Intent intent3 = new Intent(mContext,SpecialActivity.class);
			intent3.putExtra("specialId", adBeans.get(index).getObjectId());
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent3);
			break;
		case "TOPIC":
			//话题
			Intent intent4 = new Intent(mContext,TopicActivity.class);
			intent4.putExtra("topicId", adBeans.get(index).getObjectId());
			intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent4);
			break;
		case "REGIMEN":
			//保健
			Intent intent5 = new Intent(mContext,HealthKnowledgeDetailActivity.class);
			intent5.putExtra("healthId", adBeans.get(index).getObjectId());
			intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent5);
			break;
		case "NEWSLIST":
			//资讯
			Intent intent6 = new Intent(mContext,NewsDetailActivity.class);
			// NEWSLIST and VIDEOLIST both pass the object id under the generic "id" key, unlike
			// the other kinds, which use their own key names.
			intent6.putExtra("id", adBeans.get(index).getObjectId());
			intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent6);
			break;
		case "VIDEOLIST":
			//视频
			Intent intent7 = new Intent(mContext,NewsDetailVideoActivity.class);
			intent7.putExtra("id", adBeans.get(index).getObjectId());
			intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent7);
			break;
		case "URL":
			//广告链接
			Intent intent8 = new Intent(mContext,AdActivity.class);
			// For URL the bean's url is passed instead of its object id, together with the fixed
			// title 详情.
			intent8.putExtra("title", "详情");
			intent8.putExtra("url", adBeans.get(index).getUrl());
			intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent8);
			break;
		case "ACTIVITY":
			//活动
			Intent intent9 = new Intent(mContext,ActivityActivity.class);
			intent9.putExtra("activityId", adBeans.get(index).getObjectId());
			intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent9);
			break;
		case "SHOP":
			//店铺
			Intent intent10 = new Intent(mContext,MerchantActivity.class);
			// SHOP passes only the url, with no object id.
			intent10.putExtra("url", adBeans.get(index).getUrl());
			intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent10);
			break;
		case "NATIVE":
			//原生
			openNativeActivity(mContext,adBeans.get(index).getNativeClassName(),adBeans.get(index).getObjectId(),adBeans.get(index).getUrl());
			break;
		default:
			break;
		}
	}
	/**
	 * 跳转到原生界面
	 * @param mContext
	 * @param className
	 * @param objectId
	 * @param link
	 */
	public static void openNativeActivity(Context mContext,String className,int objectId,String link){
		Class<?> cls;
		try {
			// className must be a fully qualified class name. If it cannot be found, the stack
			// trace is printed and nothing opens.
			cls = Class.forName(className);
			Intent intent = new Intent(mContext,cls);
			// The object id is put under every id key that the banner targets read, so one intent
			// works for whichever screen className names.
			intent.putExtra("title", "详情");
			intent.putExtra("url", link);
			intent.putExtra("activityId", objectId);
			intent.putExtra("id", objectId);
			intent.putExtra("healthId", objectId);
			intent.putExtra("topicId", objectId);
			intent.putExtra("liveId", objectId);
			intent.putExtra("classId", objectId);
			intent.putExtra("liveId", objectId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 生成待定界面intent
	 * @param mContext
	 * @param className
	 * @param objectId
	 * @param link
	 */
	public static void buildNativeIntent(Context mContext,String className,int objectId,String link){
		Class<?> cls;
		try {
			cls = Class.forName(className);
			// The intent is stored in a static field for later code to start. Because this
			// assignment comes after the class lookup, a failed lookup leaves any earlier
			// pendingIntent unchanged.
			MyApplication.pendingIntent = new Intent(mContext,cls);
			MyApplication.pendingIntent.putExtra("title", "详情");
			MyApplication.pendingIntent.putExtra("url", link);
			MyApplication.pendingIntent.putExtra("activityId", objectId);
			MyApplication.pendingIntent.putExtra("id", objectId);
			MyApplication.pendingIntent.putExtra("healthId", objectId);
			MyApplication.pendingIntent.putExtra("topicId", objectId);
			MyApplication.pendingIntent.putExtra("liveId", objectId);
			MyApplication.pendingIntent.putExtra("classId", objectId);
			MyApplication.pendingIntent.putExtra("liveId", objectId);
			MyApplication.pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
