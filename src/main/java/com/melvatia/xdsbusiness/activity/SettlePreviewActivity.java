/*
 * Shows a confirmation screen for a settlement that VerifyHistoryActivity prepared. It reads the
 * bill ids as a JSON string, the total in cents and the selected bills from the launching intent,
 * then lists the bills and shows the total, the count and the current time. Submit hands the ids
 * to SettlePreviewModel, and a successful reply returns RESULT_OK and closes the screen.
 */
package com.melvatia.xdsbusiness.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.linearlistview.LinearListView;
import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.adapter.SettlePreviewAdapter;
import com.melvatia.xdsbusiness.bean.BaseResult;
import com.melvatia.xdsbusiness.bean.VerifiedBill;
import com.melvatia.xdsbusiness.model.SettlePreviewModel;
import com.melvatia.xdsbusiness.utils.PriceUtils;
import com.melvatia.xdsbusiness.utils.TimeUtils;

import java.util.List;

@ContentView(R.layout.activity_settle_preview)
public class SettlePreviewActivity extends Activity
{
    public static final String TAG = "SettlePreviewActivity";
    
    @ViewInject(R.id.tv_top_bar_title)  private TextView tvTopBarTitle;    
    @ViewInject(R.id.tv_settle_value)   private TextView tvSettleValue; // 结算款
    @ViewInject(R.id.tv_num)            private TextView tvNum; // 快学券
    @ViewInject(R.id.tv_time)           private TextView tvTime; // 结算时间
    @ViewInject(R.id.lv_selected_bill)  private LinearListView lvSelectedBill;    
    @ViewInject(R.id.btn_submit)        private Button btnSubmit;
    
    private BaseAdapter adapter;
    
    private SettlePreviewModel settlePreviewModel;
    
    /**
     * JSON array of {"bid": ...} entries built by VerifyHistoryActivity, or null when the extra is
     * absent.
     */
    private String              bids;
    private List<VerifiedBill>  checkedBills;
    /**
     * Total of the selected bills in cents; it is 0 when the extra is missing.
     */
    private int                 sumChecked;
    
    /*--------------------------------------------- life cycle ---------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Injection must run before initial(), because both init steps use the injected views.
        ViewUtils.inject(this);

        settlePreviewModel = new SettlePreviewModel(this);

        initial();
    }
    
    /*---------------------------------------------- initial ----------------------------------------------*/
    
    private void initial()
    {
        initialParams();
        initialView();
    }
    
    private void initialParams()
    {
        bids = getIntent().getStringExtra("bids");
        sumChecked = getIntent().getIntExtra("sumChecked", 0);
        // Unchecked cast of the ArrayList that VerifyHistoryActivity put in as Serializable; the
        // adapter and the count in initialView both use it, so it is read first.
        checkedBills = (List<VerifiedBill>) getIntent().getSerializableExtra("checkedBills");
        
        adapter = new SettlePreviewAdapter(this, checkedBills);
        lvSelectedBill.setAdapter(adapter);
    }
    
    private void initialView()
    {
        // top bar
        tvTopBarTitle.setText(R.string.title_settle_preview);
        
        // Amount arrives in cents and is shown in yuan, e.g. 1250 becomes the 12.50 yuan figure
        // from cent2Yuan.
        tvSettleValue.setText(PriceUtils.cent2Yuan(sumChecked) + "元");
        
        // Count of selected bills, e.g. three checked bills give 快学券3张.
        tvNum.setText("快学券" + checkedBills.size() + "张");
        
        tvTime.setText(TimeUtils.getNow());
    }
    
    /*---------------------------------------------- events ----------------------------------------------*/
    
    @OnClick({R.id.rl_top_bar_back, R.id.btn_submit})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_top_bar_back:
                goBack();
                break;
            case R.id.btn_submit:
                applySettle();
                break;
        }
    }
    
    private void applySettle()
    {
        // Without a bids extra, submit sends nothing.
        if (bids != null)
        {
            settlePreviewModel.applySettle(bids);
        }
    }
    
    /**
     * On success, VerifyHistoryActivity receives RESULT_OK under REQUEST_SETTLE_PREVIEW and
     * reloads its history. On failure this screen stays open so the user can submit again. The
     * result object is not read.
     */
    public void handleApplySettleResult(boolean getDataSucceed, BaseResult result)
    {
        if (getDataSucceed)
        {
            setResult(RESULT_OK);
            finish();
        }
    }
    
    /**
     * Closes without setting a result, so the caller does not reload.
     */
    private void goBack()
    {
        finish();
    }
    
}
