package com.fenvomex.songzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvomex.songzy.ui.activity.CollectActivity;
import com.fenvomex.songzy.ui.activity.IssueHelpActivity;
import com.fenvomex.songzy.ui.activity.MainActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsTabShowsVersionAndOpensTextsFeedbackAndFavourites() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rbt_setting));
        assertEquals("1.0.0", text(main, R.id.tv_version_code));

        int[] rows = {R.id.ll_yinsi, R.id.ll_user};
        int[] texts = {R.id.tv_yinsi, R.id.tv_yonghu};
        String[][] docs = {{"隐私声明", "ysxy.txt"}, {"用户协议", "yhxy.txt"}};
        for (int i = 0; i < 2; i++) {
            click(main.findViewById(rows[i]));
            Activity page = next(main);
            assertEquals(docs[i][0], text(page, R.id.tv_yinsi_title));
            assertEquals(new String(main.getAssets().open(docs[i][1]).readAllBytes(), StandardCharsets.UTF_8),
                    text(page, texts[i]));
            assertEquals(View.GONE, page.findViewById(texts[1 - i]).getVisibility());
        }
        click(main.findViewById(R.id.ll_issue));
        assertTrue(next(main) instanceof IssueHelpActivity);
        click(main.findViewById(R.id.ll_collect));
        assertTrue(next(main) instanceof CollectActivity);
    }

    @Test
    public void feedbackCountsTo150AndSubmitsOnlyWithTextThenClears() {
        IssueHelpActivity issue = Robolectric.buildActivity(IssueHelpActivity.class).setup().get();
        EditText suggestion = issue.findViewById(R.id.et_input_suggestion);
        EditText contact = issue.findViewById(R.id.et_input_contact);
        View commit = issue.findViewById(R.id.btn_commit);
        click(commit);
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

        suggestion.setText("好".repeat(150));
        assertEquals("150/150", text(issue, R.id.tv_count));
        suggestion.append("!");
        assertEquals("150字以内", ShadowToast.getTextOfLatestToast());
        assertEquals("150/150", text(issue, R.id.tv_count));

        contact.setText("13800000000");
        click(commit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", suggestion.getText().toString() + contact.getText());
    }
}
