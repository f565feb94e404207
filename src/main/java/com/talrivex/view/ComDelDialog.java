/*
 * Shows a bottom sheet with copy, delete and cancel rows, where the delete row can be hidden. Copy
 * and delete clicks are passed to the caller's listener, which tells them apart by view id. Every
 * click, cancel included, then dismisses the sheet.
 */
package com.talrivex.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrivex.R;

public class ComDelDialog {

    public static void showDialog(@NonNull Context context, @NonNull final View.OnClickListener clickListener, boolean isShowDel) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.com_del_dialog, null);
        TextView tvCopy = (TextView) dialogView.findViewById(R.id.tv_copy);
        TextView tvDel = (TextView) dialogView.findViewById(R.id.tv_del);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the sheet; the caller's listener never sees it.
                if (v.getId() != R.id.tv_cancel) {
                    clickListener.onClick(v);
                }
                dialog.dismiss();
            }
        };
        if (isShowDel) {
            tvDel.setOnClickListener(listener);
        } else {
            // When hidden, delete gets no listener, so the caller receives only copy clicks.
            tvDel.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(listener);
        tvCopy.setOnClickListener(listener);
        dialog.setContentView(dialogView);

        // Clears the background of the sheet's own container so only the inflated layout's
        // background shows.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(Color.TRANSPARENT);
        dialog.show();

    }
}
