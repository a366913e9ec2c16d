package com.widget.tab;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.helper.AppConstants;
import com.fentania.fragment.EmptyPageFragment;
import com.model.tab.TabBean;
import com.common.util.DensityUtils;
import com.app.base.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Horizontal tab strip that keeps one fragment per tab, hiding and showing them instead of
 * replacing.
 */
public class BottomTabBar extends LinearLayout {
    private BaseFragment mCurrentFragment;
    private Map<Integer, BaseFragment> fragmentMap = new HashMap();
    /**
     * -1 means no tab selected yet, so the first click on any index always runs.
     */
    private int mCurrentItem = -1;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BottomTabBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOrientation(0);
        setGravity(16);
        setClipChildren(false);
        setBackgroundColor(-1);
        // Full width, fixed 55dp tall, pinned to the bottom of its parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(55.0f));
        layoutParams.gravity = 80;
        setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds all tabs from the list; fragments are added into the container with id i.
     */
    public void init(List<TabBean> list, FragmentManager fragmentManager, int i) {
        if (getContext() == null) {
            return;
        }
        removeAllViews();
        // A new list starts with no tab selected and no cached fragments; the page shown so far is
        // hidden by the first selection.
        this.mCurrentItem = -1;
        this.fragmentMap.clear();
        if (list != null) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                TabItemView tabItemView = new TabItemView(getContext());
                TabBean tabBean = list.get(i2);
                tabItemView.init(tabBean);
                // A fragment the FragmentManager restored after recreation is reused, hidden until
                // its tab is selected, instead of being added again; only when it is this tab's page.
                Fragment restored = fragmentManager.findFragmentByTag(tabBean.pageKey);
                if (restored instanceof BaseFragment && restored.getClass().getName().equals(tabBean.clzName)) {
                    ((BaseFragment) restored).setPageKey(tabBean.pageKey);
                    this.fragmentMap.put(Integer.valueOf(i2), (BaseFragment) restored);
                    fragmentManager.beginTransaction().hide(restored).commit();
                }
                final int index = i2;
                tabItemView.setOnClickListener(view -> {
                    BaseFragment baseFragment;
                    // Clicking the already selected tab does nothing, so a fragment is never added
                    // twice.
                    if (this.mCurrentItem != index) {
                        this.mCurrentItem = index;
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        BaseFragment baseFragment2 = this.mCurrentFragment;
                        if (baseFragment2 != null) {
                            beginTransaction.hide(baseFragment2);
                        }
                        BaseFragment baseFragment3 = this.fragmentMap.get(Integer.valueOf(index));
                        if (baseFragment3 == null) {
                            // Fragments are created lazily on first selection and cached by tab
                            // index for later show/hide.
                            baseFragment = getFragmentByName(tabBean.clzName, tabBean.pageKey);
                            this.fragmentMap.put(Integer.valueOf(index), baseFragment);
                            beginTransaction.add(i, baseFragment, tabBean.pageKey);
                        } else {
                            baseFragment = baseFragment3;
                            beginTransaction.show(baseFragment3);
                        }
                        this.mCurrentFragment = baseFragment;
                        // The page key is published globally before commit, so readers see the new
                        // tab immediately.
                        AppConstants.currentTabKey = this.mCurrentFragment.getPageKey();
                        updateSelected();
                        beginTransaction.commit();
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
                layoutParams.weight = 1.0f;
                addView(tabItemView, layoutParams);
            }
            if (getChildCount() > 0) {
                // Selects the first tab programmatically so a fragment is shown right after init.
                getChildAt(0).callOnClick();
            }
        }
    }

    /**
     * A name starting with "/" is resolved as an ARouter path, anything else as a class name.
     */
    private BaseFragment getFragmentByName(String str, String str2) {
        try {
            if (str.startsWith("/")) {
                BaseFragment baseFragment = (BaseFragment) ARouter.getInstance().build(str).navigation();
                baseFragment.setPageKey(str2);
                return baseFragment;
            }
            BaseFragment baseFragment2 = (BaseFragment) Class.forName(str).newInstance();
            baseFragment2.setPageKey(str2);
            return baseFragment2;
        } catch (Exception unused) {
            // Any failure, including a wrong type or a missing class, falls back to an empty page
            // without the page key.
            return new EmptyPageFragment();
        }
    }

    private void updateSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TabItemView) getChildAt(i)).onSelectChange(this.mCurrentItem == i);
        }
    }

    /**
     * Forwards results only to the visible fragment; hidden cached fragments do not receive them.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        BaseFragment baseFragment = this.mCurrentFragment;
        if (baseFragment != null) {
            baseFragment.onActivityResult(i, i2, intent);
        }
    }
}
