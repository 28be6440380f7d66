/*
 * Supplies RecyclerView rows for a list of CameraData by inflating one layout per item, and
 * smooth-scrolls the hosting RecyclerView to a row when it is tapped. Only the list's size drives
 * the row count. The RecyclerView captured on attachment is the one that each row's click handler
 * scrolls.
 */
package com.dorberia.wirelesscamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorberia.wirelesscamera.R;
import com.dorberia.wirelesscamera.http.bean.CameraData;

import java.util.List;

public class AddCameraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Set in onAttachedToRecyclerView, and row clicks scroll it, so the adapter must be attached
     * before any row can be tapped.
     */
    private RecyclerView parentRecycler;

    private List<CameraData> cameraDataList;

    public AddCameraAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.parentRecycler = recyclerView;
    }

    /**
     * Stores the reference without notifying the adapter, so the caller has to trigger a refresh
     * before new rows appear.
     */
    public void setCameraDataList(List<CameraData> cameraDataList) {
        this.cameraDataList = cameraDataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the RecyclerView.
        View view = mInflater.inflate(R.layout.item_add_device, null);
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return cameraDataList == null ? 0 : cameraDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Scrolls to the tapped row's adapter position as read at click time.
            parentRecycler.smoothScrollToPosition(getAdapterPosition());
        }
    }
}
