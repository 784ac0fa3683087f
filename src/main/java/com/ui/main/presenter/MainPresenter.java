/*
 * Connects the main screen's view contract to BasePresenter without adding any methods.
 */
package com.ui.main.presenter;

import com.elnoren.common.base.BasePresenter;
import com.ui.main.contract.MainScreenContract;

public class MainPresenter extends BasePresenter<MainScreenContract.View> implements MainScreenContract.Presenter {


}
