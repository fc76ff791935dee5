/*
 * Abstract fragment base that inflates the layout ID given to its constructor and then hands
 * control to the subclass through doOnCreate, once the root view exists. Subclasses look up
 * widgets through findViewById, which searches only that root view, so it works only after
 * onCreateView has run. It also keeps a lazily built progress dialog, a Handler for delayed work
 * and the shared preferences manager.
 */
package com.example.perfectlmc.culturecloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.perfectlmc.culturecloud.ManagerFactory;
import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.manager.SharedPreferencesManager;
import com.example.perfectlmc.culturecloud.ui.view.ProgressViewDialog;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;

import java.util.logging.Logger;

public abstract class BaseFragment extends Fragment{

    // 依赖
    protected SharedPreferencesManager sharedPreferencesManager = ManagerFactory
            .getInstance().getSharedPreferencesManager();
    /**
     * The fragment is not attached to an activity while it is being constructed, so this starts as
     * null until onCreateView replaces it.
     */
    protected Context context =  getActivity();
    protected final Logger logger = Logger.getLogger(BaseFragment.class
            .getSimpleName());

    // 常用成员变量
    protected Handler handler = new Handler();
    protected View view;
    protected int resource;
    protected ProgressViewDialog progressViewDialog;

    protected BaseFragment (int resource) {
        this.resource = resource;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(resource, container, false);
        // Context is taken from the container view here, so the dialog and delayedFinish use the
        // hosting screen's context.
        context = container.getContext();
        doOnCreate(savedInstanceState);
        return view;
    }

    /**
     * 初始化该界面，设置监听等等
     */
    protected abstract void doOnCreate(Bundle savedInstanceState);
    
    /**
     * 在根View中查找控件，类似findViewById
     */
    public View findViewById(int id) {
    	return view.findViewById(id);
    }

    /**
     * 判断是否获取到想要的数据
     *
     * @return true is success other false is failed
     */
    public boolean isGetDataSuccess(BaseBean baseBean) {
        return AppHttpNetUtils.isGetDataSuccess(getActivity(), baseBean);
    }

    protected void showProgressDialog(){
        // The dialog is built on first use and reused on later calls.
        if (progressViewDialog == null)
            progressViewDialog = new ProgressViewDialog(context);
        progressViewDialog.showProgressDialog();
    }

    /**
     * Needs showProgressDialog to have run first, because progressViewDialog stays null until
     * then.
     */
    protected void setProgressDialogIsSuccess(boolean isSuccess){
        progressViewDialog.setIsSuccess(isSuccess);
    }

    /**
     * Same precondition as setProgressDialogIsSuccess: the dialog must already exist.
     */
    protected void dismissProgressDialog() {
        progressViewDialog.dismissProgressDialog();
    }

    /**
     * 延迟关闭Activity
     */
    protected void delayedFinish() {
        // Finishes the host after 1500 ms; the cast needs context to be an Activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        }, 1500);
    }

}
