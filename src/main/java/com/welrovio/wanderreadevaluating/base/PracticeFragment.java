/*
 * Base class for one practice page. newInstance reads the practice type of the item at a given
 * index, builds the matching subclass and packs the whole list and the index into its arguments.
 * onCreate unpacks these into list, postion and mPractice. onCreateView inflates a shell, fills
 * its content frame with the subclass layout from getLayoutId, and then calls initView and
 * fitScreen. The host Activity must implement OnManyListener, which onAttach stores and popRight
 * uses.
 */
package com.welrovio.wanderreadevaluating.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.welrovio.wanderreadevaluating.R;
import com.welrovio.wanderreadevaluating.bean.Practice;
import com.welrovio.wanderreadevaluating.fragment.GapFillingFragment;
import com.welrovio.wanderreadevaluating.fragment.ReadingComprehensionFragment;
import com.welrovio.wanderreadevaluating.fragment.SelectFourImageFragment;
import com.welrovio.wanderreadevaluating.fragment.SelectFragment;
import com.welrovio.wanderreadevaluating.fragment.SelectOneImageFragment;
import com.welrovio.wanderreadevaluating.fragment.SelectThreeImageFragment;
import com.welrovio.wanderreadevaluating.tool.ScreenManager;

import java.io.Serializable;
import java.util.List;

public abstract class PracticeFragment extends BaseFragment {
    /**
     * These argument keys are shared by getBundle, which writes them, and onCreate, which reads
     * them back, so both sides must use the same constants.
     */
    public static final String POSITION = "POSITION";
    public static final String PRACTICELIST = "PRACTICELIST";
    protected OnManyListener mListener;
    protected Practice mPractice;
    /**
     * Index of this page in list, taken from the arguments; it is the value popRight hands back to
     * the host.
     */
    protected int postion;
    private List<Practice> list;
    private FragmentActivity activity;
    private FrameLayout mFrameLayout;
    private ImageView imgGoUp, imgComplete, imgGoDown;//上一页，完成，下一页
    private LinearLayout llBottomAre;

    /**
     * 获取不同实例对象
     */
    public static PracticeFragment newInstance(int position, List<Practice> list, Activity activity) {
        PracticeFragment f = null;
        // The type string of the item at position picks the subclass, so "1" builds
        // SelectOneImageFragment and "6" builds ReadingComprehensionFragment; position must be a
        // valid index into list.
        switch (list.get(position).getPracticeType()) {

            case "1":
                f = new SelectOneImageFragment();
                break;
            case "2":
                f = new SelectThreeImageFragment();
                break;
            case "3":
                f = new SelectFragment();
                break;
            case "4":
                f = new SelectFourImageFragment();
                break;
            case "5":
                f = new GapFillingFragment();
                break;
            case "6":
                f = new ReadingComprehensionFragment();
                break;
        }
        // Arguments are set on the new instance rather than passed through a constructor, so the
        // framework can rebuild the fragment with the same list and index.
        f.setArguments(getBundle(list, position));
        return f;
    }


    /**
     * 保存信息
     */
    public static Bundle getBundle(List<Practice> list, int postion) {
        Bundle b = new Bundle();
        b.putInt(POSITION, postion);
        // The cast needs the runtime list to be Serializable, for example an ArrayList; a list
        // type that is not Serializable throws ClassCastException here.
        b.putSerializable(PRACTICELIST, (Serializable) list);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            list = (List<Practice>) bundle.getSerializable(PRACTICELIST);
            postion = bundle.getInt(POSITION);
            mPractice = list.get(postion);
        }
        Log.i("test123", "postion=" + postion);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_practice, container, false);
        mFrameLayout = (FrameLayout) v.findViewById(R.id.f_content);
        // Views already in the content frame are removed before the subclass layout is inflated
        // into it, so the frame holds just that layout.
        mFrameLayout.removeAllViews();
        View.inflate(getActivity(), getLayoutId(), mFrameLayout);
        activity = this.getActivity();
        activity.onContentChanged();
        // initView runs on the filled frame before any sizing, so subclass views exist when the
        // shared frame sizing through smg and then the subclass fitScreen run.
        initView(mFrameLayout, savedInstanceState);
        smg.RelativeLayoutParams(mFrameLayout, 0, 0, 0, 0, 0, 150);
        fitScreen(smg);
        return v;
    }

    @Override
    public void onDetach() {
        Log.i("Test2019429", "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnManyListener throws at once, instead of
        // failing later when popRight is called.
        if (context instanceof OnManyListener) {
            mListener = (OnManyListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnManyListener");
        }
    }

    protected void popRight() {// 向上翻页
        mListener.onUp(postion);
    }

    /**
     * 确认提交
     */
    protected abstract void OnSubmit();

    protected abstract int getLayoutId();

    protected abstract void fitScreen(ScreenManager smg);

    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 重写实现内部点击事件
     *
     */
    public interface OnManyListener {
        void selected(int position, String answerItem);

        void onComplete(int position);

        void onUp(int position);

        void onNext(int position);
    }
}
