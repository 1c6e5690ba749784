/*
 * Persists the login name in its own SharedPreferences file, using the same threading as
 * AccessTokenKeeper. A read runs on a new thread while the caller blocks on a FutureTask. Writes
 * and clears are started on separate threads and not awaited, so a read immediately afterwards may
 * still see the previous name.
 */
package com.melvatia.xdsbusiness.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class UserinfoKeeper {

    private static final String PREFERENCES_NAME = "xds_business_userinfo";
    private static final String KEY_LOGIN_NAME = "loginName";

    /**
     * 读取登录用户名
     * @param context
     * @return
     */
    public synchronized static String getLoginName(final Context context){
        // A null context gives null, which differs from the empty string returned when nothing is
        // stored.
        if(context == null)
            return null;
        try{
            Callable<String> callable = new Callable<String>() {
                @Override
                public String call() throws Exception {
                    SharedPreferences pref = context.getSharedPreferences(
                            PREFERENCES_NAME, Context.MODE_PRIVATE);
                    // Unlike AccessTokenKeeper, an absent name stays an empty string and is not
                    // turned into null.
                    return pref.getString(KEY_LOGIN_NAME, "");
                }
            };
            FutureTask<String> future = new FutureTask<>(callable);
            new Thread(future).start();
            // Blocks until the worker thread finishes. An exception inside call arrives wrapped in
            // an ExecutionException and is handled by the catch below.
            return future.get();
        }catch(Exception e){
            // On any failure the stack trace is logged and the method falls through to return
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 写入登录用户名
     * @param context
     * @param loginName 登录用户名
     */
    public synchronized static void writeLoginName(final Context context, final String loginName){
        // A null name is ignored, but an empty string is written as is.
        if(context == null || loginName == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = context.getSharedPreferences(
                        PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(KEY_LOGIN_NAME, loginName);
                editor.commit();
            }
        }).start();
    }

    /**
     * 清空文件中中内容
     * @param context
     */
    public synchronized static void clear(final Context context) {
        if(context == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = context.getSharedPreferences(
                        PREFERENCES_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Clears every key in this file, not only the login name.
                editor.clear();
                editor.commit();
            }
        }).start();
    }
}
