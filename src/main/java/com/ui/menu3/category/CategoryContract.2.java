package com.ui.menu3.category;

import com.elnoren.common.base.BaseContract;
import com.ui.menu3.bean.TableCategory;

/**
 * Contract between the category tab and its presenter.
 */
public interface CategoryContract {
    interface CategoryPresenter extends BaseContract.BasePresenter<CategoryContract.CategoryView> {
        void loadCategories();
    }

    /**
     * Both view callbacks default to no-ops, so an implementer only overrides what it displays.
     */
    interface CategoryView extends BaseContract.BaseView {
        default void showCategories(TableCategory result) {
        }

        default void showEmpty() {
        }
    }
}
