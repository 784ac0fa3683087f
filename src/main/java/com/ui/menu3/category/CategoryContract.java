/*
 * Contract between the category screen's view and its presenter: the presenter offers
 * loadCategories, and the view receives the results through showCategories or showEmpty. Both view
 * callbacks default to no-ops, so a view only overrides those it needs.
 */
package com.ui.menu3.category;

import com.elnoren.common.base.BaseContract;
import com.ui.menu3.bean.TableCategory;

public interface CategoryContract {

    interface CategoryView extends BaseContract.BaseView {
        default void showCategories(TableCategory data) {

        }

        default void showEmpty() {

        }
    }

    interface CategoryPresenter extends BaseContract.BasePresenter<CategoryView> {

        void loadCategories();
    }

}
