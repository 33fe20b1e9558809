package com.brilenia.android.mvp;

/**MVP IPresenter*/
public interface IPresenter<V extends IView> {

    void attachView(V mvpView);// 绑定视图

    void detachView();//取消绑定

    IView getView();

}
