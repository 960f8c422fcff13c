/*
 * Merges server notifications into a local xUtils database, posts Android status-bar
 * notifications, and answers unread and list queries from that database. One shared instance comes
 * from a lazily loaded holder class, and every database read and write goes through
 * CommonTool.getDbUtils(context). getNotification fetches through the DAO, saves server rows not
 * yet stored via checkNetIsExistLocal, then returns the list from getLocalNotifiacation.
 * createNotification stores one pushed item first, then uses selectNotReadNum to choose between a
 * single notification and a merged count. Deleting and reading only set flags, which the queries
 * filter on.
 */
package com.seldelin.shequ.manager.controler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.myVolley.Response;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.PayHouseCostActivity;
import com.seldelin.shequ.activity.houseServe.NoticeDetailActivity;
import com.seldelin.shequ.activity.notification.NotificationCenterActivity;
import com.seldelin.shequ.activity.notification.NotificationDetailActivity;
import com.seldelin.shequ.activity.notification.PayErrorDetailActivity;
import com.seldelin.shequ.activity.user.HouseServeDetailActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IPushNotificationControler;
import com.seldelin.shequ.manager.dao.interfaces.INotificationDao;
import com.seldelin.shequ.manager.dao.model.NotificationDao;
import com.seldelin.shequ.model.NotificationCenter;
import com.seldelin.shequ.model.PayError;
import com.seldelin.shequ.model.User;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class PushNotificationControler implements IPushNotificationControler
{
    /**
     * Handles network access for notifications; the local database is used directly by this class,
     * not through this DAO.
     */
    private INotificationDao notificationDao = new NotificationDao();
    
    /**
     * Private, so getInstance is the way to reach the shared instance.
     */
    private PushNotificationControler()
    {
        
    }
    
    public static PushNotificationControler getInstance()
    {
        return PushNotificationHolder.pnc;
    }
    
    /**
     * The JVM initializes this class, and so builds the instance, only when getInstance first
     * touches it, and does so once.
     */
    private static class PushNotificationHolder
    {
        private static PushNotificationControler pnc = new PushNotificationControler();
    }
    
    @Override
    public void getNotification(final Context context, int userid, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener)
    {
        // The DAO calls back with the server list; errors go straight to errorListener without
        // touching the database.
        notificationDao.getNotification(context, userid, new Response.Listener<List<NotificationCenter>>()
        {
            
            @Override
            public void onResponse(List<NotificationCenter> response)
            {
                List<NotificationCenter> list = null;
                DbUtils db = CommonTool.getDbUtils(context);
                try
                {
                    // An offline user maps to account 0, so local rows are read under user 0.
                    User user = HexinFactory.getMyAccountControler().getUser();
                    int account = 0;
                    if (user.isOnline())
                    {
                        account = user.getUserid();
                    }
                    // Only usertype 1 rows for this account form the existing set that the server
                    // list is compared against.
                    list = db.findAll(Selector.from(NotificationCenter.class)
                            .where("user", "=", account).and("usertype", "=", 1));

                    checkNetIsExistLocal(context, response, list);
                    // The list is read again after the merge so it holds the newly saved rows;
                    // this read also includes usertype 0 rows and drops deleted ones.
                    list = getLocalNotifiacation(context, account, 1);
                    listener.onSuccess(list);
                }
                catch (DbException e)
                {
                    // On a DbException neither listener is called, so the caller hears nothing
                    // back.
                    e.printStackTrace();
                }
            }
        }, errorListener);
    }
    
    @Override
    public void getPayErrorDetails(Context context, int id, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener)
    {
        notificationDao.getPayErrorDetails(context, id, new Response.Listener<PayError>()
        {
            
            @Override
            public void onResponse(PayError response)
            {
                listener.onSuccess(response);
            }
        }, errorListener);
    }
    
    /**
     * Saves each server item whose notificationId is not in localData; items already stored are
     * left as they are, not updated. For example, server ids 5, 6 and 7 checked against local ids
     * 6 and 9 save only 5 and 7.
     */
    @Override
    public void checkNetIsExistLocal(Context context, List<NotificationCenter> netData, List<NotificationCenter> localData)
    {
        DbUtils db = CommonTool.getDbUtils(context);
        try
        {
            // With nothing stored yet, the whole server list is saved in one call.
            if (localData == null || localData.isEmpty())
            {
                db.saveAll(netData);
            }
            else
            {
                for (NotificationCenter net : netData)
                {
                    boolean isSame = false;
                    for (NotificationCenter loca : localData)
                    {
                        // The inner loop keeps going after a match; only the flag matters.
                        if (net.getNotificationId() == loca.getNotificationId())
                        {
                            isSame = true;
                        }
                    }
                    if (!isSame)
                    {
                        db.save(net);
                    }
                }
            }
            
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns rows not marked deleted, newest create_time first (the true argument asks for
     * descending order), or null if the query throws.
     */
    @Override
    public List<NotificationCenter> getLocalNotifiacation(Context context, int user, int userType)
    {
        List<NotificationCenter> list = null;
        DbUtils db = CommonTool.getDbUtils(context);
        try
        {
            // userType 0 reads only usertype 0 rows and ignores user. Otherwise the filter is
            // isDelete false AND ((user and usertype match) OR usertype 0), because the nested
            // WhereBuilder is bracketed and SQL binds AND before OR. So user 12 with type 1 gets
            // their own type 1 rows plus every usertype 0 row.
            if (userType == 0)
            {
                list = db.findAll(Selector.from(NotificationCenter.class)
                        .where("usertype", "=", 0)
                        .and("isDelete", "=", false)
                        .orderBy("create_time", true));
                
            }
            else
            {
                //获取用户信息和游客信息
                list = db.findAll(Selector.from(NotificationCenter.class)
                        .where("isDelete", "=", false)
                        .and(WhereBuilder.b("user", "=", user)
                                .and("usertype", "=", userType)
                                .or("usertype", "=", 0))
                        .orderBy("create_time", true));
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Stores or refreshes the pushed item, then posts either its own notification or a merged
     * count for its type.
     */
    @Override
    public void createNotification(final NotificationCenter pushInformation, Context context, int userId, int userType)
    {
        // 保存通知到数据库
        DbUtils db = CommonTool.getDbUtils(context);
        // The item is stored before the unread count below is taken, so that count can include it.
        try
        {
            // A row with the same notificationId is overwritten with the pushed values; otherwise
            // saveBindingId inserts it and writes the generated id back into pushInformation.
            NotificationCenter bean = db.findFirst(Selector.from(NotificationCenter.class)
                    .where("notificationId", "=", pushInformation.getNotificationId()));
            if (bean != null)
            {
                // 发现重复通知，更新
                Log.d("createNotification", "发现重复通知.更新之前通知");
                db.update(pushInformation,
                        WhereBuilder.b("notificationId", "=", pushInformation.getNotificationId()));
            }
            else
            {
                db.saveBindingId(pushInformation);
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        // 显示通知
        Intent resultIntent = new Intent();
        // The whole item is attached only when it has content, so the opened screen may get no
        // "NotificationCenter" extra.
        if (pushInformation.getContent() != null)
        {
            resultIntent.putExtra("NotificationCenter", pushInformation);
        }
        String title = pushInformation.getTitle();
        String msg = pushInformation.getMessage();
        
        // NotificationCenterActivity is the default target and merged notifications keep it; only
        // the single-notification branches below change the class.
        resultIntent.setClass(context, NotificationCenterActivity.class);
        resultIntent.putExtra("toNotificationActivity", true);
        resultIntent.putExtra("alreadyRead", true);
        // Each case uses its type number both as the system notification id and as the
        // unread-count filter. More than one unread item collapses into one count notice that
        // opens the notification center; otherwise the item opens its own detail screen. Any other
        // type is stored but shows nothing. Example: two unread bills give num 2 and a merged
        // notice with the count 2 under id 3, replacing an earlier single bill notice.
        switch (pushInformation.getType())
        {
        case 3:// 账单
            // For userType 0, selectNotReadNum ignores type and counts every unread usertype 0
            // row.
            int num = selectNotReadNum(3, context, userId, userType);
            if (num > 1)
            {
                mergeNotification(context, title, resultIntent, num, 3);
            }
            else
            {
                resultIntent.setClass(context, PayHouseCostActivity.class);
                showNotification(context, title, msg, resultIntent, 3);
            }
            break;
        case 1:// 维修
            int num2 = selectNotReadNum(1, context, userId, userType);
            if (num2 > 1)
            {
                mergeNotification(context, title, resultIntent, num2, 1);
            }
            else
            {
                resultIntent.setClass(context, HouseServeDetailActivity.class);
                showNotification(context, title, msg, resultIntent, 1);
            }
            break;
        case 2:// 广告
            int num3 = selectNotReadNum(2, context, userId, userType);
            if (num3 > 1)
            {
                mergeNotification(context, title, resultIntent, num3, 2);
            }
            else
            {
                resultIntent.setClass(context, NoticeDetailActivity.class);
                showNotification(context, title, msg, resultIntent, 2);
            }
            break;
        // Types 5 and 6 share NotificationDetailActivity but keep separate ids, so each has its
        // own system notification.
        case 5:
            int num4 = selectNotReadNum(5, context, userId, userType);
            if (num4 > 1)
            {
                mergeNotification(context, title, resultIntent, num4, 5);
            }
            else
            {
                resultIntent.setClass(context, NotificationDetailActivity.class);
                showNotification(context, title, msg, resultIntent, 5);
            }
            break;
        case 6:
            int num5 = selectNotReadNum(6, context, userId, userType);
            if (num5 > 1)
            {
                mergeNotification(context, title, resultIntent, num5, 6);
            }
            else
            {
                resultIntent.setClass(context, NotificationDetailActivity.class);
                showNotification(context, title, msg, resultIntent, 6);
            }
            break;
        case 4:// 缴费异常通知
            int num6 = selectNotReadNum(4, context, userId, userType);
            if (num6 > 1)
            {
                mergeNotification(context, title, resultIntent, num6, 4);
            }
            else
            {
                resultIntent.setClass(context, PayErrorDetailActivity.class);
                showNotification(context, title, msg, resultIntent, 4);
            }
            
            break;
        default:
            break;
        }
    }
    
    /**
     * Marks the item deleted instead of removing the row, and the list and count queries here then
     * skip it. The update matches both notificationId and user, so a row stored under another user
     * is not changed.
     */
    @Override
    public void deleteNotification(NotificationCenter notificationCenter, Context context, int userId, int userType)
    {
        DbUtils db = CommonTool.getDbUtils(context);
        notificationCenter.setDelete(true);
        try
        {
            db.update(notificationCenter, WhereBuilder.b("notificationId",
                    "=",
                    notificationCenter.getNotificationId()).and("user", "=", userId));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets isRead on the object and writes it to the row with the same notificationId and user;
     * from then on, selectNotReadNum and getNoReadNotification skip it.
     */
    @Override
    public void setAlreadyRead(NotificationCenter notificationCenter, Context context, int userId)
    {
        DbUtils db = CommonTool.getDbUtils(context);
        notificationCenter.setRead(true);
        try
        {
            db.update(notificationCenter, WhereBuilder.b("notificationId",
                    "=",
                    notificationCenter.getNotificationId()).and("user", "=", userId));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Counts unread, undeleted rows, returning 0 if the query throws. userType 0 counts all
     * usertype 0 rows of any type; otherwise type 0 counts all of this user's rows with that
     * userType, and any other type narrows the count to that type. The long count is narrowed to
     * int.
     */
    @Override
    public int selectNotReadNum(int type, Context context, int userId, int userType)
    {
        DbUtils db = CommonTool.getDbUtils(context);
        long num = 0;
        try
        {
            if (userType == 0)
            {
                num = db.count(Selector.from(NotificationCenter.class)
                        .where("isRead", "=", false)
                        .and("isDelete", "=", false)
                        .and("usertype", "=", userType));
            }
            else
            {
                if (type == 0)
                {
                    //获取未删除和未阅读的消息个数
                    num = db.count(Selector.from(NotificationCenter.class)
                            .where("isRead", "=", false)
                            .and("isDelete", "=", false)
                            .and("user", "=", userId)
                            .and("usertype", "=", userType));
                }
                else
                {
                    //获取未删除和未阅读的消息个数
                    num = db.count(Selector.from(NotificationCenter.class)
                            .where("type", "=", type)
                            .and("isDelete", "=", false)
                            .and("isRead", "=", false)
                            .and("user", "=", userId)
                            .and("usertype", "=", userType));
                }
            }
            
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return (int) num;
        
    }
    
    /**
     * Unlike getLocalNotifiacation, this leaves out usertype 0 rows and returns only this user's
     * usertype 1 rows, newest first, or null on a DbException.
     */
    @Override
    public List<NotificationCenter> getNoReadNotification(Context context, int userId)
    {
        DbUtils db = CommonTool.getDbUtils(context);
        List<NotificationCenter> list = null;
        try
        {
            list = db.findAll(Selector.from(NotificationCenter.class)
                    .where("user", "=", userId)
                    .and("usertype", "=", 1)
                    .and("isRead", "=", false)
                    .and("isDelete", "=", false)
                    .orderBy("create_time", true));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return list;
    }

    
    /**
     * Posts one notification that clears itself when tapped and plays the default sound. id is the
     * message type, so a new item of the same type replaces the one already shown.
     */
    private void showNotification(Context context, String title, String msg, Intent resultIntent, int id)
    {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification =
                new Notification(R.drawable.app_icon, title, java.lang.System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        // The context here need not be an Activity, and starting an activity from outside one
        // needs NEW_TASK; CLEAR_TOP reuses an open instance of the target and closes screens above
        // it.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the message type, and FLAG_UPDATE_CURRENT rewrites its extras, so
        // the latest intent's extras win within a type.
        PendingIntent contentIntent =
                PendingIntent.getActivity(context,
                        id,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context,
                title,
                msg,
                contentIntent);
        mNotificationManager.notify(id, notification);
    }
    
    /**
     * Posts a count notice whose text is built from num, under the type id, so it replaces that
     * type's single notice.
     */
    private void mergeNotification(Context context, String title, Intent resultIntent, int num, int id)
    {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification =
                new Notification(R.drawable.app_icon, title, java.lang.System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        String msg = "您有" + num + "条信息";
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the same for every type, and the merged intent always targets
        // NotificationCenterActivity. As a result, all merged notices share one PendingIntent, and
        // FLAG_UPDATE_CURRENT leaves it with the extras of the latest one.
        PendingIntent contentIntent =
                PendingIntent.getActivity(context,
                        R.string.app_name,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context,
                title,
                msg,
                contentIntent);
        mNotificationManager.notify(id, notification);
    }
    
}
