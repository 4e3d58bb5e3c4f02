package unnamed;

import android.os.Bundle;

/**
 * What the base screens ask of each screen: its base layout, the content layout put into the
 * base layout's container (screens built on a top-bar base give it as their menu id), and the
 * set-up steps.
 */
public interface IBaseView {

    int getLayoutId();

    default int getMenuId() {
        return 0;
    }

    default int getContentLayoutId() {
        return getMenuId();
    }

    default void checkIntentFlags(Bundle savedInstanceState) {
    }

    default void initData(Bundle savedInstanceState) {
    }

    default void initListener() {
    }

    default int getTopBarStyle() {
        return 0;
    }

    default int getTitleResId() {
        return 0;
    }

    void initView(Bundle savedInstanceState);
}
