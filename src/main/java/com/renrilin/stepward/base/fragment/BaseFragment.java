/*
 * A fragment base whose defaults allow exit, leave back presses alone and name the page after the
 * concrete class.
 */
package com.renrilin.stepward.base.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean canExit() {
        return true;
    }

    public boolean interceptBackPressed() {
        return false;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }
}
