/*
 * Performs one GET or POST request, parses the body through the subclass's parse, and reports a
 * BaseResult plus a success flag to handleResult on the main thread. getData checks, in order: the
 * arguments, the network, an empty body, a null parse, an empty status, and finally the status
 * value. Each early failure replaces result with getFailResult carrying a localized message, so
 * handleResult never receives a null result.
 */
package com.melvatia.xdsbusiness.task;

import android.content.Context;
import android.text.TextUtils;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.http.HTTPUtils;
import com.melvatia.xdsbusiness.network.NetworkState;

import java.util.Map;

 /**
 * 执行网络请求
 */
public abstract class HttpTask extends BaseTask{

	public static final String TAG = "HttpTask";
	/**
	 * HTTP GET
	 */
	public static final int HTTP_GET = -1;
	/**
	 * HTTP POST
	 */
	public static final int HTTP_POST = -2;

	/**
	 * 请求的URL
	 */
	private String url;
	/**
	 * http方式
	 */
	private int httpMethod;

	/**
	 * 参数
	 */
	private Map<String, String> params;

	private Context context;
	

	private BaseResult result;

	public HttpTask(Context context) {
		this.context = context;
	}

	/**
	 * httpMethod is expected to be HTTP_GET or HTTP_POST. params is read only for POST.
	 */
	public void execute(int httpMethod, Map<String, String> params, String url) {
		this.httpMethod = httpMethod;
		this.params = params;
		this.url = url;
		super.execute();
	}


	@Override
	public void getData() {
		// URL为空，HTTP请求方式为未定义状态	
		if(url == null || httpMethod == 0) {
			// 0 is rejected as unset. Any value other than -1 or -2 passes this check but sends no
			// request, leaves resultStr empty, and fails below as an empty server response.
			result = getFailResult(context.getResources().getString(R.string.task_fail_params_false));
			getDataSucceed = false;
			return ;
		}

		// 网络连接失败
		if(!NetworkState.getInstance(context).isConneted()) {                 
			result = getFailResult(context.getResources().getString(R.string.task_fail_network_fail));
			getDataSucceed = false;
			return ;
		}

		String resultStr = "";
		// 根据访问方式来获取接口
		if(httpMethod == HTTP_POST){                   // HTTP_POST
			resultStr = HTTPUtils.post(url, params);
		}else if(httpMethod == HTTP_GET){              // HTTP_GET
			resultStr = HTTPUtils.get(url);
		}

		// 失败：://服务端返回数据为空，
		if(TextUtils.isEmpty(resultStr)) {
			result = getFailResult(context.getResources().getString(R.string.task_fail_server_return_null));
			getDataSucceed = false;
			return ;
		}

		// 转为JSObject
		result = parse(resultStr);
		// 失败：://JSON解析失败			
		if(result == null) {
			// A null from parse, for example when the JSON is malformed, is replaced so callers
			// always get a message.
			result = getFailResult(context.getResources().getString(R.string.task_fail_json_parse_fail));
			getDataSucceed = false;
			return ;
		}
		
		// 失败：://JSON状态为空
		if(TextUtils.isEmpty(result.getStatus())) {
			result = getFailResult(context.getResources().getString(R.string.task_fail_get_data_fail));
			getDataSucceed = false;
			return ;
		}

		// 失败：://JSON状态不为0
		if(!result.getStatus().equals("0")) { 
			// For example, status "1" gives a false flag but keeps the parsed result, so the
			// handler can still read the server's message. Only "0" counts as success.
			getDataSucceed = false;
		}else {
			getDataSucceed = true;  
		}
	}

	@Override
	public void handleDataInUIThread() {
		// Runs on the main thread after getData has set both fields.
		handleResult(getDataSucceed, result);
	}

	/**
	 * 解析服务器返回的数据
	 * @return
	 */
	public abstract BaseResult parse(String resultStr);
	/**
	 * Called on the main thread with a non-null result in every case.
	 */
	public abstract void handleResult(boolean getDataSucceed, BaseResult result);
}
