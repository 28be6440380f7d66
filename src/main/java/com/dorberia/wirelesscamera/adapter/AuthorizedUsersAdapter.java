/*
 * Lists the users who have been granted access, using draggable rows of AuthorizeContentData that
 * each show the username with a status label beneath it. Tapping a row reports its adapter
 * position, and tapping its delete view reports the item. Both go through the single listener set
 * with setOnItemClickListener. setDataList keeps the local list and the base adapter's data in
 * step, and the item count is read from the local list.
 */
package com.dorberia.wirelesscamera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.AuthorizeContentData;

import java.util.List;

public class AuthorizedUsersAdapter extends BaseItemDraggableAdapter<AuthorizeContentData, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;
    private List<AuthorizeContentData> userList;
    private Context context;

    public AuthorizedUsersAdapter(Context context, List<AuthorizeContentData> dataList) {
        super(R.layout.item_authorized_users_list, dataList);
        this.userList = dataList;
        this.context = context;
    }

    public void setDataList(List<AuthorizeContentData> dataList) {
        this.userList = dataList;
        setNewData(userList);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(BaseViewHolder helper, AuthorizeContentData item) {

        String status = "";
        // Status codes map as follows: 0 gives "To be accepted", 1 gives "Accepted" and 2 gives
        // "Rejected". Any other code is shown raw, so 5 becomes "Status:5".
        switch (item.getStatus()) {
            case 0:
                status = "To be accepted";
                break;
            case 1:
                status = "Accepted";
                break;
            case 2:
                status = "Rejected";
                break;
            default:
                status = "Status:" + item.getStatus();
                break;
        }

        // The name and status go on two lines, so a user with status 1 shows the name and then
        // "（Accepted)" below it. The opening bracket is a full-width character.
        helper.setText(R.id.tv_user_name, item.getUsername() + "\n（" + status + ")");
        // The position is read at click time, not bind time, so it reflects any moves made since
        // the row was bound.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(helper.getConvertView(), helper.getAdapterPosition());
                }
            }
        });

        // Passes the bound item itself, so the handler does not need to look up a position.
        helper.getView(R.id.view_delete).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemDelete(helper.getView(R.id.view_delete), item);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return userList == null ? 0 : userList.size();
    }

    public void setOnItemClickListener(AuthorizedUsersAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, AuthorizeContentData model);
    }


}
