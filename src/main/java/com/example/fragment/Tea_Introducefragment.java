/*
 * Shows a single record for the id given to the constructor. onCreateView inflates the layout only
 * once, and initView reads the id and the stored user's uid before starting the request. setData
 * asks the teacherIntroduce endpoint with type 0, and OptData passes the parsed reply to showData,
 * which fills three text views and loads an image. The list fragments call the same endpoint with
 * types 1 and 2, and they page through it, which this one never does.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.bean.Tea_IntBase;
import com.example.bean.UserInfoYY;
import com.example.cbapp.R;
import com.example.estewardslib.base.BaseFragment2;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.util.HttpNetRequest;
import com.example.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the subject, style, intro text and an image for the id given to the constructor. It makes
 * a single request with no paging or refresh. The constructor keeps the id in the arguments, so
 * that a fragment the system recreates has it.
 */
@SuppressLint("ValidFragment")
public class Tea_Introducefragment extends BaseFragment2 {
    private View mView;
    private ImageView iv_code;
    private TextView tv_kemu;
    private TextView tv_fenge;
    private TextView tv_jianjie;
    private int id;
    private String uid;

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Tea_Introducefragment() {
    }

    public Tea_Introducefragment(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    /**
     * 只要生命了View，在切换界面的时候就执行这个
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On a later call the kept view is detached from its old parent before being returned,
        // because a view can have only one parent. Taking this branch also skips initView, so the
        // request is not sent again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.tea_introduce_fragment, container,
                    false);
            initView();
            initlistener();

        }
        return mView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The id comes from the arguments that the one-argument constructor wrote, so it survives
        // when the system recreates the fragment.
        id = getArguments().getInt("id");
        UserInfoYY userInfoYY = SharedPreferencesUtil.readUserInfo(context);
        if (userInfoYY != null) {
            uid = String.valueOf(userInfoYY.getUid());
        } else {
            // With no stored user info, the request is sent with uid "1".
            uid = "1";
        }
        tv_kemu = (TextView) mView.findViewById(R.id.kemu);
        tv_fenge = (TextView) mView.findViewById(R.id.fenge);
        tv_jianjie = (TextView) mView.findViewById(R.id.jianjie);
        iv_code = (ImageView) mView.findViewById(R.id.code);
        setData();
    }

    /**
     * 初始化监听
     */
    private void initlistener() {

    }

    /**
     * 获取数据
     */
    public void setData() {
        showProgressBar();
        OptData<Tea_IntBase> data = new OptData<Tea_IntBase>(getActivity());
        data.readDataf(new QueryData<Tea_IntBase>() {
            @Override
            public String callData() {
                HttpNetRequest neRequest = new HttpNetRequest();
                System.out.println("https://app.example/api/v1/famousTeacher/teacherIntroduce?type=0&id=" + id + "&page=1&size=15");
                String url = "https://app.example/api/v1" + "/famousTeacher/teacherIntroduce";
                // For id 7 the query is "?type=0&id=7&page=1&size=15". Page and size are fixed
                // because only one record is shown.
                String param = "?type=" + 0 + "&id=" + id + "&page=1&size=15";
                String response = neRequest.connect(url, param, uid);
                return response;
            }

            @Override
            public void showData(Tea_IntBase t) {
                hideProgressBar();
                // With no reply, or one that is not ok, the page stays empty.
                if (t == null || !t.isok()) {
                    return;
                }
                tv_kemu.setText(t.getSubject());
                tv_fenge.setText(t.getStyle());
                tv_jianjie.setText(t.getIntro());
                // The image view is given the URL from the reply's qrcode field, and the image
                // loader fetches it.
                String url = t.getQrcode();
                ImageLoader.getInstance().displayImage(url, iv_code);
            }
        }, Tea_IntBase.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause passes the same page name to onPageEnd, which pairs it with this start call.
        StatService.onPageStart(getActivity(), "名师-简介");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "名师-简介");
    }
}
