/*
 * Shows the user's tag list from the server and lets each tag be deleted after a confirm dialog.
 * Both observers are registered on the view model before the first list request. Each response
 * closes the loading dialog that was opened before its request. A successful delete is applied
 * locally by removing the remembered item from dataList, rather than by reloading the list.
 */
package com.dorberia.wirelesscamera.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorberia.wirelesscamera.MyApplication;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.adapter.TagListAdapter;
import com.dorberia.wirelesscamera.dialog.TipDialog;
import com.dorberia.wirelesscamera.http.bean.BaseBean;
import com.dorberia.wirelesscamera.http.bean.TagBean;
import com.dorberia.wirelesscamera.http.bean.TagContentData;
import com.dorberia.wirelesscamera.http.viewmodel.UserViewModel;
import com.dorberia.wirelesscamera.util.MyToast;

import java.util.List;

/**
 * 标签管理
 */
public class TagManagementActivity extends BaseActivity {
    private Context mContext;

    private TagListAdapter tagListAdapter;
    private UserViewModel userViewModel;
    private TipDialog tipDialog;
    /**
     * The tag picked in the confirm dialog. It is kept until the delete response arrives so the
     * observer knows which entry to drop.
     */
    private TagContentData delData;
    private String token;
    /**
     * The last list received with code 200. The delete observer edits this same list in place.
     */
    private List<TagContentData> dataList;

    @BindView(R.id.tag_recycler)
    RecyclerView tagRecycler;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tag_management_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        initAppBar(R.mipmap.icon_left_white_arrow);

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        subscribeTagList(userViewModel);
        subscribeDeleteTag(userViewModel);

        token = MyApplication.getInstance().getToken_2(this);

        tagRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before any data arrives. The list observer fills it later through
        // setDataList.
        tagListAdapter = new TagListAdapter(mContext, dataList);
        tagRecycler.setAdapter(tagListAdapter);

        tagListAdapter.setOnItemClickListener(new TagListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemDelete(View view, final TagContentData data) {
                tipDialog = TipDialog.newInstance("Delete The Selected Tag ?");
                tipDialog.setOnItemClickListener(new TipDialog.OnItemClickListener() {
                    @Override
                    public void onConfirmClick() {
                        delData = data;
                        showLoadingDialog("Loading...");
                        // Only the id is sent. The response is handled in subscribeDeleteTag,
                        // which relies on the delData set just above.
                        userViewModel.delCategory(data.getId());
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(getSupportFragmentManager(), "TipDialog");
            }
        });

        // Runs after both observers are attached, so the list response reaches subscribeTagList.
        onRequest();
    }

    private void onRequest() {
        showLoadingDialog("Loading...");
        userViewModel.getCategoryList();
    }

    @Override
    public String setTitle() {
        return getString(R.string.tag_management);
    }

    // 标签列表
    private void subscribeTagList(UserViewModel userViewModel) {
        userViewModel.getTagLiveData().observe(this, new Observer<TagBean>() {
            @Override
            public void onChanged(TagBean tagBean) {
                closeProgressDialog();
                // Code 200 counts as success. Any other code shows the server's comments text as a
                // toast and leaves the current list on screen.
                if (tagBean.getCode() == 200) {
                    dataList = tagBean.getData();
                    // An empty list is passed to the adapter as null, the same as a missing one.
                    if (dataList == null || dataList.size() <= 0) {
                        tagListAdapter.setDataList(null);
                    } else {
                        tagListAdapter.setDataList(dataList);
                    }
                } else {
                    MyToast.showToast(tagBean.getComments());
                }
            }
        });
    }

    // 删除标签
    private void subscribeDeleteTag(UserViewModel userViewModel) {
        userViewModel.getDelCategoryLiveData().observe(this, new Observer<BaseBean>() {
            @Override
            public void onChanged(BaseBean baseBean) {
                closeProgressDialog();
                if (baseBean.getCode() == 200) {
                    // remove uses equals, so it drops the entry matching delData. The adapter then
                    // gets the shortened list.
                    dataList.remove(delData);
                    tagListAdapter.setDataList(dataList);
                } else {
                    MyToast.showToast(baseBean.getComments());
                }
            }
        });
    }
}
