package com.ui.main.presenter;

import com.elnoren.common.base.BaseMvpPresenter;
import com.ui.main.contract.SecondaryContract;

/**
 * No behaviour of its own. It only ties the contract view type to the base presenter.
 */
public class MainPresenter extends BaseMvpPresenter<SecondaryContract.View2> implements SecondaryContract.Presenter {


}
