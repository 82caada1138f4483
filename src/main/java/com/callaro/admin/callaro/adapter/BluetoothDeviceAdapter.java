/*
 * Shows scanned devices in a RecyclerView, one row per address, and reports taps by adapter
 * position. Callers add rows through addDevice, which skips addresses already present, and empty
 * the list with clearAll. Both work on the list passed to the constructor, so the caller and the
 * adapter share it. Each bound row shows name, address and RSSI, and a tap forwards the holder's
 * current position to the listener set with setItemClickListener.
 */
package com.callaro.admin.callaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaro.admin.callaro.R;
import com.callaro.admin.callaro.bean.BluetoothScanBean;

import java.util.List;

/**
 * 扫描到的设备列表, 每个地址一行
 */
public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list is kept by reference, not copied, so changing it from outside without a notify call
     * leaves the view out of step.
     */
    private final List<BluetoothScanBean> devices;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BluetoothDeviceAdapter(Context context, List<BluetoothScanBean> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addDevice(BluetoothScanBean device) {
        // A linear scan by address keeps repeated scan results for one device in a single row. For
        // example, a second result for the same address with a new RSSI is dropped, so the shown
        // RSSI stays at the first value. Existing rows must have a non-null address.
        for (BluetoothScanBean bean : devices) {
            if (bean.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        // Only the appended last row is announced, so existing rows are not rebound.
        notifyItemInserted(devices.size() - 1);
    }

    public void clearAll() {
        devices.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BluetoothScanBean device = devices.get(position);
        holder.tvName.setText(device.getName());
        holder.tvAddress.setText(device.getAddress());
        holder.tvRssi.setText(String.valueOf(device.getRssi()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so the index stays right after inserts or clears. It can be
                    // NO_POSITION (-1) while the row is being removed.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvAddress, tvRssi;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_device_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_device_address);
            tvRssi = (TextView) itemView.findViewById(R.id.tv_device_rssi);
        }
    }
}
