/*
 * Shows the real-name prompt after a game init through GameRun and checks its text against the
 * certification prompt that NofStubServer's /sdk/config serves. It then taps agree and drives the
 * bind dialog, found under the tag "nof_bind_idcard", through three submissions. Views are looked
 * up by resource name, so view and submit only work once a dialog has built its view, which is why
 * each step waits first.
 */
package com.teldetro.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.dialog.NofBindIDCardPromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The real-name prompt after init, and the bind ID card view.
 */
@RunWith(RobolectricTestRunner.class)
public class NofBindIDCardTest {

    private Activity activity;

    private View view(DialogFragment dialog, String id) {
        // Resolves the id name to a resource id at run time through NofUtils.addRInfo; getView is
        // null until the dialog has built its view.
        return dialog.getView().findViewById(NofUtils.addRInfo(activity, "id", id));
    }

    private void submit(DialogFragment bind, String name, String idNumber, String toast) throws Exception {
        ((EditText) view(bind, "nof_idcard_name")).setText(name);
        ((EditText) view(bind, "nof_idcard_number")).setText(idNumber);
        view(bind, "nof_idcard_submit").performClick();
        // Waits until the latest toast reads exactly the expected text, so each submission is
        // checked by its own message.
        GameRun.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void promptShowsServerTextAndAgreeOpensBindView() throws Exception {
        activity = GameRun.initGame();
        NofBindIDCardPromptDialog prompt = new NofBindIDCardPromptDialog();
        prompt.show(activity.getFragmentManager(), "prompt");
        GameRun.waitFor(() -> prompt.getView() != null);
        assertEquals("根据国家规定，游戏用户需实名认证，请填写本人姓名和身份证号码。",
                ((TextView) view(prompt, "nof_permission_content")).getText().toString());

        view(prompt, "nof_permission_agree").performClick();
        GameRun.waitFor(() -> activity.getFragmentManager().findFragmentByTag("nof_bind_idcard") != null);
        DialogFragment bind = (DialogFragment) activity.getFragmentManager().findFragmentByTag("nof_bind_idcard");
        assertFalse(bind.isCancelable());
        submit(bind, "", "", "请输入姓名和身份证号码");
        // A Y in the last place fails NofStubServer's validIDNumber pattern, which allows only a
        // digit or X there.
        submit(bind, "张三", "11010519491231002Y", "姓名或身份证号码有误");
        submit(bind, "张三", "11010519491231002X", "实名认证成功");
        GameRun.waitFor(() -> bind.getDialog() == null);
    }
}
