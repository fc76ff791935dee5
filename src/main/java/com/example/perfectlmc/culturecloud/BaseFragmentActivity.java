/*
 * Base class for fragment activities. An instance initializer fetches shared singletons from
 * ManagerFactory before onCreate runs. onCreate registers the activity with AppManager, removes
 * the title bar and then hands off to the subclass's doOnCreate, and onDestroy hands the activity
 * back to AppManager. One ProgressViewDialog is created on the first show and reused afterwards.
 */
package com.example.perfectlmc.culturecloud;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.manager.SharedPreferencesManager;
import com.example.perfectlmc.culturecloud.service.AccountsService;
import com.example.perfectlmc.culturecloud.service.FoundService;
import com.example.perfectlmc.culturecloud.ui.view.ProgressViewDialog;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected SharedPreferencesManager sharedPreferencesManager;
    protected FoundService foundService;
    protected AccountsService accountsService;
    protected ProgressViewDialog progressViewDialog;
    protected Context context;
    {
        sharedPreferencesManager = ManagerFactory.getInstance().getSharedPreferencesManager();
        foundService  = ManagerFactory.getInstance().getFoundService();
        accountsService = ManagerFactory.getInstance().getAccountsService();
        context = this;
    }

    /**
     * Subclass setup goes here. It runs last in onCreate, after the no-title feature is requested,
     * so it is the place to call setContentView.
     */
    protected abstract void doOnCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        init();
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        doOnCreate(savedInstanceState);
    }

    private void init(){

    }

    public boolean isGetDataSuccess(BaseBean data){
        return AppHttpNetUtils.isGetDataSuccess(context, data);
    }

    /**
     * Creates the dialog on the first call only; later calls reuse the same instance.
     */
    protected void showProgressDialog(){
        if(progressViewDialog == null) {
            progressViewDialog = new ProgressViewDialog(context);
        }
        progressViewDialog.showProgressDialog();
    }

    /**
     * Both this and dismissProgressDialog assume showProgressDialog ran first, because
     * progressViewDialog stays null until then.
     */
    protected void setProgressDialogIsSuccess(boolean isSuccess){
        progressViewDialog.setIsSuccess(isSuccess);
    }

    protected void dismissProgressDialog(){
        progressViewDialog.dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

}
