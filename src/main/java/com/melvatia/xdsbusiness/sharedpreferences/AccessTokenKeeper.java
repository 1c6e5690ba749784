/*
 * Stores the signed-in user's uid and token in a private SharedPreferences file and reads them
 * back as an AccessToken. A read runs on a new thread, but the caller blocks on the FutureTask, so
 * getAccessToken behaves synchronously. Writes and clears run on their own threads and return at
 * once. The class-level synchronization covers only the starting of those threads, so a read
 * issued right after a write is not ordered after that write's commit.
 */
package com.melvatia.xdsbusiness.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvatia.xdsbusiness.bean.AccessToken;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 文件读写的类
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "xds_access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";

    /**
     * 读取本地文件
     * @param context
     * @return
     */
    public synchronized static AccessToken getAccessToken(final Context context){
        // A null context gives null, the same answer as "no token stored".
        if(context == null)
            return null;
        try{
            Callable<AccessToken> callable = new Callable<AccessToken>() {
                @Override
                public AccessToken call() throws Exception {
                    AccessToken accessToken = new AccessToken();
                    SharedPreferences pref = context.getSharedPreferences(
                            PREFERENCES_NAME, Context.MODE_PRIVATE);
                    // Missing keys read as empty strings.
                    accessToken.setToken(pref.getString(KEY_TOKEN, ""));
                    accessToken.setUid(pref.getString(KEY_UID, ""));
                    return accessToken;
                }
            };
            FutureTask<AccessToken> future = new FutureTask<>(callable);
            new Thread(future).start();
            AccessToken accessToken = future.get();
            // An empty token, whether never written or cleared, is reported as null, so callers
            // test for null only. An empty uid alone does not cause null.
            if(accessToken.getToken().equals(""))
                return null;
            else
                return accessToken;
        }catch (Exception e){
            // Any failure, including an exception thrown inside call or an interruption while
            // waiting, is logged, and null is returned below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 写入到本地文件
     * @param context
     * @param token
     */
    public synchronized static void writeAccessToken(final Context context, final AccessToken token){
        // A null token is ignored rather than treated as a request to clear; use clear for that.
        if(context == null || token == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = context.getSharedPreferences(
                        PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(KEY_UID, token.getUid());
                editor.putString(KEY_TOKEN, token.getToken());
                // commit writes synchronously, but only on this background thread.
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
                // Removes both keys, so later reads return null from getAccessToken.
                editor.clear();
                editor.commit();
            }
        }).start();
    }
}
