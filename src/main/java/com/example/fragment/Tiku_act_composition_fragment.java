/*
 * Fetches one paper's composition record and shows its analyze, model and comment texts.
 * onCreateView inflates the layout and runs initView, which reads paper_id from the arguments and
 * the user id from stored user info, shows a progress bar and starts the request. When the reply
 * arrives, showData shows only the sections whose text is non-empty. It shows the empty view
 * instead when the reply is not ok or all three texts are empty. onResume and onPause bracket the
 * page for StatService under one page name.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.bean.TiKu_CompositionBase;
import com.example.bean.UserInfoYY;
import com.example.cbapp.R;
import com.example.estewardslib.base.BaseFragment2;
import com.example.estewardslib.util.OptData;
import com.example.estewardslib.util.QueryData;
import com.example.util.HttpNetRequest;
import com.example.util.SharedPreferencesUtil;

/**
 * The lint check is suppressed because the constructor takes paper_id directly. It keeps it in
 * the arguments bundle, so that a fragment the system recreates through the no-argument
 * constructor has it.
 */
@SuppressLint("ValidFragment")
public class Tiku_act_composition_fragment extends BaseFragment2{

    /**
     * Root view inflated in onCreateView; initView finds every child view through it.
     */
    private View mView;


    /**
     * Text views for the analyze, model and comment texts, in that order; showData sets only the
     * ones whose text is non-empty.
     */
    private TextView tv_fenxin;
    private TextView tv_fanwen;
    private TextView tv_dianpin;

    /**
     * Section holding tv_fenxin. Wherever showData sets its visibility, it sets v_fenxin to the
     * same value.
     */
    private LinearLayout linear_fenxin;
    private View v_fenxin;

    /**
     * Section holding tv_fanwen. Like the pair above, it and v_fanwen are always given the same
     * visibility.
     */
    private LinearLayout linear_fanwen;
    private View v_fanwen;

    /**
     * Section holding tv_dianpin; unlike the other two it has no paired view.
     */
    private LinearLayout linear_dianpin;

    /**
     * Container of the three sections, hidden when the empty view is shown.
     */
    private LinearLayout linear_show;

    /**
     * User id passed to connect with the request; taken from stored user info, or "1" when none is
     * stored.
     */
    private String uid;

    private TiKu_CompositionBase composition = new TiKu_CompositionBase();

    /**
     * Sent as question_type in the query string; fixed for this fragment.
     */
    private int question_type = 3;

    /**
     * Copied from the arguments bundle in initView and sent as paper_id in the query string.
     */
    private int paper_id;

    /**
     * Empty view, shown instead of linear_show when the reply is not ok or all three texts are
     * empty.
     */
    private LinearLayout linear;

    /**
     * The system recreates the fragment through this one, with the arguments the other one set.
     */
    public Tiku_act_composition_fragment(){
    }

