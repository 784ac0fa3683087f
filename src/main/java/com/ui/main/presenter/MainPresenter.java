package com.ui.main.presenter;

import com.elnoren.common.base.BasePresenter;
import com.ui.main.contract.SecondaryContract;

/**
 * No behaviour of its own. It only ties the contract view type to the base presenter.
 */
public class MainPresenter extends BasePresenter<SecondaryContract.View2> implements SecondaryContract.Presenter {


}
