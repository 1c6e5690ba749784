/*
 * Runs getData on a new background thread, then runs handleDataInUIThread on the main thread by
 * sending a message to a main-looper Handler. Subclasses pass data between the two steps through
 * fields such as getDataSucceed, written on the worker thread and read after the message arrives.
 * execute is package-private, so subclasses provide their own public entry points.
 */
package com.melvatia.xdsbusiness.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvatia.xdsbusiness.bean.BaseResult;

public abstract class BaseTask {
    /**
     * 获取服务器数据是否成功
     */
    protected boolean getDataSucceed = false;


    /**
     * Each call starts a new thread. Overlapping calls on one instance would write the same
     * fields.
     */
    void execute() {
        NotUIThread thread = new NotUIThread();
        thread.start();
    }

    /**
     * 不是UI线程
     *
     */
    private class NotUIThread extends Thread{
        @Override
        public void run() {
            // 从服务器获取数据
            getData();
            //切换到UIHandler
            UIHandler uiHandler = new UIHandler(BaseTask.this);
            uiHandler.removeMessages(0);
            // Sent only after getData returns, so the main-thread step always sees the finished
            // fields.
            uiHandler.sendMessage(uiHandler.obtainMessage());
        }
    }

    /**
     * UI线程
     *
     */
    private static class UIHandler extends Handler{
        private BaseTask baseTask;
        public UIHandler(BaseTask baseTask) {
            // Binding to the main looper lets the handler be built on a worker thread that has no
            // looper of its own.
            super(Looper.getMainLooper());
            this.baseTask = baseTask;
        }

        @Override
        public void handleMessage(Message msg) {
            baseTask.handleDataInUIThread();
        }
    }

    /**
     * 在{NotUIThread}中执行，获取服务器端数据
     */
    public abstract void getData();


    /**
     * 在{UIThread}中执行，将服务器端返回的数据是否成功的信息交给调用者
     */
    public abstract void handleDataInUIThread();
    /**
     * Builds a result with status "-1" and the given message, used by HttpTask for failures that
     * occur before or during parsing.
     */
    public BaseResult getFailResult(String failStr) {
        BaseResult result = new BaseResult();
        result.setStatus("-1");
        result.setMessage(failStr);
        return result;
    }
}
