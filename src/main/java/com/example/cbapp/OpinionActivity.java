/*
 * Collects feedback text and posts it to a remote endpoint. initView resolves the user id from
 * SharedPreferencesUtil, using "1" when no user is stored. onClick either finishes on the back
 * image or, once the text is confirmed not blank, hands OptData a QueryData. Its callData sends
 * feedback_content with that uid through HttpNetRequest and returns the raw response, and its
 * showData receives a Basebean for the result. A successful result closes the screen, and
 * StatService is told when the page starts and ends.
 */
package com.example.cbapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.example.bean.Basebean;
import com.example.bean.UserInfoYY;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.util.ActivityManager;
import com.example.util.HttpNetRequest;
import com.example.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class OpinionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private EditText mOpinion;
    private Button mSubmit;
    /**
     * Read once in initView and captured by callData, so a user stored after the screen opens is
     * not used.
     */
    private String uid;

    @Override
    protected void initView() {
        // When readUserInfo returns null, uid falls back to "1".
        UserInfoYY user = SharedPreferencesUtil.readUserInfo(context);
        if (user != null) {
            uid = String.valueOf(user.getUid());
        } else {
            uid = "1";
        }
        mBack = (ImageView) findViewById(R.id.back_op);//取消
        mOpinion = (EditText) findViewById(R.id.edit_op);//意见
        mSubmit = (Button) findViewById(R.id.btn_op);//提交
    }

    @Override
    protected int getLayoutId() {
        ActivityManager.getInstance().add(this);
        return R.layout.mine_opinion;
    }

    @Override
    protected void setListener() {
        mSubmit.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_op://取消
                finish();
                break;
            case R.id.btn_op://提交
                // length() == 0 catches an empty field, and the trim check catches whitespace-only
                // input such as three spaces. Either case shows a toast and sends nothing.
                if (mOpinion.length() == 0 || mOpinion.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Basebean.class is passed alongside the QueryData, and showData receives a
                    // Basebean rather than the raw string that callData returns.
                    new OptData<Basebean>(this).readData(new QueryData<Basebean>() {
                        @Override
                        public String callData() {
                            HttpNetRequest httpNetRequest = new HttpNetRequest();
                            Map<String, Object> map = new HashMap<String, Object>();
                            // The untrimmed text is sent; trimming is used only for the blank
                            // check above.
                            map.put("feedback_content",
                                    mOpinion.getText().toString());
                            String content = httpNetRequest.connects("https://api.example/api/v1/user/opinionFeedback"
                                    , map, uid);
                            System.out.println("提意见返回的内容" + content);
                            return content;
                        }

                        @Override
                        public void showData(Basebean nbdata) {
                            // A null result produces no toast and keeps the screen open.
                            if (nbdata != null) {
                                if (nbdata.isok()) {
                                    // When isok is true the screen closes and a success toast is
                                    // shown. Otherwise the screen stays open with the text intact,
                                    // so the user can submit again.
                                    finish();
                                    Toast.makeText(OpinionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(OpinionActivity.this, "失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, Basebean.class);
                }

                break;
        }
    }
//百度统计
    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name as the onPageEnd call in onPause.
        StatService.onPageStart(this,"意见反馈");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"意见反馈");
    }
}
