/*
 * Empty main-screen contract: View and Presenter add nothing to their base types.
 */
package com.ui.main.contract;

import com.elnoren.common.base.BaseContract;

public interface MainScreenContract {

    interface View extends BaseContract.BaseView {

    }

    interface Presenter extends BaseContract.BasePresenter<View> {

    }

}