    /**
     * Puts paper_id into a new arguments bundle; initView reads it back from there.
     */
    public Tiku_act_composition_fragment(int paper_id){
        Bundle args = new Bundle();
        args.putInt("paper_id", paper_id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated anew on every call with no parent, so each new view runs initView again and
        // sends a fresh request.
        mView = inflater.inflate(
                R.layout.tiku_sat_composition_fragment, null);
        initView();
        initlistener();
        return mView;

    }


    private void initView() {
        // Needs the arguments set by the paper_id constructor; getArguments() returns null for a
        // fragment that never had arguments set.
        paper_id = getArguments().getInt("paper_id");
        UserInfoYY user = SharedPreferencesUtil.readUserInfo(context);
        if (user != null){
            uid = String.valueOf(user.getUid());
        }else{
            uid = "1";
        }

        linear = (LinearLayout)mView.findViewById(R.id.none9);
        linear_show = (LinearLayout)mView.findViewById(R.id.linear_show2);
        tv_fenxin = (TextView)mView.findViewById(R.id.tv_fenxin_act);
        tv_fanwen = (TextView)mView.findViewById(R.id.tv_fanwen_act);
        tv_dianpin = (TextView)mView.findViewById(R.id.tv_dianping_act);

        linear_fenxin = (LinearLayout)mView.findViewById(R.id.linear_fenxin_act);
        v_fenxin = mView.findViewById(R.id.v_fenxin_act);

        linear_fanwen = (LinearLayout)mView.findViewById(R.id.linear_fanwen);
        v_fanwen = mView.findViewById(R.id.v_fanwen);

        linear_dianpin = (LinearLayout)mView.findViewById(R.id.linear_dianpin);

        // Shown before the request starts; showData hides it first thing, whatever the reply.
        showProgressBar();

        //获取数据
        new OptData<TiKu_CompositionBase>(getActivity()).readDataf(new QueryData<TiKu_CompositionBase>() {


            // callData builds the query string, sends it and returns the reply text. showData
            // receives a TiKu_CompositionBase, the class passed as readDataf's last argument.
            @Override
            public String callData() {
                HttpNetRequest httpNetRequest = new HttpNetRequest();

                // Example: question_type 3 and paper_id 12 give
                // "?question_type=3&type=1&paper_id=12".
                String param = "?question_type=" + question_type +"&type=1&paper_id=" + paper_id;

                String server = "https://api.school.example/api/v1/questionBank/allproblems/";

                // uid goes to connect as its own argument, not in the query string.
                String msg = httpNetRequest.connect(server,param,uid);

                System.out.println("SAT作文返回的数据" + msg);

                return msg;
            }

            @Override
            public void showData( TiKu_CompositionBase t) {

                // Hidden before any check, so a null or failed reply still clears the progress
                // bar.
                hideProgressBar();

                // On a null reply nothing else changes, and the views keep the visibility they
                // were inflated with.
                if(t!=null){
                    if(t.isok()){
                        //全部为空的情况
                        if((t.getAnalyze() == null || "".equals(t.getAnalyze())) && (t.getModel() == null || t.getModel().equals("")) && (t.getComment() == null || t.getComment().equals(""))){
                            linear.setVisibility(View.VISIBLE);
                            linear_show.setVisibility(View.GONE);
                        }
                        //为空的情况
                        else if((t.getAnalyze() == null || t.getAnalyze().equals("")) && (t.getModel() == null || t.getModel().equals(""))){
                            linear_fenxin.setVisibility(View.GONE);
                            v_fenxin.setVisibility(View.GONE);
                            linear_fanwen.setVisibility(View.GONE);
                            v_fanwen.setVisibility(View.GONE);
                            linear_dianpin.setVisibility(View.VISIBLE);
                            tv_dianpin.setText(t.getComment());
                        }
                        //为空的情况
                        else if((t.getAnalyze() == null || t.getAnalyze().equals("")) && (t.getComment() == null || t.getComment().equals(""))){
                            linear_fenxin.setVisibility(View.GONE);
                            v_fenxin.setVisibility(View.GONE);
                            linear_fanwen.setVisibility(View.VISIBLE);
                            v_fanwen.setVisibility(View.VISIBLE);
                            linear_dianpin.setVisibility(View.INVISIBLE);
                            tv_fanwen.setText(t.getModel());
                        }
                        //为空的情况
                        else if((t.getModel() == null || t.getModel().equals("")) && (t.getComment() == null || t.getComment().equals(""))){
                            linear_fenxin.setVisibility(View.VISIBLE);
                            v_fenxin.setVisibility(View.VISIBLE);
                            linear_fanwen.setVisibility(View.GONE);
                            v_fanwen.setVisibility(View.GONE);
                            linear_dianpin.setVisibility(View.INVISIBLE);
                            tv_fenxin.setText(t.getAnalyze());
                        }
                        //为空的情况
                        else if((t.getAnalyze() == null || t.getAnalyze().equals(""))){
                            linear_fenxin.setVisibility(View.GONE);
                            v_fenxin.setVisibility(View.GONE);
                            linear_fanwen.setVisibility(View.VISIBLE);
                            v_fanwen.setVisibility(View.VISIBLE);
                            linear_dianpin.setVisibility(View.VISIBLE);
                            tv_fanwen.setText(t.getModel());
                            tv_dianpin.setText(t.getComment());
                        }
                        //为空的情况
                        else if((t.getModel() == null || t.getModel().equals(""))){
                            linear_fenxin.setVisibility(View.VISIBLE);
                            v_fenxin.setVisibility(View.VISIBLE);
                            linear_fanwen.setVisibility(View.GONE);
                            v_fanwen.setVisibility(View.GONE);
                            linear_dianpin.setVisibility(View.VISIBLE);
                            tv_fenxin.setText(t.getAnalyze());
                            tv_dianpin.setText(t.getComment());
                        }
                        //为空的情况
                        else if((t.getComment() == null || t.getComment().equals(""))){
                            linear_fenxin.setVisibility(View.VISIBLE);
                            v_fenxin.setVisibility(View.VISIBLE);
                            linear_fanwen.setVisibility(View.VISIBLE);
                            v_fanwen.setVisibility(View.VISIBLE);
                            linear_dianpin.setVisibility(View.INVISIBLE);
                            tv_fenxin.setText(t.getAnalyze());
                            tv_fanwen.setText(t.getModel());
                        }
                        //全部不为空的情况
                        else{
                            linear_fenxin.setVisibility(View.VISIBLE);
                            v_fenxin.setVisibility(View.VISIBLE);
                            linear_fanwen.setVisibility(View.VISIBLE);
                            v_fanwen.setVisibility(View.VISIBLE);
                            linear_dianpin.setVisibility(View.VISIBLE);

                            tv_fenxin.setText(t.getAnalyze());
                            tv_fanwen.setText(t.getModel());
                            tv_dianpin.setText(t.getComment());
                        }
                    }
                    else{
                        // A reply that is not ok is shown like one with no texts: empty view
                        // visible, sections hidden.
                        linear.setVisibility(View.VISIBLE);
                        linear_show.setVisibility(View.GONE);
                    }
                }
            }
        },TiKu_CompositionBase.class);
    }

    private void initlistener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so StatService can pair the start and end calls.
        StatService.onPageStart(getActivity(), "真题解析-ACT-作文");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "真题解析-ACT-作文");
    }
}
