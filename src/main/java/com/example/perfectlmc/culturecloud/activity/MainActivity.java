/*
 * Hosts three pages in a ViewPager driven by a RadioGroup of tabs: activities, discovery and the
 * user's own area. Tab clicks set the page through onClickListener. Every page change checks the
 * matching radio child and, for pages 1 and 2, loads fresh data. Page 1 fetches the expert list,
 * then the red-packet list, and hands both to FoundFragment; page 2 signs in again with stored
 * credentials and refreshes MineFragment. The order of the fragments list is shared by the
 * adapter, the radio children and the hard-coded indices and casts, so all of them must stay in
 * step. onResume opens page 2 directly when the intent carries the Tofragment flag set by
 * LoginActivity.
 */
package com.example.perfectlmc.culturecloud.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.example.perfectlmc.culturecloud.BaseFragmentActivity;
import com.example.perfectlmc.culturecloud.R;
import com.example.perfectlmc.culturecloud.fragment.ActFragment;
import com.example.perfectlmc.culturecloud.fragment.FoundFragment;
import com.example.perfectlmc.culturecloud.fragment.MineFragment;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.found.FoundExpertListItem;
import com.example.perfectlmc.culturecloud.model.found.FoundExpertResult;
import com.example.perfectlmc.culturecloud.model.found.FoundRedPacketsListItem;
import com.example.perfectlmc.culturecloud.model.found.FoundRedPacketsResult;
import com.example.perfectlmc.culturecloud.ui.NoScrollViewPager;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {

    String TAG = "MainActivity";
    /**
     * Index 0 is ActFragment, 1 is FoundFragment and 2 is MineFragment; the casts in the page
     * listener and in startGetExpertList depend on this order.
     */
    public List<Fragment> fragments;
    NoScrollViewPager viewPager;
    RadioGroup radioGroup;


    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        setupViews();
    }

    private void setupViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.nsvp_activity_main);
        radioGroup = (RadioGroup) findViewById(R.id.rg_activity_main);
        setupFragments();
    }

    private void setupFragments() {
        addFragment();
        viewPager.setAdapter(new MainPagesAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps two pages on each side of the current one, so with three pages no
        // fragment is destroyed while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Keeps the tabs in step when the page changes; this needs a radio child for every
                // page index.
                radioGroup.check(radioGroup.getChildAt(index).getId());
                switch (index) {
                    case 1:
                        startGetExpertList();
                        break;
                    case 2:
                        // Signs in again only when an earlier login stored a mobile; the result is
                        // used only to decide whether to refresh.
                        if(!sharedPreferencesManager.getMobile().equals("")){
                            accountsService.login(sharedPreferencesManager.getMobile(), sharedPreferencesManager.getPwd(), new HttpNetUtils.HttpJsonRequest<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult result) {
                                    if (isGetDataSuccess(result)) {
                                        MineFragment mineFragment = (MineFragment) fragments.get(2);
                                        mineFragment.refresh(context);
                                    }
                                }

                                @Override
                                public void onFailed() {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab stores its position as its tag for onClickListener. That listener is a field
        // initialised when the activity is constructed, so it is already set here.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View view = radioGroup.getChildAt(i);
            view.setTag(i);
            view.setOnClickListener(onClickListener);
        }
    }

    private void addFragment() {
        fragments = new ArrayList<>();
        fragments.add(new ActFragment());
        fragments.add(new FoundFragment());
        fragments.add(new MineFragment());
    }

    //设置监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set in setupFragments; false switches page without the scroll animation,
            // and onPageSelected still handles the change.
            Integer index = (Integer) v.getTag();
            viewPager.setCurrentItem(index, false);
        }
    };

    /**
     * 点击发现后  获取全部专家
     */
    private void startGetExpertList(){
        // The first request's onFinished does nothing, so the dialog is closed in each branch: on
        // failure, on an unsuccessful result, on null items, or in the second request's
        // onFinished.
        showProgressDialog();
        foundService.getExpertList(new HttpNetUtils.HttpJsonRequest<FoundExpertResult>() {
            @Override
            public void onSuccess(FoundExpertResult foundExpertResult) {
                if(isGetDataSuccess(foundExpertResult)){
                    final List<FoundExpertListItem> items = foundExpertResult.getData();
                    if(items != null){
                        // The red-packet list is requested only after the expert list arrives, so
                        // refresh always receives both lists together; items is final so this
                        // inner callback can use it.
                        foundService.getRedPacketsList(new HttpNetUtils.HttpJsonRequest<FoundRedPacketsResult>() {
                            @Override
                            public void onSuccess(FoundRedPacketsResult foundRedPacketsResult) {
                                if(isGetDataSuccess(foundRedPacketsResult)){
                                    List<FoundRedPacketsListItem> list = foundRedPacketsResult.getData();
                                    FoundFragment foundFragment = (FoundFragment) fragments.get(1);
                                    foundFragment.refresh(items,list);
                                }
                            }

                            @Override
                            public void onFailed() {
                            }

                            @Override
                            public void onFinished() {
                                dismissProgressDialog();
                            }
                        });
                    } else {
                        dismissProgressDialog();
                    }
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailed() {
                Log.d("mmmm",  "getList onFailed" );
                dismissProgressDialog();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public class MainPagesAdapter extends FragmentPagerAdapter {
        /**
         * Same list object as the activity's fragments field, so getItem returns the instances
         * that the page listener casts.
         */
        List<Fragment> fragments;

        public MainPagesAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stays on the intent, so every resume while it is set moves back to page 2. When
        // this changes the page, the listener's case 2 refreshes MineFragment.
        boolean isMineFragment = getIntent().getBooleanExtra("Tofragment",false);
        if(isMineFragment){
            viewPager.setCurrentItem(2,false);
        }
    }

}
