/*
 * Binds AddressBean rows in a RecyclerArrayAdapter list. Each row shows the consignee and mobile
 * together, the address text and an edit button. The row and the button both report the item's
 * position to one optional listener. SpaceItemDecoration adds a fixed gap above every item.
 */
package com.eldatia.jsjk.app.units.address.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.jsjk.app.R;
import com.eldatia.jsjk.app.units.address.viewmodel.AddressViewModel.AddressBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/** Address rows: consignee and mobile, the address, and an edit button. */
public class AddressItemAdapter extends RecyclerArrayAdapter<AddressBean> {
    private OnItemClickListener listener;

    public AddressItemAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<AddressBean>(parent, R.layout.item_address) {
            @Override
            public void setData(AddressBean data) {
                ((TextView) itemView.findViewById(R.id.tv_address_name)).setText(data.consignee + "  " + data.mobile);
                ((TextView) itemView.findViewById(R.id.tv_address_text)).setText(data.text);
                // Listeners are set on each bind, and the position is read at click time through
                // getDataPosition(), so a recycled view reports the item it shows now.
                itemView.setOnClickListener(v -> {
                    if (listener != null) listener.onItemClick(getDataPosition());
                });
                // The edit button has its own listener, so tapping it sends onEdit instead of the
                // row's onItemClick.
                itemView.findViewById(R.id.tv_address_edit).setOnClickListener(v -> {
                    if (listener != null) listener.onEdit(getDataPosition());
                });
            }
        };
    }

    public interface OnItemClickListener {
        void onEdit(int position);

        void onItemClick(int position);
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the top offset is set, so the gap sits above every item, the first included,
            // and nothing is added below the last.
            outRect.set(0, space, 0, 0);
        }
    }
}
