/*
 * Shows the server's list of mobile network operators as one row per operator. initView creates
 * the adapter and sends a single request. The observer then closes the loading dialog and turns
 * the grouped reply into "group - operator" strings for SelectListAdapter. A failed reply keeps
 * the current list and shows the server's comments.
 */
package com.dorberia.wirelesscamera.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.SelectListAdapter;
import com.dorberia.wirelesscamera.http.bean.OperatorListData;
import com.dorberia.wirelesscamera.http.viewmodel.DeviceViewModel;
import com.dorberia.wirelesscamera.util.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 移动网络: the mobile network operators the cameras can use, as the server lists them, one row
 * per operator as "group - operator".
 */
public class MobileNetworkActivity extends BaseActivity {

    @BindView(R.id.operator_recycler)
    RecyclerView operatorRecycler;

    /**
     * Passed in to subscribeOperatorList before onRequest runs, so the observer is in place before
     * the request is sent.
     */
    private DeviceViewModel deviceViewModel;
    private SelectListAdapter operatorAdapter;
    private String token;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mobile_network;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAppBar(R.mipmap.icon_left_white_arrow);
        deviceViewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);
        subscribeOperatorList(deviceViewModel);
        token = MyApplication.getInstance().getToken_2(this);

        operatorRecycler.setLayoutManager(new LinearLayoutManager(this));
        operatorAdapter = new SelectListAdapter(R.layout.item_select_list);
        operatorRecycler.setAdapter(operatorAdapter);

        // The list is requested only once, when the screen is created; nothing here reloads it.
        onRequest();
    }

    private void onRequest() {
        showLoadingDialog("Loading...");
        // getOpeartorList is spelled as the view model names it.
        deviceViewModel.getOpeartorList(token);
    }

    @Override
    public String setTitle() {
        return getString(R.string.mobile_network_text);
    }

    private void subscribeOperatorList(DeviceViewModel deviceViewModel) {
        deviceViewModel.getOperatorListLiveData().observe(this, bean -> {
            closeProgressDialog();
            if (bean.getCode() == 200) {
                // The map and any of its lists may be absent.
                List<String> operators = new ArrayList<>();
                // For example {"GroupA": [X, Y]} gives "GroupA - X" and "GroupA - Y"; groups come
                // in the order the map's entry set returns them.
                if (bean.getData() != null) {
                    for (Map.Entry<String, List<OperatorListData>> group : bean.getData().entrySet()) {
                        // A group whose list is null adds no rows, and the loop goes on to the
                        // next group.
                        if (group.getValue() == null) {
                            continue;
                        }
                        for (OperatorListData operator : group.getValue()) {
                            operators.add(group.getKey() + " - " + operator.getName());
                        }
                    }
                }
                // The rows are replaced even when the list is empty, so a reply with no data
                // clears any earlier rows.
                operatorAdapter.setNewData(operators);
            } else {
                MyToast.showToast(bean.getComments());
            }
        });
    }
}
