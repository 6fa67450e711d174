/*
 * Shows a prompt that asks the player to complete real-name verification before going on. The
 * layout "nof_dialog_permission" is inflated by the base class, and its views are found by
 * resource name through NofUtils.addRInfo. initDialog binds the four views, makes the dialog the
 * click listener of both buttons, then calls viewAutoMatch, which replaces the layout's texts and
 * colors. The body text comes from NofBaseInfo.configBean, so that config must be loaded before
 * the dialog opens.
 */
package com.teldetro.gamesdk.view.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

public class NofBindIDCardPromptDialog extends NofBaseDialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView tvTitle;
    private TextView tvPermissionContent;
    private Button btnAgree;
    private Button btnDisagree;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_permission";
    }

    @Override
    protected void initDialog(View rootView) {
        this.rootView = rootView;
        // Ids are resolved by name at runtime; if the layout lacks one, findViewById returns null
        // and the listener calls below throw.
        tvTitle = rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_permission_title"));
        tvPermissionContent = rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_permission_content"));
        btnAgree = rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_permission_agree"));
        btnDisagree = rootView.findViewById(NofUtils.addRInfo(context, "id", "nof_permission_disagree"));

        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);

        // Must come after the lookups because it writes into the fields they set.
        viewAutoMatch();
    }

    @Override
    public void onClick(View view) {
        if (view == btnAgree) {
            // The true argument is passed straight to NofViewControl.showBindIDCard.
            NofViewControl.getInstance().showBindIDCard(true);
        } else if (view == btnDisagree) {
            // Ends the whole app process, not only the dialog, so declining quits the game.
            System.exit(0);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void viewAutoMatch() {
        tvTitle.setText("溫馨提示");

        tvPermissionContent.setText(NofBaseInfo.configBean.getData().getCertification_prompt());
        // The float overload of setTextSize uses scaled pixels (sp).
        tvPermissionContent.setTextSize(10);
        tvPermissionContent.setGravity(Gravity.LEFT);

        btnAgree.setText("立即实名");
        // Colors are ARGB hex strings with a leading FF alpha, meaning fully opaque.
        btnAgree.setTextColor(Color.parseColor("#FFFFFFFF"));
        btnAgree.setBackgroundColor(Color.parseColor("#FFF68121"));
        btnDisagree.setText("退出游戏");

    }

}
