/*
 * Lists verified bills grouped by day, lets the user tick bills, and passes the ticked ones to
 * SettlePreviewActivity for settlement. onCreate loads the history through VerifyHistoryModel
 * behind a progress dialog. handleVerifyHistoryResult refills the shared verifiedList in place, so
 * the adapter keeps the same list instance. applySettle collects the checked bills, sums their
 * values and, once the user confirms in a RemindDialog, sends ids, sum and bills on. A RESULT_OK
 * from the preview triggers a fresh load. The search bar opens a SearchDialog, and goSearch starts
 * SearchResultActivity with a code.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.adapter.VerifyHistoryAdapter;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.VerifiedBill;
import com.melvatia.xdsbusiness.bean.VerifyHistoryResult;
import com.melvatia.xdsbusiness.model.VerifyHistoryModel;
import com.melvatia.xdsbusiness.utils.FastJsonUtils;
import com.melvatia.xdsbusiness.view.LoadMoreListView2;
import com.melvatia.xdsbusiness.view.RemindDialog;
import com.melvatia.xdsbusiness.view.SearchDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_verify_history)
public class VerifyHistoryActivity extends Activity
{
    public static final String TAG = "VerifyHistoryActivity";

    @ViewInject(R.id.lv_verify_history)
    private LoadMoreListView2 lvVerifyHistory;
    @ViewInject(R.id.tv_top_bar_title)
    private TextView tvTopBarTitle;

    private BaseAdapter adapter;

    private VerifyHistoryModel verifyHistoryModel;

    /**
     * Shared with the adapter and assigned only once, in initialView; afterwards it is only
     * cleared and refilled, so the adapter always reads the current rows.
     */
    private List<VerifyHistoryResult.VerifiedBillsADay> verifiedList;

    private ProgressDialog progressDialog;

    /**
     * Reset to zero on each applySettle call; the confirm listener reads this field when the user
     * continues.
     */
    private int sumChecked; // 当前选中的“可结算账单”总的结算款（分）
    
    /**
     * Matched in onActivityResult so that a successful settlement reloads the list.
     */
    public static final int REQUEST_SETTLE_PREVIEW = 1;

    /*--------------------------------------------- life cycle ---------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must be called before content is set, and ViewUtils.inject sets the
        // content from @ContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        verifyHistoryModel = new VerifyHistoryModel(this);

        initial();
        
        // Runs after initial() because it shows progressDialog, which initialView creates.
        getVerifyHistory(); 
    }

    /*---------------------------------------------- initial ----------------------------------------------*/

    private void initial()
    {
        initialView();
    }

    private void initialView()
    {
        // top bar
        tvTopBarTitle.setText(R.string.title_verify_history);

        verifiedList = new ArrayList<>();
        adapter = new VerifyHistoryAdapter(this, verifiedList);
        lvVerifyHistory.setAdapter(adapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.is_loading));
    }

    /*------------------------------------------- app logic ------------------------------------------*/

    private void getVerifyHistory()
    {
        // Shown here and dismissed in handleVerifyHistoryResult, which checks isShowing before
        // dismissing.
        progressDialog.show();
        verifyHistoryModel.getVerifyHistory();
    }

    public void handleVerifyHistoryResult(boolean getDataSucceed, BaseResult result)
    {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // On failure the previous rows stay on screen unchanged.
        if (getDataSucceed)
        {
            verifiedList.clear();
            
            // The cast expects this callback to carry a VerifyHistoryResult.
            VerifyHistoryResult vhResult = (VerifyHistoryResult) result;
            
            // An empty or null result leaves the list cleared; the adapter is told either way,
            // so no old rows stay on screen.
            if (vhResult.getResult() != null && vhResult.getResult().size() > 0)
            {
                verifiedList.addAll(vhResult.getResult());
            }
            adapter.notifyDataSetChanged();
        }
    }
    
    /*---------------------------------------------- events ----------------------------------------------*/

    @OnClick({ R.id.rl_top_bar_back, R.id.tv_apply_settle, R.id.rl_search_bar })
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_top_bar_back:
                goBack();
                break;
            case R.id.tv_apply_settle:
                applySettle();
                break;
            case R.id.rl_search_bar:
                showSearchDialog();
                break;
        }
    }
    
    /**
     * Walks every bill of every day. Example: checked bills with conValue "500" and "750" give
     * sumChecked 1250 and two bid entries. With nothing checked, a toast is shown and no dialog
     * opens.
     */
    private void applySettle()
    {
        // Each id goes into its own map under the key "bid" before the whole list is serialized.
        final List<Map<String, String>> bids = new ArrayList<>();
        final List<VerifiedBill> checkedBills = new ArrayList<>();
        
        sumChecked = 0;
        
        for (VerifyHistoryResult.VerifiedBillsADay verified : verifiedList)
        {
            for (VerifiedBill bill : verified.getBillSet())
            {
                if (bill.isChecked())
                {
                    Map<String, String> b = new HashMap<>();
                    b.put("bid", bill.getBid());
                    bids.add(b);
                    
                    checkedBills.add(bill);
                    
                    // conValue is parsed as whole cents; a non-numeric string makes parseInt throw
                    // NumberFormatException.
                    sumChecked += Integer.parseInt(bill.getConValue());
                }
            }
        }
        
        if (bids.size() == 0)
            Toast.makeText(this, R.string.remind_no_choise, Toast.LENGTH_SHORT).show();
        else
        {
            final RemindDialog rDialog = new RemindDialog(this, R.string.important_remind, R.string.remind_apply_settle,
                    R.string.cancel, R.string.continue_apply);
            rDialog.setOnButtonClickListener(new RemindDialog.OnButtonClickListener()
            {
                @Override
                public void onPositiveClick()
                {
                    // Serialization runs only once the user confirms; the final lists are captured
                    // by this listener.
                    String bidsStr = FastJsonUtils.getJSONString(bids);
                    
                    Intent intent = new Intent(VerifyHistoryActivity.this, SettlePreviewActivity.class);
                    intent.putExtra("bids", bidsStr);
                    intent.putExtra("sumChecked", sumChecked);
                    // The ArrayList is cast to Serializable for the extra, and
                    // SettlePreviewActivity reads it back with getSerializableExtra.
                    intent.putExtra("checkedBills", (Serializable) checkedBills);
                    startActivityForResult(intent, REQUEST_SETTLE_PREVIEW);
                    
                    rDialog.dismiss();
                }
                
                @Override
                public void onNegativeClick()
                {
                    rDialog.dismiss();
                }
            });
            rDialog.show();
        }
    }

    private void showSearchDialog()
    {
        SearchDialog sDialog = new SearchDialog(this);
        sDialog.show();
    }

    /**
     * Public entry point; the code reaches SearchResultActivity as the "bid" extra.
     */
    public void goSearch(String xdsCode)
    {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("bid", xdsCode);
        startActivity(intent);
    }

    private void goBack()
    {
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK from the preview reloads. Backing out leaves the list and its ticks as
        // they were.
        if (requestCode == REQUEST_SETTLE_PREVIEW)
        {
            if (resultCode == RESULT_OK)
            {
                getVerifyHistory();
            }
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }

}
