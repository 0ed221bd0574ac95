/*
 * Loads one item's detail from the exercise/detail endpoint and lets the user toggle whether the
 * item is collected. initView reads the item id and the action of the launching intent; the action
 * selects the type that goes with every request. initData and onClick each run one request through
 * OptData, whose showData calls arrive on the main thread. setCollect is the single place where
 * the collect state, the button text and the activity result change together, so the result
 * matches the last state the server confirmed.
 */
package com.example.cbapp;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.Basebean;
import com.example.bean.ItemDetailBase;
import com.example.bean.UserInfoYY;
import com.example.estewardslib.base.BaseActivity;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.util.ActivityManager;
import com.example.util.HttpNetRequest;
import com.example.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Detail of a question (com.example.tikudetail, tikudetail_meth), a sentence (sendetail) or a
 * translation (trandetail): its text, for a question the title and answer it was opened with, and
 * a button that collects or un-collects it. The result carries "collect", 1 or 0 as the item now
 * stands.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle, mContent, mAnswer;
    private Button mCollect;
    private LinearLayout linear, linear_show;
    private String uid;
    /**
     * The item id from the intent's "id" extra, or 0 when the extra is absent.
     */
    private int id;
    /**
     * Collection type of the item: 0 question, 2 sentence, 3 translation.
     */
    private int type;
    /**
     * The collect state last set by setCollect, which stays 0 until the detail reply arrives.
     * onClick flips it with 1 - collect, so only 0 and 1 give a meaningful flip.
     */
    private int collect;

    @Override
    protected int getLayoutId() {
        // Registers this screen with ActivityManager here because BaseActivity calls getLayoutId
        // first in onCreate, before any other setup runs.
        ActivityManager.getInstance().add(this);
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        UserInfoYY user = SharedPreferencesUtil.readUserInfo(context);
        if (user != null) {
            uid = String.valueOf(user.getUid());
        } else {
            uid = "1";
        }
        mTitle = (TextView) findViewById(R.id.title_detail);
        mContent = (TextView) findViewById(R.id.content_detail);
        mAnswer = (TextView) findViewById(R.id.answer_detail);
        mCollect = (Button) findViewById(R.id.btn_collect);
        linear = (LinearLayout) findViewById(R.id.none_detail);
        linear_show = (LinearLayout) findViewById(R.id.linear_detail);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        // Only the sentence and translation actions set type. Any other action, including both
        // question actions, leaves type at its default of 0.
        if ("com.example.sendetail".equals(intent.getAction())) {
            type = 2;
        } else if ("com.example.trandetail".equals(intent.getAction())) {
            type = 3;
        }
        // The title and answer come straight from the intent, not from the reply. When these
        // extras are absent, as for sentences and translations, setText shows empty text.
        mTitle.setText(intent.getStringExtra("title"));
        mAnswer.setText(intent.getStringExtra("answer"));
    }

    @Override
    protected void setListener() {
        mCollect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        new OptData<ItemDetailBase>(this).readData(new QueryData<ItemDetailBase>() {
            @Override
            public String callData() {
                // Runs on OptData's worker thread. For a sentence with id 15 the query is
                // "?type=2&id=15", and the uid travels in a header, not in the query.
                return new HttpNetRequest().connect("https://api.school.example/api/v1/exercise/detail",
                        "?type=" + type + "&id=" + id, uid);
            }

            @Override
            public void showData(ItemDetailBase t) {
                // t is null when the request failed or the reply did not parse. Those cases, and
                // any status other than ok, all show the empty-state layout instead of the
                // content.
                if (t != null && t.isok()) {
                    mContent.setText(t.getContent());
                    setCollect(t.getCollect());
                } else {
                    //没有数据
                    linear.setVisibility(View.VISIBLE);
                    linear_show.setVisibility(View.GONE);
                }
            }
        }, ItemDetailBase.class);
    }

    @Override
    public void onClick(View v) {
        // Asks for the other state; the button changes only once the server has it.
        final int wanted = 1 - collect;
        // With collect at 0, wanted is 1 and the server is asked to collect the item. A second tap
        // before the reply arrives sends 1 again, because collect changes only inside setCollect.
        new OptData<Basebean>(this).readData(new QueryData<Basebean>() {
            @Override
            public String callData() {
                // The map is posted form-encoded, for example type=3&id=15&collect=1, though
                // HashMap does not fix the order of the fields.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", type);
                map.put("id", id);
                map.put("collect", wanted);
                return new HttpNetRequest().connects("https://api.school.example/api/v1/exercise/collect", map, uid);
            }

            @Override
            public void showData(Basebean t) {
                if (t != null && t.isok()) {
                    setCollect(wanted);
                } else {
                    // On failure the button text and collect stay as they were, so the next tap
                    // asks for the same change again.
                    Toast.makeText(DetailActivity.this, "失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, Basebean.class);
    }

    private void setCollect(int collect) {
        this.collect = collect;
        mCollect.setText(collect == 1 ? "取消收藏" : "收藏");
        // Every change replaces the result, so whoever reads it sees only the latest state:
        // collecting and then un-collecting returns 0.
        setResult(RESULT_OK, new Intent().putExtra("collect", collect));
    }
}
