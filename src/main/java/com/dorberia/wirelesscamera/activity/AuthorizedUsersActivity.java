/*
 * Lists the share authorizations for the signed-in account and lets the user open or revoke one.
 * ShareViewModel carries both requests. onResume reloads the list each time the screen shows, and
 * the list observer replaces dataList and the adapter's data. A confirmed delete calls
 * unauthorized and, on success, removes the remembered entry from dataList. The direction extra
 * picks one of two titles and hides the Add action when it is 0, which the code's comments call
 * view only.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.AuthorizedUsersAdapter;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.bean.AuthorizeContentData;
import com.dorberia.wirelesscamera.http.viewmodel.ShareViewModel;
import com.dorberia.wirelesscamera.util.MyToast;

import java.util.List;

/**
 * 授权用户列表
 */
public class AuthorizedUsersActivity extends BaseActivity {


    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.user_recycler)
    RecyclerView userRecycler;
    private Context mContext;
    /**
     * Null until the first successful list response; each response replaces it with the server's
     * list, and item clicks and deletions work on it.
     */
    private List<AuthorizeContentData> dataList;
    private AuthorizedUsersAdapter userListAdapter;
    private ShareViewModel shareViewModel;

    // 进入权限
    private int direction = 1;
    /**
     * Sent unchanged with direction to getAuthorizedList; nothing on this screen changes it.
     */
    private int status = 3;

    private String token;
    private TipDialog tipDialog;

    /**
     * The entry picked for deletion, remembered because the delete result arrives through LiveData
     * without saying which entry it was for.
     */
    private AuthorizeContentData delAuthorizeContentData;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_authorized_users_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        // A missing extra gives 1, the mode with the Add action; 0 hides Add and switches the
        // title.
        direction = getIntent().getIntExtra("direction", 1);
        initAppBar(R.mipmap.icon_left_white_arrow);
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
        subscribeUserList(shareViewModel);
        subscribeDeleteUserList(shareViewModel);
        token = MyApplication.getInstance().getToken_2(this);

        userRecycler.setLayoutManager(new LinearLayoutManager(this));
        // dataList is still null here; the list observer fills the adapter later through
        // setDataList.
        userListAdapter = new AuthorizedUsersAdapter(mContext, dataList);
        userRecycler.setAdapter(userListAdapter);
        userListAdapter.setOnItemClickListener(new AuthorizedUsersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position indexes the current dataList, which the list observer keeps in step
                // with what the adapter last received.
                AuthorizeContentData authorizeContentData = dataList.get(position);
                // Entries without a camera list are ignored, since the edit screen is handed that
                // list.
                if (authorizeContentData == null || authorizeContentData.getCameras() == null) {
                    return;
                }

                // The edit screen gets the share id and this entry's cameras as a parcelable list.
                startActivity(new Intent(AuthorizedUsersActivity.this, EditAuthorizeUserActivity.class)
                        .putExtra("shareid", authorizeContentData.getShareid())
                        .putParcelableArrayListExtra("dataList", authorizeContentData.getCameras()));
            }

            @Override
            public void onItemDelete(View view, AuthorizeContentData authorizeContentData) {

                tipDialog = TipDialog.newInstance("Delete the user's authorization ?");
                tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        delAuthorizeContentData = authorizeContentData;
                        showLoadingDialog("Loading...");
                        // The result comes back through getUnauthorizeData, observed in
                        // subscribeDeleteUserList.
                        shareViewModel.unauthorized(authorizeContentData.getShareid(), 0);

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                tipDialog.show(getSupportFragmentManager(), "TipDialog");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the add or edit
        // screens.
        onRequest();
    }

    private void onRequest() {
        // The list observer closes this dialog whatever the response code.
        showLoadingDialog("Loading...");
        shareViewModel.getAuthorizedList(status, direction);
    }

    @Override
    public void onRightClick() {
        // 如果只是查看 则不能点击Add
        if (direction == 0) {
            return;
        }
        startActivity(new Intent(this, AddAuthorizeUserActivity.class));
    }

    @Override
    public String setTitle() {

        if (direction == 0) {
            return getString(R.string.title_authorize_to_me);
        }

        return getString(R.string.title_authorized_suers);
    }

    @Override
    public String setRightTitle() {
        // 如果只是查看 则不能点击Add
        if (direction == 0) {
            return "";
        }

        return "Add";

    }

    private void subscribeUserList(ShareViewModel shareViewModel) {
        shareViewModel.getAuthorizeLiveData().observe(this, bean -> {
            closeProgressDialog();
            if (bean.getCode() == 200) {
                dataList = bean.getData();
                // An empty or missing list is passed to the adapter as null.
                if (dataList == null || dataList.size() <= 0) {
                    //用户无授权
                    userListAdapter.setDataList(null);
                } else {
                    userListAdapter.setDataList(dataList);
                }
            } else {
                MyToast.showToast(bean.getComments());
            }
        });
    }

    private void subscribeDeleteUserList(ShareViewModel shareViewModel) {
        shareViewModel.getUnauthorizeData().observe(this, bean -> {
            //取消授权
            closeProgressDialog();
            if (bean.getCode() == 200) {
                // Removes the remembered entry by equals, then passes the shortened list back to
                // the adapter.
                dataList.remove(delAuthorizeContentData);
                userListAdapter.setDataList(dataList);
            } else {
                MyToast.showToast(bean.getComments());
            }
        });
    }

}
