/*
 * Searches for a bill by id using the stored access token and returns the parsed reply to
 * SearchResultActivity. The token is read once in the constructor, and a single task, also made
 * there, runs each search.
 */
package com.melvatia.xdsbusiness.model;

import android.content.Context;

import com.melvatia.xdsbusiness.activity.SearchResultActivity;
import com.melvatia.xdsbusiness.bean.AccessToken;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.SearchResult;
import com.melvatia.xdsbusiness.http.URLUtils;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.task.HttpTask;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchResultModel {
	private Context context;
	private AccessToken aToken;
	private SearchTask searchTask;
	
	public SearchResultModel(Context context){
		this.context=context;
		aToken=AccessTokenKeeper.getAccessToken(context);
		searchTask=new SearchTask(context);
	}
	
	public void search(String bid){
		// If no token was stored at construction, the search is skipped and no callback fires.
		if(null!=aToken){
			Map<String,String> params=new HashMap<>();
			params.put("bid", bid);
			String url=URLUtils.searchUrl(aToken);
			searchTask.execute(HttpTask.HTTP_POST, params, url);
		}
	}
	
	private class SearchTask extends HttpTask{
		private BaseResult searchResult;

		public SearchTask(Context context) {
			super(context);
		}

		@Override
		public void handleResult(boolean getDataSucceed, BaseResult result) {
			// Uses the parsed object when parse set one, otherwise the argument.
			if(null==searchResult){
				searchResult=result;
			}
			handleSearchResult(getDataSucceed, searchResult);
		}

		@Override
		public BaseResult parse(String resultStr) {
			searchResult=FastJsonUtils.getResult(resultStr, SearchResult.class);
			return searchResult;
		}
	}
	
	/**
	 * Public, unlike its counterparts in the other models; results are dropped unless the context
	 * is a SearchResultActivity.
	 */
	public void handleSearchResult(boolean getDataSucceed,BaseResult searchResult){
		if(context instanceof SearchResultActivity){
			((SearchResultActivity)context).handleSearchResult(getDataSucceed, searchResult);
		}
	}
}
