/*
 * Horizontal tab bar, 55dp tall, with one equal-width TabItemView per TabBean, each tied to one
 * fragment in a caller-given container. A fragment is created on its tab's first selection, either
 * through an ARouter path or by reflection, or it is taken over from the FragmentManager by tag
 * after recreation. It is cached by tab index and then shown or hidden so that only the selected
 * tab's page is visible. mCurrentItem and mCurrentFragment track the selection across clicks. init
 * must run before any selection happens; onActivityResult forwards results to the selected page.
 */
package com.widget.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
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

public class BottomTabBar extends LinearLayout {
    /**
     * Fragment currently shown; it is hidden at the start of the next switch and receives
     * forwarded activity results.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Fragments by tab index, filled on first selection or from restored fragments, and emptied by
     * each init.
     */
    private Map<Integer, BaseFragment> fragmentMap = new HashMap<>();
    /**
     * -1 means nothing is selected, so the first click on any tab, index 0 included, runs the
     * switch.
     */
    private int mCurrentItem = -1;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BottomTabBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipChildren(false);
        setBackgroundColor(Color.WHITE);
        // Full parent width and a fixed height of 55dp, converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(55.0f));
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds all tabs from the list; fragments are added into the container with id containerId.
     */
    public void init(List<TabBean> list, FragmentManager fragmentManager, int containerId) {
        if (getContext() == null) {
            return;
        }
        removeAllViews();
        // A new list starts with no tab selected and no cached fragments; the page shown so far is
        // hidden by the first selection.
        this.mCurrentItem = -1;
        this.fragmentMap.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TabItemView tabItemView = new TabItemView(getContext());
                TabBean tabBean = list.get(i);
                tabItemView.init(tabBean);
                // A fragment the FragmentManager restored after recreation is reused, hidden until
                // its tab is selected, instead of being added again; only when it is this tab's page.
                Fragment restored = fragmentManager.findFragmentByTag(tabBean.pageKey);
                // For example, a restored fragment under this tab's pageKey whose class differs
                // from clzName is ignored, and this tab later adds a new fragment under the same
                // tag.
                if (restored instanceof BaseFragment && restored.getClass().getName().equals(tabBean.clzName)) {
                    ((BaseFragment) restored).setPageKey(tabBean.pageKey);
                    this.fragmentMap.put(i, (BaseFragment) restored);
                    fragmentManager.beginTransaction().hide(restored).commit();
                }
                // A final copy lets the lambda capture this tab's index rather than the changing
                // loop variable.
                final int index = i;
                tabItemView.setOnClickListener(view -> {
                    BaseFragment baseFragment;
                    // Clicking the tab that is already selected does nothing.
                    if (this.mCurrentItem != index) {
                        this.mCurrentItem = index;
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        if (this.mCurrentFragment != null) {
                            // Hiding the old page and adding or showing the new one share a single
                            // transaction, so only one page ends up visible.
                            transaction.hide(this.mCurrentFragment);
                        }
                        BaseFragment cachedFragment = this.fragmentMap.get(index);
                        if (cachedFragment == null) {
                            // If lookup or instantiation fails, this is an EmptyPageFragment,
                            // which is cached for the index like any other page.
                            baseFragment = getFragmentByName(tabBean.clzName, tabBean.pageKey);
                            this.fragmentMap.put(index, baseFragment);
                            // The tag is pageKey, which lets the findFragmentByTag lookup above
                            // find this page after recreation.
                            transaction.add(containerId, baseFragment, tabBean.pageKey);
                        } else {
                            baseFragment = cachedFragment;
                            transaction.show(cachedFragment);
                        }
                        this.mCurrentFragment = baseFragment;
                        // Publishes the selected page's key in a static field.
                        AppConstants.currentTabKey = this.mCurrentFragment.getPageKey();
                        // Only restyles the tab views, so it can safely run before the commit.
                        updateSelected();
                        transaction.commit();
                    }
                });
                // Width 0 with weight 1 gives each tab an equal share, e.g. four tabs on a 1080px
                // bar get 270px each.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.0f;
                addView(tabItemView, layoutParams);
            }
            if (getChildCount() > 0) {
                // Selects the first tab, which adds or shows its page and styles every tab.
                getChildAt(0).callOnClick();
            }
        }
    }

    /**
     * A name starting with '/' goes to ARouter; any other name must be a fully qualified class
     * with a no-argument constructor. Any exception, such as a missing class, a failed cast or a
     * null navigation result, returns a new EmptyPageFragment, and no page key is set on it.
     */
    private BaseFragment getFragmentByName(String clzName, String pageKey) {
        try {
            if (clzName.startsWith("/")) {
                BaseFragment fragment = (BaseFragment) ARouter.getInstance().build(clzName).navigation();
                fragment.setPageKey(pageKey);
                return fragment;
            }
            BaseFragment fragment = (BaseFragment) Class.forName(clzName).newInstance();
            fragment.setPageKey(pageKey);
            return fragment;
        } catch (Exception e) {
            return new EmptyPageFragment();
        }
    }

    /**
     * Casts every child to TabItemView; init adds only TabItemViews.
     */
    private void updateSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TabItemView) getChildAt(i)).onSelectChange(this.mCurrentItem == i);
        }
    }

    /**
     * Only the selected tab's page receives the result; hidden pages get nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mCurrentFragment != null) {
            this.mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
