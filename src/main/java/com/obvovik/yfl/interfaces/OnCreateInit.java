/*
 * Splits screen setup into layout choice, view lookup, initial data and listener wiring.
 */
package com.obvovik.yfl.interfaces;

public interface OnCreateInit {
    // 设置Activity的layout,这里的返回值一般为R.layout.xxxx
    public int setLayoutId();
    // 设置初始化view的内容
    public void initView();
    // 设置初始化view的状态(将控件显示的来源例如从网络获取数据和从sharepreferences获取数据抽象出来)
    public void initViewAfter();
    // 设置控件的行为
    public void setViewAction();
}
